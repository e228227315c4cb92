// Stand-in for Android-SpinKit (not on Maven Central): the wave spinner, five bars that rise in turn
// while started.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class Wave extends Drawable implements Animatable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private int step;

    @Override
    public void draw(Canvas canvas) {
        float w = getBounds().width() / 5f;
        for (int i = 0; i < 5; i++) {
            float h = getBounds().height() * (((i + step) % 5) + 1) / 5f;
            canvas.drawRect(getBounds().left + i * w + w * 0.1f, getBounds().bottom - h, getBounds().left + (i + 1) * w - w * 0.1f, getBounds().bottom, paint);
        }
        if (running) {
            // One step per drawn frame, so the speed follows the frame rate, unlike SpinKit's
            // timed animators.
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
