package com.elrotro.appstore.pb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.ui.HistoryActivity;
import com.elrotro.appstore.pb.ui.HistoryAudioListFragment;
import com.elrotro.appstore.pb.ui.MainActivity;
import com.elrotro.appstore.pb.ui.PictureBookDetailsActivity;
import com.elrotro.appstore.pb.ui.PictureBookPlayActivity;
import com.elrotro.appstore.pb.ui.PictureBookPlayListFragment;
import com.elrotro.appstore.pb.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * A pick on the home feed opens its album, a book of it opens
 * in the H5 reader and is recorded, and the reading history lists it, per tab, and deletes it; a like is counted once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryAndReaderTest {

    Application app;
    ServiceController<?> player;

    @Before
    public void setUp() throws Exception {
        PbTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        PbTestSupport.host(app);
        PbTestSupport.fresco(app);
        PbTestSupport.jobs(app);
        player = PbTestSupport.player(app);
        PbTestSupport.signIn(app, PbTestSupport.newPhone());
    }

    @After
    public void tearDown() throws Exception {
        PbTestSupport.jobs(app);
        player.destroy();
    }

    String session() {
        return "uid=" + SpUtils.getString3(app, "SP_KEY_USER_ID") + "&token=" + SpUtils.getString3(app, "SP_KEY_USER_TOKEN");
    }

    JSONArray history(int type) throws Exception {
        return PbTestSupport.post("/book/findCateGoryDetailLog", session() + "&type=" + type + "&pageSize=20&currentPage=1")
                .getJSONObject("info").getJSONArray("list");
    }

    static <T extends Fragment> T page(HistoryActivity history, Class<T> type) {
        for (Fragment f : history.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void aPickOpensItsAlbumThenTheReaderAndLandsInReadingHistory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PbTestSupport.await(() -> {
            RecyclerView l = main.findViewById(R.id.RecyclerView);
            return l != null && l.getAdapter() != null && l.getAdapter().getItemCount() > 10;
        });
        RecyclerView feed = main.findViewById(R.id.RecyclerView);
        PbTestSupport.row(feed, R.id.periodsText).performClick();
        Intent albumIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(PictureBookDetailsActivity.class.getName(), albumIntent.getComponent().getClassName());

        PictureBookDetailsActivity album = Robolectric.buildActivity(PictureBookDetailsActivity.class, albumIntent).setup().get();
        RecyclerView books = album.findViewById(R.id.RecyclerView);
        PbTestSupport.await(() -> books.getAdapter() != null && books.getAdapter().getItemCount() >= 2);
        // the album's card offers its free book
        PbTestSupport.row(books, R.id.freeLayout).findViewById(R.id.freeLayout).performClick();
        Intent read = shadowOf(album).getNextStartedActivity();
        assertEquals(PictureBookPlayActivity.class.getName(), read.getComponent().getClassName());

        PictureBookPlayActivity reader = Robolectric.buildActivity(PictureBookPlayActivity.class, read).setup().get();
        WebView web = reader.findViewById(R.id.WebView);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(PbTestSupport.server().url() + "myhtml/book/101.html?"));
        assertTrue(loaded, loaded.contains("detailId=101"));

        PbTestSupport.await(() -> {
            try {
                return history(1).size() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("101", history(1).getJSONObject(0).getString("id"));
        assertTrue("a picture book is no audio history", history(2).isEmpty());

        HistoryActivity historyScreen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = page(historyScreen, PictureBookPlayListFragment.class).getView().findViewById(R.id.swipe_target);
        PbTestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void selectedEntriesAreDeletedOnTheServerAndFromTheList() throws Exception {
        PbTestSupport.post("/book/addReadHistory", session() + "&type=1&detailId=201");
        PbTestSupport.post("/book/addReadHistory", session() + "&type=1&detailId=301");
        PbTestSupport.post("/book/addReadHistory", session() + "&type=2&detailId=701");

        HistoryActivity historyScreen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView books = page(historyScreen, PictureBookPlayListFragment.class).getView().findViewById(R.id.swipe_target);
        PbTestSupport.await(() -> books.getAdapter().getItemCount() == 2);
        assertEquals(2, books.getAdapter().getItemCount());
        RecyclerView audio = page(historyScreen, HistoryAudioListFragment.class).getView().findViewById(R.id.swipe_target);
        // the audio list counts one row more than its tracks
        PbTestSupport.await(() -> audio.getAdapter().getItemCount() == 2);
        assertEquals(2, audio.getAdapter().getItemCount());

        // manage, select all, delete
        Toolbar toolbar = historyScreen.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.managerMenu, 0);
        historyScreen.findViewById(R.id.selectAllButton).performClick();
        historyScreen.findViewById(R.id.deleteButton).performClick();
        PbTestSupport.await(() -> books.getAdapter().getItemCount() == 0);

        assertEquals(0, books.getAdapter().getItemCount());
        assertTrue(history(1).isEmpty());
        assertTrue(history(2).isEmpty());
    }

    @Test
    public void aLikeOnAnAlbumsBookIsCountedOnTheServerOnce() throws Exception {
        com.elrotro.appstore.pb.model.BannerItem category = new com.elrotro.appstore.pb.model.BannerItem();
        category.setBannerType(2);
        category.setSortNo(2);
        category.setTitle("逆商培养");
        PictureBookDetailsActivity album = Robolectric.buildActivity(PictureBookDetailsActivity.class,
                new Intent(app, PictureBookDetailsActivity.class).putExtra("pageBean", category)).setup().get();
        RecyclerView books = album.findViewById(R.id.RecyclerView);
        PbTestSupport.await(() -> books.getAdapter() != null && books.getAdapter().getItemCount() >= 2);

        android.view.View card = PbTestSupport.row(books, R.id.freeLayout);
        card.findViewById(R.id.starLayout).performClick();
        // the card is drawn again as liked, and a second tap does nothing
        PbTestSupport.row(books, R.id.freeLayout).findViewById(R.id.starLayout).performClick();
        PbTestSupport.await(() -> {
            try {
                return PbTestSupport.post("/book/findCategoryDetail", session() + "&type=2").getJSONObject("info")
                        .getJSONArray("pageContent").getJSONObject(0).getBooleanValue("voted");
            } catch (Exception e) {
                return false;
            }
        });
        JSONObject liked = PbTestSupport.post("/book/findCategoryDetail", session() + "&type=2").getJSONObject("info")
                .getJSONArray("pageContent").getJSONObject(0);
        assertEquals("201", liked.getString("id"));
        assertTrue(liked.getBooleanValue("voted"));
        assertEquals("a second tap counts nothing", 1, liked.getIntValue("pointPraise"));
        assertEquals("1", liked.getString("pointPraiseStr"));
    }
}
