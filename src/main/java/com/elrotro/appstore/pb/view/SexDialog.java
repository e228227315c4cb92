/*
 * Lets the user pick one of two views by enlarging the chosen one to scale 1.1 in the centre and
 * shrinking the other to 0.9 beside it; OK reports 0 when girlView is enlarged and 1 otherwise.
 * The first selection, made before any positions are known, is applied by rewriting
 * ConstraintLayout params. A layout listener then records the centre x and the two edge x
 * positions, after which taps slide and rescale both views with 300 ms animations. girlView's
 * scaleX is the only record of the current choice, and animating blocks taps while a slide runs.
 */
package com.elrotro.appstore.pb.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.WindowManager;

import com.elrotro.appstore.core.R;

public class SexDialog extends Dialog implements View.OnClickListener {
    private View girlView;
    private View boyView;
    OnSexSelectListener listener;
    /**
     * centerX, leftEdgeX and rightEdgeX hold x positions measured after layout; a zero in any of
     * them means not yet measured, which sends onClick to the layout-params branch.
     */
    float centerX;
    float leftEdgeX;
    float rightEdgeX;
    /**
     * True from the start to the end of the girl view's x animation; onClick ignores taps on
     * either view while it is set.
     */
    boolean animating;

    public void setOnSexSelectListener(OnSexSelectListener listener) {
        this.listener = listener;
    }

    public SexDialog(Context context) {
        super(context, R.style.myLoadingDialog);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_sex);

        findViewById(R.id.cancelButton).setOnClickListener(this);
        findViewById(R.id.okButton).setOnClickListener(this);
        girlView = findViewById(R.id.sexGirl);
        boyView = findViewById(R.id.sexBoy);
        girlView.setOnClickListener(this);
        boyView.setOnClickListener(this);


        findViewById(R.id.ConstraintLayout).addOnLayoutChangeListener(new View
                .OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Measures until all three values are non-zero. The enlarged view sits in the
                // centre, so its x becomes centerX; the other edge is mirrored across the
                // container, e.g. width 600, girl at x 50 and view width 200 give rightEdgeX 350.
                if (centerX == 0 || leftEdgeX == 0 || rightEdgeX == 0) {
                    if (boyView.getScaleX() > 1) {
                        centerX = boyView.getX();
                        leftEdgeX = girlView.getX();
                        rightEdgeX = v.getWidth() - leftEdgeX - boyView.getWidth();
                    } else {
                        centerX = girlView.getX();
                        rightEdgeX = boyView.getX();
                        leftEdgeX = v.getWidth() - rightEdgeX - boyView.getWidth();
                    }
                }
            }
        });
    }

    /**
     * Applies the initial choice by calling onClick directly: 1 selects boyView and any other
     * value selects girlView. On the first show the edges are still zero, so the views are placed
     * by constraints; on later shows the change animates like a tap.
     */
    public void showWithSelection(int sex) {
        super.show();
        if (1 == sex) {
            onClick(boyView);
        } else {
            onClick(girlView);
        }
        //设置弹窗宽度
        Point p = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(p);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Same sizing rule as the age dialog: 90% of the shorter screen side wide, 3/4 of that
        // tall.
        params.width = (int) (Math.min(p.x, p.y) * 0.9f);
        params.height = params.width * 3 / 4;
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sexGirl) {
            // Animation needs all three measured positions; otherwise the views are placed by
            // constraints in the else branch.
            if (centerX != 0 && leftEdgeX != 0 && rightEdgeX != 0) {
                if (animating) {
                    return;
                }
                // Skips when girlView is already enlarged, so tapping the current choice does not
                // replay the slide.
                if (girlView.getScaleX() <= 1) {
                    // Only this animator carries the listener; the other four start together with
                    // the same 300 ms duration, so its start and end bracket the whole transition.
                    // Girl slides from the left edge to the centre while boy slides from the
                    // centre to the right edge.
                    Animator animator = ObjectAnimator.ofFloat(girlView, "x", leftEdgeX, centerX)
                            .setDuration(300);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            animating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            animating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    animator.start();
                    ObjectAnimator.ofFloat(boyView, "x", centerX, rightEdgeX)
                            .setDuration(300).start();
                    ObjectAnimator.ofFloat(boyView, "scaleY", 1.1f, 0.9f)
                            .setDuration(300).start();
                    ObjectAnimator.ofFloat(boyView, "scaleX", 1.1f, 0.9f)
                            .setDuration(300).start();
                    ObjectAnimator.ofFloat(girlView, "scaleY", 0.9f, 1.1f)
                            .setDuration(300).start();
                    ObjectAnimator.ofFloat(girlView, "scaleX", 0.9f, 1.1f)
                            .setDuration(300).start();
                }
            } else {
                // Unmeasured case: girlView is centred in the parent by all four parent
                // constraints, and boyView is chained to its right with a 20 px left margin.
                // Scales are set directly because the layout listener and the OK handler read
                // them.
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                girlView.setLayoutParams(lp);
                girlView.setScaleY(1.1f);
                girlView.setScaleX(1.1f);
                ConstraintLayout.LayoutParams lp2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                lp2.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                lp2.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                lp2.leftToRight = girlView.getId();
                lp2.leftMargin = 20;
                boyView.setLayoutParams(lp2);
                boyView.setScaleY(0.9f);
                boyView.setScaleX(0.9f);
            }

        } else if (id == R.id.sexBoy) {
            // Mirror of the girl branch: boy slides from the right edge to the centre and girl
            // from the centre to the left edge, with the scales swapped.
            if (centerX != 0 && leftEdgeX != 0 && rightEdgeX != 0) {
                if (animating) {
                    return;
                }
                // Skips when boyView is already enlarged.
                if (boyView.getScaleX() <= 1) {
                    Animator animator = ObjectAnimator.ofFloat(girlView, "x", centerX, leftEdgeX)
                            .setDuration(300);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            animating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            animating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    animator.start();
                    ObjectAnimator.ofFloat(boyView, "x", rightEdgeX, centerX)
                            .setDuration(300).start();
                    ObjectAnimator.ofFloat(girlView, "scaleY", 1.1f, 0.9f)
                            .setDuration(300).start();
                    ObjectAnimator.ofFloat(girlView, "scaleX", 1.1f, 0.9f)
                            .setDuration(300).start();
                    ObjectAnimator.ofFloat(boyView, "scaleY", 0.9f, 1.1f)
                            .setDuration(300).start();
                    ObjectAnimator.ofFloat(boyView, "scaleX", 0.9f, 1.1f)
                            .setDuration(300).start();
                }
            } else {
                // Mirror of the unmeasured girl case: boyView is centred and girlView is chained
                // to its left with a 20 px right margin.
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                boyView.setLayoutParams(lp);
                boyView.setScaleY(1.1f);
                boyView.setScaleX(1.1f);
                ConstraintLayout.LayoutParams lp2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                lp2.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                lp2.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                lp2.rightToLeft = boyView.getId();
                lp2.rightMargin = 20;
                girlView.setLayoutParams(lp2);
                girlView.setScaleY(0.9f);
                girlView.setScaleX(0.9f);
            }
        } else if (id == R.id.cancelButton) {
            dismiss();
        } else if (id == R.id.okButton) {
            dismiss();
            if (null != listener) {
                // Reports 0 only when girlView's scaleX is above 1 and 1 otherwise, the same codes
                // showWithSelection accepts.
                listener.onSexSelected(!(girlView.getScaleX() > 1) ? 1 : 0);
            }
        }
    }

    public interface OnSexSelectListener {
        void onSexSelected(int sex);
    }
}
