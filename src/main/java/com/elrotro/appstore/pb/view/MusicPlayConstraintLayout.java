/*
 * ConstraintLayout that keeps a reference to its child with the LrcView id after inflation and
 * counts its own measure passes.
 */
package com.elrotro.appstore.pb.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.elrotro.appstore.core.R;

import me.wcy.lrcview.LrcView;

public class MusicPlayConstraintLayout extends ConstraintLayout {

    /**
     * Grows by one on each onMeasure call, after the superclass has measured the children, and is
     * never reset.
     */
    int measureCount;

    LrcView lrcView;


    public MusicPlayConstraintLayout(Context context) {
        super(context);
    }

    public MusicPlayConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicPlayConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Null if the inflated layout holds no view with this id.
        lrcView = findViewById(R.id.LrcView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureCount++;
    }
}
