/*
 * Lists Page items as picture book rows and adds a select mode that ViewStateListener callbacks
 * drive: onVisibilityChanged switches the mode and resets the selection, onEmpty selects every
 * item, and onRetry removes the selected items. Outside select mode a tap queues a study history
 * job and opens PictureBookPlayActivity with a URL built from the page's fields. The Activity is
 * held through a WeakReference, so a tap after it is gone does nothing. Each row also shows a like
 * button that queues a vote job, and a category label chosen by banner type.
 */
package com.elrotro.appstore.pb.ui.home;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.ViewStateListener;
import com.elrotro.appstore.core.jobs.StudyHistoryJob;
import com.elrotro.appstore.core.jobs.VoteThumbsUpJob;
import com.elrotro.appstore.pb.model.Page;
import com.elrotro.appstore.pb.ui.PictureBookPlayActivity;
import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.elrotro.appstore.pb.util.JobManagerHolder;
import com.elrotro.appstore.pb.util.SpUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PictureBookSelectAdapter extends RecyclerView.Adapter implements ViewStateListener {
  /**
   * 35 is only the starting capacity; the list grows past it.
   */
  private List<Page> items = new ArrayList<>(35);
  /**
   * Membership depends on Page equals/hashCode, and getSelectedItems hands out this live set, so
   * callers see later changes.
   */
  private HashSet<Page> selectedItems = new HashSet<>();

  private boolean selectMode;
  private WeakReference<Activity> activityRef;

  public PictureBookSelectAdapter(Activity activity) {
    this.activityRef = new WeakReference<>(activity);
  }

  public HashSet<Page> getSelectedItems() {
    return selectedItems;
  }

  // Switches select mode and clears the current selection.
  @Override public void onVisibilityChanged(boolean isShow) {
    selectMode = isShow;
    selectedItems.clear();
    notifyDataSetChanged();
  }

  // Selects every item.
  @Override public void onEmpty() {
    selectedItems.addAll(items);
    notifyDataSetChanged();
  }

  // Removes all selected items from the list.
  @Override public void onRetry() {
    // The index is read before the removal, because indexOf would return -1 afterwards; each row
    // gets its own removal notice rather than a full refresh.
    for (Page page : selectedItems) {
      if (items.contains(page)) {
        notifyItemRemoved(items.indexOf(page));
        items.remove(page);
      }
    }
    selectedItems.clear();
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((ItemHolder) holder, position);
  }

  public ItemHolder createItemViewHolder(ViewGroup parent, int viewType) {
    return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_book_item, parent, false));
  }

  public void bindItem(ItemHolder holder, int position) {
    final Page page = items.get(position);
    // The select mark shows only in select mode; its icon follows membership in selectedItems.
    holder.selectSignView.setVisibility(selectMode ? View.VISIBLE : View.GONE);
    // Numbers under 10 get a leading zero, e.g. number 3 and count 12 give 03/12 between the fixed
    // prefix and suffix.
    holder.periodsText.setText("第" + (page.getNumber() < 10 ? ("0" + page.getNumber()) : (page.getNumber() + "")) + "/" + (page.getCount() < 10 ? ("0" + page.getCount()) : (page.getCount() + "")) + "期");
    holder.selectSignView.setImageResource(selectedItems.contains(page) ? R.drawable.user_ic_supervise_select : R.drawable.user_ic_supervise_unselect);
    // In select mode a tap toggles this page in the selection and redraws every row, so the select
    // marks update.
    if (selectMode) {
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (selectedItems.contains(page)) {
            selectedItems.remove(page);
          } else {
            selectedItems.add(page);
          }
          notifyDataSetChanged();
        }
      });
    } else {
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Activity activity = activityRef.get();
          if (null != activity) {
            // Queues the study history job before the player page opens; nothing happens if the
            // Activity is gone.
            JobManagerHolder.getJobManager(AppContext.context).addJobInBackground(new StudyHistoryJob("1", page.getId() + "", SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID")));
            // The page URL gets banner type, encoded image URL, title and number, plus the detail
            // id, before DeviceInfo2 appends its common params.
            PictureBookPlayActivity.start2(activity, DeviceInfo2.appendCommonParams(Uri.parse(page.getUrl()).buildUpon().appendQueryParameter("bannerType", page.getBannerType() + "").appendQueryParameter("imgUrl", Uri.encode(page.getImgUrl())).appendQueryParameter("title", Uri.encode(page.getTitle())).appendQueryParameter("number", Uri.encode(page.getNumber() + "")).appendQueryParameter("detailId", page.getId() + "").build().toString()));
          }
        }
      });
    }

    holder.coverView.setImageURI(page.getImgUrl());
    holder.nameText.setText(page.getTitle());
    holder.joinText.setText(page.getNumJoinStr());
    holder.ratingBar.setRating(page.getStar());
    holder.starText.setText(page.getPointPraiseStr());
    holder.starText.setCompoundDrawablesWithIntrinsicBounds(holder.itemView.getContext().getResources().getDrawable(page.isVoted() ? R.drawable.ic_like_press : R.drawable.ic_like_nor), null, null, null);
    // Once a page is voted its like area gets no listener, so each page can add only one vote from
    // this row.
    if (page.isVoted()) {
      holder.starLayout.setOnClickListener(null);
    } else {
      holder.starLayout.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          page.setVoted(true);
          page.setPointPraise(page.getPointPraise() + 1);
          notifyDataSetChanged();
          JobManagerHolder.getJobManager(AppContext.context).addJobInBackground(new VoteThumbsUpJob(page.getBannerType(), page.getId() + "", SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID")));
        }
      });
    }
    // Banner types 1 to 5 each map to their own label, and any other value falls back to the
    // communicate label.
    holder.labelImage.setImageResource(
            (1 == page.getBannerType()
                    ? R.drawable.label_life
                    : (2 == page.getBannerType()
                    ? R.drawable.label_culture
                    : (3 == page.getBannerType()
                    ? R.drawable.label_emotion
                    : (4 == page.getBannerType()
                    ? R.drawable.label_character
                    : (5 == page.getBannerType()
                    ? R.drawable.label_eq
                    : R.drawable.label_communicate))))));
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Null or empty input is ignored and the current items stay, whereas addItems appends to them.
   */
  public void setItems(List<Page> data) {
    if (null != data && data.size() > 0) {
      items.clear();
      items.addAll(data);
      notifyDataSetChanged();
    }
  }

  public void addItems(List<Page> data) {
    if (null != data && data.size() > 0) {
      items.addAll(data);
      notifyDataSetChanged();
    }
  }

  /**
   * Caches the row's views; the join count goes to the view with id canyuText.
   */
  class ItemHolder extends RecyclerView.ViewHolder {

    AppCompatImageView selectSignView;
    SimpleDraweeView coverView;
    AppCompatTextView nameText;
    AppCompatTextView joinText;
    RatingBar ratingBar;
    AppCompatTextView starText;
    AppCompatImageView labelImage;
    AppCompatTextView periodsText;
    View starLayout;

    public ItemHolder(View itemView) {
      super(itemView);
      selectSignView = (AppCompatImageView) itemView.findViewById(R.id.selectSign);
      coverView = (SimpleDraweeView) itemView.findViewById(R.id.cover);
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
