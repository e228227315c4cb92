/*
 * Modal loading dialog with a circular spinner and a message line. The message is set on each
 * show, the back key is swallowed so the user cannot close it, and the main-thread auto-dismiss
 * task is cleared on every show, dismiss and cancel.
 */
package com.elrotro.mgarden.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Circle;
import com.elrotro.appstore.pstory.R;

/**
 * Use LoadingDialog.showWithMessage(...) to show loading
 * Use LoadingDialog.dismiss() to hide loading
 */
public class LoadingDialog extends Dialog {
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    private SpinKitView spinKit;



    TextView messageView;
    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
        setContentView(R.layout.dialog_loading);

    }

    boolean autoDismiss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        spinKit =  findViewById(R.id.spin_kit);
        spinKit.setIndeterminateDrawable(new Circle());


        messageView=findViewById(R.id.msg);
    }

    public void showWithMessage(CharSequence message) {
        // super.show() must come first: onCreate runs on the first show and is what finds
        // messageView, so setting text earlier would hit a null view.
        super.show();
        messageView.setText(message);
        // Clears an auto-dismiss left from an earlier show; when autoDismiss is true a new one
        // closes the dialog 10 ms later.
        mainHandler.removeCallbacks(dismissRunnable);
        if(autoDismiss){
            mainHandler.postDelayed(dismissRunnable,10);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mainHandler.removeCallbacks(dismissRunnable);
    }

    @Override
    public void cancel() {
        super.cancel();
        mainHandler.removeCallbacks(dismissRunnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {



        // Back returns true and is consumed; other keys get the default handling.
        return (keyCode==KeyEvent.KEYCODE_BACK)||super.onKeyDown(keyCode, event);

    }

}
