/*
 * Full-size backdrop that cross-fades between two stacked CENTER_CROP images under a translucent
 * black mask. The first bitmap appears without animation. For each later bitmap, setImageBitmap
 * loads whichever image is not fully opaque and fades the current image from 1 to 0.6 over 150 ms,
 * hiding it at the end. At the same time the new image fades from 0.6 to 1.
 */
package com.elrotro.appstore.pb.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class PlayBackground extends FrameLayout {

    /**
     * The two fields do not mark which image is on screen; the image at full alpha is the current
     * one, and setImageBitmap decides by primaryImage's alpha.
     */
    AppCompatImageView primaryImage;
    AppCompatImageView secondaryImage;
    /**
     * In both branches, primaryAnimator holds the fade-out that carries the hide listener and
     * secondaryAnimator the fade-in, whichever image each one targets.
     */
    ObjectAnimator primaryAnimator;
    ObjectAnimator secondaryAnimator;

    public PlayBackground(@NonNull Context context) {
        super(context);
        primaryImage = new AppCompatImageView(getContext());
        primaryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        secondaryImage = new AppCompatImageView(getContext());
        secondaryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Child order sets the drawing order: secondary at the bottom, primary above it, and the
        // mask added last so it covers both.
        this.addView(secondaryImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addView(primaryImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View colorMask = new View(getContext());
        // ARGB with alpha 0xB0 (176 of 255, about 69%) over black, which darkens the images
        // beneath.
        colorMask.setBackgroundColor(Color.parseColor("#B0000000"));
        this.addView(colorMask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Both images start GONE, which setImageBitmap reads as no bitmap shown yet.
        secondaryImage.setVisibility(GONE);
        primaryImage.setVisibility(GONE);
    }

    /**
     * Same child setup as the one-argument constructor; any change to the stack must be made in
     * all three constructors.
     */
    public PlayBackground(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        primaryImage = new AppCompatImageView(getContext());
        primaryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        secondaryImage = new AppCompatImageView(getContext());
        secondaryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.addView(secondaryImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addView(primaryImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View colorMask = new View(getContext());
        colorMask.setBackgroundColor(Color.parseColor("#B0000000"));
        this.addView(colorMask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        secondaryImage.setVisibility(GONE);
        primaryImage.setVisibility(GONE);

    }

    public PlayBackground(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        primaryImage = new AppCompatImageView(getContext());
        primaryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        secondaryImage = new AppCompatImageView(getContext());
        secondaryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.addView(secondaryImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addView(primaryImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View colorMask = new View(getContext());
        colorMask.setBackgroundColor(Color.parseColor("#B0000000"));
        this.addView(colorMask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        secondaryImage.setVisibility(GONE);
        primaryImage.setVisibility(GONE);

    }

    public void setImageBitmap(Bitmap bitmap) {
        // Both images are GONE only before the first bitmap, because each later call makes the
        // incoming image visible before the outgoing one is hidden.
        if (primaryImage.getVisibility() == GONE && secondaryImage.getVisibility() == GONE) {
            primaryImage.setImageBitmap(bitmap);
            primaryImage.setVisibility(VISIBLE);
        } else {
            // Canceling an animator also fires its onAnimationEnd, so a fade still in progress
            // hides its outgoing image at once, and the alphas freeze at their current values.
            if (primaryAnimator != null) {
                primaryAnimator.cancel();
            }

            if (secondaryAnimator != null) {
                secondaryAnimator.cancel();
            }
            // Worked example: the first bitmap leaves primary at alpha 1, so the second goes to
            // secondary and primary ends at 0.6 and GONE. The third then sees 0.6, which is less
            // than 1, and returns to primary, so the images alternate.
            if (primaryImage.getAlpha() < 1) {
                primaryImage.setImageBitmap(bitmap);
                primaryImage.setVisibility(VISIBLE);
                primaryAnimator = ObjectAnimator.ofFloat(secondaryImage, "alpha", 1, 0.6f);
                primaryAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Runs on normal completion and on cancel, leaving only the incoming image
                        // visible.
                        secondaryImage.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                primaryAnimator.setDuration(150);
                primaryAnimator.start();

                secondaryAnimator = ObjectAnimator.ofFloat(primaryImage, "alpha", 0.6f, 1);
                secondaryAnimator.setDuration(150);
                secondaryAnimator.start();
            } else {
                // Secondary is drawn below primary, so the new bitmap shows through the fading
                // primary until the listener hides it.
                secondaryImage.setImageBitmap(bitmap);
                secondaryImage.setVisibility(VISIBLE);
                primaryAnimator = ObjectAnimator.ofFloat(primaryImage, "alpha", 1, 0.6f);
                primaryAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        primaryImage.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                primaryAnimator.setDuration(150);
                primaryAnimator.start();

                secondaryAnimator = ObjectAnimator.ofFloat(secondaryImage, "alpha", 0.6f, 1);
                secondaryAnimator.setDuration(150);
                secondaryAnimator.start();
            }


        }

    }
}
