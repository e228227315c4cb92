/*
 * A nickname entry dialog with OK and cancel buttons, closable by touching outside, hands the
 * trimmed input to an optional listener when OK is pressed.
 */
package com.elrotro.appstore.pb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.view.WindowManager;

import com.elrotro.appstore.core.R;

public class NicknameDialog extends Dialog implements View.OnClickListener {
    AppCompatEditText nicknameInput;
    public interface  NicknameConfirmListener{
        void onConfirm(String nickname);
    }

    NicknameConfirmListener listener;
    public void setListener(NicknameConfirmListener listener){
        this.listener = listener;
    }

    public NicknameDialog(Context context) {
        super(context, R.style.myLoadingDialog);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_nickname);
        findViewById(R.id.cancelButton).setOnClickListener(this);
        findViewById(R.id.okButton).setOnClickListener(this);
        nicknameInput = (AppCompatEditText) findViewById(R.id.AppCompatEditText);
    }

    @Override
    public void show() {
        super.show();
        Point size = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(size);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is 90% of the shorter screen side and height three quarters of that width, so a
        // 1080x1920 screen gives 972 by 729.
        lp.width = (int) (Math.min(size.x,size.y) * 0.9f);
        lp.height = lp.width * 3 /4;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss; only OK with a listener set reports the input, and the field is
        // cleared afterwards so the next show starts empty.
        dismiss();
        if (v.getId() == R.id.okButton && listener!= null){
            listener.onConfirm(nicknameInput.getText().toString().trim());
        }
        if (nicknameInput != null){
            nicknameInput.setText(null);
        }
    }
}
