/*
 * Paints a red disc behind its text and forces a square size, so the disc fits the view.
 */
package com.elrotro.appstore.pb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view drawn over a filled red circle. It measures itself square, at its larger side.
 */
public class CountdownView extends AppCompatTextView {
    private Paint paint = new Paint();

    public CountdownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFF0000);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // keep the view square
        if (getMeasuredWidth() != getMeasuredHeight()) {
            // A 40×24 measurement becomes 40×40; the larger side wins so the text is not cut off.
            int width = Math.max(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(width, width);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The circle is painted before super.draw so the text lands on top. Its radius is half the
        // width, so after square measuring it touches every edge.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
        super.draw(canvas);
    }
}
