/*
 * A modal loading dialog showing a wave spinner and a message. The message view is found in
 * onCreate, which Dialog runs on the first show, so show(msg) sets the text only after
 * super.show(). The back key is consumed, so the dialog cannot be closed with it.
 */
package com.elrotro.garden.ui.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Wave;
import com.elrotro.garden.R;

public class Loading extends Dialog {

    TextView msg;

    SpinKitView mSpinKitView;

    public Loading(Context context) {
        super(context, R.style.loadingDialog);
        this.setContentView(R.layout.loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpinKitView = (SpinKitView) findViewById(R.id.spin_kit);
        mSpinKitView.setIndeterminateDrawable(new Wave());
        msg = (TextView) this.findViewById(R.id.msg);
    }

    public void show(CharSequence msg) {
        super.show();
        this.msg.setText(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back press before Dialog's default cancel handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
