/*
 * Edits the user's nickname. show fills the field with the current name and records it. The OK
 * button dismisses the dialog and passes the trimmed entry to OnNickName only when it is non-empty
 * and differs from the recorded name. Long-pressing the field clears it.
 */
package com.elrotro.garden.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.elrotro.garden.R;

public class NicknameDialog extends Dialog implements View.OnClickListener {
    public NicknameDialog(Context context) {
        super(context, R.style.loadingDialog);
        setContentView(R.layout.layout_nickname);
        setCanceledOnTouchOutside(true);
        nickName = (EditText) findViewById(R.id.nickName);
        nickName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the field's own long-press handling
                // does not run after the clear.
                nickName.setText(null);
                return true;
            }
        });
        findViewById(R.id.buttonOk).setOnClickListener(this);
    }

    EditText nickName;

    public void show(String nickName) {
        this.nickNameS = nickName;
        this.nickName.setText(nickName);
        // Places the cursor after the last character.
        this.nickName.setSelection(this.nickName.getText().length());
        WindowManager.LayoutParams mLayoutParams = getWindow().getAttributes();
        int w = Math.min(getContext().getResources().getDisplayMetrics().widthPixels, getContext().getResources().getDisplayMetrics().heightPixels);
        // Width is 4/5 of the shorter screen side, e.g. 1080 gives 864px.
        mLayoutParams.width = w * 4 / 5;
        getWindow().setAttributes(mLayoutParams);
        super.show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        String nickNames = nickName.getText().toString().trim();
        // Example: with "Tom" recorded, typing " Tom " trims to an equal string, so no callback
        // fires.
        if (!TextUtils.isEmpty(nickNames) && !TextUtils.equals(nickNames, nickNameS)) {
            if (mOnNickName != null) {
                mOnNickName.nickName(nickNames);
            }
        }
    }

    /**
     * The name passed to the last show, compared with the edited text in onClick.
     */
    String nickNameS;

    public interface OnNickName {
        void nickName(String nickName);
    }

    private OnNickName mOnNickName;

    public void setOnNickName(OnNickName mOnNickName) {
        this.mOnNickName = mOnNickName;
    }
}
