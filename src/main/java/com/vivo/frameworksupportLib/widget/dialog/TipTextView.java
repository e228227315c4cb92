/*
 * Smaller secondary text shown under the dialog message, with the tip colour and the shared side
 * and bottom padding from DialogStyle. It starts centred, and setTextGravity maps gravity the same
 * way MessageTextView does.
 */
package com.vivo.frameworksupportLib.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.frameworksupportLib.version.theme.DialogStyle;

public class TipTextView extends TextView {

    public TipTextView(Context context) {
        super(context);
        context.getResources();

        // With no unit given, setTextSize treats 12 as scaled pixels, unlike the pixel size
        // MessageTextView uses.
        setTextSize(12f);
        setTextColor(DialogStyle.getInstance(context).getTipTextColor());

        int bottom = DialogStyle.getInstance(context).getPaddingBottom();

        int start = DialogStyle.getInstance(context).getPaddingStart();
        int end = DialogStyle.getInstance(context).getPaddingEnd();

        // Zero top padding places the tip right under the message view's bottom padding.
        setPadding(start, 0, end, bottom);
        setGravity(Gravity.CENTER);
    }

    @SuppressLint("RtlHardcoded")
    public void setTextGravity(int gravity) {
        // Only exact LEFT, RIGHT, START, END or CENTER change the gravity; LEFT and RIGHT map to
        // START and END, and other values are ignored.
        switch (gravity) {
            case Gravity.LEFT:
                setGravity(Gravity.START);
                break;
            case Gravity.RIGHT:
                setGravity(Gravity.END);
                break;
            case Gravity.START:
            case Gravity.END:
            case Gravity.CENTER:
                setGravity(gravity);
                break;
        }
    }
}
