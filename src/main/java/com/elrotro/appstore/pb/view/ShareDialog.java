/*
 * Bottom-anchored share sheet with two targets; tapping one closes the dialog and passes the share
 * library's matching platform name, Wechat.NAME or WechatMoments.NAME, to a listener, while cancel
 * only closes it. When the host context is MusicPlayActivity, the window's system UI visibility is
 * set before the content view is inflated. show() then stretches the sheet to the shorter screen
 * side at the bottom centre.
 */
package com.elrotro.appstore.pb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.ui.MusicPlayActivity;

public class ShareDialog extends Dialog implements View.OnClickListener {
    OnShareListener listener;

    public void setOnShareListener(OnShareListener listener) {
        this.listener = listener;
    }

    public ShareDialog(Context context) {
        super(context, R.style.BottomDialog);
        // Only MusicPlayActivity hosts get the custom system UI flags; other contexts keep the
        // window defaults.
        if(context instanceof MusicPlayActivity){
            setStatusBarStyle(getWindow());
        }
        setContentView(R.layout.mbk_dialog_share);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.wechatmoments).setOnClickListener(this);
        findViewById(R.id.buttonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Picks the flags by API level: KITKAT and later get a fixed bit mask, while older levels
     * combine stable layout, hidden navigation and low-profile flags.
     */
    public void setStatusBarStyle(Window window) {
        int flag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flag = 0x00001302;
        } else {
            flag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        window.getDecorView().setSystemUiVisibility(flag);
    }

    @Override
    public void show() {
        // Attributes are applied after super.show(): the window is pinned bottom-centre with
        // content height and takes the shorter screen side as its width.
        super.show();
        Point p = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(p);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = Math.min(p.x, p.y);
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before dispatching; cancel has its own handler, so only the two share targets
        // reach this method.
        dismiss();
        int id = v.getId();
        if (id == R.id.wechat) {
            if (null != listener) {
                listener.onShareSelected(Wechat.NAME);
            }
        } else if (id == R.id.wechatmoments) {
            if (null != listener) {
                listener.onShareSelected(WechatMoments.NAME);
            }
        }
    }

    public interface OnShareListener {
        void onShareSelected(String platform);
    }
}
