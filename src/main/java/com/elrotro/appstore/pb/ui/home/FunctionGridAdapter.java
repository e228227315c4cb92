/*
 * Lays out home function shortcuts as a five-column grid of icon and title cells, followed by one
 * trailing "more" cell. Cells with a position inside the functions list show that BannerItem. The
 * cell one past the end shows the fixed "more" entry from HomeFunctions. Taps go to an optional
 * OnFunctionClickListener together with the matching HomeFunction constant.
 */
package com.elrotro.appstore.pb.ui.home;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.constant.HomeFunctions;
import com.elrotro.appstore.pb.model.BannerItem;

import java.util.ArrayList;
import java.util.List;

public class FunctionGridAdapter extends DelegateAdapter.Adapter {
    private List<BannerItem> functions = new ArrayList<>(10);
    private OnFunctionClickListener listener;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Five columns with auto-expand off, so a short last row keeps normal cell widths. For
        // example, 7 functions plus "more" make 8 cells: a row of 5, then a row of 3.
        com.alibaba.android.vlayout.layout.GridLayoutHelper gridHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(5);
        gridHelper.setAutoExpand(false);
        return gridHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((FunctionItemHolder) holder, position);
    }

    public FunctionItemHolder createItemHolder(ViewGroup parent, int viewType) {
        return new FunctionItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_function_item, parent, false));
    }

    public void bindItemHolder(FunctionItemHolder holder, final int position) {
        // Positions inside the list are real functions; the single position equal to the list size
        // is the "more" cell.
        if (position < functions.size()) {
            final BannerItem item = functions.get(position);
            holder.titleView.setText(item.getTitle());
            holder.iconView.setImageURI(item.getImgUrl());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The cell's position is used as an ordinal into HomeFunction.values(), so
                        // the nth BannerItem is reported as the nth enum constant. The list order
                        // must match the enum, and its size must not exceed the number of
                        // constants.
                        listener.onFunctionClick(HomeFunctions.HomeFunction.values()[position], item);
                    }
                }
            });
        } else {
            holder.titleView.setText(HomeFunctions.HomeFunction.FUNCTION_ID_MORE.title);
            holder.iconView.setImageURI("res://sadf/" + R.drawable.home_ic_more);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The "more" cell always reports the fixed "more" function.
                        listener.onFunctionClick(HomeFunctions.HomeFunction.FUNCTION_ID_MORE, null);
                    }
                }
            });
        }

    }

    public void setFunctions(List<BannerItem> functions) {
        // A null or empty list is ignored and the old cells remain; otherwise the contents are
        // copied into the adapter's own list.
        if (functions != null && functions.size() > 0) {
            this.functions.clear();
            this.functions.addAll(functions);
            notifyDataSetChanged();
        }
    }

    // one extra trailing cell for the "more" entry
    @Override
    public int getItemCount() {
        return functions.size() + 1;
    }

    class FunctionItemHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView iconView;
        private AppCompatTextView titleView;

        public FunctionItemHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text);
            iconView = itemView.findViewById(R.id.icon);
        }
    }

    /**
     * For the "more" cell the item argument is null; for any other cell it is the bound
     * BannerItem.
     */
    public interface OnFunctionClickListener {
        void onFunctionClick(HomeFunctions.HomeFunction function, BannerItem item);
    }

    public void setListener(OnFunctionClickListener listener) {
        this.listener = listener;
    }
}
