// Stand-in for the Unity player module's bridge (com.elrotro.starter.android), which is not
// available here: it keeps the handlers registered by name, and sendMessage plays the Unity side,
// handing a message to the handler registered for its type.
package com.elrotro.starter.android;

import java.util.concurrent.ConcurrentHashMap;

public class UnityBridge {
    private static final UnityBridge instance = new UnityBridge();
    private final ConcurrentHashMap<String, UnityMsgHandler> handlers = new ConcurrentHashMap<>();

    public static UnityBridge Instance() {
        return instance;
    }

    public void registerHandler(String msgType, UnityMsgHandler handler) {
        handlers.put(msgType, handler);
    }

    /** What the Unity side calls: the handler's answer, or null when no handler has that type. */
    public String sendMessage(String msgType, String msgData) {
        UnityMsgHandler handler = handlers.get(msgType);
        return handler == null ? null : handler.onMsg(msgType, msgData);
    }
}
