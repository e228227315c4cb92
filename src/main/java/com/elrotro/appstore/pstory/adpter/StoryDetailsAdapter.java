/*
 * Shows a story's chapters as a list with two row kinds: free or bought chapters get a play
 * button, the rest a locked row. The adapter keeps the caller's chapter list by reference and
 * reads it both when binding and when a row is clicked. It also listens to the shared player
 * manager: binding a free row registers the adapter as a playback callback and sets that row's
 * button from the current track and status. Every playback status change then rebinds the whole
 * list, so the button icons follow the player.
 */
package com.elrotro.appstore.pstory.adpter;

import android.content.Context;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrotro.appstore.pstory.R;
import com.elrotro.appstore.pstory.model.AudioItem;
import com.elrotro.appstore.pstory.util.TimeFormat;
import com.elrotro.media.Track;
import com.elrotro.media.player.MTPlayerManager;
import com.elrotro.media.player.Playback;

import java.util.ArrayList;
import java.util.List;

public class StoryDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Playback.Callback {

    private static final String TAG = StoryDetailsAdapter.class.getSimpleName();
    /**
     * Replaced by the constructor with the caller's own list, so changes the caller makes to it
     * show here once the adapter is notified.
     */
    private List<AudioItem> chapters = new ArrayList<>();
    private Context context;
    /**
     * Overwritten on every onCreateViewHolder call with the newest free holder, including calls
     * that return a locked holder.
     */
    StoryChapterFreeViewHolder freeViewHolder;
    MTPlayerManager playerManager;
    /**
     * Must be set before a free row is tapped, since both of that row's click handlers call it
     * without a null check.
     */
    public OnPlayClickListener playClickListener;
    /**
     * Must be set before a locked row is tapped; its click handler calls it without a null check.
     */
    public OnChapterClickListener chapterClickListener;

    public StoryDetailsAdapter(List<AudioItem> list, Context context) {
        this.chapters = list;
        this.context = context;
        // The manager is the shared player state read on every free-row bind.
        playerManager=MTPlayerManager.getInstance(this.context);
    }

    public void setPlayClickListener(OnPlayClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }

    public void setChapterClickListener(OnChapterClickListener chapterClickListener) {
        this.chapterClickListener = chapterClickListener;
    }

    public interface OnPlayClickListener {
        void onPlayClick(int position, AudioItem audiosInfo);
    }

    public interface OnChapterClickListener {
        void onChapterClick(int position, AudioItem audiosInfo);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts are inflated on every call and only one is returned: view type 0 gives the
        // free holder, any other value the locked one, matching getItemViewType.
        freeViewHolder = new StoryChapterFreeViewHolder(LayoutInflater.from(context).inflate(R.layout.pstory_item_story_chapter_free, parent, false));
        StoryChapterUnfreeHolder unfreeHolder = new StoryChapterUnfreeHolder(LayoutInflater.from(context).inflate(R.layout.pstory_item_story_chapter_unfree, parent, false));
        return viewType == 0 ? freeViewHolder : unfreeHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AudioItem chapter = chapters.get(position);
        if (holder instanceof StoryChapterFreeViewHolder) {
            //添加监听
            playerManager.addCallbacks(this);
            Track curTack = playerManager.getCurTack();
            int status = playerManager.getStatus();
            // With no current track the button background is not set here and keeps whatever the
            // recycled view last showed.
            if(curTack!=null){
                String trackId=curTack.getId();
                Log.i(TAG, "onBindViewHolder        trackId    "+trackId );
                // Only the chapter whose audio id equals the player's track id can show the
                // playing drawable, and only while the status is STATE_PLAYING; paused, stopped or
                // any other state shows the other drawable, as do all other chapters.
                if(trackId.equals(chapter.getAudiosId())){
                    if(status==PlaybackStateCompat.STATE_PLAYING){
                        ((StoryChapterFreeViewHolder) holder).mPlayControl.setBackground(context.getResources().getDrawable(R.drawable.pstory_btn_story_play_play));
                    }else{
                        ((StoryChapterFreeViewHolder) holder).mPlayControl.setBackground(context.getResources().getDrawable(R.drawable.pstory_btn_story_play_pause));
                    }
                }else{
                    ((StoryChapterFreeViewHolder) holder).mPlayControl.setBackground(context.getResources().getDrawable(R.drawable.pstory_btn_story_play_pause));
                }
            }
            ((StoryChapterFreeViewHolder) holder).position = position;
            ((StoryChapterFreeViewHolder) holder).mChapterFreeName.setText(chapter.getName());
            ((StoryChapterFreeViewHolder) holder).mChapterNum.setText("第" + (position + 1) + "回");
            ((StoryChapterFreeViewHolder) holder).mDuration.setText(TimeFormat.formatDuration(chapter.getDuration()));
        } else if (holder instanceof StoryChapterUnfreeHolder) {
            ((StoryChapterUnfreeHolder) holder).mChapterUnfreeName.setText(chapter.getName());
            ((StoryChapterUnfreeHolder) holder).position = position;
            ((StoryChapterUnfreeHolder) holder).mChapterNum.setText("第" + (position + 1) + "回");
            ((StoryChapterUnfreeHolder) holder).mDuration.setText(TimeFormat.formatDuration(chapter.getDuration()));
        }

    }


    // 0: free or bought chapter, 1: locked chapter
    @Override
    public int getItemViewType(int position) {
        // Either flag equal to exactly 1 makes the row playable, e.g. free 0 with buyed 1 yields
        // 0, while free 0 with buyed 0 yields 1, as would any other value such as 2.
        AudioItem chapter = chapters.get(position);
        int free = chapter.getFree();
        int buyed = chapter.getBuyed();
        return (free == 1) || buyed == 1 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Both branches give the list size, so an empty list simply yields no rows.
        return chapters.size() == 0 ? 0 : chapters.size();
    }

    /**
     * The other Playback.Callback methods are left empty; only status changes affect the rows.
     */
    @Override
    public void onCompletion() {

    }

    @Override
    public void onPlaybackStatusChanged(String mediaId, int state) {
        // Any state change for any media id rebinds every row, which re-reads the current track
        // and status for the play buttons.
        notifyDataSetChanged();
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void setCurrentMediaId(String mediaId) {

    }

    @Override
    public void updatePosition(int currentPosition, int duration) {

    }

    @Override
    public void playModeChanged(int mode) {

    }

    /**
     * Row for a playable chapter; position is copied in by onBindViewHolder and read by both click
     * handlers, so a click reports the chapter last bound to this row.
     */
    class StoryChapterFreeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_story_chapter_free_name)
        TextView mChapterFreeName;
        @BindView(R.id.btn_story_play_control)
        ImageButton mPlayControl;
        @BindView(R.id.txt_story_chapter_num)
        TextView mChapterNum;
        @BindView(R.id.txt_story_duration)
        TextView mDuration;
        int position;

        public StoryChapterFreeViewHolder(View itemView) {
            super(itemView);
            Log.i(TAG, "StoryChapterViewHolder                     ");
            // Fills the @BindView fields through the generated binding class; mPlayControl must be
            // set here before its listener is attached below.
            ButterKnife.bind(this, itemView);
            mPlayControl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the row click below, this path does not check for an empty list.
                    playClickListener.onPlayClick(position, chapters.get(position));
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips the call when the list is empty; the play button and the whole row
                    // both report onPlayClick with the same position and chapter.
                    if(chapters.size()!=0) {
                        playClickListener.onPlayClick(position, chapters.get(position));
                    }
                }
            });
        }
    }

    /**
     * Row for a locked chapter; a tap anywhere on the row goes to the chapter listener instead of
     * the play listener, and the lock button gets no listener of its own.
     */
    class StoryChapterUnfreeHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_story_chapter_unfree_name)
        TextView mChapterUnfreeName;
        @BindView(R.id.btn_story_chapter_lock)
        ImageButton mChapterLock;
        @BindView(R.id.txt_story_chapter_num)
        TextView mChapterNum;
        @BindView(R.id.txt_story_duration)
        TextView mDuration;
        int position;


        public StoryChapterUnfreeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position comes from the last onBindViewHolder for this row, so the chapter
                    // passed matches the row's current content.
                    chapterClickListener.onChapterClick(position, chapters.get(position));
                }
            });
        }
    }
}
