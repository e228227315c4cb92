/*
 * Bottom-anchored dialog with two action buttons and a cancel button; every click closes it and is
 * forwarded as the clicked view to one caller-supplied listener, which tells the buttons apart by
 * view id.
 */
package com.elrotro.appstore.pb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.elrotro.appstore.core.R;

public class BottomDialog extends Dialog implements View.OnClickListener {
    View.OnClickListener buttonListener;

    public void setButtonClickListener(View.OnClickListener listener) {
        this.buttonListener = listener;
    }

    public BottomDialog(Context context) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_bottom);

        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.buttonCancel).setOnClickListener(this);
    }

    @Override
    public void show() {
        // Window attributes are changed after super.show(): the dialog is pinned bottom-centre
        // with content height and given the shorter screen side as its width, e.g. 1080 on a
        // 1080x1920 display.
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
        // Cancel clicks are forwarded too, so the listener sees every button press, always after
        // dismissal.
        dismiss();
        if (null != buttonListener) {
            buttonListener.onClick(v);
        }
    }
}
