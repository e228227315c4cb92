/*
 * Shows the signed-in user's profile from values kept in local preferences, and sends taps on
 * account rows to native screens or web pages. onCreateView builds and wires the view once and
 * keeps it. onResume redraws the profile through refreshUserInfo. A pull on the refresh layout
 * calls onRefresh, which fetches the profile from the server, writes its fields back to
 * preferences and redraws through the same refreshUserInfo. The preferences are the shared state:
 * the server response writes them and refreshUserInfo reads them, while some row taps also send an
 * analytics event when the device check allows it.
 */
package com.elrotro.appstore.pb.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.common.collect.ImmutableMap;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.BaseFragment;
import com.elrotro.appstore.pb.model.UserInfoResponse;
import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.appstore.core.network.ResultSubscriber;
import com.elrotro.appstore.pb.ui.h5.H5WebViewActivity;
import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.elrotro.appstore.pb.util.SpUtils;
import com.elrotro.appstore.pb.view.MTRefreshHeaderView2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/**
 * "Me" tab: shows the cached user profile and opens account pages; pull-to-refresh reloads the
 * profile from the server.
 */
public class MeFragment extends BaseFragment implements
        View.OnClickListener, RecyclerRefreshLayout.OnRefreshListener {

    /**
     * Stays null until the first onCreateView, and that null check guards all setup, so every view
     * field below is assigned once per fragment instance.
     */
    View rootView;
    NestedScrollView scrollView;
    /**
     * userLayout's height sets how far the page must scroll before the title views become fully
     * opaque.
     */
    View userLayout, titleBackground, titleText;
    /**
     * Each row is a container with child views whose ids are icon and name, so the lookups are
     * scoped to the row and the same ids can repeat across rows.
     */
    View orderLayout, integralLayout, couponsLayout, historyLayout, downLayout;
    View serviceLayout, issueLayout, versionLayout;

    /**
     * These three views are written only by refreshUserInfo.
     */
    SimpleDraweeView avatar;
    AppCompatTextView nameText, ageText;
    /**
     * Its spinner is started by the user's pull and stopped only in the server response handler.
     */
    RecyclerRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreations so the pager reuses it instead of
        // rebuilding all rows.
        if (rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_me, container, false);
            scrollView = (NestedScrollView) rootView.findViewById(R.id.NestedScrollView);
            userLayout = rootView.findViewById(R.id.userLayout);
            titleBackground = rootView.findViewById(R.id.titleBackground);
            titleText = rootView.findViewById(R.id.titleText);
            // Disabling nested scrolling keeps the scroll from being consumed by the refresh
            // layout's pull gesture.
            scrollView.setNestedScrollingEnabled(false);
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX,
                                           int scrollY, int oldScrollX, int oldScrollY) {
                    // Title fades in as the user header scrolls away: alpha = 1 - max(h - scrollY,
                    // 0)/h, e.g. h=200, scrollY=50 gives 0.25, and it stays 1 once scrollY reaches
                    // h.
                    titleBackground.setAlpha(1 - Math.max(userLayout.getHeight() - scrollY, 0) * 1.0f / userLayout.getHeight());
                    // The text uses the same formula as the background, so both fade together.
                    titleText.setAlpha(1 - Math.max(userLayout.getHeight() - scrollY, 0) * 1.0f / userLayout.getHeight());
                }
            });
            orderLayout = rootView.findViewById(R.id.orderLayout);
            integralLayout = rootView.findViewById(R.id.integralLayout);
            couponsLayout = rootView.findViewById(R.id.couponsLayout);
            historyLayout = rootView.findViewById(R.id.historyLayout);
            downLayout = rootView.findViewById(R.id.downLayout);
            serviceLayout = rootView.findViewById(R.id.serviceLayout);
            issueLayout = rootView.findViewById(R.id.issueLayout);
            versionLayout = rootView.findViewById(R.id.versionLayout);
            // All eight rows and the settings button share this fragment as listener, and onClick
            // tells them apart by view id.
            versionLayout.setOnClickListener(this);
            issueLayout.setOnClickListener(this);
            serviceLayout.setOnClickListener(this);
            downLayout.setOnClickListener(this);
            historyLayout.setOnClickListener(this);
            couponsLayout.setOnClickListener(this);
            integralLayout.setOnClickListener(this);
            orderLayout.setOnClickListener(this);

            ((ImageView) versionLayout.findViewById(R.id.icon)).setImageResource(R.drawable.user_ic_version);
            ((AppCompatTextView) versionLayout.findViewById(R.id.name)).setText("版本信息");
            ((ImageView) serviceLayout.findViewById(R.id.icon)).setImageResource(R.drawable.user_ic_service);
            ((AppCompatTextView) serviceLayout.findViewById(R.id.name)).setText("客服");
            ((ImageView) issueLayout.findViewById(R.id.icon)).setImageResource(R.drawable.user_ic_question);
            ((AppCompatTextView) issueLayout.findViewById(R.id.name)).setText("问题反馈");
            // Feedback row is set up and has a click listener but is hidden, and onClick has no
            // case for it.
            issueLayout.setVisibility(View.GONE);
            ((ImageView) orderLayout.findViewById(R.id.icon)).setImageResource(R.drawable.user_ic_order);
            ((AppCompatTextView) orderLayout.findViewById(R.id.name)).setText("我的订单");
            ((ImageView) integralLayout.findViewById(R.id.icon)).setImageResource(R.drawable.user_ic_integral);
            ((AppCompatTextView) integralLayout.findViewById(R.id.name)).setText("我的积分");
            ((ImageView) historyLayout.findViewById(R.id.icon)).setImageResource(R.drawable.user_ic_history);
            ((AppCompatTextView) historyLayout.findViewById(R.id.name)).setText("阅读历史");
            ((ImageView) downLayout.findViewById(R.id.icon)).setImageResource(R.drawable.user_ic_download);
            ((AppCompatTextView) downLayout.findViewById(R.id.name)).setText("我的下载");
            ((ImageView) couponsLayout.findViewById(R.id.icon)).setImageResource(R.drawable.user_ic_coupon);
            ((AppCompatTextView) couponsLayout.findViewById(R.id.name)).setText("我的优惠券");
            ((AppCompatTextView) versionLayout.findViewById(R.id.message)).setText("1.0");

            // These lookups must run before onResume, because refreshUserInfo writes to these
            // fields without a null check, and onResume follows onCreateView.
            avatar = (SimpleDraweeView) rootView.findViewById(R.id.cover);
            nameText = (AppCompatTextView) rootView.findViewById(R.id.nameText);
            ageText = (AppCompatTextView) rootView.findViewById(R.id.ageText);
            refreshLayout = (RecyclerRefreshLayout) rootView.findViewById(R.id.RecyclerRefreshLayout);
            // The custom header is built with the application context and is sized full width and
            // to its own content height.
            refreshLayout.setRefreshView(new MTRefreshHeaderView2(AppContext.context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A completed pull gesture calls onRefresh below.
            refreshLayout.setOnRefreshListener(this);
        }
        // Set outside the null check so it is applied on every onCreateView, including when the
        // cached view is reused.
        rootView.findViewById(R.id.settingsButton).setOnClickListener(this);
        // The same instance comes back on every call, so later calls skip inflation and only
        // rebind the settings button.
        return rootView;
    }

    @Override
    public void onResume() {
        // The superclass call comes first, so the fragment is fully resumed before its views are
        // updated.
        super.onResume();
        // Reads stored profile values on each resume, so edits made in other screens show up on
        // return.
        refreshUserInfo();
    }

    /**
     * Redraws the header from preferences alone, with no network call; onResume and a successful
     * onRefresh both end here.
     */
    void refreshUserInfo() {
        // The stored URL is the decoded one saved by onRefresh, and the drawee view loads it.
        avatar.setImageURI(SpUtils.getString3(AppContext.context, "SP_KEY_HEAD_PORTRAITS"));
        // The fixed default nickname is shown until a nickname has been stored.
        nameText.setText(SpUtils.getStringOrDefault(AppContext.context, "SP_KEY_USER_NICKNAME", "麦宝宝"));
        // Age levels 1 to 5 map to labels; any other stored value shows the same label as level 1.
        int ageLevel = SpUtils.getInt2(AppContext.context, "SP_KEY_AGE_LEVEL", 1);
        // For example, a stored level of 3 picks the third label, while a stored 0 or 7 fails
        // every test and reaches the final branch.
        ageText.setText(1 == ageLevel ? "0-3岁" : (2 == ageLevel ? "4岁" : (3 == ageLevel ? "5岁" : (4 == ageLevel ? "6岁" : (5 == ageLevel ? "6岁以上" : "0-3岁")))));
        // A missing sex entry defaults to 1, and the chosen icon goes in the right-hand slot of
        // the name's compound drawables at its intrinsic size.
        int sex = SpUtils.getInt2(AppContext.context, "SP_KEY_SEX", 1);
        // Sex 1 shows the boy icon, any other value the girl icon.
        nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, 1 == sex ? getResources().getDrawable(R.drawable.user_ic_boy) : getResources().getDrawable(R.drawable.user_ic_girl), null);
    }

    @Override
    public void onClick(View v) {
        // Ids with no case fall through and do nothing.
        switch (v.getId()) {
            // Settings and version information open native screens and send no analytics event.
            case R.id.settingsButton:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            // Reading history and downloads open native activities, then report the tap.
            case R.id.historyLayout:
                startActivity(new Intent(getActivity(), HistoryActivity.class));
                // Tracking runs after startActivity, which only queues the launch, so the event is
                // still sent while the fragment is in the foreground.
                if (DeviceInfo2.isSensorsDataEnabled(getActivity().getApplicationContext())) {
                    // The four key/value pairs become the event's properties, and module_index
                    // numbers the rows: order 1, points 2, coupons 3, history 4, downloads 5,
                    // service 6.
                    SensorsDataAPI.sharedInstance().track("moduleClick", new JSONObject(ImmutableMap.of("page_name", "2级界面", "module_type", "我的",
                            "module_index", "button4", "module_name", "阅读历史")));
                }
                break;
            case R.id.downLayout:
                startActivity(new Intent(getActivity(), DownloadActivity.class));
                if (DeviceInfo2.isSensorsDataEnabled(getActivity().getApplicationContext())) {
                    SensorsDataAPI.sharedInstance().track("moduleClick", new JSONObject(ImmutableMap.of("page_name", "2级界面", "module_type", "我的",
                            "module_index", "button5", "module_name", "我的下载")));
                }
                break;
            // The version row shows the fixed text set in onCreateView and opens its screen.
            case R.id.versionLayout:
                startActivity(new Intent(getActivity(), AppVersionActivity.class));
                break;
            case R.id.orderLayout:
                // Each web page URL passes through appendCommonParams before launch; order and
                // points use startWithRefresh with false, while coupons and service use start, and
                // the difference lies inside H5WebViewActivity.
                H5WebViewActivity.startWithRefresh(getActivity(), DeviceInfo2.appendCommonParams("https://www.shop.example:443/myhtml/shopMall/html/myOrderList.html"), false);
                if (DeviceInfo2.isSensorsDataEnabled(getActivity().getApplicationContext())) {
                    SensorsDataAPI.sharedInstance().track("moduleClick", new JSONObject(ImmutableMap.of("page_name", "2级界面", "module_type", "我的",
                            "module_index", "button1", "module_name", "我的订单")));
                }
                break;
            case R.id.integralLayout:
                H5WebViewActivity.startWithRefresh(getActivity(), DeviceInfo2.appendCommonParams("https://www.shop.example:443/myhtml/shopMall/html/myPoints.html"), false);
                if (DeviceInfo2.isSensorsDataEnabled(getActivity().getApplicationContext())) {
                    SensorsDataAPI.sharedInstance().track("moduleClick", new JSONObject(ImmutableMap.of("page_name", "2级界面", "module_type", "我的",
                            "module_index", "button2", "module_name", "我的积分")));
                }
                break;
            case R.id.couponsLayout:
                // Coupons follow the same pattern as orders but launch through the plain start
                // method.
                H5WebViewActivity.start(getActivity(), DeviceInfo2.appendCommonParams("https://www.shop.example:443/myhtml/shopMall/html/myCoupon.html"));
                if (DeviceInfo2.isSensorsDataEnabled(getActivity().getApplicationContext())) {
                    SensorsDataAPI.sharedInstance().track("moduleClick", new JSONObject(ImmutableMap.of("page_name", "2级界面", "module_type", "我的",
                            "module_index", "button3", "module_name", "我的优惠券")));
                }
                break;
            // Customer service also opens a web page through start and reports as button6.
            case R.id.serviceLayout:
                H5WebViewActivity.start(getActivity(), DeviceInfo2.appendCommonParams("https://www.shop.example:443/myhtml/shopMall/html/kefu.html"));
                if (DeviceInfo2.isSensorsDataEnabled(getActivity().getApplicationContext())) {
                    SensorsDataAPI.sharedInstance().track("moduleClick", new JSONObject(ImmutableMap.of("page_name", "2级界面", "module_type", "我的",
                            "module_index", "button6", "module_name", "客服")));
                }
                break;
        }
    }

    /**
     * The stored user id and token are read when the pull happens, so a login made since the last
     * refresh is used.
     */
    @Override
    public void onRefresh() {
        // Requests the profile with the stored user id and token; the subscribe and observe
        // schedulers put the result handling back on the UI thread.
        ApiClient.apiService.findUserByUserId(SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID"),
                SpUtils.getString3(AppContext.context, "SP_KEY_USER_TOKEN"))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ResultSubscriber<UserInfoResponse>(UserInfoResponse.class) {
                    // ResultSubscriber is given the response class so it can parse the reply
                    // before this method runs.
                    @Override
                    public void handleResult(UserInfoResponse userInfoResponse) {
                        // The spinner stops for any server response, even a failed one.
                        refreshLayout.setRefreshing(false);
                        // Only result code 1 updates the cache; nickname and avatar URL are stored
                        // URI-decoded, and refreshUserInfo then redraws from the saved values.
                        if (1 == userInfoResponse.getResult()) {
                            // 用户信息
                            SpUtils.putString(AppContext.context, "SP_KEY_USER_NICKNAME", Uri.decode(userInfoResponse.getInfo().getPetName()));
                            // Gender is stored as the raw server value, and refreshUserInfo shows
                            // the boy icon only for 1.
                            SpUtils.putInt(AppContext.context, "SP_KEY_SEX", userInfoResponse.getInfo().getGender());
                            // The server's age value is stored under the age level key, so values
                            // outside 1 to 5 show the same label as level 1.
                            SpUtils.putInt(AppContext.context, "SP_KEY_AGE_LEVEL", userInfoResponse.getInfo().getAge());
                            SpUtils.putString(AppContext.context, "SP_KEY_HEAD_PORTRAITS", Uri.decode(userInfoResponse.getInfo().getImgUrl()));
                            // The phone number and the coupon and point counts are saved but are
                            // not read anywhere in this fragment.
                            SpUtils.putString(AppContext.context, "SP_KEY_USER_PHONE", userInfoResponse.getInfo().getPhone());
                            SpUtils.putInt(AppContext.context, "SP_KEY_COUPON_NUM", userInfoResponse.getInfo().getCouponNum());
                            SpUtils.putInt(AppContext.context, "SP_KEY_POINT_NUM", userInfoResponse.getInfo().getPointNum());
                            // The redraw comes after every put, so the header shows the whole new
                            // profile, not a mix of old and new values.
                            refreshUserInfo();
                        }
                    }
                });
    }
}
