/*
 * Wires StoryDetailsActivity's annotated view fields and click methods to an inflated view tree.
 * The constructor looks up each view by id, casts it, and assigns it to the target. For the buy,
 * back and play-animation views it also installs a DebouncingOnClickListener that calls the
 * matching method, and keeps those three views. unbind nulls the fields, detaches the three
 * listeners and drops the target; a second unbind throws IllegalStateException.
 */
package com.elrotro.appstore.pstory;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class StoryDetailsActivity_ViewBinding<T extends StoryDetailsActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  protected T target;

  /**
   * The three stored views are kept only so unbind can remove their click listeners.
   */
  private View buyView;

  private View animView;

  private View backView;

  /**
   * source is the root to search. Each findRequired call throws when its id is absent, and the
   * quoted string names the field or method that needed the view.
   */
  public StoryDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mStoryCover = Utils.findRequiredViewAsType(source, R.id.img_story_cover, "field 'mStoryCover'", SimpleDraweeView.class);
    target.mStoryName = Utils.findRequiredViewAsType(source, R.id.txt_story_name, "field 'mStoryName'", TextView.class);
    target.mStoryDescribe = Utils.findRequiredViewAsType(source, R.id.txt_story_describe, "field 'mStoryDescribe'", TextView.class);
    target.mStoryPrice = Utils.findRequiredViewAsType(source, R.id.txt_story_price, "field 'mStoryPrice'", TextView.class);
    target.mStoryChapterNum = Utils.findRequiredViewAsType(source, R.id.txt_story_size, "field 'mStoryChapterNum'", TextView.class);
    target.mRcvStoryChapter = Utils.findRequiredViewAsType(source, R.id.rcv_story_details, "field 'mRcvStoryChapter'", RecyclerView.class);
    // The buy button is both a bound field and a click target, so it is looked up once and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.btn_story_buy, "field 'mBtnBuy' and method 'buyClicked'");
    target.mBtnBuy = Utils.castView(view, R.id.btn_story_buy, "field 'mBtnBuy'", ImageButton.class);
    buyView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // double tap calls buyClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_story_details_back, "field 'mBack' and method 'backClicked'");
    target.mBack = Utils.castView(view, R.id.img_story_details_back, "field 'mBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClicked();
      }
    });
    target.mLayoutPlayState = Utils.findRequiredViewAsType(source, R.id.layout_play_state, "field 'mLayoutPlayState'", ConstraintLayout.class);
    // The play-animation view has no field, only the animClicked handler.
    view = Utils.findRequiredView(source, R.id.img_play_anim, "method 'animClicked'");
    animView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.animClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStoryCover = null;
    target.mStoryName = null;
    target.mStoryDescribe = null;
    target.mStoryPrice = null;
    target.mStoryChapterNum = null;
    target.mRcvStoryChapter = null;
    target.mBtnBuy = null;
    target.mBack = null;
    target.mLayoutPlayState = null;

    // Detaching the listeners stops the views from calling back into the activity after unbind.
    buyView.setOnClickListener(null);
    buyView = null;
    backView.setOnClickListener(null);
    backView = null;
    animView.setOnClickListener(null);
    animView = null;

    this.target = null;
  }
}
