/*
 * Shows tabbed list managers. It builds a toolbar, a tab strip tied to a ViewPager whose adapter
 * each subclass supplies through createPagerAdapter, and a ViewAnimator that swaps between two
 * bars. The toolbar menu toggles editing mode and reports each switch through onVisibilityChanged,
 * while the two edit buttons forward to onEmpty and onRetry. A deep-link URI in the launching
 * intent, or in a later one, picks the starting tab. The pager's tag tracks the selected page
 * index.
 */
package com.elrotro.appstore.pb.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ViewAnimator;

import com.google.common.collect.ImmutableMap;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.base.ViewStateListener;
import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.elrotro.appstore.pb.view.SuspendedPlayButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public abstract class ListManagerActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener
        , View.OnClickListener, ViewStateListener {
    private TabLayout tabLayout;
    /**
     * Protected so subclasses can read the pager; its tag holds the selected page index as an
     * Integer.
     */
    protected ViewPager viewPager;
    private ViewAnimator viewAnimator;
    private SuspendedPlayButton playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        // The activity itself is the navigation listener, so onClick(View) only handles the back
        // arrow; the edit buttons below use their own anonymous listeners.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setNavigationOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);//MODE_SCROLLABLE或者MODE_FIXED
        tabLayout.setTabTextColors(0xFF949494, 0xFFFF7656);//未选中TAB和选中TAB的字体颜色
        tabLayout.setSelectedTabIndicatorColor(0xFFFF7656);
        // The adapter must be set before setupWithViewPager, which builds the tabs from the
        // adapter's pages and titles.
        viewPager.setAdapter(createPagerAdapter());
        tabLayout.setupWithViewPager(viewPager);

        toolbar.inflateMenu(R.menu.history_list_manager);
        toolbar.setOnMenuItemClickListener(this);
        viewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator);
        // Entering editing mode slides the next child in from the left and pushes the current one
        // out to the right; the same animations play when leaving.
        viewAnimator.setInAnimation(getApplicationContext(),
                android.R.anim.slide_in_left);
        viewAnimator.setOutAnimation(getApplicationContext(),
                android.R.anim.slide_out_right);
        findViewById(R.id.selectAllButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmpty();
            }
        });
        findViewById(R.id.deleteButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
        // Only the download subclass overrides the layout's title text.
        if (this instanceof DownloadActivity) {
            ((AppCompatTextView) findViewById(R.id.title)).setText("我的下载");
        }

        playButton = (SuspendedPlayButton) findViewById(R.id.playButton);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayActivity.start(ListManagerActivity.this);

                // The play button always opens the player; the analytics event is sent only when
                // DeviceInfo2 reports tracking as enabled.
                if (DeviceInfo2.isSensorsDataEnabled(getApplicationContext())) {
                    SensorsDataAPI.sharedInstance().track("moduleClick",
                            new JSONObject(ImmutableMap.of(
                                    "page_name", "2级界面",
                                    "module_type", "音频播放器",
                                    "module_index", "player1",
                                    "module_name", "音频播放器")));
                }
            }
        });

        // Seeds the tag with 0 so it holds a page index before any selection event fires;
        // onPageSelected keeps it current afterwards.
        viewPager.setTag(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setTag(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs after the adapter is attached, so setCurrentItem has pages to select.
        handleIntent(getIntent());
    }

    /**
     * Maps a deep-link path to a tab; for example, a URI with path /download/8 selects page 1.
     * Intents without data, or with any other path, leave the current page unchanged.
     */
    private void handleIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            switch (uri.getPath()) {
                case "/history/pb":
                case "/download/7":
                    viewPager.setCurrentItem(0);
                    break;
                case "/history/audio":
                case "/download/8":
                    viewPager.setCurrentItem(1);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Removing the tapped item before inflating the other menu leaves exactly one toggle item,
        // since inflateMenu appends to the existing menu rather than replacing it.
        toolbar.getMenu().removeItem(item.getItemId());
        toolbar.inflateMenu(item.getItemId() == R.id.managerMenu ? R.menu.history_list_ok : R.menu.history_list_manager);
        // The manage item enters editing mode by showing the animator's next child; the other item
        // returns to the previous child. The listener gets true on entering and false on leaving.
        if (item.getItemId() == R.id.managerMenu) {
            viewAnimator.showNext();
            onVisibilityChanged(true);
        } else {
            viewAnimator.showPrevious();
            onVisibilityChanged(false);
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-runs deep-link handling so an already running instance still switches tabs.
        handleIntent(intent);
    }

    /**
     * Called once from onCreate, before the tabs are linked; the adapter's page order must match
     * the indices 0 and 1 that handleIntent uses.
     */
    public abstract PagerAdapter createPagerAdapter();
}
