/*
 * Hosts a tabbed player screen: a scrollable tab strip is bound to a view pager backed by
 * PlayPagerAdapter, and the toolbar offers back navigation and a share item. Creation builds the
 * tabs and menu, registers the activity as page listener and, when the player is already playing,
 * jumps to the second tab. Each page selection then shows the toolbar's default menu group on the
 * first tab only, and the share item posts a fixed webpage share.
 */
package com.elrotro.appstore.pb.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import cn.sharesdk.framework.Platform;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.ui.home.PlayPagerAdapter;
import com.elrotro.media.player.MTPlayerManager;

public class PlayActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    TabLayout tabLayout;
    PlayPagerAdapter pagerAdapter;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // Navigation taps land in onClick, which treats them as a back press.
        toolbar.setNavigationOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);//MODE_SCROLLABLE或者MODE_FIXED
        tabLayout.setTabTextColors(0xFF949494, 0xFFFF7656);//未选中TAB和选中TAB的字体颜色
        tabLayout.setSelectedTabIndicatorColor(0xFFFF7656);
        // The adapter is kept in a field so it can be reached after creation.
        viewPager.setAdapter(pagerAdapter = new PlayPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        toolbar.inflateMenu(R.menu.play_list);
        // Registering after inflating the menu and before the jump below means the switch to tab 1
        // reaches onPageSelected and hides the menu right away.
        viewPager.addOnPageChangeListener(this);
        // When audio is already playing the pager opens straight on the second tab, without
        // animation.
        if (MTPlayerManager.getInstance(AppContext.context).isPlaying()) {
            viewPager.setCurrentItem(1, false);
        }
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Items other than share do nothing, but returning true still marks every click as
                // handled.
                if (item.getItemId() == R.id.share) {
                    Platform.ShareParams shareParams = new Platform.ShareParams();

                    // Type 4 is the same default that ShareActivity falls back to.
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);
                    shareParams.setTitle("com.elrotro.appstore.pb");
                    shareParams.setText("com.elrotro.appstore.pb");
                    shareParams.setImageUrl("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1531806881730&di=eec1f6beff9a71110ce17b58bc7db7ed&imgtype=0&src=http%3A%2F%2Fforum.xitek.com%2F201110%2F16883%2F1688347%2F1688347_1317554234.jpg");
                    shareParams.setUrl("http://www.company.example");

                    // The params are built fresh on each tap, with title, text, image and link all
                    // fixed.
                    shareContent(shareParams);
                }

                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Group id 0 is the default group, which holds menu items declared without a group id.
     */
    @Override
    public void onPageSelected(int position) {
        // The toolbar menu is only visible on the first tab.
        toolbar.getMenu().setGroupVisible(0, position == 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
