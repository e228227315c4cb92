/*
 * Binds an activity's views and click handlers by id under a given root view. The constructor
 * fills six of the target's view fields and attaches debouncing click listeners to four views,
 * each calling one handler method on the target. Those four clickable views are also kept here so
 * that unbind can detach their listeners. unbind clears the fields and listeners and then drops
 * the target, so it works once per constructed binding.
 */
package com.elrotro.appstore.pstory;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CategorySecondLevelActivity_ViewBinding<T extends CategorySecondLevelActivity>
        implements Unbinder {

    /**
     * Set to null at the end of unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * These views are held only so unbind can remove their listeners.
     */
    private View backButtonView;
    private View netDisconnectView;
    private View failedView;
    private View playAnimView;

    public CategorySecondLevelActivity_ViewBinding(final T target, View view){
        this.target = target;

        // Throws if the id is absent or the view is not a TextView; the quoted text names the
        // field in that error.
        target.mCategoryName = Utils.findRequiredViewAsType(view, R.id.txt_category_second_name, "field 'mCategoryName'", TextView.class);
        target.mLayoutPlayState =Utils.findRequiredViewAsType(view, R.id.layout_play_state, "field 'mLayoutPlayState'", ConstraintLayout.class);
        target.mLoading =Utils.findRequiredViewAsType(view, R.id.img_category_loading, "field 'mLoading'", ImageView.class);
        // The view is found once and then cast, so the field and the click listener share one
        // instance.
        View btnBack= Utils.findRequiredView(view, R.id.btn_category_second_back, "field 'mbtnBack' and method 'backClicked'");
        target .mbtnBack=Utils.castView(btnBack, R.id.btn_category_second_back, "field 'mbtnBack'", ImageButton.class);
        backButtonView=btnBack;
        // A debouncing listener ignores a click that arrives just after another, so a double tap
        // calls backClicked once.
        btnBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0){
                target.backClicked();
            }
        });
        View imgDisconnect=Utils.findRequiredView(view, R.id.img_net_disconnect, "field 'mImgDisconnect' and method 'onNetDisconnectClick'");
        target.mImgDisconnect = Utils.castView(imgDisconnect, R.id.img_net_disconnect, "field 'mImgDisconnect'", ImageView.class);
        netDisconnectView = imgDisconnect;
        imgDisconnect.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0){
                target.onNetDisconnectClick();
            }
        });
        View mImgFailed = Utils.findRequiredView(view, R.id.img_get_failed, "field 'mImgFailed' and method 'onTimeOutClick'");
        target.mImgFailed = Utils.castView(mImgFailed, R.id.img_get_failed, "field 'mImgFailed'", ImageView.class);
        failedView = mImgFailed;
        mImgFailed.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0){
                target.onTimeOutClick();
            }
        });
        // Only a listener is attached here; no target field receives this view.
        View playAnimView = Utils.findRequiredView(view, R.id.img_play_anim, "method 'animClicked'");
        // The local variable shadows the field, so the field must be written through this.
        this.playAnimView = playAnimView;
        playAnimView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0){
                target.animClicked();
            }
        });
    }
    @Override
    public void unbind(){
        T target=this.target;
        // A second unbind call throws here because target was cleared by the first.
        if(target==null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mCategoryName = null;
        target.mLayoutPlayState= null;
        target.mLoading=null;
        target.mbtnBack=null;
        target.mImgDisconnect=null;
        target.mImgFailed=null;

        // Removing each listener drops the anonymous class's reference to the target.
        backButtonView.setOnClickListener(null);
        backButtonView=null;
        netDisconnectView.setOnClickListener(null);
        netDisconnectView=null;
        failedView.setOnClickListener(null);
        failedView=null;
        playAnimView.setOnClickListener(null);
            playAnimView = null;
        this.target = null;
    }
}
