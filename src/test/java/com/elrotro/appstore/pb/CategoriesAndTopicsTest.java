package com.elrotro.appstore.pb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.model.BannerItem;
import com.elrotro.appstore.pb.ui.AudioDetailsActivity;
import com.elrotro.appstore.pb.ui.FunctionMoreActivity;
import com.elrotro.appstore.pb.ui.MainActivity;
import com.elrotro.appstore.pb.ui.MoreActivity;
import com.elrotro.appstore.pb.ui.PictureBookDetailsActivity;
import com.elrotro.appstore.pb.ui.h5.H5WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home grid opens a category or all categories; "本周专题 更多" pages through the topics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CategoriesAndTopicsTest {

    Application app;
    MainActivity main;
    RecyclerView feed;

    @Before
    public void setUp() throws Exception {
        PbTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        PbTestSupport.host(app);
        PbTestSupport.fresco(app);
        PbTestSupport.player(app);
        PbTestSupport.signIn(app, PbTestSupport.newPhone());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PbTestSupport.await(() -> {
            RecyclerView l = main.findViewById(R.id.RecyclerView);
            return l != null && l.getAdapter() != null && l.getAdapter().getItemCount() > 10;
        });
        feed = main.findViewById(R.id.RecyclerView);
    }

    @Test
    public void theGridOpensPictureBookAndAudioCategoriesByTheirSortNumber() {
        PbTestSupport.row(feed, R.id.text, "情绪养成").performClick();
        Intent books = shadowOf(main).getNextStartedActivity();
        assertEquals(PictureBookDetailsActivity.class.getName(), books.getComponent().getClassName());
        assertEquals(3, ((BannerItem) books.getParcelableExtra("pageBean")).getSortNo());

        PbTestSupport.row(feed, R.id.text, "晚安故事").performClick();
        Intent audio = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioDetailsActivity.class.getName(), audio.getComponent().getClassName());
    }

    @Test
    public void moreListsAllCategoriesAndOpensOnlyAppLinks() throws Exception {
        PbTestSupport.row(feed, R.id.text, "更多").performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(FunctionMoreActivity.class.getName(), more.getComponent().getClassName());

        FunctionMoreActivity all = Robolectric.buildActivity(FunctionMoreActivity.class, more).setup().get();
        RecyclerView list = all.findViewById(R.id.RecyclerView);
        PbTestSupport.await(() -> list.getAdapter().getItemCount() > 0);
        // eight categories and the expert answers
        assertEquals(9, list.getAdapter().getItemCount());

        PbTestSupport.row(list, R.id.name, "生活成长").performClick();
        assertNull("a category without an app link opens nothing", shadowOf(all).getNextStartedActivity());
        PbTestSupport.row(list, R.id.name, "专家问答").performClick();
        Intent link = shadowOf(all).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("kidsapp://www.kidsapp.example/qa", link.getDataString());
    }

    @Test
    public void theWeeklyTopicsPageUntilTheLastAndOpenInTheLandscapeH5() throws Exception {
        PbTestSupport.row(feed, R.id.titleText, "本周专题").findViewById(R.id.moreButton).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), app.getPackageManager().resolveActivity(more, 0).activityInfo.name);

        MoreActivity topics = Robolectric.buildActivity(MoreActivity.class, more).setup().get();
        RecyclerView list = topics.findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = topics.findViewById(R.id.SwipeToLoadLayout);
        PbTestSupport.await(() -> list.getAdapter().getItemCount() > 0);
        // the page asks for page 1 twice (setRefreshing(true) calls onRefresh, then onCreate calls it): both
        // answers land before the child scrolls on, or the later one resets the list after the load-more
        PbTestSupport.await(() -> false);
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(swipe.isLoadMoreEnabled());

        topics.onLoadMore();
        PbTestSupport.await(() -> list.getAdapter().getItemCount() > 20);
        assertEquals(25, list.getAdapter().getItemCount());
        assertFalse("the last page ends paging", swipe.isLoadMoreEnabled());

        PbTestSupport.row(list, R.id.headline, "专题 1").performClick();
        Intent page = shadowOf(topics).getNextStartedActivity();
        assertEquals("com.elrotro.appstore.H5WebViewActivityLandscape", page.getAction());
        assertEquals(H5WebViewActivity.class.getName(), app.getPackageManager().resolveActivity(page, 0).activityInfo.name);
        assertTrue(page.getStringExtra("url").startsWith(PbTestSupport.server().url() + "myhtml/pb/topic1.html"));
    }
}
