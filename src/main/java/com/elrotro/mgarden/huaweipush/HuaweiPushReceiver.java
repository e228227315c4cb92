package com.elrotro.mgarden.huaweipush;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;

/**
 * Receiver for HMS push callbacks; every override only delegates to PushReceiver, so behaviour is
 * the library default.
 */
public class HuaweiPushReceiver extends PushReceiver {
    /**
     * The token is ignored here, so nothing in this class stores or forwards it.
     */
    @Override public void onToken(Context context, String token, Bundle bundle) {
    }
    /**
     * This method is used to receive downstream data messages.
     * @param context Application context
     * @param msg Content of the downstream data message.
     * @param bundle support string and Bundle
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // Returns the superclass result, so whether the message counts as handled is decided by
        // PushReceiver.
        return super.onPushMsg(context, msg, bundle);
    }
    /**
     * Callback of setting connection status
     * @param context Context
     * @param status true: connected
     */
    @Override
    public void onPushState(Context context, boolean status) {
            super.onPushState(context, status);
    }
    /**
     * @param context Context
     * @param event Event type. For details, see PushReceiver Event.
     * @param bundle Parameters sent by Push.
     */
    @Override
    public void onEvent(Context context, Event event, Bundle bundle) {
            super.onEvent(context, event, bundle);
    }
}
