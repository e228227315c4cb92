/*
 * Assigns the order fragment's RecyclerView and empty-state image from the inflated view, and
 * nulls them on unbind. A second unbind throws IllegalStateException, and if either id is missing
 * from the layout, the lookup fails while binding.
 */
package com.elrotro.appstore.pstory;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OrderFragment_ViewBinding<T extends OrderFragment> implements Unbinder {
  protected T target;

  public OrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRcvOrder = Utils.findRequiredViewAsType(source, R.id.rcv_mine_order, "field 'mRcvOrder'", RecyclerView.class);
    target.mImgEmptyTip = Utils.findRequiredViewAsType(source, R.id.img_mine_content_empty, "field 'mImgEmptyTip'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRcvOrder = null;
    target.mImgEmptyTip = null;

    this.target = null;
  }
}
