/*
 * Text view for the main dialog message, styled from DialogStyle with a pixel text size, themed
 * colour, themed padding and a 50dp minimum height. Its text starts centred, and setTextGravity
 * lets callers move it to start, end or back to centre.
 */
package com.vivo.frameworksupportLib.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.frameworksupportLib.version.DimensUtils;
import com.vivo.frameworksupportLib.version.theme.DialogStyle;

public class MessageTextView extends TextView {
    public MessageTextView(Context context) {
        super(context);
        context.getResources();

        // The style value is a pixel size, so COMPLEX_UNIT_PX keeps it from being scaled a second
        // time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DialogStyle.getInstance(context).getMessageTextSize());
        setTextColor(DialogStyle.getInstance(context).getMessageTextColor());

        int top = DialogStyle.getInstance(context).getMessagePaddingTop();
        // Only the top padding is message-specific; bottom, start and end use the same DialogStyle
        // values as TipTextView, so both texts line up horizontally.
        int bottom = DialogStyle.getInstance(context).getPaddingBottom();

        int start = DialogStyle.getInstance(context).getPaddingStart();
        int end = DialogStyle.getInstance(context).getPaddingEnd();

        setPadding(start, top, end, bottom);
        setMinHeight(DimensUtils.dip2px(context, 50f));
        setGravity(Gravity.CENTER);
    }

    @SuppressLint("RtlHardcoded")
    public void setTextGravity(int gravity) {
        // LEFT and RIGHT become START and END so the text mirrors under right-to-left layouts.
        // Only exact START, END or CENTER pass through; any other value, such as CENTER_HORIZONTAL
        // or a combined flag, is ignored and the gravity stays as it was.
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
