/*
 * Shows a list of weekly special topics (cover, title, description) as a section of a vlayout
 * delegate list. setData replaces the topic list and addData appends to it; both then refresh
 * every row. Binding installs a click handler per row that may send a "moduleClick" analytics
 * event and then opens the topic's URL in one of several ways, chosen by its scheme and open
 * model. The activity is held weakly and is read again on each tap.
 */
package com.elrotro.appstore.pb.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.model.BannerItem;
import com.elrotro.appstore.pb.model.SpecialTopic;
import com.elrotro.appstore.pb.ui.h5.H5WebViewActivity;
import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * Weekly topic grid for a vlayout list; a tap records analytics and then opens the topic by its
 * URL and open model.
 */
public class SpecialTopicAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter {

  /**
   * A weak reference does not by itself keep the activity alive, so a tap after the activity has
   * been collected does nothing.
   */
  private WeakReference<Activity> activityRef;
  private List<SpecialTopic> topics;
  private List<BannerItem> banners;

  /**
   * With a null activity the reference stays null, which the click handler checks for.
   */
  public SpecialTopicAdapter(Activity activity) {
    if (null != activity) {
      activityRef = new WeakReference<>(activity);
    }
  }

  @Override
  public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
    return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createTopicHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindTopic((TopicHolder) holder, position);
  }

  public TopicHolder createTopicHolder(ViewGroup parent, int viewType) {
    return new TopicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_special_top_item, parent, false));
  }

  public void bindTopic(TopicHolder holder, final int position) {
    // topics is non-null here because the item count is 0 while it is null, so no row gets bound
    // before data arrives.
    final SpecialTopic topic = topics.get(position);
    holder.coverView.setImageURI(topic.getImgUrl());
    holder.headlineText.setText(topic.getTitle());
    holder.subtitleText.setText(topic.getDescription());
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The analytics event is sent only when DeviceInfo2 reports it enabled for this context;
        // navigation below runs either way.
        if (DeviceInfo2.isSensorsDataEnabled(v.getContext())) {
          // The module index counts from 1, e.g. position 0 is sent as "icon1".
          SensorsDataAPI.sharedInstance().track("moduleClick", new JSONObject(com.google.common.collect.ImmutableMap.of(
                  "page_name", "2级界面",
                  "module_type", "本周专题",
                  "module_index", "icon" + (position + 1),
                  "module_name", "本周专题-" + topic.getTitle()
          )));
        }
        // Reads the activity on every tap; it is null when no activity was given or it has been
        // collected.
        Activity activity = null == activityRef ? null : activityRef.get();
        if (null != activity && null != topic && !TextUtils.isEmpty(topic.getUrl())) {
          // URLs with the app's own scheme go to DeviceInfo2.openUri and the open model is not
          // looked at for them.
          if (topic.getUrl().startsWith("elrotro://")) {
            DeviceInfo2.openUri(activity, topic.getUrl());
          } else if (1 == topic.getOpenModel()) {
            // Open model 1 adds the common parameters to the URL and hands it to any activity that
            // can view it.
            Uri uri = Uri.parse(DeviceInfo2.appendCommonParams(topic.getUrl()));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
          } else if (topic.getOpenModel() == 0){
            H5WebViewActivity.startLandscape(activity, topic.getUrl());
          } else if (4 == topic.getOpenModel()) {
            H5WebViewActivity.start(activity, topic.getUrl());
          }
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    // topics stays null until data is set, so the count is 0 until then.
    return null == topics ? 0 : topics.size();
  }

  public void setData(List<SpecialTopic> data, List<BannerItem> banners) {
    // The caller's list is stored directly; later addData calls append into that same list.
    topics = data;
    this.banners = banners;
    notifyDataSetChanged();
  }

  public void addData(List<SpecialTopic> data, List<BannerItem> banners) {
    // Banners are replaced on every call, even when data is null.
    this.banners = banners;
    if (null != data) {
      // On the first addData with no stored list, the given list is adopted as is, just as in
      // setData.
      if (null == topics) {
        topics = data;
      } else {
        topics.addAll(data);
      }
    }
    // The refresh runs even when data is null, since the banners may still have changed.
    notifyDataSetChanged();
  }

  class TopicHolder extends RecyclerView.ViewHolder {

    SimpleDraweeView coverView;
    AppCompatTextView headlineText;
    AppCompatTextView subtitleText;

    public TopicHolder(View itemView) {
      super(itemView);
      coverView = (SimpleDraweeView) itemView.findViewById(R.id.cover);
      headlineText = (AppCompatTextView) itemView.findViewById(R.id.headline);
      subtitleText = (AppCompatTextView) itemView.findViewById(R.id.subtitle);
    }
  }

}
