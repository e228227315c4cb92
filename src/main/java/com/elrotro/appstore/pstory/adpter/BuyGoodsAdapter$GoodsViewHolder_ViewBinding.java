/*
 * Fills the five view fields of a BuyGoodsAdapter.GoodsViewHolder by id from the row view, and
 * each view must exist with the stated class. unbind sets every field to null and then the target,
 * so the target check at its start makes a second unbind throw instead of passing silently.
 */
package com.elrotro.appstore.pstory.adpter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.pstory.R;

public class BuyGoodsAdapter$GoodsViewHolder_ViewBinding<T extends BuyGoodsAdapter.GoodsViewHolder> implements Unbinder {
  protected T target;

  public BuyGoodsAdapter$GoodsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different class, and the quoted
    // text names the field in that error.
    target.mGoodsCover = Utils.findRequiredViewAsType(source, R.id.img_goods_cover, "field 'mGoodsCover'", SimpleDraweeView.class);
    target.mGoodsName = Utils.findRequiredViewAsType(source, R.id.txt_item_goods_name, "field 'mGoodsName'", TextView.class);
    target.mGoodsDescribe = Utils.findRequiredViewAsType(source, R.id.txt_goods_describe, "field 'mGoodsDescribe'", TextView.class);
    target.mGoodsPrice = Utils.findRequiredViewAsType(source, R.id.txt_goods_price, "field 'mGoodsPrice'", TextView.class);
    target.mGoodsNum = Utils.findRequiredViewAsType(source, R.id.txt_goods_num, "field 'mGoodsNum'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGoodsCover = null;
    target.mGoodsName = null;
    target.mGoodsDescribe = null;
    target.mGoodsPrice = null;
    target.mGoodsNum = null;

    this.target = null;
  }
}
