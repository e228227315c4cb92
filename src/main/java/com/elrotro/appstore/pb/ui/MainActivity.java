/*
 * Hosts the app's main screen: a three-page ViewPager (home, a web mall page, the "me" page) kept
 * in step with a bottom navigation bar, so tab taps move the pager and swipes move the tab
 * selection. A data URI with a "page" query parameter picks the starting tab, both at launch and
 * in onNewIntent. Popups from PopupManager are shown at once while the activity is resumed;
 * otherwise the latest is held and shown 3 seconds after the next resume. A local logout broadcast
 * is forwarded as an explicit LoginOut intent. An intent carrying the LoginOut action finishes
 * this activity.
 */
package com.elrotro.appstore.pb.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.google.common.collect.ImmutableMap;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.base.BaseFragment;
import com.elrotro.appstore.pb.model.PopupInfo;
import com.elrotro.appstore.pb.ui.h5.H5WebViewActivity;
import com.elrotro.appstore.pb.ui.h5.H5WebViewFragment;
import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.elrotro.appstore.pb.util.PopupManager;
import com.elrotro.appstore.pb.util.SpUtils;
import com.elrotro.appstore.pb.view.PopupDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements
        BottomNavigationView.OnNavigationItemSelectedListener, ViewPager.OnPageChangeListener, ConnectHandler,
        PopupManager.PopupListener {

    private ViewPager viewPager;
    private BottomNavigationView bottomNav;
    private MainPagerAdapter pagerAdapter;
    private HomePageFragment homeFragment;
    private long lastTabClickTime;

    private PopupInfo pendingNotice;
    private boolean resumed;

    /**
     * Holds the fixed page list; getCount returns 0 while no list is set, so the pager never asks
     * getItem for a position before setFragments runs.
     */
    static class MainPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;

        public void setFragments(List<BaseFragment> fragments) {
            this.fragments = fragments;
            // Tells an already attached pager that the list changed; here the adapter is attached
            // only later, so the list is already in place by then.
            notifyDataSetChanged();
        }

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

    }

    /**
     * A local "com.elrotro.appstore.LoginOut" broadcast is turned into an explicit, package-scoped
     * LoginOut intent so it is only resolved inside this app.
     */
    final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent intent1 = new Intent("android.intent.action.LoginOut");
            intent1.setPackage(getPackageName());
            intent1.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flag must be set for setNavigationBarColor to apply; both calls exist only
        // from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(getResources().getColor(android.R.color.white));
        }
        super.onCreate(savedInstanceState);
        try {
            // The HMS connection is attempted only on devices DeviceInfo2 reports as Huawei, and
            // any exception is swallowed so startup continues; the result arrives in onConnect.
            if (DeviceInfo2.isHuawei(getApplicationContext())) {
                HMSAgent.connect(this, this);
            }
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_main);
        // Registered here and removed in onDestroy, so popup callbacks reach this activity only
        // between those two points.
        PopupManager.getInstance(AppContext.context).addListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // With three pages, a limit of 2 keeps every page alive, so switching tabs never recreates
        // the web page or the other fragments.
        viewPager.setOffscreenPageLimit(2);
        bottomNav = (BottomNavigationView) findViewById(R.id.BottomNavigationView);
        disableShiftMode(bottomNav);
        viewPager.addOnPageChangeListener(this);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        // The list order is the tab order: index 0 home, 1 web mall, 2 me;
        // onNavigationItemSelected and onPageSelected hard-code the same mapping.
        List<BaseFragment> fragments = new ArrayList<>(3);
        fragments.add(homeFragment = new HomePageFragment());
        H5WebViewFragment fragment = new H5WebViewFragment();
        fragments.add(fragment);
        Bundle bundle = new Bundle();
        bundle.putString("url", DeviceInfo2.appendCommonParams("https://www.shop.example:443/myhtml/shopMall/index.html"));
        fragment.setArguments(bundle);
        fragments.add(new MeFragment());
        pagerAdapter.setFragments(fragments);

        // Adapter and tab listener are attached 50 ms later; until then tab taps are not routed
        // and the pager is empty, so handleIntentPage runs only once the adapter exists.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setAdapter(pagerAdapter);
                bottomNav.setOnNavigationItemSelectedListener(MainActivity.this);
                handleIntentPage(getIntent());
            }
        }, 50);
        Intent intent = getIntent();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(logoutReceiver, new IntentFilter("com.elrotro.appstore.LoginOut"));
        // An activity started with the LoginOut action closes right away; the receiver registered
        // above is still released in onDestroy.
        if ("android.intent.action.LoginOut".equalsIgnoreCase(intent.getAction())) {
            exitPending = true;
            finish();
        }
    }

    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView navigationView) {
        try {
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigationView.getChildAt(0);
            // the menu view's shifting-mode flag is private, so it is cleared by reflection
            Field shiftingMode = BottomNavigationMenuView.class.getDeclaredField("go");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShifting(false);
                // Setting the checked state again makes each item redraw with shifting now off.
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (Exception e) {
        }
    }

    /**
     * A URI with no data, no "page" parameter, or a value other than "0", "1" or "2" leaves the
     * current page unchanged; for example "?page=0" selects pager index 1.
     */
    private void handleIntentPage(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String page = uri.getQueryParameter("page");
            if (page != null) {
                // the "page" values don't follow the tab order: "1" is home, "0" is the mall
                switch (page) {
                    case "1":
                        viewPager.setCurrentItem(0);
                        break;
                    case "0":
                        viewPager.setCurrentItem(1);
                        break;
                    case "2":
                        viewPager.setCurrentItem(2);
                        break;
                }
            }
        }
    }

    @Override
    public void onConnect(int i) {
        // Only a result code of 0 triggers the order-detail query, sent with an empty request and
        // no handler; any failure is ignored.
        if (i == 0) {
            try {
                HMSAgent.Pay.getOrderDetail(new OrderRequest(), null);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.home) {
            // The check runs before setCurrentItem, so the home fragment hears a reselect only
            // when home was already showing.
            if (viewPager.getCurrentItem() == 0) {
                homeFragment.onTabReselected();
            }
        }
        if (item.getItemId() == R.id.exit) {
            super.finish();
        } else {
            // Maps the home item to page 0, mly to page 1 and every other non-exit item to page 2.
            viewPager.setCurrentItem(item.getItemId() == R.id.home ? 0 : (item.getItemId() == R.id.mly ? 1 : 2));
            // Tracking is throttled: a click counts only if more than 300 ms have passed since the
            // last counted one. With clicks at 1000, 1200 and 1400 ms, only 1000 and 1400 are
            // tracked, because the timestamp moves only when an event is recorded.
            if (System.currentTimeMillis() - lastTabClickTime > 300) {
                lastTabClickTime = System.currentTimeMillis();
                if (DeviceInfo2.isSensorsDataEnabled(getApplicationContext())) {
                    SensorsDataAPI.sharedInstance().track("moduleClick", new JSONObject(ImmutableMap.of("page_name",
                            "2级界面", "module_type", "底部TAB", "module_index",
                            "tab" + (item.getItemId() == R.id.home ? 1 : (item.getItemId() == R.id.mly ? 2 : 3)),
                            "module_name", (item.getItemId() == R.id.home ? "亲子绘本-首页" : (item.getItemId() == R.id.mly ? "亲子绘本-麦乐园" : "亲子绘本-我的")))));
                }
            }
        }
        // Returning true lets the bar show the tapped item as selected.
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The inverse of the tab-to-page mapping, so a swipe moves the bar's selection to match
        // the page.
        bottomNav.setSelectedItemId(position == 0 ? R.id.home : (1 == position ? R.id.mly : R.id.my));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Removing before posting keeps at most one queued run even when the activity is resumed
        // repeatedly; onPause cancels it, so the run fires only after 3 seconds of staying in the
        // foreground.
        mainHandler.removeCallbacks(autoJumpRunnable);
        mainHandler.postDelayed(autoJumpRunnable, 3000);
        SpUtils.putBoolean(getApplicationContext(), "SP_KEY_IS_SHOW_USER_GUIDE", true);
    }

    @Override
    protected void onPause() {
        mainHandler.removeCallbacks(autoJumpRunnable);
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both registrations from onCreate are undone here, so neither the manager nor the
        // broadcast manager keeps calling into a destroyed activity.
        PopupManager.getInstance(AppContext.context).removeListener(this);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(logoutReceiver);
    }

    /**
     * PopupManager callback
     */
    @Override
    public void onPopupLoaded(PopupInfo popupInfo) {
        // While paused, a newer popup replaces any held one, so only the latest is shown after the
        // next resume.
        if (resumed) {
            handleNotice(popupInfo);
        } else {
            pendingNotice = popupInfo;
        }
    }

    Runnable autoJumpRunnable = new Runnable() {
        @Override
        public void run() {
            // A held popup is shown and cleared; with nothing held, the manager is asked to fetch
            // a popup instead.
            if (pendingNotice != null) {
                handleNotice(pendingNotice);
                pendingNotice = null;
            } else {
                PopupManager.getInstance(MainActivity.this).fetchPopup();
            }
        }
    };

    void handleNotice(PopupInfo noticeInfo) {
        if (noticeInfo.getOpenMode() == 0 || 4 == noticeInfo.getOpenMode() || 1 == noticeInfo.getOpenMode()) {
            PopupDialog dialog = new PopupDialog(MainActivity.this);
            dialog.showPopup(noticeInfo);
        } else if (noticeInfo != null && !TextUtils.isEmpty(noticeInfo.getUrl())) {
            if (noticeInfo.getUrl().startsWith("elrotro://")) {
                DeviceInfo2.openUri(this, noticeInfo.getUrl());
            } else if (2 == noticeInfo.getOpenMode()) {
                H5WebViewActivity.startLandscape(MainActivity.this, noticeInfo.getUrl());
            } else if (3 == noticeInfo.getOpenMode()) {
                H5WebViewActivity.start(MainActivity.this, noticeInfo.getUrl());
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When this activity receives a new intent, its page parameter is applied directly,
        // because the pager already has its adapter by then.
        handleIntentPage(intent);
        if ("android.intent.action.LoginOut".equalsIgnoreCase(intent.getAction())) {
            exitPending = true;
            finish();
        }
    }

}
