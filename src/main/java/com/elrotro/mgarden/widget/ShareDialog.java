package com.elrotro.mgarden.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Asks where to share: WeChat friends or WeChat Moments. The choice is handed to the listener as
 * the ShareSDK platform name, and the dialog closes.
 */
public class ShareDialog extends Dialog {

    public interface OnShareListener {
        void onShare(String platformName);
    }

    private OnShareListener listener;
    protected final LinearLayout content;

    public ShareDialog(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(platformButton(context, "微信好友", Wechat.NAME));
        buttons.addView(platformButton(context, "朋友圈", WechatMoments.NAME));
        content.addView(buttons);
        setContentView(content);
        setCanceledOnTouchOutside(true);
    }

    private Button platformButton(Context context, String text, final String platformName) {
        Button button = new Button(context);
        button.setText(text);
        button.setTag(platformName);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onShare(platformName);
                }
            }
        });
        return button;
    }

    public void setListener(OnShareListener listener) {
        this.listener = listener;
    }
}
