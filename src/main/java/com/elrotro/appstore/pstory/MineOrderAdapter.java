/*
 * Shows a list of orders in a RecyclerView, one row per order with its name, its price and a
 * payment-state button. Each bind copies the order's payment status and row index into the holder.
 * Both the row and the state button report those two values to the OnOrderClickListener passed in
 * at construction. setOrders replaces the list contents in place and redraws every row.
 */
package com.elrotro.appstore.pstory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrotro.appstore.pstory.model.Order;

import java.util.ArrayList;
import java.util.List;

public class MineOrderAdapter extends RecyclerView.Adapter<MineOrderAdapter.OrderViewHolder> {

    private Context context;
    private List<Order> orders = new ArrayList<>();
    private OnOrderClickListener listener;

    public MineOrderAdapter(Context context, List<Order> orders, OnOrderClickListener listener) {
        // The list is kept by reference, not copied, so the caller and this adapter share one
        // list, which setOrders later clears and refills.
        this.orders = orders;
        this.context = context;
        this.listener = listener;
    }

    public void setOrders(List<Order> orders) {
        this.orders.clear();
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.pstory_item_mine_order, parent, false));
    }

    @Override
    public void onBindViewHolder(final OrderViewHolder holder, int position) {
        final Order order = orders.get(position);
        holder.mStoryName.setText(order.getRemark());
        // The price is divided by 100 only when the hosting context is MineBuyedActivity; for
        // example, an actual price of 1990 shows as ￥19.9 there and as ￥1990 elsewhere.
        if (context instanceof MineBuyedActivity) {
            holder.mStoryPrice.setText("￥" + order.getActualPrice() / 100.0);
        } else {
            holder.mStoryPrice.setText("￥" + order.getActualPrice());
        }
        int paymentState = order.getPaymentStatus();
        // These are stored on the holder because its click listeners are set once, in the holder's
        // constructor, and must report the values of the order bound most recently.
        holder.paymentState = paymentState;
        holder.position = position;
        Log.i("test", "onBindViewHolder        orderState     " + paymentState);
        // Status 0, 1 and 2 select the unpaid, completed and play backgrounds; any other value
        // leaves whatever background the recycled view last had.
        switch (paymentState) {
            case 0:
                holder.mOrderState.setBackground(context.getResources().getDrawable(R.drawable.pstory_btn_mine_order_unpay));
                break;
            case 1:
                holder.mOrderState.setBackground(context.getResources().getDrawable(R.drawable.pstory_btn_mine_order_completed));
                break;
            case 2:
                holder.mOrderState.setBackground(context.getResources().getDrawable(R.drawable.pstory_btn_buyed_play));
                break;

            default:
                break;
        }
    }


    @Override
    public int getItemCount() {

        return orders.size() == 0 ? 0 : orders.size();
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_item_order_story_name)
        TextView mStoryName;
        @BindView(R.id.txt_item_order_story_price)
        TextView mStoryPrice;
        @BindView(R.id.txt_item_order_story_chapter_size)
        TextView mChapterSize;
        @BindView(R.id.btn_mine_order_state)
        ImageButton mOrderState;

        int paymentState;
        int position;

        public OrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on the whole row and on the state button report the same index and
                    // the same state.
                    listener.onOrderClick(position, paymentState);
                }
            });
            mOrderState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOrderClick(position, paymentState);

                }
            });
        }
    }

    public interface OnOrderClickListener {
        void onOrderClick(int selectIndex, int orderState);
    }
}
