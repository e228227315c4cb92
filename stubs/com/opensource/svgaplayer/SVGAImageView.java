// Stand-in for SVGAPlayer (yyued; not on Maven Central): an ImageView that plays an SVGADrawable;
// the stand-in keeps the playing state and reports it to the callback.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private SVGACallback callback;
    private boolean animating;

    public SVGAImageView(Context context) {
        this(context, null);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        animating = getDrawable() instanceof SVGADrawable;
    }

    public void stopAnimation() {
        if (animating) {
            animating = false;
            if (callback != null) {
                callback.onFinished();
            }
        }
    }
}
