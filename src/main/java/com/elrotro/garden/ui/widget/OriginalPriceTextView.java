/*
 * Draws a line across the text after it is rendered, marking a struck-out price.
 */
package com.elrotro.garden.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class OriginalPriceTextView extends TextView{
    public OriginalPriceTextView(Context context) {
        super(context);
    }

    public OriginalPriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OriginalPriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Strikes the text through with a horizontal line
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the text paint, so the line matches the text colour; y is half the height left
        // after vertical padding, e.g. height 60 with 10px top and bottom padding gives y = 20.
        canvas.drawLine(getPaddingLeft(), (getHeight() - (getPaddingTop() + getPaddingBottom()))/2, getWidth() - getPaddingRight(), (getHeight() - (getPaddingTop() + getPaddingBottom()))/2, getPaint());
    }
}
