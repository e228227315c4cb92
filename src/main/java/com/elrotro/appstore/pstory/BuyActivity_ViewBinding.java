/*
 * Connects BuyActivity to its layout. The constructor looks up each required view by id, stores it
 * in the activity's fields, and attaches click listeners to the back and confirm views that call
 * onBackClicked and payConfirmClicked. unbind reverses all of this and drops the target, so a
 * second call throws.
 */
package com.elrotro.appstore.pstory;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class BuyActivity_ViewBinding<T extends BuyActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View confirmView;

  public BuyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mBuyGoods = Utils.findRequiredViewAsType(source, R.id.rcv_buy_goods, "field 'mBuyGoods'", RecyclerView.class);
    target.mMoney = Utils.findRequiredViewAsType(source, R.id.txt_buy_money, "field 'mMoney'", TextView.class);
    target.mGoodsCover = Utils.findRequiredViewAsType(source, R.id.img_goods_cover, "field 'mGoodsCover'", SimpleDraweeView.class);
    target.mGoodsName = Utils.findRequiredViewAsType(source, R.id.txt_item_goods_name, "field 'mGoodsName'", TextView.class);
    target.mGoodsDescribe = Utils.findRequiredViewAsType(source, R.id.txt_goods_describe, "field 'mGoodsDescribe'", TextView.class);
    target.mGoodsPrice = Utils.findRequiredViewAsType(source, R.id.txt_goods_price, "field 'mGoodsPrice'", TextView.class);
    target.mGoodsNum = Utils.findRequiredViewAsType(source, R.id.txt_goods_num, "field 'mGoodsNum'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_buy_back, "method 'onBackClicked'");
    backView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the first one has been
    // handled, so a double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy_confirm, "method 'payConfirmClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.payConfirmClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; this check rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBuyGoods = null;
    target.mMoney = null;
    target.mGoodsCover = null;
    target.mGoodsName = null;
    target.mGoodsDescribe = null;
    target.mGoodsPrice = null;
    target.mGoodsNum = null;

    // Listeners are removed so the views no longer hold references to the activity.
    backView.setOnClickListener(null);
    backView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
