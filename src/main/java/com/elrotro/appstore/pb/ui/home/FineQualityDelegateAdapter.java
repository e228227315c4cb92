/*
 * Puts one horizontally scrolling strip of ad covers into a vlayout page. The outer delegate
 * adapter always reports one row and builds that row as a bare RecyclerView sized from the screen.
 * The inner itemAdapter fills the strip with one cover per Ad in the shared items list. setItems
 * swaps that list and notifies both adapters. Tapping a cover logs an analytics event when
 * enabled, then opens the ad URL by scheme and open mode.
 */
package com.elrotro.appstore.pb.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.model.Ad;
import com.elrotro.appstore.pb.ui.h5.H5WebViewActivity;
import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class FineQualityDelegateAdapter extends DelegateAdapter.Adapter {
    private List<Ad> items;
    /**
     * Weak so the adapter does not pin the activity; clicks do nothing once it has been collected.
     */
    private WeakReference<Activity> activityRef;

    public FineQualityDelegateAdapter(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createListHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindListHolder((ListHolder) holder, position);
    }

    public ListHolder createListHolder(ViewGroup parent, int viewType) {
        RecyclerView recyclerView = new RecyclerView(parent.getContext());
        // The shorter screen side serves as the strip width, so the size is the same in portrait
        // and landscape. In the height below, the integer division happens before the float scale:
        // for h = 1080, 1080 * 75 / 188 = 430, and 430 * 0.8 gives 344 px.
        int h = Math.min(parent.getContext().getResources().getDisplayMetrics().widthPixels, parent.getContext().getResources().getDisplayMetrics().heightPixels);
        recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // height follows the 188:75 cover ratio, scaled to 80%
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(h, (int) (h * 75 / 188 * 0.8f)));
        // Every strip holder is given the same itemAdapter instance, so all strips share one items
        // list.
        recyclerView.setAdapter(itemAdapter);
        return new ListHolder(recyclerView);
    }

    /**
     * Nothing to bind: the strip's contents come from itemAdapter, which setItems refreshes
     * directly.
     */
    public void bindListHolder(ListHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    RecyclerView.Adapter itemAdapter = new RecyclerView.Adapter() {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((ItemHolder) holder, position);
        }

        public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_fine_quality_item, parent, false));
        }

        public void bindItemHolder(ItemHolder holder, final int position) {
            // Items is non-null here, because a null list makes getItemCount return 0 and nothing
            // is bound.
            final Ad ad = items.get(position);
            holder.coverView.setImageURI(ad.getImgUrl());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions are reported 1-based, so the first cover is logged as "icon1".
                    if (DeviceInfo2.isSensorsDataEnabled(v.getContext())) {
                        SensorsDataAPI.sharedInstance().track("moduleClick", new JSONObject(com.google.common.collect.ImmutableMap.of(
                                "page_name", "2级界面",
                                "module_type", "精品早教",
                                "module_index", "icon" + (position + 1),
                                "module_name", "精品早教-" + ad.getTitle()
                        )));
                    }
                    Activity activity = activityRef.get();
                    if (!TextUtils.isEmpty(ad.getUrl()) && activity != null) {
                        if (ad.getUrl().startsWith("kidsapp://")) {
                            DeviceInfo2.openUri(activity, ad.getUrl());
                        } else if (1 == ad.getOpenModel()) {
                            // Any exception from parsing or starting the external intent, such as
                            // no app handling the URI, is swallowed, so the tap simply has no
                            // effect.
                            try {
                                Uri uri = Uri.parse(DeviceInfo2.appendCommonParams(ad.getUrl()));
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            } catch (Exception e) {

                            }
                        } else if (ad.getOpenModel() == 0) {
                            H5WebViewActivity.startLandscape(activity, ad.getUrl());
                        } else if (4 == ad.getOpenModel()) {
                            H5WebViewActivity.start(activity, ad.getUrl());
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty.
            return items == null ? 0 : items.size();
        }
    };

    class ListHolder extends RecyclerView.ViewHolder {

        public ListHolder(View itemView) {
            super(itemView);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView coverView;

        public ItemHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.cover);
        }
    }

    /**
     * The list reference is kept as given, not copied. The outer adapter is notified to rebind the
     * row and the inner one to redraw the covers.
     */
    public void setItems(List<Ad> items) {
        this.items = items;
        notifyDataSetChanged();
        itemAdapter.notifyDataSetChanged();
    }
}
