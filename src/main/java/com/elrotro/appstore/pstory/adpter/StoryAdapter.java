/*
 * Shows stories as rows with a rounded cover image and a name, and passes the tapped StoryInfo to
 * OnStoryClickListener. The constructor keeps the given list and listener, setStories replaces the
 * list contents and redraws, and bindViewHolder records each holder's position for its click
 * handler. Rows are inflated with the parent's context, so the adapter stores no context of its
 * own.
 */
package com.elrotro.appstore.pstory.adpter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.pstory.R;
import com.elrotro.appstore.pstory.model.StoryInfo;

import java.util.ArrayList;
import java.util.List;

public class StoryAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this with its argument and keeps that reference, and setStories
     * changes the same list in place, so a caller that passed the list in sees the new contents.
     */
    private List<StoryInfo> stories = new ArrayList<>();
    public OnStoryClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((StoryViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStoryViewHolder(parent, viewType);
    }

    public StoryAdapter(List<StoryInfo> stories, OnStoryClickListener listener) {
        this.stories = stories;
        this.listener = listener;
        // This calls size() on the argument, so a null list fails here during construction.
        Log.i("test", "StoryAdapter         mStoryList        "+this.stories.size());
    }

    public void setStories(List<StoryInfo> stories) {
        // Copy first so passing in the adapter's own list keeps its contents.
        List<StoryInfo> copy = new ArrayList<>(stories);
        this.stories.clear();
        this.stories.addAll(copy);
        notifyDataSetChanged();
    }

    public StoryViewHolder createStoryViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pstory_item_story, parent, false);
        return new StoryViewHolder(view);
    }

    public void bindViewHolder(StoryViewHolder holder, int pos) {
        holder.position = pos;
        holder.mStoryName.setText(stories.get(pos).getName());
        // getIcon's string is passed to the drawee view, which loads the cover from it.
        holder.mStoryCover.setImageURI(stories.get(pos).getIcon());
    }

    @Override
    public int getItemCount() {
        // Both branches return size(): 0 for an empty list, and n for a list of n items.
        return stories.size()==0?0:stories.size();
    }


    class StoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_item_story_cover)
        SimpleDraweeView mStoryCover;
        @BindView(R.id.txt_item_story_name)
        TextView mStoryName;
        private int position;

        public StoryViewHolder(View v) {
            super(v);
            ButterKnife.bind(this,v);
            // The rounding is set once per holder, so every row that reuses this holder keeps the
            // same corners, with a radius of 17 pixels.
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(17);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(v.getResources())
                    .setRoundingParams(roundingParams)
                    .build();
            mStoryCover.setHierarchy(hierarchy);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap uses the position saved in bindViewHolder, and the listener is
                    // called without a null check, so it must be supplied to the constructor.
                    Log.i("test", "story item click                  "+stories.get(position).getName());
                    listener.onStoryClick(stories.get(position));
                }
            });
        }
    }

    public interface OnStoryClickListener {
        void onStoryClick(StoryInfo story);
    }
}
