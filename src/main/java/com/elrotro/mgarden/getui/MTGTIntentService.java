/*
 * Receives callbacks from the push SDK's intent service. Once a client ID arrives, it registers
 * three fixed tags and logs a message for the returned status code. When a transmitted message's
 * payload reads "main", it brings this app's launcher activity to the front. The process ID,
 * online state and command result callbacks do nothing.
 */
package com.elrotro.mgarden.getui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.orhanobut.logger.Logger;

import java.util.List;

public class MTGTIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(final Context context, final int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        // Tags are set only for a non-empty client ID, and TextUtils.isEmpty treats null as empty
        // too.
        if (!TextUtils.isEmpty(clientId)) {
            String tagName[] = {"meizu", "release", "88"};
            Tag[] tag = new Tag[tagName.length];
            for (int i = 0; i < tagName.length; i++) {
                Tag t = new Tag();
                t.setName(tagName[i]);
                tag[i] = t;
            }
            // The third argument is a serial number made from the current time in milliseconds as
            // text, so calls made in different milliseconds send different strings.
            int result = PushManager.getInstance().setTag(context, tag, System.currentTimeMillis() + "");
            // This fallback text stays for any result code the switch does not list, since the
            // default branch leaves it unchanged.
            String msg = "设置标签失败,未知异常";
            switch (result) {
                case 0:
                    msg = "设置标签成功";
                    break;
                case 20001:
                    msg = "设置标签失败, tag数量过大, 最大不能超过200个";
                    break;
                case 20002:
                    msg = "设置标签失败, 频率过快, 两次间隔应大于1s";
                    break;
                case 20003:
                    msg = "设置标签失败, 标签重复";
                    break;
                case 20004:
                    msg = "设置标签失败, 服务未初始化成功";
                    break;
                case 20005:
                    msg = "设置标签失败, 未知异常";
                    break;
                case 20006:
                    msg = "设置标签失败, tag 为空";
                    break;
                case 20008:
                    msg = "还未登陆成功";
                    break;
                case 20009:
                    msg = "该应用已经在黑名单中,请联系售后支持!";
                    break;
                case 20010:
                    msg = "已存 tag 超过限制";
                    break;
                default:
                    break;
            }
            // Every outcome, success or failure, is only logged and never retried.
            Logger.i(msg);
        }

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // The payload bytes are decoded with the platform default charset and compared
        // case-sensitively with "main". Any other payload is ignored.
        String result = new String(gtTransmitMessage.getPayload());
        if (TextUtils.equals(result, "main")) {
            try {
                PackageManager packageManager = context.getPackageManager();
                Intent queryIntent = new Intent("android.intent.action.MAIN");
                queryIntent.addCategory("android.intent.category.LAUNCHER");
                queryIntent.setPackage("com.elrotro.mgarden");
                // The query looks up launcher activities in the app's own package. If nothing
                // resolves, the method returns without starting anything; otherwise only the first
                // result is used.
                List<ResolveInfo> activities = packageManager.queryIntentActivities(queryIntent, PackageManager.MATCH_ALL);
                if (activities == null || activities.size() == 0) return;
                ResolveInfo activity = activities.get(0);
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                // NEW_TASK is needed because the start comes from a service context rather than an
                // activity. RESET_TASK_IF_NEEDED lets Android reset an existing task as it is
                // brought forward.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setComponent(new ComponentName(activity.activityInfo.packageName, activity.activityInfo.name));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }
}
