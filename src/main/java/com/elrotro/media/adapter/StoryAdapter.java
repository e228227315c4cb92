/*
 * Shows a list of tracks in a RecyclerView, marks rows whose class_id is in the downloaded map,
 * and highlights the row that the shared player reports as playing or buffering. It registers
 * itself as a player callback, so each status change stores the current media id and state and
 * rebinds every row. As an Observer it takes updated download maps and copies each track's saved
 * path into the track, which changes what Track.getUrl returns. refresh() must supply the list
 * before any rows appear, because getItemCount returns 0 while it is null. Taps toggle or start
 * playback, and a long press on a downloaded row deletes its provider entry and file.
 */
package com.elrotro.media.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.media.R;
import com.elrotro.media.Track;
import com.elrotro.media.network.Download;
import com.elrotro.media.player.MTPlayerManager;
import com.elrotro.media.player.Playback;
import com.elrotro.media.utils.StoryContentProviderMapper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.StoryViewHolder> implements Playback.Callback, Observer {

    Context context;
    /**
     * Maps a track's class_id to its saved file path; read in the constructor and replaced whole
     * by update().
     */
    HashMap<String, String> downloadedPaths;
    private int state;
    /**
     * Starts as "" so no row is highlighted until a current track or a status callback supplies an
     * id.
     */
    private String mediaId = "";
    static int COLOR585859 = Color.parseColor("#585859");
    static int COLOR585858 = Color.parseColor("#585858");
    static int COLOR949494 = Color.parseColor("#949494");
    static int COLORFE7500 = Color.parseColor("#FE7500");

    /**
     * Reads the downloaded map and registers for player callbacks before any rows are bound, and
     * copies the id and status of a track that is already loaded so its row is highlighted from
     * the first bind.
     */
    public StoryAdapter(Context context) {
        this.context = context;
        downloadedPaths = StoryContentProviderMapper.getInstance(context).getDownloadStoryM();
        MTPlayerManager.getInstance(context).addCallbacks(this);
        Track track = MTPlayerManager.getInstance(context).getCurTack();
        if (track != null) {
            mediaId = track.getId();
            state = MTPlayerManager.getInstance(context).getStatus();

        }
    }

    /**
     * Null until refresh() is called.
     */
    List<Track> storyList;

    @Override
    public StoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.story_item, parent, false);
        return new StoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StoryViewHolder holder, final int position) {
        final Track bean = storyList.get(position);
        // Every visual property is reset here because rows are recycled; without the reset a row
        // could keep the highlight colors or pause icon of an item it showed earlier.
        holder.splitLineH.setVisibility(View.VISIBLE);
        holder.controlButton.setImageResource(R.drawable.ic_list_play);

        holder.storyName.setTextColor(COLOR585859);
        holder.storyName.setText(bean.getName());
        holder.storySubName.setText(bean.getDescription());

        holder.storySubName.setTextColor(COLOR585858);
        holder.splitLineV.setBackgroundColor(COLOR949494);

        // Downloaded status is looked up by class_id here, in update(), in refresh() and in the
        // delete handler.
        if (downloadedPaths.containsKey(bean.getClass_id())) {

            holder.alreadyDownload.setVisibility(View.VISIBLE);
            // Only downloaded rows get a long-press handler; it opens a confirm dialog and returns
            // true so the press is consumed.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                    builder.setTitle("删除 \"" + bean.getName() + "\"");
                    builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The provider URI is built on first use from the package name and
                            // kept in a static field shared by all adapter instances.
                            if (storyProviderUri == null) {
                                synchronized (Download.class) {
                                    storyProviderUri = Uri.parse("content://" + context.getPackageName() + ".story.provider/track");
                                }
                            }
                            // Deletes provider rows whose class_id matches; the return value is
                            // the number of rows removed.
                            int ret = context.getContentResolver().delete(storyProviderUri, "class_id=?", new String[]{bean.getClass_id()});

                            // The local file and the map entry are removed only when the provider
                            // reported at least one deleted row, so a failed delete leaves them in
                            // place.
                            if (ret > 0) {
                                new File(bean.getDownloadSavePath()).delete();
                                downloadedPaths.remove(bean.getClass_id());
                                Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    builder.setNegativeButton("再想想", null);
                    builder.show();
                    return true;
                }
            });
        } else {
            holder.alreadyDownload.setVisibility(View.GONE);
            // Clears any handler left over from a recycled downloaded row.
            holder.itemView.setOnLongClickListener(null);
        }

        // The id match ignores case, as in Track.equals, and the highlight needs both a match and
        // a state of playing or buffering, so a paused current track is drawn like any other row.
        if (bean.getId().equalsIgnoreCase(mediaId) && (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING)) {
            holder.storyName.setTextColor(COLORFE7500);
            holder.storySubName.setTextColor(COLORFE7500);
            holder.splitLineV.setBackgroundColor(COLORFE7500);
            holder.controlButton.setImageResource(R.drawable.ic_list_pause);
        }
        // Hides the bottom divider on the final row only.
        if (position == getItemCount() - 1) {
            holder.splitLineH.setVisibility(View.GONE);
        }
        // If the tapped item is the player's current track, the tap toggles pause and play;
        // otherwise the whole list is handed to the player starting at this position, but only
        // when is_pay equals 1.
        holder.buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Track currentTrack = MTPlayerManager.getInstance(context).getCurTack();
                // Unlike the highlight check above, this comparison of ids is case-sensitive.
                if (null != currentTrack && currentTrack.getId().equals(storyList.get(position).getId())) {
                    if (MTPlayerManager.getInstance(context).isPlaying()) {
                        MTPlayerManager.getInstance(context).pause();
                    } else {
                        MTPlayerManager.getInstance(context).play();
                    }

                } else {
                    if (storyList.get(position).getIs_pay() == 1) {
                        MTPlayerManager.getInstance(context).play(storyList, position);
                    } else {
                        Toast.makeText(v.getContext(), "未购买", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Repeats the play-button logic, so a tap anywhere on the row has the same effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Track currentTrack = MTPlayerManager.getInstance(context).getCurTack();
                if (null != currentTrack && currentTrack.getId().equals(storyList.get(position).getId())) {
                    if (MTPlayerManager.getInstance(context).isPlaying()) {
                        MTPlayerManager.getInstance(context).pause();
                    } else {
                        MTPlayerManager.getInstance(context).play();
                    }

                } else {

                    if (storyList.get(position).getIs_pay() == 1) {
                        MTPlayerManager.getInstance(context).play(storyList, position);
                    } else {

                        Toast.makeText(v.getContext(), "未购买", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before refresh().
        return storyList == null ? 0 : storyList.size();
    }

    @Override
    public void playModeChanged(int playMode) {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onPlaybackStatusChanged(String mediaId, int state) {
        // Invoked by the player with the new media id and state; both are stored and every row is
        // rebound so only the matching row keeps the highlight.
        this.mediaId = mediaId;
        this.state = state;
        notifyDataSetChanged();
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void setCurrentMediaId(String mediaId) {

    }

    @Override
    public void updatePosition(int position, int max) {

    }

    @Override
    public void update(Observable o, Object arg) {
        // Acts only on notices from StoryContentProviderMapper whose argument is a HashMap,
        // replacing the whole downloaded map. Each track then has its saved path set or cleared,
        // so getUrl points to the local file or back to the remote URL before the rows are
        // rebound.
        if (o instanceof StoryContentProviderMapper) {
            if (arg != null && arg instanceof HashMap) {
                downloadedPaths = (HashMap<String, String>) arg;

                if (storyList != null) {
                    for (Track track : storyList) {
                        if (downloadedPaths.containsKey(track.getClass_id())) {
                            track.setDownloadSavePath(downloadedPaths.get(track.getClass_id()));
                        } else {
                            track.setDownloadSavePath(null);
                        }
                    }
                }

                notifyDataSetChanged();
            }
        }

    }

    /**
     * Holds the row's views, looked up once at creation so binding does no findViewById calls.
     */
    static class StoryViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView storyCover;
        public TextView storyName, storySubName;
        public ImageView controlButton;
        public View splitLineH, splitLineV, buttonLayout, alreadyDownload;


        public StoryViewHolder(View itemView) {
            super(itemView);
            storyCover = (SimpleDraweeView) itemView.findViewById(R.id.storyIcon);
            storyName = (TextView) itemView.findViewById(R.id.title);
            storySubName = (TextView) itemView.findViewById(R.id.name);
            controlButton = (ImageView) itemView.findViewById(R.id.controlButton);
            splitLineH = itemView.findViewById(R.id.splitLineH);
            splitLineV = itemView.findViewById(R.id.splitLineV);
            buttonLayout = itemView.findViewById(R.id.buttonLayout);
            alreadyDownload = itemView.findViewById(R.id.alreadyDownload);
        }
    }


    /**
     * Replaces the shown list and syncs each track's download path from the current map, as
     * update() does, before rebinding; passing null leaves the list empty.
     */
    public void refresh(List<Track> tracks) {
        storyList = tracks;

        if (storyList != null) {
            for (Track track : storyList) {
                if (downloadedPaths.containsKey(track.getClass_id())) {
                    track.setDownloadSavePath(downloadedPaths.get(track.getClass_id()));
                } else {
                    track.setDownloadSavePath(null);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Static, so the URI built on first delete is reused by every adapter instance.
     */
    private static Uri storyProviderUri;
}
