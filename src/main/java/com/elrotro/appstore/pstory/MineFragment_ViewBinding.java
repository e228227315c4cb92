/*
 * Wires MineFragment's three buttons to its click handlers, using debounced listeners that cast
 * the clicked view to ImageButton before the call. No fields of the fragment are assigned, so
 * unbind only removes the three listeners and marks the binding cleared. A second unbind call
 * throws IllegalStateException.
 */
package com.elrotro.appstore.pstory;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  protected T target;

  /**
   * These three views are kept only so that unbind can remove their listeners.
   */
  private View btnMineOrdersView;

  private View btnMineBuyedView;

  private View btnMineDownloadView;

  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_mine_orders, "method 'onordersBtnClicked'");
    btnMineOrdersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam narrows the clicked View to ImageButton, failing with an error naming both
        // methods if it is another type.
        target.onordersBtnClicked(Utils.castParam(v, "doClick", 0, "onordersBtnClicked", 0, ImageButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mine_buyed, "method 'onbuyedBtnClicked'");
    btnMineBuyedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onbuyedBtnClicked(Utils.castParam(v, "doClick", 0, "onbuyedBtnClicked", 0, ImageButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mine_download, "method 'ondownloadBtnClicked'");
    btnMineDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ondownloadBtnClicked(Utils.castParam(v, "doClick", 0, "ondownloadBtnClicked", 0, ImageButton.class));
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The check fails only when the binding was already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    btnMineOrdersView.setOnClickListener(null);
    btnMineOrdersView = null;
    btnMineBuyedView.setOnClickListener(null);
    btnMineBuyedView = null;
    btnMineDownloadView.setOnClickListener(null);
    btnMineDownloadView = null;

    // Nulling target makes later unbind calls fail at the check above.
    this.target = null;
  }
}
