/*
 * Shows one summary row for a picture-book collection (special) and, when a book is set, a card
 * for that book. Liking either part marks it as voted, adds one to its count, queues a vote job
 * and refreshes the row; a book like also sends a local broadcast carrying the book. Tapping the
 * book card opens the picture-book player with a URL built from the book's fields and records a
 * history job. setData supplies both models, and onVoteChanged applies a vote made elsewhere to
 * the current book.
 */
package com.elrotro.appstore.pb.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.core.jobs.StudyHistoryJob;
import com.elrotro.appstore.core.jobs.VoteThumbsUpJob;
import com.elrotro.appstore.core.jobs.VoteTitleJob;
import com.elrotro.appstore.pb.model.Page;
import com.elrotro.appstore.pb.model.PictureBook;
import com.elrotro.appstore.pb.model.PictureBookDetail;
import com.elrotro.appstore.pb.ui.PictureBookPlayActivity;
import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.elrotro.appstore.pb.util.JobManagerHolder;
import com.elrotro.appstore.pb.util.SpUtils;

import java.lang.ref.WeakReference;

public class SpecialDescribeAdapter extends DelegateAdapter.Adapter {
    class SpecialViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView title;
        AppCompatTextView praiseText;
        SimpleDraweeView cover;
        AppCompatTextView periodsText;
        RatingBar ratingBar;
        AppCompatTextView nameText;
        AppCompatTextView canyuText;
        AppCompatTextView starText;
        AppCompatImageView labelImage;
        View freeLayout;
        View starLayout;

        public SpecialViewHolder(View itemView) {
            super(itemView);
            title = (AppCompatTextView) itemView.findViewById(R.id.title);
            praiseText = (AppCompatTextView) itemView.findViewById(R.id.praiseText);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.cover);
            periodsText = (AppCompatTextView) itemView.findViewById(R.id.periodsText);
            ratingBar = (RatingBar) itemView.findViewById(R.id.RatingBar);
            nameText = (AppCompatTextView) itemView.findViewById(R.id.nameText);
            canyuText = (AppCompatTextView) itemView.findViewById(R.id.canyuText);
            starText = (AppCompatTextView) itemView.findViewById(R.id.starText);
            labelImage = (AppCompatImageView) itemView.findViewById(R.id.labelImage);
            freeLayout = itemView.findViewById(R.id.freeLayout);
            starLayout = itemView.findViewById(R.id.starLayout);
        }
    }

    /**
     * May be null, in which case the header part of the row is not bound.
     */
    private PictureBookDetail special;
    /**
     * Null hides the book card.
     */
    private Page book;

    private WeakReference<Activity> activityRef;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSpecialViewHolder((SpecialViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSpecialViewHolder(parent, viewType);
    }

    public SpecialDescribeAdapter(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    public SpecialViewHolder createSpecialViewHolder(ViewGroup parent, int viewType) {
        return new SpecialViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_home_special_describe_item, parent, false));
    }

    /**
     * The special part and the book part are bound independently; each one is skipped when its
     * model is null.
     */
    public void bindSpecialViewHolder(final SpecialViewHolder holder, int position) {
        if (special != null) {
            holder.title.setText("共" + special.getBookCount() + "个绘本故事");
            holder.praiseText.setCompoundDrawablesWithIntrinsicBounds(AppContext.context.getResources().getDrawable(special.isVoted() ? R.drawable.ic_like_press : R.drawable.ic_like_nor), null, null, null);
            holder.praiseText.setText(special.getPointPraiseStr());
            // The holder may be recycled, so old listeners are removed before the voted check
            // attaches a new one.
            holder.praiseText.setOnClickListener(null);
            holder.starText.setOnClickListener(null);

            // A one-shot like: the click updates the model, removes its own listener and refreshes
            // the row so the pressed icon shows.
            if(!special.isVoted()) {
                holder.praiseText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        special.setVoted(true);
                        special.setPointPraise(special.getPointPraise() + 1);
                        JobManagerHolder.getJobManager(AppContext.context).addJobInBackground(new VoteTitleJob(special.getBannerType(), SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID")));
                        holder.praiseText.setOnClickListener(null);
                        notifyDataSetChanged();
                    }
                });
            }
        }
        holder.freeLayout.setVisibility(book == null ? View.GONE : View.VISIBLE);
        if (book != null) {
            // Number and count are padded to two digits; for example, number 3 with count 12 gives
            // 03/12 between the fixed prefix and suffix.
            holder.periodsText.setText("第" + (book.getNumber() < 10 ? "0" + book.getNumber() : "" + book.getNumber()) + "/" + (book.getCount() < 10 ? "0" + book.getCount() : "" + book.getCount()) + "期");
            holder.cover.setImageURI(book.getImgUrl());
            holder.nameText.setText(book.getTitle());
            holder.ratingBar.setRating(book.getStar());
            holder.canyuText.setText(book.getNumJoinStr());
            holder.starText.setText(book.getPointPraiseStr());
            holder.starText.setCompoundDrawablesWithIntrinsicBounds(holder.itemView.getContext().getResources().getDrawable(book.isVoted() ? R.drawable.ic_like_press : R.drawable.ic_like_nor), null, null, null);

            // The like tap target is the whole star layout. Its listener is reset here because the
            // holder is reused.
            holder.starLayout.setOnClickListener(null);
            if(!book.isVoted()) {
                holder.starLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        book.setVoted(true);
                        book.setPointPraise(book.getPointPraise() + 1);
                        JobManagerHolder.getJobManager(AppContext.context).addJobInBackground(new VoteThumbsUpJob(book.getBannerType(), "" + book.getId(), SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID")));
                        holder.starText.setOnClickListener(null);
                        // The local broadcast carries the liked book as the "bean" extra so
                        // receivers elsewhere can reflect the vote.
                        LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(new Intent("com.elrotro.thumb").putExtra("bean", book));
                        notifyDataSetChanged();
                    }
                });
            }

            // The query adds the banner type, cover URL, title, number and book id to the book
            // URL, and common device parameters are then appended.
            holder.freeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Activity activity = activityRef.get();
                    if (activity != null) {
                        PictureBookPlayActivity.start2(activity,
                                DeviceInfo2.appendCommonParams(Uri.parse(book.getUrl()).buildUpon()
                                        .appendQueryParameter("bannerType", "" + book.getBannerType())
                                        .appendQueryParameter("imgUrl", Uri.encode(book.getImgUrl()))
                                        .appendQueryParameter("title", Uri.encode(book.getTitle()))
                                        .appendQueryParameter("number", Uri.encode("" + book.getNumber()))
                                        .appendQueryParameter("detailId", "" + book.getId())
                                        .build().toString()));
                        // Records history type "1" for the book id, and only when the activity is
                        // still alive to open the player.
                        JobManagerHolder.getJobManager(AppContext.context).addJobInBackground(new StudyHistoryJob("1", "" + book.getId(), SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID")));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Always one row, even when both special and book are null.
        return 1;
    }

    /**
     * Both models are replaced together; passing null for either hides that part.
     */
    public void setData(PictureBookDetail special, Page book) {
        this.special = special;
        this.book = book;
        notifyDataSetChanged();
    }

    public void onVoteChanged(PictureBook bean) {
        // Matches on banner type and an id comparison that ignores case, with the bean id turned
        // into a string. There is no isVoted check, so each matching call adds one more to the
        // count.
        if (bean != null && book != null && bean.getBannerType() == book.getBannerType() && book.getId().equalsIgnoreCase(bean.getId() + "")) {
            book.setVoted(true);
            book.setPointPraise(book.getPointPraise() + 1);
            notifyDataSetChanged();
        }
    }
}
