/*
 * Shows one details row for an audio title: a praise button with its count, the title's remark
 * text, and a "download all" button. The row stays blank until setAudio supplies a
 * PictureBookDetail and rebinds. A praise tap updates the in-memory detail at once and queues a
 * VoteTitleJob for the banner item's sort number in the background. The download button only sends
 * a local broadcast, so whoever handles the action does the work.
 */
package com.elrotro.appstore.pb.ui.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.core.jobs.VoteTitleJob;
import com.elrotro.appstore.pb.model.BannerItem;
import com.elrotro.appstore.pb.model.Page;
import com.elrotro.appstore.pb.model.PictureBookDetail;
import com.elrotro.appstore.pb.util.JobManagerHolder;
import com.elrotro.appstore.pb.util.SpUtils;

public class AudioDetailsAdapter extends DelegateAdapter.Adapter {
    /**
     * Null until setAudio is called; while null, binding leaves the inflated views untouched.
     */
    private PictureBookDetail audio;
    /**
     * Set once in the constructor; only its sort number is used, as the title id sent with a vote.
     */
    private BannerItem item;

    public AudioDetailsAdapter(BannerItem item) {
        this.item = item;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single-column linear helper, since this adapter only ever supplies one row.
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDetailsHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDetailsHolder((AudioDetailsHolder) holder, position);
    }

    public AudioDetailsHolder createDetailsHolder(ViewGroup parent, int viewType) {
        return new AudioDetailsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_audio_details_item, parent, false));
    }

    public void bindDetailsHolder(AudioDetailsHolder holder, int position) {
        if (audio != null) {
            // The voted flag picks both the icon here and, below, whether the button accepts taps
            // at all.
            Drawable drawable = AppContext.context.getResources().getDrawable(audio.isVoted() ? R.drawable.ic_like_press : R.drawable.ic_like_nor);
            holder.praiseButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            holder.praiseButton.setText(audio.getPointPraiseStr());
            // The listener is cleared before it may be set again, so a rebind after voting leaves
            // no clickable handler from an earlier bind.
            holder.praiseButton.setOnClickListener(null);
            if (!audio.isVoted()) {
                holder.praiseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Detached at once so a second tap before the rebind cannot queue a second
                        // vote.
                        holder.praiseButton.setOnClickListener(null);
                        // The local state changes before the job runs. For example, a count of 12
                        // becomes 13 right away, whatever the server later does with the vote.
                        audio.setVoted(true);
                        audio.setPointPraise(audio.getPointPraise() + 1);
                        JobManagerHolder.getJobManager(AppContext.context).addJobInBackground(new VoteTitleJob(item.getSortNo(), SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID")));
                        // The rebind redraws the row from the updated detail: pressed icon, new
                        // count text, and no click listener.
                        notifyDataSetChanged();
                    }
                });
            }
            holder.titleView.setText(audio.getRemark());
            holder.downloadAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fire-and-forget: only a LocalBroadcastManager receiver registered for the
                    // "downloadAllAudio" action reacts.
                    LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(new Intent("downloadAllAudio"));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * The page argument is not stored; only the detail is kept before the row is redrawn.
     */
    public void setAudio(PictureBookDetail audio, Page page) {
        this.audio = audio;
        notifyDataSetChanged();
    }

    class AudioDetailsHolder extends RecyclerView.ViewHolder {
        AppCompatTextView praiseButton;
        AppCompatTextView downloadAllButton;
        AppCompatTextView titleView;

        public AudioDetailsHolder(View itemView) {
            super(itemView);
            praiseButton = itemView.findViewById(R.id.praiseButton);
            titleView = itemView.findViewById(R.id.titleText);
            downloadAllButton = itemView.findViewById(R.id.downloadAllButton);
        }
    }
}
