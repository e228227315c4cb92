/*
 * Shows first-level categories as a list of names and reports the tapped row's SubCategory to a
 * listener. The constructor takes the list, the context used for inflating, and the listener.
 * bindViewHolder stores the bound position in the holder, and the holder's click handler uses that
 * stored position to pick the category, so a tap refers to the row the holder last displayed.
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

import com.elrotro.appstore.pstory.R;
import com.elrotro.appstore.pstory.model.SubCategory;

import java.util.ArrayList;
import java.util.List;

public class CategoryFirstLevelAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this default list, and getItemCount calls size() on it, so the list
     * passed in must not be null.
     */
    private List<SubCategory> categories = new ArrayList<>();
    private Context context;
    public OnCategoryClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CategoryFirstLevelHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    public CategoryFirstLevelAdapter(List<SubCategory> categories, Context context, OnCategoryClickListener listener) {
        this.categories = categories;
        this.context = context;
        this.listener = listener;
    }

    public CategoryFirstLevelHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        return new CategoryFirstLevelHolder(LayoutInflater.from(context).inflate(R.layout.pstory_item_category_list, parent, false));
    }

    public void bindViewHolder(CategoryFirstLevelHolder holder, int pos) {
        // Recycled holders get a new position on each bind, and the click handler reads that
        // value.
        holder.position = pos;
        holder.mFirstLevelName.setText(categories.get(pos).getName());
    }

    @Override
    public int getItemCount() {
        // Both branches return size(): 0 for an empty list, and n for a list of n items.
        return categories.size() == 0 ? 0 : categories.size();
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(SubCategory category);
    }

    class CategoryFirstLevelHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_category_first_level_name)
        TextView mFirstLevelName;
        private int position;
        public CategoryFirstLevelHolder(View v) {
            super(v);
            ButterKnife.bind(this,v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so the one given to the
                    // constructor must not be null.
                    listener.onCategoryClick(categories.get(position));
                }
            });
        }
    }
}
