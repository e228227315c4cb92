package com.evmerel.account.oauth.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the vivo account SDK's title bar (the SDK can't be had here): a back button and a title. */
public class HeaderView extends LinearLayout {
    private final Button leftButton;
    private final TextView title;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftButton = new Button(context);
        title = new TextView(context);
        addView(leftButton);
        addView(title);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    public void setLeftButtonBackground(int resId) {
        leftButton.setBackgroundResource(resId);
    }

    public void setLeftButtonVisibility(int visibility) {
        leftButton.setVisibility(visibility);
    }

    public Button getLeftButton() {
        return leftButton;
    }
}
