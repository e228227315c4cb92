/*
 * Shows a list of audio tracks followed by one extra invisible footer row, as one section of a
 * vlayout DelegateAdapter. Each row shows the track's cover, names, like count, play count,
 * duration and download status, and it is highlighted when it is the playing track. Outside edit
 * mode, tapping a row plays or pauses the track through the player manager, and the download
 * button starts or cancels a download. Both actions are open only if the album is purchased, the
 * track is free, or the host is the download or history screen; otherwise they open the album's
 * store page. The ViewStateListener callbacks drive edit mode: onVisibilityChanged turns it on or
 * off, onEmpty selects every track, and onRetry removes the selected tracks.
 */
package com.elrotro.appstore.pb.ui.home;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.ViewStateListener;
import com.elrotro.appstore.core.jobs.StudyHistoryJob;
import com.elrotro.appstore.core.jobs.VoteThumbsUpJob;
import com.elrotro.appstore.pb.model.Album;
import com.elrotro.appstore.pb.ui.AudioDetailsActivity;
import com.elrotro.appstore.pb.ui.DownloadActivity;
import com.elrotro.appstore.pb.ui.HistoryActivity;
import com.elrotro.appstore.pb.ui.MusicPlayActivity;
import com.elrotro.appstore.pb.ui.h5.H5WebViewActivity;
import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.elrotro.appstore.pb.util.JobManagerHolder;
import com.elrotro.appstore.pb.util.SpUtils;
import com.elrotro.appstore.pb.view.DownloadView;
import com.elrotro.media.Track;
import com.elrotro.media.network.Download;
import com.elrotro.media.network.IDownload;
import com.elrotro.media.network.MTDownloadManager;
import com.elrotro.media.player.MTPlayerManager;
import com.elrotro.media.utils.StoryContentProviderMapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Holds shared state that every row reads when it is bound: tracks, selectedTracks, editMode,
 * playingTrack, downloadStates and album. Any setter that changes this state calls
 * notifyDataSetChanged so that visible rows pick up the change.
 */
public class AudioAdapter extends DelegateAdapter.Adapter implements ViewStateListener {
    class AudioViewHolder extends RecyclerView.ViewHolder {
        DownloadView downloadView;
        AppCompatImageView selectSign;
        AppCompatImageView deleteButton;
        AppCompatTextView voiceStarText;
        AppCompatTextView voiceTimeText;
        AppCompatTextView voicePlayText;
        AppCompatTextView subNameText;
        AppCompatTextView nameText;
        SimpleDraweeView cover;
        AppCompatTextView freeFlag;

        public AudioViewHolder(View itemView) {
            super(itemView);
            downloadView = (DownloadView) itemView.findViewById(R.id.downloadStatus);
            selectSign = (AppCompatImageView) itemView.findViewById(R.id.selectSign);
            deleteButton = (AppCompatImageView) itemView.findViewById(R.id.buttonDelete);
            voiceStarText = (AppCompatTextView) itemView.findViewById(R.id.voiceStarText);
            voiceTimeText = (AppCompatTextView) itemView.findViewById(R.id.voiceTimeText);
            voicePlayText = (AppCompatTextView) itemView.findViewById(R.id.voicePlayText);
            subNameText = (AppCompatTextView) itemView.findViewById(R.id.subNameText);
            nameText = (AppCompatTextView) itemView.findViewById(R.id.nameText);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.cover);
            freeFlag = (AppCompatTextView) itemView.findViewById(R.id.freeFlag);
        }
    }

    /**
     * The backing list, which setTracks and appendTracks fill. The adapter reports one more item
     * than this list holds because of the footer.
     */
    private List<Track> tracks = new ArrayList<Track>(35);
    /**
     * Tracks picked in edit mode. Membership depends on Track's equals and hashCode.
     */
    private HashSet<Track> selectedTracks = new HashSet<Track>();

    private boolean editMode;
    private boolean showDelete;
    private Track playingTrack;
    /**
     * Keys are track class ids. A row whose id is present shows status 8 and gets no download
     * click listener. Null means no row is marked.
     */
    private HashMap<String, String> downloadStates;

    private Album album;

    /**
     * Held weakly so the adapter does not keep the activity alive. get() may return null, and an
     * instanceof test on null is simply false.
     */
    WeakReference<Activity> activityRef;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAudioViewHolder((AudioViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAudioViewHolder(parent, viewType);
    }

    public AudioAdapter(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    public void setDownloadStates(HashMap<String, String> downloadStates) {
        this.downloadStates = downloadStates;
        notifyDataSetChanged();
    }

    /**
     * Returns the live set rather than a copy, so callers read and can change the adapter's
     * selection.
     */
    public HashSet<Track> getSelectedTracks() {
        return selectedTracks;
    }

    public void setPlayingTrack(Track playingTrack) {
        this.playingTrack = playingTrack;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    public AudioViewHolder createAudioViewHolder(ViewGroup parent, int viewType) {
        return new AudioViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_audio_item, parent, false));
    }

    // The last position is an invisible footer item
    @Override
    public int getItemViewType(int position) {
        // For example, with 3 tracks getItemCount is 4, so position 3 is the footer (type 1) and
        // positions 0 to 2 are tracks.
        return position == getItemCount() - 1 ? 1 : 0;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public Album getAlbum() {
        return album;
    }

    public void bindAudioViewHolder(final AudioViewHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            holder.itemView.setVisibility(View.VISIBLE);
            // This is safe because type 0 excludes the footer, so position is always below
            // tracks.size().
            final Track item = tracks.get(position);
            holder.cover.setImageURI(item.getClass_cover());
            holder.nameText.setText(item.getClass_name());
            // An empty description falls back to one of two fixed labels; banner type 7 selects
            // the first.
            holder.subNameText.setText(TextUtils.isEmpty(item.getDescription()) ? 7 == item.getBannerType() ? "晚安故事" : "5分钟悄悄话" : item.getDescription());
            // The class id stored as a tag is what cancelByTag later uses to find this row's
            // download.
            holder.downloadView.setTag(item.getClass_id());
            holder.selectSign.setVisibility(editMode ? View.VISIBLE : View.GONE);
            holder.downloadView.setVisibility(editMode ? View.GONE : View.VISIBLE);
            holder.freeFlag.setVisibility(editMode ? View.GONE : View.VISIBLE);
            holder.deleteButton.setVisibility(showDelete ? View.VISIBLE : View.GONE);
            holder.selectSign.setImageResource(selectedTracks.contains(item) ? R.drawable.user_ic_supervise_select : R.drawable.user_ic_supervise_unselect);

            // On the download screen, refreshes the like state and count from the content provider
            // mapper's track map, keyed by class id.
            if (activityRef.get() != null && activityRef.get() instanceof DownloadActivity) {
                Track track = StoryContentProviderMapper.getInstance(AppContext.context).mTrackMap.get(item.getClass_id());
                if (track != null) {
                    item.setVoted(track.isVoted());
                    item.setPointPraise(track.getPointPraise());
                }
            }
            holder.voiceStarText.setText(item.getPointPraiseStr());
            holder.voiceStarText.setCompoundDrawablesWithIntrinsicBounds(AppContext.context.getResources().getDrawable(item.isVoted() ? R.drawable.ic_like_press : R.drawable.ic_like_nor), null, null, null);
            holder.voicePlayText.setText(item.getNumJoinStr());
            // Minutes and seconds with no zero padding; for example, 125 seconds shows as 2:5.
            holder.voiceTimeText.setText(item.getLengthTime() / 60 + ":" + item.getLengthTime() % 60);
            // Holders are recycled, so status and click listeners are reset before a matching
            // download rebinds the view and the branches below attach new listeners.
            holder.downloadView.notifyStatus(1);
            holder.downloadView.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);

            IDownload download = MTDownloadManager.getInstance(AppContext.context).find(item.getClass_id());
            if (download != null) {
                download.bindView(holder.downloadView);
            }

            // A like can be given only once. The click marks the track as voted, queues the vote
            // job for the stored user id and rebinds this row.
            if (!item.isVoted()) {
                holder.voiceStarText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setVoted(true);
                        JobManagerHolder.getJobManager(AppContext.context).addJobInBackground(new VoteThumbsUpJob(item.getBannerType(), item.getClass_id(), SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID")));
                        notifyItemChanged(position);
                    }
                });
            } else {
                holder.voiceStarText.setOnClickListener(null);
            }

            // Class ids are compared ignoring case, so a row is highlighted when it matches the
            // playing track.
            if (playingTrack != null && playingTrack.getClass_id().equalsIgnoreCase(item.getClass_id())) {
                holder.nameText.setTextColor(Color.parseColor("#ff7656"));
                holder.subNameText.setTextColor(Color.parseColor("#ff7656"));
            } else {
                holder.nameText.setTextColor(Color.parseColor("#585858"));
                holder.subNameText.setTextColor(Color.parseColor("#949494"));
            }


            // In edit mode a tap toggles the track's selection, and all rows are refreshed so
            // every select sign is redrawn.
            if (editMode) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedTracks.contains(item)) {
                            selectedTracks.remove(item);
                        } else {
                            selectedTracks.add(item);
                        }
                        notifyDataSetChanged();
                    }
                });

            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first three conditions also decide which play branch runs below. A
                        // free track in an unpurchased album is the only case that reaches the
                        // free-only list.
                        if ((album != null && album.isPurchased()) || item.isFree() || activityRef.get() instanceof DownloadActivity || activityRef.get() instanceof HistoryActivity) {
                            // Tapping the playing track while audio plays pauses it. This check
                            // uses equals, unlike the id comparison used for highlighting.
                            if (playingTrack != null && playingTrack.equals(item) && MTPlayerManager.getInstance(AppContext.context).isPlaying()) {
                                MTPlayerManager.getInstance(AppContext.context).pause();
                            } else {
                                if ((album != null && album.isPurchased()) || activityRef.get() instanceof DownloadActivity || activityRef.get() instanceof HistoryActivity) {
                                    // Plays the whole list, starting at the tapped row.
                                    MTPlayerManager.getInstance(AppContext.context).play(tracks, position);
                                } else {
                                    // Not purchased: only the free tracks are played
                                    ArrayList<Track> playTracks = new ArrayList<Track>();
                                    for (Track track : tracks) {
                                        if (track.isFree()) {
                                            playTracks.add(track);
                                        }
                                    }
                                    // For example, with tracks [A free, B paid, C free], tapping C
                                    // plays [A, C] starting at index 1.
                                    MTPlayerManager.getInstance(AppContext.context).play(playTracks, playTracks.indexOf(item));
                                }
                                // Only the album details screen also opens the player screen.
                                if (activityRef.get() != null && activityRef.get() instanceof AudioDetailsActivity) {
                                    MusicPlayActivity.start(activityRef.get());
                                }
                            }
                            // Records history type "2" for the track id on every allowed tap,
                            // including a tap that pauses.
                            JobManagerHolder.getJobManager(AppContext.context).addJobInBackground(new StudyHistoryJob("2", "" + item.getId(), SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID")));
                        } else {
                            // Needs both an album, for its conf id, and a live activity; otherwise
                            // the tap does nothing.
                            if (album != null && activityRef.get() != null) {
                                H5WebViewActivity.start(activityRef.get(), DeviceInfo2.appendCommonParams("https://www.bookshop.example:443/myhtml/shopMall/html/bookInfo.html?skuConfId=" + album.getConfId()));
                            }
                        }
                    }
                });
                // Replaces the visible flag set above, so the flag shows only on free tracks.
                holder.freeFlag.setVisibility(item.isFree() ? View.VISIBLE : View.GONE);
                if (downloadStates != null && downloadStates.containsKey(item.getClass_id())) {
                    holder.downloadView.notifyStatus(8);
                } else {
                    holder.downloadView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ((album != null && album.isPurchased()) || item.isFree() || activityRef.get() instanceof DownloadActivity || activityRef.get() instanceof HistoryActivity) {
                                // With no existing download, creates one bound to this row and
                                // registers it; otherwise cancels it by the class-id tag set when
                                // the row was bound.
                                if (MTDownloadManager.getInstance(AppContext.context).find(item.getClass_id()) == null) {
                                    Download download = new Download();
                                    download.setTrack(item);
                                    download.setUrl(item.getUrl());
                                    download.setTag(item.getClass_id());
                                    download.bindView(holder.downloadView);
                                    MTDownloadManager.getInstance(AppContext.context).putDownload(download);
                                    notifyItemChanged(position);
                                } else {
                                    MTDownloadManager.getInstance(AppContext.context).cancelByTag(holder.downloadView.getTag());
                                    notifyItemChanged(position);
                                }
                            } else {
                                if (album != null && activityRef.get() != null) {
                                    H5WebViewActivity.start(activityRef.get(), DeviceInfo2.appendCommonParams("https://www.bookshop.example:443/myhtml/shopMall/html/bookInfo.html?skuConfId=" + album.getConfId()));
                                }
                            }
                        }
                    });
                }
            }
        } else {
            // The footer stays INVISIBLE rather than GONE, so it still takes up its layout space.
            holder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return tracks.size() + 1;
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        // Clears the selection both when entering and when leaving edit mode.
        this.editMode = visibility;
        selectedTracks.clear();
        notifyDataSetChanged();
    }


    @Override
    public void onEmpty() {
        // Selects every track; the refresh redraws each select sign.
        selectedTracks.addAll(tracks);
        notifyDataSetChanged();
    }

    @Override
    public void onRetry() {
        // The index is looked up again for each track, so shifts from earlier removals are
        // accounted for. The removal is announced at the track's index before the track leaves the
        // list.
        for (Track track : selectedTracks) {
            if (tracks.contains(track)) {
                int index = tracks.indexOf(track);
                notifyItemRemoved(index);
                tracks.remove(track);
            }
        }
        selectedTracks.clear();
    }


    public void setTracks(List<Track> tracks) {
        // A null or empty list leaves the current tracks unchanged instead of clearing them.
        if (tracks != null && tracks.size() > 0) {
            this.tracks.clear();
            this.tracks.addAll(tracks);
            notifyDataSetChanged();
        }
    }

    public void setTracksWithAlbum(List<Track> tracks, Album album) {
        // The album is stored even when the track list is null or empty and is left unapplied.
        this.album = album;
        if (tracks != null && tracks.size() > 0) {
            this.tracks.clear();
            this.tracks.addAll(tracks);
            notifyDataSetChanged();
        }
    }

    public void appendTracks(List<Track> tracks) {
        if (tracks != null && tracks.size() > 0) {
            this.tracks.addAll(tracks);
            notifyDataSetChanged();
        }
    }
}
