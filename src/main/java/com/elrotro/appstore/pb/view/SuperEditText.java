/*
 * A compound input field inflates a label icon, a label text, an EditText, a password visibility
 * toggle and an underline into this FrameLayout. Tapping the toggle switches the EditText between
 * masked and plain text and swaps its icon, while focus changes on the EditText recolour the
 * label, the icons and the underline. The getters hand the inner views to callers for further
 * setup.
 */
package com.elrotro.appstore.pb.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elrotro.appstore.core.R;

/**
 * 超级EditText,带有一个图标，一个EditText, 一个明文密文切换按钮。
 */
public class SuperEditText extends FrameLayout implements View.OnFocusChangeListener {
    private AppCompatImageView labelImage;
    private AppCompatEditText editText;
    private AppCompatTextView labelText;
    private AppCompatImageView passwordShowSwitch;
    private AppCompatRadioButton underline;

    public SuperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated views become children of this frame and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.layout_super_edittext, this, true);
        labelImage = (AppCompatImageView) findViewById(R.id.labelImage);
        editText = (AppCompatEditText) findViewById(R.id.editText);
        labelText = (AppCompatTextView) findViewById(R.id.labelText);
        passwordShowSwitch = (AppCompatImageView) findViewById(R.id.passwordShowSwitch);
        underline = (AppCompatRadioButton) findViewById(R.id.line);
        editText.setOnFocusChangeListener(this);
        passwordShowSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current transformation decides the state: a password method switches to
                // plain text with the display icon, anything else, including none, switches to
                // masked text with the hide icon.
                if (editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordShowSwitch.setImageResource(R.drawable.ic_password_display);
                } else {
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordShowSwitch.setImageResource(R.drawable.ic_password_hide);
                }
                // Puts the cursor at the end of the text after the switch, but only while the
                // field has focus.
                if (editText.hasFocus()) {
                    editText.setSelection(editText.getText().length());
                }
            }
        });
    }

    public AppCompatEditText getEditText() {
        return editText;
    }

    public AppCompatImageView getLabelImage() {
        return labelImage;
    }

    public AppCompatTextView getLabelText() {
        return labelText;
    }

    public AppCompatImageView getPasswordShowSwitch() {
        return passwordShowSwitch;
    }

    public AppCompatRadioButton getLine() {
        return underline;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The radio button's checked state serves as the focused underline.
        underline.setChecked(hasFocus);
        labelImage.setColorFilter(hasFocus ? 0xFFE86243 : 0xFF000000, PorterDuff.Mode.SRC_ATOP);    //获焦时用红色，否则用黑色
        labelText.setTextColor(hasFocus ? 0xFFE86243 : 0xFF5B5B5B);    //获焦时用红色，否则用gray
        passwordShowSwitch.setColorFilter(hasFocus ? 0xFFE86243 : 0xFF000000, PorterDuff.Mode.SRC_ATOP);    //获焦时用红色，否则用黑色
    }
}
