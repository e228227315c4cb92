/*
 * Turns a "[icon]" marker in a button label into a wheat icon drawn left of the text and removes
 * the marker from the displayed string; labels without the marker show no icon.
 */
package com.elrotro.garden.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elrotro.garden.R;

public class KernelButton extends AppCompatButton {
    public KernelButton(Context context) {
        super(context);
        // The gap between icon and text is a third of the text size, e.g. 42px text gives 14px.
        setCompoundDrawablePadding((int) getTextSize() / 3);
    }

    public KernelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCompoundDrawablePadding((int) getTextSize() / 3);
    }

    public KernelButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCompoundDrawablePadding((int) getTextSize() / 3);
    }

    /**
     * Loaded and sized once from the text size at first use, then reused for later labels.
     */
    Drawable drawable;

    // A "[icon]" placeholder in the text is shown as the wheat drawable on the left
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Text shorter than six characters cannot hold the six-character marker, so the icon is
        // cleared without searching.
        if (text == null || text.length() < 6) {
            setCompoundDrawables(null, null, null, null);
            super.setText(text, type);
        } else {
            if (text.toString().contains("[icon]")) {
                if (drawable == null) {
                    drawable = getContext().getResources().getDrawable(R.drawable.ic_recharge_wheat);
                    int h = (int) getTextSize();
                    // Integer maths keeps the 35:81 ratio, e.g. h = 40 gives 1400 / 81 = 17px
                    // wide.
                    drawable.setBounds(0, 0, h*35/81, h);
                }
                setCompoundDrawables(drawable, null, null, null);
                // Every occurrence of the marker is removed, and the icon appears once on the left
                // wherever the marker was.
                super.setText(text.toString().replace("[icon]", ""), type);
            } else {
                setCompoundDrawables(null, null, null, null);
                super.setText(text, type);
            }
        }
    }
}
