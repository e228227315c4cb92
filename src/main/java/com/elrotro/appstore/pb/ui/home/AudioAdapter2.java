/*
 * Shows a play list of Track rows in a RecyclerView, where tapping a row plays or pauses it
 * through MTPlayerManager, the like counter queues a vote job, and the delete button drops the
 * track from both the player's play list and this adapter. setTracks fills the adapter's own copy
 * of the list and setSelectedTrack marks the current track, and each call redraws every row.
 * bindTrack rebuilds all row listeners on every bind and reads selectedTrack to set the highlight,
 * the delete button and play versus pause.
 */
package com.elrotro.appstore.pb.ui.home;

import android.graphics.Color;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.core.jobs.VoteThumbsUpJob;
import com.elrotro.appstore.pb.util.JobManagerHolder;
import com.elrotro.appstore.pb.util.SpUtils;
import com.elrotro.appstore.pb.view.DownloadView;
import com.elrotro.media.Track;
import com.elrotro.media.player.MTPlayerManager;
import com.elrotro.media.utils.StoryContentProviderMapper;

import java.util.ArrayList;
import java.util.List;

public class AudioAdapter2 extends RecyclerView.Adapter {

  /**
   * The adapter's own copy of the list: setTracks copies into it, and the delete and play actions
   * read from it or remove from it.
   */
  private List<Track> tracks = new ArrayList<>();
  /**
   * Matched with equals() for the delete button, play/pause and getSelectedPosition, but by
   * case-insensitive class id for the text highlight.
   */
  private Track selectedTrack;

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createTrackHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindTrack((TrackHolder) holder, position);
  }

  /**
   * Null or empty input clears the list instead of keeping the old rows.
   */
  public void setTracks(List<Track> data) {
    if (null != data && data.size() > 0) {
      tracks.clear();
      tracks.addAll(data);
      notifyDataSetChanged();
    } else {
      tracks.clear();
      notifyDataSetChanged();
    }
  }

  public TrackHolder createTrackHolder(ViewGroup parent, int viewType) {
    return new TrackHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_audio_item, parent, false));
  }

  /**
   * Every listener is set again on each bind because holders are recycled; the row click is
   * cleared first so a stale listener never stays attached while the row is refilled.
   */
  public void bindTrack(TrackHolder holder, final int position) {
    final Track track = tracks.get(position);
    holder.itemView.setOnClickListener(null);

    holder.coverView.setImageURI(track.getClass_cover());
    holder.nameText.setText(track.getClass_name());
    // Falls back to one of two fixed labels when the description is empty, chosen by whether the
    // banner type is 7.
    holder.subNameText.setText(TextUtils.isEmpty(track.getDescription()) ? (7 == track.getBannerType() ? "晚安故事" : "5分钟悄悄话") : track.getDescription());
    holder.downloadStatusView.setVisibility(View.GONE);
    holder.selectSignView.setVisibility(View.GONE);
    holder.freeFlag.setVisibility(View.GONE);
    holder.voiceStarText.setText(track.getPointPraiseStr());
    // Fills in the vote state and praise count from the shared mTrackMap entry with the same class
    // id, only when the track is not already voted, so a vote made here is never overwritten.
    if (!track.isVoted()) {
      Track trackTmp = StoryContentProviderMapper.getInstance(AppContext.context).mTrackMap.get(track.getClass_id());
      if (null != trackTmp) {
        track.setVoted(trackTmp.isVoted());
        track.setPointPraise(trackTmp.getPointPraise());
      }
    }
    // The click marks the vote locally, raises the count by one and queues the job before
    // redrawing; the rebind then removes this listener, so a row can be liked only once.
    if (!track.isVoted()) {
      holder.voiceStarText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          track.setVoted(true);
          track.setPointPraise(track.getPointPraise() + 1);
          JobManagerHolder.getJobManager(AppContext.context).addJobInBackground(new VoteThumbsUpJob(track.getBannerType(), track.getClass_id(), SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID")));
          notifyDataSetChanged();
        }
      });
    } else {
      holder.voiceStarText.setOnClickListener(null);
    }
    holder.voiceStarText.setCompoundDrawablesWithIntrinsicBounds(AppContext.context.getResources().getDrawable(track.isVoted() ? R.drawable.ic_like_press : R.drawable.ic_like_nor), null, null, null);
    holder.voicePlayText.setText(track.getNumJoinStr());
    // Minutes and seconds come from integer division and remainder, e.g. 754 seconds gives 12:34.
    holder.voiceTimeText.setText(track.getLengthTime() / 60 + ":" + track.getLengthTime() % 60);
    // The selected track cannot be deleted from its own row.
    holder.deleteButton.setVisibility(selectedTrack != null && selectedTrack.equals(track) ? View.GONE : View.VISIBLE);
    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The track leaves the player's play list and the local list; the removal index is the
        // position from this bind.
        MTPlayerManager.getInstance(AppContext.context).removeTrackToPlayList(track);
        tracks.remove(position);
        notifyDataSetChanged();
      }
    });
    if ((selectedTrack != null && selectedTrack.getClass_id().equalsIgnoreCase(track.getClass_id()))) {
      holder.nameText.setTextColor(Color.parseColor("#ff7656"));
      holder.subNameText.setTextColor(Color.parseColor("#ff7656"));
    } else {
      holder.nameText.setTextColor(Color.parseColor("#585858"));
      holder.subNameText.setTextColor(Color.parseColor("#949494"));
    }
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Pauses when this track is the selected one and the player status is STATE_PLAYING, otherwise
        // plays it
        if (selectedTrack != null && selectedTrack.equals(track)
                && MTPlayerManager.getInstance(AppContext.context).getStatus() == PlaybackStateCompat.STATE_PLAYING) {
          MTPlayerManager.getInstance(AppContext.context).pause();
        } else {
          // Passes the whole list with the index, so the player starts at this row within the
          // current play list.
          MTPlayerManager.getInstance(AppContext.context).play(tracks, position);
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return tracks.size();
  }

  /**
   * Caches the row's views; downloadStatusView, selectSignView and freeFlag are hidden on every
   * bind.
   */
  class TrackHolder extends RecyclerView.ViewHolder {
    DownloadView downloadStatusView;
    AppCompatImageView selectSignView;
    AppCompatImageView deleteButton;
    AppCompatTextView voiceStarText;
    AppCompatTextView voiceTimeText;
    AppCompatTextView voicePlayText;
    AppCompatTextView subNameText;
    AppCompatTextView nameText;
    SimpleDraweeView coverView;
    AppCompatTextView freeFlag;

    public TrackHolder(View itemView) {
      super(itemView);
      downloadStatusView = (DownloadView) itemView.findViewById(R.id.downloadStatus);
      selectSignView = (AppCompatImageView) itemView.findViewById(R.id.selectSign);
      deleteButton = (AppCompatImageView) itemView.findViewById(R.id.buttonDelete);
      voiceStarText = (AppCompatTextView) itemView.findViewById(R.id.voiceStarText);
      voiceTimeText = (AppCompatTextView) itemView.findViewById(R.id.voiceTimeText);
      voicePlayText = (AppCompatTextView) itemView.findViewById(R.id.voicePlayText);
      subNameText = (AppCompatTextView) itemView.findViewById(R.id.subNameText);
      nameText = (AppCompatTextView) itemView.findViewById(R.id.nameText);
      coverView = (SimpleDraweeView) itemView.findViewById(R.id.cover);
      freeFlag = (AppCompatTextView) itemView.findViewById(R.id.freeFlag);
    }
  }

  public void setSelectedTrack(Track selectedTrack) {
    this.selectedTrack = selectedTrack;
    notifyDataSetChanged();
  }

  /**
   * Returns -1 when nothing is selected or when the selected track is not equal to any item in the
   * list.
   */
  public int getSelectedPosition() {
    if (null != tracks && null != selectedTrack) {
      return tracks.indexOf(selectedTrack);
    }
    return -1;
  }


}
