/*
 * Lists order goods in a RecyclerView, one row per CreateOrderResponse, showing name, description,
 * price and a quantity with an x in front. onCreateViewHolder inflates the item layout with the
 * stored context, and onBindViewHolder casts the holder and copies the fields of the item at that
 * position. The row count is zero while the goods list is null.
 */
package com.elrotro.appstore.pstory.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.pstory.R;
import com.elrotro.appstore.pstory.model.CreateOrderResponse;

import java.util.List;

public class BuyGoodsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Rows are read from this list by position.
     */
    private List<CreateOrderResponse> goods;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGoodsViewHolder((GoodsViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGoodsViewHolder(parent, viewType);
    }

    public GoodsViewHolder createGoodsViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent with attachToRoot false, because RecyclerView
        // attaches the row itself.
        return new GoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.pstory_item_buy_goods, parent, false));
    }

    public void bindGoodsViewHolder(GoodsViewHolder holder, int pos) {
        // The local variable goods hides the list field, which is why the lookup uses this.goods.
        CreateOrderResponse goods = this.goods.get(pos);
        holder.mGoodsName.setText(goods.getGoodsName());
        holder.mGoodsDescribe.setText(goods.getGoodsDescribe());
        holder.mGoodsPrice.setText(goods.getGoodsPrice());
        // For example, a count of 3 is shown as x3.
        holder.mGoodsNum.setText("x"+goods.getGoodsNum());

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        return goods == null ? 0 : goods.size();
    }
    /**
     * ButterKnife.bind in the constructor fills the annotated fields, so they must stay
     * non-private for the binding class to assign them.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_goods_cover)
        SimpleDraweeView mGoodsCover;
        @BindView(R.id.txt_item_goods_name)
        TextView mGoodsName;
        @BindView(R.id.txt_goods_describe)
        TextView mGoodsDescribe;
        @BindView(R.id.txt_goods_price)
        TextView mGoodsPrice;
        @BindView(R.id.txt_goods_num)
        TextView mGoodsNum;

        public GoodsViewHolder(View v) {
            super(v);
            ButterKnife.bind(this,v);
        }
    }
}
