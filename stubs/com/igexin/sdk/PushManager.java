// Stand-in for the Getui push SDK's entry point (com.igexin.sdk), which is not available here: no
// push server is reached. It remembers the app's intent service, and deliverClientId /
// deliverMessage play the push server, handing a client id or a message payload to that service.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

import com.igexin.sdk.message.GTTransmitMessage;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private boolean initialized;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<? extends Service> pushService) {
        // Only marks the manager ready; unlike Getui, no push service starts.
        initialized = true;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
    }

    /** 0 when the tags are taken, 20004 while the service is not initialised, 20006 for no tags. */
    public int setTag(Context context, Tag[] tags, String sn) {
        if (!initialized) {
            return 20004;
        }
        return tags == null || tags.length == 0 ? 20006 : 0;
    }

    public void deliverClientId(Context context, String clientId) throws Exception {
        if (intentService != null) {
            intentService.newInstance().onReceiveClientId(context, clientId);
        }
    }

    public void deliverMessage(Context context, byte[] payload) throws Exception {
        if (intentService != null) {
            intentService.newInstance().onReceiveMessageData(context, new GTTransmitMessage(payload));
        }
    }
}
