// Stand-in for Android-SpinKit (not on Maven Central): a ProgressBar that shows a spinner drawable.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.Circle;

public class SpinKitView extends ProgressBar {

    private Circle sprite;

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void setIndeterminateDrawable(Circle d) {
        sprite = d;
        super.setIndeterminateDrawable(d);
    }

    @Override
    public Circle getIndeterminateDrawable() {
        return sprite != null ? sprite : new Circle();
    }
}
