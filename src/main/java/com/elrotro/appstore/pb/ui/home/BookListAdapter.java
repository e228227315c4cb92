/*
 * Feeds a two-column grid section of a vlayout DelegateAdapter with picture-book cards, behaving
 * differently when hosted by MainActivity than elsewhere. Data arrives in one of two ways. setData
 * supplies ready-made books along with sort items used to route clicks. setBookList converts pages
 * into books and stores purchase information that gates playback. Each card shows cover, title,
 * counts, rating and an episode label, and lets the user like it once, with an immediate local
 * update plus a broadcast and a background job. Tapping a card opens a deep link or detail screen,
 * plays the book, or opens a purchase page, and updateVoteState applies like changes reported from
 * elsewhere.
 */
package com.elrotro.appstore.pb.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.core.jobs.StudyHistoryJob;
import com.elrotro.appstore.core.jobs.VoteThumbsUpJob;
import com.elrotro.appstore.pb.model.Album;
import com.elrotro.appstore.pb.model.BannerItem;
import com.elrotro.appstore.pb.model.Page;
import com.elrotro.appstore.pb.model.PictureBook;
import com.elrotro.appstore.pb.ui.AudioDetailsActivity;
import com.elrotro.appstore.pb.ui.MainActivity;
import com.elrotro.appstore.pb.ui.PictureBookDetailsActivity;
import com.elrotro.appstore.pb.ui.PictureBookPlayActivity;
import com.elrotro.appstore.pb.ui.h5.H5WebViewActivity;
import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.elrotro.appstore.pb.util.JobManagerHolder;
import com.elrotro.appstore.pb.util.SpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BookListAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter {

    /**
     * Held weakly so the adapter does not keep the activity alive; every use checks the result for
     * null.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Null until setData or setBookList runs; getItemCount reports 0 while it is null, so no
     * binding happens then.
     */
    private List<PictureBook> books;
    /**
     * Set only by setData and read only when the host is MainActivity, to map a book's banner type
     * to a detail screen.
     */
    private List<BannerItem> sortItems;
    /**
     * Null means no purchase gate: every book plays and no skuConfId is added to the play URL.
     */
    private Album purchaseInfo;

    public BookListAdapter(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        com.alibaba.android.vlayout.layout.GridLayoutHelper helper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(2);
        helper.setAutoExpand(false);
        // Narrower gap on the home screen, wider elsewhere
        if (activityRef.get() != null && activityRef.get() instanceof MainActivity) {
            // The divider height is truncated to an int before scaling and again after; a 3 px
            // divider gives 1 px here (1.5 truncated) and 4 px in the other branch (4.5
            // truncated).
            helper.setVGap((int) (.5f * (int) AppContext.context.getResources().getDimension(R.dimen.lrc_divider_height)));
        } else {
            helper.setVGap((int) (1.5f * (int) AppContext.context.getResources().getDimension(R.dimen.lrc_divider_height)));
        }
        return helper;
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createBookHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBookHolder((BookViewHolder) holder, position);
    }

    public BookViewHolder createBookHolder(ViewGroup viewGroup, int viewType) {
        return new BookViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_list_book_item, viewGroup, false));
    }

    public void bindBookHolder(final BookViewHolder holder, final int position) {
        final Activity activity = activityRef.get();
        // No null check on books here; binding only runs for positions below getItemCount, which
        // is 0 while the list is null.
        final PictureBook book = books.get(position);

        holder.coverImage.setImageURI(book.getImgUrl());
        holder.nameText.setText(book.getTitle());
        holder.joinText.setText(book.getNumJoinStr());
        holder.ratingBar.setRating(book.getStar());
        holder.starText.setText(book.getPointPraiseStr());
        // Number and count under 10 get a leading zero, so number 3 of 12 gives 第03/12期 and 10 of
        // 12 gives 第10/12期.
        holder.periodsText.setText("第" + (book.getNumber() < 10 ? ("0" + book.getNumber()) : ("" + book.getNumber()))
                + "/" + (book.getCount() < 10 ? ("0" + book.getCount()) : ("" + book.getCount())) + "期");
        // The filled like icon is shown for voted books and the outline icon otherwise.
        holder.starText.setCompoundDrawablesWithIntrinsicBounds(holder.itemView.getContext().getResources().getDrawable(book.isVoted() ? R.drawable.ic_like_press : R.drawable.ic_like_nor), null, null, null);
        if (activity != null && activity instanceof MainActivity) {
            // Banner types 1 to 7 each map to their own label; any other value, such as 0 or 8,
            // falls through to label_whisper.
            holder.labelImage.setImageResource(1 == book.getBannerType() ? R.drawable.label_life : (2 == book.getBannerType() ? R.drawable.label_culture :
                    (3 == book.getBannerType() ? R.drawable.label_emotion : (4 == book.getBannerType() ? R.drawable.label_character :
                            (5 == book.getBannerType() ? R.drawable.label_eq : (6 == book.getBannerType() ? R.drawable.label_communicate :
                                    (7 == book.getBannerType() ? R.drawable.label_story : R.drawable.label_whisper)))))));
        } else {
            // Outside MainActivity the label view only marks free books and is hidden for the
            // rest.
            holder.labelImage.setVisibility(book.isFree() ? View.VISIBLE : View.GONE);
        }
        // Only unvoted cards get a like handler; the listener is cleared otherwise because a
        // recycled holder may still carry one from an earlier binding.
        if (!book.isVoted()) {
            holder.starLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The book is marked voted and its count raised locally before the server job
                    // is queued, so the change shows at once; the updated book is then sent as a
                    // local broadcast under the com.elrotro.thumb action.
                    book.setVoted(true);
                    book.setPointPraise(book.getPointPraise() + 1);
                    Intent intent = new Intent("com.elrotro.thumb");
                    intent.putExtra("bean", book);
                    LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(intent);
                    // Rebinding every item also drops this handler from the card, since the book
                    // now counts as voted.
                    notifyDataSetChanged();

                    // The vote job gets the banner type, the id as a string and the stored user
                    // id, and is queued in the background after the screen has already changed.
                    JobManagerHolder.getJobManager(AppContext.context).addJobInBackground(new VoteThumbsUpJob(book.getBannerType(),
                            "" + book.getId(), SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID")));
                }
            });
        } else {
            holder.starLayout.setOnClickListener(null);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The analytics event is sent only when enabled for this device; module_index is
                // 1-based, so position 0 reports icon1.
                if (DeviceInfo2.isSensorsDataEnabled(v.getContext())) {
                    SensorsDataAPI.sharedInstance().track("moduleClick", new JSONObject(com.google.common.collect.ImmutableMap.of(
                            "page_name", "2级界面",
                            "module_type", "今日推荐",
                            "module_index", "icon" + (position + 1),
                            "module_name", "今日推荐-" + book.getTitle()
                    )));
                }
                if (activity != null && activity instanceof MainActivity) {
                    if (!TextUtils.isEmpty(book.getUrl()) && book.getUrl().startsWith("elrotro://")) {
                        DeviceInfo2.openUri(activity, book.getUrl());
                    } else {
                        // The first sort item whose sortNo equals the banner type decides the
                        // screen: types below 7 open picture-book details, and 7 and above open
                        // audio details. With no match, nothing opens.
                        for (BannerItem bannerItem : sortItems) {
                            if (book.getBannerType() == bannerItem.getSortNo()) {
                                if (book.getBannerType() < 7) {
                                    PictureBookDetailsActivity.start(activity, bannerItem);
                                } else {
                                    AudioDetailsActivity.launch(activity, bannerItem);
                                }
                                break;
                            }
                        }
                    }
                } else if (book.isFree() || purchaseInfo == null || purchaseInfo.isPurchased()) {
                    if (activity != null) {
                        if (purchaseInfo != null) {
                            // With purchase info, the play URL also carries skuConfId; title,
                            // image URL and number are encoded before being added as query values,
                            // then common params are appended.
                            PictureBookPlayActivity.startPlay(activity, DeviceInfo2.appendCommonParams(Uri.parse(book.getUrl()).buildUpon().appendQueryParameter("bannerType", "" + book.getBannerType())
                                    .appendQueryParameter("imgUrl", Uri.encode(book.getImgUrl()))
                                    .appendQueryParameter("title", Uri.encode(book.getTitle()))
                                    .appendQueryParameter("skuConfId", "" + purchaseInfo.getConfId())
                                    .appendQueryParameter("number", Uri.encode("" + book.getNumber()))
                                    .appendQueryParameter("detailId", "" + book.getId())
                                    .build().toString()));
                        } else {
                            PictureBookPlayActivity.startPlay(activity, DeviceInfo2.appendCommonParams(Uri.parse(book.getUrl()).buildUpon()
                                    .appendQueryParameter("imgUrl", Uri.encode(book.getImgUrl()))
                                    .appendQueryParameter("title", Uri.encode(book.getTitle()))
                                    .appendQueryParameter("number", Uri.encode("" + book.getNumber()))
                                    .appendQueryParameter("bannerType", "" + book.getBannerType())
                                    .appendQueryParameter("detailId", "" + book.getId())
                                    .build().toString()));
                        }
                        // After the play activity is launched, a study-history record is queued
                        // with type 1, the book id and the stored user id.
                        JobManagerHolder.getJobManager(AppContext.context).addJobInBackground(new StudyHistoryJob("1", "" + book.getId(),
                                SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID")));
                    }
                } else {
                    if (activity != null && purchaseInfo != null) {
                        // Opens the album's purchase page with its skuConfId and the common params
                        // added.
                        H5WebViewActivity.start(activity,
                                DeviceInfo2.appendCommonParams("https://www.bookshop.example:443/myhtml/shopMall/html/bookInfo.html?skuConfId=" + purchaseInfo.getConfId()));
                    }
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    public void setData(List<PictureBook> books, List<BannerItem> sortItems) {
        this.books = books;
        this.sortItems = sortItems;
        this.notifyDataSetChanged();
    }

    public void updateVoteState(Page page) {

        // Returns early for a null page or an empty or missing list.
        if (page == null || books == null || books.size() <= 0) return;
        for (int i = 0; i < books.size(); i++) {
            // A match needs both the banner type and the id, comparing the page's string id
            // case-insensitively with the book's numeric id as text. Only the first match is
            // updated, and only that item is redrawn.
            if (books.get(i).getBannerType() == page.getBannerType() && page.getId().equalsIgnoreCase("" + books.get(i).getId())) {
                books.get(i).setVoted(page.isVoted());
                books.get(i).setPointPraise(page.getPointPraise());
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void setBookList(List<Page> datas, Album purchaseInfo) {
        // Null or empty input changes nothing, leaving the previous books and purchase info in
        // place; otherwise the list is replaced by new PictureBook copies in the same order.
        if (datas != null && datas.size() > 0) {
            books = new ArrayList<>(datas.size());
            for (Page page : datas) {
                PictureBook book = new PictureBook();
                // The book is added before its fields are set; the same object in the list is
                // filled in by the following lines.
                books.add(book);
                book.setPointPraise(page.getPointPraise());
                book.setVoted(page.isVoted());
                book.setBannerType(page.getBannerType());
                book.setCount(page.getCount());
                book.setCreateTime(page.getCreateTime());
                book.setDescription(page.getDescription());
                // The page id must be numeric; a non-numeric id makes parseInt throw
                // NumberFormatException and stops the conversion partway.
                book.setId(Integer.parseInt(page.getId()));
                book.setImgUrl(page.getImgUrl());
                book.setUrl(page.getUrl());
                book.setNumber(page.getNumber());
                book.setNumJoin(page.getNumJoin());
                book.setTitle(page.getTitle());
                book.setUserId(page.getUserId());
                book.setStatus(page.getStatus());
                book.setLengthTime(page.getLengthTime());
                book.setSize(page.getSize());
                book.setScreen(page.getScreen());
                book.setStar(page.getStar());
                book.setFree(page.isFree());
                book.setNumJoinStr(page.getNumJoinStr());
                book.setPointPraiseStr(page.getPointPraiseStr());
            }

            this.purchaseInfo = purchaseInfo;
            notifyDataSetChanged();
        }
    }


    /**
     * Looks up each card's sub-views once per holder, so binding only assigns values and
     * listeners.
     */
    class BookViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView coverImage;
        AppCompatTextView nameText;
        AppCompatTextView joinText;
        RatingBar ratingBar;
        AppCompatTextView starText;
        AppCompatImageView labelImage;
        AppCompatTextView periodsText;
        View starLayout;

        public BookViewHolder(View itemView) {
            super(itemView);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.cover);
            nameText = (AppCompatTextView) itemView.findViewById(R.id.nameText);
            joinText = (AppCompatTextView) itemView.findViewById(R.id.canyuText);
            ratingBar = (RatingBar) itemView.findViewById(R.id.RatingBar);
            starText = (AppCompatTextView) itemView.findViewById(R.id.starText);
            labelImage = (AppCompatImageView) itemView.findViewById(R.id.labelImage);
            periodsText = (AppCompatTextView) itemView.findViewById(R.id.periodsText);
            starLayout = itemView.findViewById(R.id.starLayout);
        }
    }
}
