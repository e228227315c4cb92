/*
 * Shows one header row with a picture book's cover image and expandable description inside a
 * vlayout delegate list. The host passes the data to setDetail, which stores it and asks for a
 * rebind; onCreateViewHolder inflates the header layout and onBindViewHolder casts to TopHolder
 * and fills it. Since this adapter only ever creates TopHolder instances, that cast holds for
 * every holder it binds.
 */
package com.elrotro.appstore.pb.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.model.PictureBookDetail;
import com.elrotro.appstore.pb.view.MBKExpandableTextView;

/**
 * Detail header for a vlayout list; it always shows exactly one row.
 */
public class PictureBookDetailAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter {
  private PictureBookDetail detail;

  @Override
  public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
    // A linear layout helper places this adapter's single row as a plain vertical item in the
    // delegate list.
    return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createTopHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindTop((TopHolder) holder, position);
  }

  public TopHolder createTopHolder(ViewGroup parent, int viewType) {
    return new TopHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_picture_book_details_item_top, parent, false));
  }

  public void bindTop(TopHolder holder, int position) {
    // Before setDetail is called the row is bound but left empty.
    if (null != detail) {
      holder.coverView.setImageURI(detail.getImgUrl());
      holder.descriptionView.setText(detail.getDescription());
    }
  }

  public void setDetail(PictureBookDetail detail) {
    this.detail = detail;
    // The full refresh rebinds the one row, so a new detail replaces the previous cover and
    // description.
    notifyDataSetChanged();
  }

  /**
   * Fixed at one even while detail is still null.
   */
  @Override public int getItemCount() {
    return 1;
  }

  class TopHolder extends RecyclerView.ViewHolder {

    SimpleDraweeView coverView;
    MBKExpandableTextView descriptionView;

    public TopHolder(View itemView) {
      super(itemView);
      // Both views are looked up once per holder, so binding only sets their content.
      coverView = (SimpleDraweeView) itemView.findViewById(R.id.SimpleDraweeView);
      descriptionView = (MBKExpandableTextView) itemView.findViewById(R.id.ExpandableTextView);
    }
  }

}
