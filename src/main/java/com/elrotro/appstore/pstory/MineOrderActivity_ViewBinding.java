/*
 * Looks up each required view in source, stores the back button in target.mBtnBack, and attaches
 * listeners that forward to the activity's handlers: a debounced click listener for the back
 * button and check-change listeners for the radio buttons. Each looked-up view is also kept in a
 * private field so unbind() can remove its listener later. One instance belongs to one bind, and
 * unbind() may run only once; after that the instance holds no references.
 */
package com.elrotro.appstore.pstory;

import android.view.View;
import android.widget.RadioButton;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds MineOrderActivity's back button and four filter radio buttons, and clears them in
 * unbind().
 */
public class MineOrderActivity_ViewBinding<T extends MineOrderActivity> implements Unbinder {
  /**
   * The bound activity; it is non-null from construction until unbind() finishes.
   */
  protected T target;

  /**
   * These view fields exist only so unbind() can reach the listeners, since only the back button
   * also has a field on the target.
   */
  private View btnMineBackView;

  private View rbnMineOrderAllView;

  private View rbnMineOrderUnpayView;

  private View rbnMineOrderCompleteView;

  private View rbnMineOrderClosedView;

  /**
   * Any id missing from source throws at construction, so a half-bound activity never results.
   */
  public MineOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the message names both.
    view = Utils.findRequiredView(source, R.id.btn_mine_back, "field 'mBtnBack' and method 'backClick'");
    target.mBtnBack = Utils.castView(view, R.id.btn_mine_back, "field 'mBtnBack'", ImageButton.class);
    btnMineBackView = view;
    // Debouncing means several rapid taps call backClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
    // The radio buttons are bound for their handlers only; there is no target field and no
    // castView step.
    view = Utils.findRequiredView(source, R.id.rbn_mine_order_all, "method 'onallRbnCheckChange'");
    rbnMineOrderAllView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // castParam converts the CompoundButton to the RadioButton parameter of the handler, and
        // fails with a named message if the types do not match.
        target.onallRbnCheckChange(Utils.castParam(button, "onCheckedChanged", 0, "onallRbnCheckChange", 0, RadioButton.class), checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbn_mine_order_unpay, "method 'onunpayRbnCheckChange'");
    rbnMineOrderUnpayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onunpayRbnCheckChange(Utils.castParam(button, "onCheckedChanged", 0, "onunpayRbnCheckChange", 0, RadioButton.class), checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbn_mine_order_complete, "method 'oncompleteRbnCheckChange'");
    rbnMineOrderCompleteView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.oncompleteRbnCheckChange(Utils.castParam(button, "onCheckedChanged", 0, "oncompleteRbnCheckChange", 0, RadioButton.class), checked);
      }
    });
    // The closed filter is wired like the others; what a check does is left to
    // onclosedRbnCheckChange.
    view = Utils.findRequiredView(source, R.id.rbn_mine_order_closed, "method 'onclosedRbnCheckChange'");
    rbnMineOrderClosedView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onclosedRbnCheckChange(Utils.castParam(button, "onCheckedChanged", 0, "onclosedRbnCheckChange", 0, RadioButton.class), checked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because target is set to null only after every listener has
    // been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // mBtnBack is the only target field this binding sets, so it is the only one reset.
    target.mBtnBack = null;

    // Clearing each listener before dropping its view reference keeps the views from holding the
    // activity after unbind.
    btnMineBackView.setOnClickListener(null);
    btnMineBackView = null;
    ((CompoundButton) rbnMineOrderAllView).setOnCheckedChangeListener(null);
    rbnMineOrderAllView = null;
    ((CompoundButton) rbnMineOrderUnpayView).setOnCheckedChangeListener(null);
    rbnMineOrderUnpayView = null;
    ((CompoundButton) rbnMineOrderCompleteView).setOnCheckedChangeListener(null);
    rbnMineOrderCompleteView = null;
    ((CompoundButton) rbnMineOrderClosedView).setOnCheckedChangeListener(null);
    rbnMineOrderClosedView = null;

    // Clearing target last lets the null check at the top detect a repeated unbind.
    this.target = null;
  }
}
