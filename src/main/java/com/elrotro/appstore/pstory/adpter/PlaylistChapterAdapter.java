/*
 * Shows a story's chapters with a 1-based number, name, formatted duration and a mark, and
 * highlights the chapter whose audio id matches the player's current track. The constructor reads
 * the current track from the MTPlayerManager instance, and updateChapters later brings in a new
 * track and chapter list and redraws every row. Each holder stores its bound position, so tapping
 * a row passes that chapter to OnChapterClickListener.
 */
package com.elrotro.appstore.pstory.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrotro.appstore.pstory.R;
import com.elrotro.appstore.pstory.model.AudioItem;
import com.elrotro.appstore.pstory.util.TimeFormat;
import com.elrotro.media.Track;
import com.elrotro.media.player.MTPlayerManager;

import java.util.ArrayList;
import java.util.List;

public class PlaylistChapterAdapter extends RecyclerView.Adapter{
    private static final String TAG = PlaylistChapterAdapter.class.getSimpleName();
    private Context context;
    /**
     * The constructor keeps the list object it is given, so any caller holding the same list sees
     * every change updateChapters makes.
     */
    private List<AudioItem> chapters = new ArrayList<>();
    private MTPlayerManager playerManager;
    public OnChapterClickListener listener;
    /**
     * bindViewHolder compares this track's id against each chapter, so it must not be null by the
     * time rows are bound.
     */
    private Track currentTrack ;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PlaylistViewholder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlaylistViewHolder(parent, viewType);
    }

    public PlaylistChapterAdapter(List<AudioItem> chapters, Context context, OnChapterClickListener listener) {
        this.chapters = chapters;
        this.context = context;
        this.listener = listener;
        this.playerManager = MTPlayerManager.getInstance(context);
        // The current track is read only once here, and later track changes reach the adapter only
        // through updateChapters.
        currentTrack = playerManager.getCurTack();
    }

    public void updateChapters(Track track,List<AudioItem> chapters){
        Log.i(TAG, "refresh                track  "+track);
        Log.i(TAG, "refresh                chapterList  "+chapters);
        // A null track leaves both the track and the list unchanged, even when a new list is
        // passed in.
        if (track!=null){
            this.currentTrack = track;
            // The held list is cleared and refilled in place, so the fragment that shares it sees
            // the same contents. The argument must be a different list object, because clearing
            // the same one would leave nothing to copy.
            this.chapters.clear();
            this.chapters.addAll(chapters);
            // Every row is redrawn, because the highlighted row can move to any position.
            notifyDataSetChanged();
        }

    }

    public PlaylistViewholder createPlaylistViewHolder(ViewGroup parent, int viewType) {
        return new PlaylistViewholder(LayoutInflater.from(context).inflate(R.layout.pstory_item_story_playlist, parent, false));
    }

    public void bindViewHolder(PlaylistViewholder holder, int pos) {
        holder.position = pos;
        AudioItem chapter = chapters.get(pos);
        // Numbering starts at 1, so position 0 is shown as 1.
        holder.mChapterNumber.setText(""+(pos+1));
        holder.mChapterName.setText(chapter.getName());
        holder.mChapterTime.setText(TimeFormat.formatDuration(chapter.getDuration()));
        // The playing chapter gets the tc_playlist_chapter_name colour and the playing background
        // on its mark, and every other row gets the unfree colours and one of three marks.
        if (currentTrack.getId().equals(chapter.getAudiosId())) {
            holder.mChapterTime.setTextColor(context.getResources().getColor(R.color.tc_playlist_chapter_name));
            holder.mChapterName.setTextColor(context.getResources().getColor(R.color.tc_playlist_chapter_name));
            holder.mChpterFreeLable.setBackground(context.getResources().getDrawable(R.drawable.pstory_bg_playlist_playing));
            holder.mChapterNumber.setTextColor(context.getResources().getColor(R.color.tc_playlist_chapter_name));
        }else {
            // Every colour and background is set on both branches because holders are recycled and
            // would otherwise keep the previous row's styling.
            holder.mChapterName.setTextColor(context.getResources().getColor(R.color.tc_playlist_chapter_name_unfree));
            holder.mChapterTime.setTextColor(context.getResources().getColor(R.color.tc_playlist_chapter_name_unfree));
            holder.mChapterNumber.setTextColor(context.getResources().getColor(R.color.tc_playlist_chapter_name_unfree));
            // The checks run in order, so a bought chapter shows no mark even if it is also free.
            // For example, buyed=1 with free=1 shows no mark, buyed=0 with free=1 shows the unfree
            // image, and buyed=0 with free=0 shows the lock.
            if (chapter.getBuyed()==1){
                holder.mChpterFreeLable.setBackground(null);
            }else if (chapter.getFree()==1) {
                holder.mChpterFreeLable.setBackground(context.getResources().getDrawable(R.drawable.pstory_img_playlist_chapter_unfree));
            }else {
                holder.mChpterFreeLable.setBackground(context.getResources().getDrawable(R.drawable.pstory_img_lock_playlist));
            }
        }

    }

    @Override
    public int getItemCount() {
        return chapters.size()==0?0:chapters.size();
    }

    public interface OnChapterClickListener{
        void onChapterClick(AudioItem chapter);
    }

    class PlaylistViewholder extends RecyclerView.ViewHolder{
        @BindView(R.id.txt_playlist_chapter_number)
        TextView mChapterNumber;
        @BindView(R.id.txt_playlist_chapter_name)
        TextView mChapterName;
        @BindView(R.id.txt_playlist_chapter_time)
        TextView mChapterTime;
        @BindView(R.id.img_playlist_chapter_free)
        ImageView mChpterFreeLable;
        int position;

        public PlaylistViewholder(View v) {
            super(v);
            ButterKnife.bind(this,v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value stored at the last bind, so the tap passes the chapter
                    // this row is showing.
                    listener.onChapterClick(chapters.get(position));
                }
            });
        }
    }
}
