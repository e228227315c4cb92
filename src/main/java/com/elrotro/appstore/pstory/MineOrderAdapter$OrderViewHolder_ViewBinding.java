/*
 * Wires the order row's views into an order view holder and detaches them again. The constructor
 * looks up each required view by its id and assigns it to the holder's field. unbind nulls those
 * fields and then the target, so a second call to unbind throws IllegalStateException.
 */
package com.elrotro.appstore.pstory;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MineOrderAdapter$OrderViewHolder_ViewBinding<T extends MineOrderAdapter.OrderViewHolder> implements Unbinder {
  protected T target;

  public MineOrderAdapter$OrderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails while binding when the id is missing from the row layout or the
    // view is not of the given class.
    target.mStoryName = Utils.findRequiredViewAsType(source, R.id.txt_item_order_story_name, "field 'mStoryName'", TextView.class);
    target.mStoryPrice = Utils.findRequiredViewAsType(source, R.id.txt_item_order_story_price, "field 'mStoryPrice'", TextView.class);
    target.mChapterSize = Utils.findRequiredViewAsType(source, R.id.txt_item_order_story_chapter_size, "field 'mChapterSize'", TextView.class);
    target.mOrderState = Utils.findRequiredViewAsType(source, R.id.btn_mine_order_state, "field 'mOrderState'", ImageButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStoryName = null;
    target.mStoryPrice = null;
    target.mChapterSize = null;
    target.mOrderState = null;

    this.target = null;
  }
}
