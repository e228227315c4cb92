/*
 * Renders a single row holding an auto-playing image carousel with a tab indicator, fed by a list
 * of Banner models. The row adapter owns one inner IndicatorViewPagerAdapter that reads the shared
 * banners list, both for the page images and for the dot views. On bind, a BannerComponent is
 * wired to the holder's pager only when that pager has no adapter yet. Autoplay is then turned on
 * or off by banner count. Tapping a page logs an analytics event when enabled, then routes the
 * banner URL by scheme and open mode to a deep link, an external viewer or an in-app web page.
 */
package com.elrotro.appstore.pb.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.model.Banner;
import com.elrotro.appstore.pb.ui.h5.H5WebViewActivity;
import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BannerAdapter extends DelegateAdapter.Adapter {
    /**
     * Filled in place by setBanners rather than replaced, because the inner pager adapter reads
     * this same list instance.
     */
    private List<Banner> banners = new ArrayList<>();

    /**
     * Created on the first bind of a holder; stopIndicator and updateIndicator do nothing until
     * then.
     */
    private com.shizhefei.view.indicator.BannerComponent indicator;

    /**
     * Held weakly so the adapter does not keep the activity alive; each click checks whether it is
     * still there.
     */
    private WeakReference<Activity> activityRef;
    private final com.shizhefei.view.indicator.IndicatorViewPager.IndicatorViewPagerAdapter indicatorAdapter = new com.shizhefei.view.indicator.IndicatorViewPager.IndicatorViewPagerAdapter() {

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_banner_indicator_item, container, false);
            }
            // With exactly one banner the indicator dot is hidden, since there is nothing to page
            // between.
            convertView.setVisibility(banners.size() == 1 ? View.GONE : View.VISIBLE);
            return convertView;
        }

        @Override
        public View getViewForPage(final int position, View convertView, ViewGroup container) {
            final Banner banner = banners.get(position);
            View pageView;
            // A new page is a center-cropped SimpleDraweeView; a recycled view keeps its scale
            // type and only gets a new image URI and click handler.
            if (convertView == null) {
                pageView = (new SimpleDraweeView(container.getContext()));
                ((SimpleDraweeView) pageView).getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                pageView = convertView;
            }
            ((SimpleDraweeView) pageView).setImageURI(banner.getImgUrl());
            pageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The module index is 1-based: the page at position 0 is reported as
                    // "banner1".
                    if (DeviceInfo2.isSensorsDataEnabled(v.getContext())) {
                        SensorsDataAPI.sharedInstance().track("moduleClick", new JSONObject(com.google.common.collect.ImmutableMap.of(
                                        "page_name", "2级界面",
                                        "module_type", "banner",
                                        "module_index", "banner" + (position + 1),
                                        "module_name", "亲子绘本-" + banner.getTitle()
                                )
                        ));
                    }
                    Activity activity = activityRef.get();
                    if (banner != null && activity != null && !TextUtils.isEmpty(banner.getUrl())) {
                        if (banner.getUrl().startsWith("kidsapp://")) {
                            DeviceInfo2.openUri(activity, banner.getUrl());
                        } else if (1 == banner.getOpenModel()) {
                            Uri uri = Uri.parse(DeviceInfo2.appendCommonParams(banner.getUrl()));
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } else if (banner.getOpenModel() == 0) {
                            H5WebViewActivity.startLandscape(activity, banner.getUrl());
                        } else if (4 == banner.getOpenModel()) {
                            H5WebViewActivity.start(activity, banner.getUrl());
                        }
                    }
                }
            });
            return pageView;
        }
    };

    public BannerAdapter(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBannerHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBannerHolder((BannerHolder) holder, position);
    }

    public BannerHolder createBannerHolder(ViewGroup parent, int viewType) {
        return new BannerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_banner, parent, false));
    }

    public void bindBannerHolder(BannerHolder holder, int position) {
        // A pager without an adapter marks a freshly created holder. Any earlier component's
        // autoplay is stopped before it is replaced, so two timers never drive pages at once.
        if (holder.pager.getAdapter() == null) {
            if (indicator != null) {
                indicator.stopAutoPlay();
            }
            indicator = new com.shizhefei.view.indicator.BannerComponent(holder.indicatorView, holder.pager, false);
            indicator.setAdapter(indicatorAdapter);
            indicator.startAutoPlay();
        }
        // Runs on every bind, so autoplay follows the banner count even when the component was
        // already set up.
        updateIndicator();
    }

    /**
     * Lets the host pause the carousel, for example while the row is off screen; updateIndicator
     * or a rebind can restart it.
     */
    public void stopIndicator() {
        if (indicator != null) {
            indicator.stopAutoPlay();
        }
    }

    public void updateIndicator() {
        if (indicator != null) {
            // Autoplay runs only with two or more banners; zero or one stops it.
            if (banners.size() > 1) {
                indicator.startAutoPlay();
            } else {
                indicator.stopAutoPlay();
            }
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public void setBanners(List<Banner> banners) {
        // A null or empty list is ignored, so the previous banners stay on screen. Only the inner
        // pager adapter is notified, and autoplay is not re-evaluated until the next bind or
        // updateIndicator call.
        if (banners != null && banners.size() > 0) {
            this.banners.clear();
            this.banners.addAll(banners);
            indicatorAdapter.notifyDataSetChanged();
        }
    }

    class BannerHolder extends RecyclerView.ViewHolder {
        ViewPager pager;
        com.shizhefei.view.indicator.Indicator indicatorView;

        public BannerHolder(View itemView) {
            super(itemView);
            pager = itemView.findViewById(R.id.bannerViewPager);
            indicatorView = itemView.findViewById(R.id.banner_indicator);
        }
    }

}
