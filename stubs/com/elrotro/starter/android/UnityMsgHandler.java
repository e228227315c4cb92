// Stand-in for the Unity player module's message handler interface (com.elrotro.starter.android),
// which is not available here.
package com.elrotro.starter.android;

public interface UnityMsgHandler {
    String onMsg(String msgType, String msgData);
}
