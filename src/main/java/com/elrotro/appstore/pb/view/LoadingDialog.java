/*
 * A modal loading dialog shows a circular spinner with a message and ignores the back key. Views
 * are looked up in onCreate, so showMessage shows the dialog before setting text, and dismiss and
 * cancel clear any pending dismiss runnable.
 */
package com.elrotro.appstore.pb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Circle;
import com.elrotro.appstore.core.R;

public class LoadingDialog extends Dialog  {
    private TextView messageView;
    private SpinKitView spinner;
    /**
     * Static, so every instance posts to the same main-looper queue; removal is by runnable, so
     * instances do not cancel each other's posts.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoDismiss;

    public LoadingDialog(Context context) {
        super(context, R.style.myLoadingDialog);
        setContentView(R.layout.dialog_loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spinner = (SpinKitView) findViewById(R.id.spin_kit);
        spinner.setIndeterminateDrawable(new Circle());
        messageView = (TextView) findViewById(R.id.msg);
    }

    public void showMessage(CharSequence msg) {
        // show must come first: the first show runs onCreate, which assigns messageView, so
        // setText before it would hit a null field.
        super.show();
        messageView.setText(msg);
        handler.removeCallbacks(dismissRunnable);
        if (autoDismiss) {
            handler.postDelayed(dismissRunnable, 10);
        }
    }

    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            LoadingDialog.this.dismiss();
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        handler.removeCallbacks(dismissRunnable);
    }

    @Override
    public void cancel() {
        super.cancel();
        handler.removeCallbacks(dismissRunnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the user cannot close the loading dialog with
        // it; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
