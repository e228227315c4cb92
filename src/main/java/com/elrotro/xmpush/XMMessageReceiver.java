/*
 * Receives Xiaomi push callbacks by subclassing the SDK's PushMessageReceiver. The message
 * callbacks only pass through to the superclass. onCommandResult unpacks the command name and up
 * to two arguments, then branches on each known command and on a result code of 0, without acting
 * in any branch.
 */
package com.elrotro.xmpush;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 小米推送消息接收
 */
public class XMMessageReceiver extends PushMessageReceiver {


    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Delegates unchanged, so pass-through messages, notification clicks and arrivals, and
        // registration results all get only the superclass behaviour.
        super.onReceivePassThroughMessage(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
    }

    /**
     * 命令执行结果回调，目前各命令结果均不做处理
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage cmdMiPushMessage) {
        String command = cmdMiPushMessage.getCommand();
        List<String> arguments = cmdMiPushMessage.getCommandArguments();
        // Each argument is read only when the list is non-null and long enough. For example, a
        // one-entry list gives cmdArg1 that entry and cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each command name is compared with the constant first, so a null command falls through
        // every branch without throwing.
        if ("register".equals(command)) {
            if (0 == cmdMiPushMessage.getResultCode()) {
            }
        } else if ("unregister".equals(command)) {
            if (0 == cmdMiPushMessage.getResultCode()) {
            }
        } else if ("set-alias".equals(command)) {
            if (0 == cmdMiPushMessage.getResultCode()) {
            }
        } else if ("unset-alias".equals(command)) {
            if (0 == cmdMiPushMessage.getResultCode()) {
            }
        } else if ("set-account".equals(command)) {
            if (0 == cmdMiPushMessage.getResultCode()) {
            }
        } else if ("unset-account".equals(command)) {
            if (0 == cmdMiPushMessage.getResultCode()) {
            }
        } else if ("subscribe-topic".equals(command)) {
            if (0 == cmdMiPushMessage.getResultCode()) {
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (0 == cmdMiPushMessage.getResultCode()) {
            }
        } else if ("accept-time".equals(command)) {
            if (0 == cmdMiPushMessage.getResultCode()) {
            }
        }
    }
}
