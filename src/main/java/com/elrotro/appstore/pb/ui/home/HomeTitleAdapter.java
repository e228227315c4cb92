/*
 * Shows a single header row with a title and an optional "more" button for one home-page section.
 * The section, title and button visibility are fixed when the adapter is built. A tap on the
 * button passes the section to the listener set through setOnMoreClickListener.
 */
package com.elrotro.appstore.pb.ui.home;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.elrotro.appstore.core.R;

public class HomeTitleAdapter extends DelegateAdapter.Adapter {
    public HomeTitleAdapter(HomeSection section, String title, boolean showMore) {
        this.title = title;
        this.showMore = showMore;
        this.section = section;
    }

    public void setOnMoreClickListener(OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    public enum HomeSection {
        DAILY_RECOMMENDATION, //每日推荐
        HIGH_QUALITY_GOODS_EARLY_EDUCATION, //优质早教推荐
        PARENT_CHILD_TOPIC, //亲子话题
        THIS_WEEK_THE_PROJECTS, //本周项目
        MT_SELECTION
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView titleText;
        AppCompatTextView moreButton;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = (AppCompatTextView) itemView.findViewById(R.id.titleText);
            moreButton = (AppCompatTextView) itemView.findViewById(R.id.moreButton);
        }
    }

    String title;
    boolean showMore;
    /**
     * May be null. It is checked at click time, so it can be set after the row is bound.
     */
    OnMoreClickListener onMoreClickListener;
    HomeSection section;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTitleViewHolder((TitleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTitleViewHolder(parent, viewType);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }
    public TitleViewHolder createTitleViewHolder(ViewGroup parent, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_home_title_item, parent, false));
    }

    public void bindTitleViewHolder(TitleViewHolder holder, int position) {
        holder.titleText.setText(title);
        holder.moreButton.setVisibility(showMore ? View.VISIBLE : View.GONE);
        // The listener is attached even when the button is GONE; it then simply cannot be tapped.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMoreClickListener != null) {
                    onMoreClickListener.onMoreClick(section);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always exactly one row.
        return 1;
    }

    public interface OnMoreClickListener {
        void onMoreClick(HomeSection section);
    }
}
