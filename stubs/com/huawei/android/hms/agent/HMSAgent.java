// Stand-in for Huawei HMS Agent (com.huawei.android.hms.agent, a source module over HMS, which is not on
// Maven Central). There is no HMS core here: connecting answers "service missing", and nothing else runs.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.hms.support.api.entity.pay.OrderRequest;

public final class HMSAgent {
    /** HMS ConnectionResult.SERVICE_MISSING. */
    public static final int SERVICE_MISSING = 1;

    private static boolean initialized;

    public static boolean init(Application app) {
        initialized = true;
        return true;
    }

    public static void destroy() {
        initialized = false;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        if (handler != null) {
            handler.onConnect(SERVICE_MISSING);
        }
    }

    public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
        if (handler != null) {
            handler.onResult(SERVICE_MISSING);
        }
    }

    public static final class Pay {
        public static void getOrderDetail(OrderRequest request, GetOrderHandler handler) {
            if (handler != null) {
                handler.onResult(SERVICE_MISSING, null);
            }
        }
    }
}
