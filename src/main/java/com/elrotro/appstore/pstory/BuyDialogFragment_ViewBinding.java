/*
 * Attaches BuyDialogFragment's cancel and confirm buttons, found by id in the inflated view, to
 * onBuyCancelClick and onBuyConfirmClick. unbind removes both listeners and drops the target.
 */
package com.elrotro.appstore.pstory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BuyDialogFragment_ViewBinding<T extends BuyDialogFragment> implements Unbinder {
  protected T target;

  private View cancelView;

  private View confirmView;

  public BuyDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_dialog_buy_cancel, "method 'onBuyCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dialog_buy_confirm, "method 'onBuyConfirmClick'");
    confirmView = view;
    // Debouncing drops rapid repeat taps, so onConfirm is not called twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call finds the target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
