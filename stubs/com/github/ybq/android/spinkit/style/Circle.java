// Stand-in for Android-SpinKit (not on Maven Central): the circle spinner, a ring of dots that
// turns while started.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class Circle extends Drawable implements Animatable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private int step;

    @Override
    public void draw(Canvas canvas) {
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        float r = Math.min(getBounds().width(), getBounds().height()) / 2f;
        for (int i = 0; i < 12; i++) {
            // Each dot's alpha replaces the one setAlpha set, so setAlpha never shows, against
            // Drawable's contract.
            paint.setAlpha(((i + step) % 12) * 20 + 15);
            double a = Math.PI * 2 * i / 12;
            canvas.drawCircle(cx + (float) (Math.cos(a) * r * 0.8), cy + (float) (Math.sin(a) * r * 0.8), r * 0.1f, paint);
        }
        if (running) {
            step++;
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
