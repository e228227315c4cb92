/*
 * Shows messages as a long toast with a custom layout. Only the latest toast is kept in a static
 * field, so each new message cancels the previous one. Any exception is swallowed, so a display
 * failure never reaches the caller.
 */
package com.elrotro.garden.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elrotro.garden.GApplication;
import com.elrotro.garden.R;

/**
 * 统一的Toast显示工具，使用toast时，请用此方法
 */
public class ToastUtils {
    static Toast mToast;

    public static void show(int msg) {
        try {
            // The resource id is first resolved to text; an unknown id throws and is swallowed
            // here.
            show(GApplication.instance.getString(msg));
        } catch (Exception ignored) {
            // 容错，保证不崩溃
        }
    }

    public static void show(CharSequence msg) {
        try {
            // Null or empty text shows nothing and leaves the current toast alone.
            if (!android.text.TextUtils.isEmpty(msg)) {
                if (mToast != null) {
                    // 先取消上一个toast，保证新的toast能立即显示出来
                    mToast.cancel();
                }
                mToast = new Toast(GApplication.instance);
                View mToastView = View.inflate(GApplication.instance, R.layout.layout_toast, (ViewGroup) null);
                TextView mTextView = (TextView) mToastView.findViewById(R.id.content);
                mTextView.setText(msg);
                mToast.setDuration(Toast.LENGTH_LONG);
                mToast.setView(mToastView);
                mToast.show();
            }
        } catch (Exception ignored) {
            // 容错，保证不崩溃
        }
    }
}
