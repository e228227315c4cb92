package com.elrotro.appstore.pstory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elrotro.media.player.MTPlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** Story details and chapters, playing a free chapter, buying (ends unpaid), my orders, purchased stories. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StoryDetailsTest extends PstoryTestBase {

    /** Opens the details of the first story of the grid (小红帽: chapter 1 free, 2 and 3 paid). */
    StoryDetailsActivity openDetails() throws Exception {
        MainActivity main = authorise();
        RecyclerView grid = main.findViewById(R.id.rcv_story);
        row(grid, 0).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(StoryDetailsActivity.class.getName(), details.getComponent().getClassName());
        final StoryDetailsActivity activity = Robolectric.buildActivity(StoryDetailsActivity.class, details).setup().get();
        // nothing bought yet: the purchase check shows the buy button
        PstoryServer.waitFor(() -> activity.findViewById(R.id.btn_story_buy).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void detailsListChaptersAndFreeChapterPlays() throws Exception {
        StoryDetailsActivity details = openDetails();
        assertEquals("小红帽", ((TextView) details.findViewById(R.id.txt_story_name)).getText().toString());
        assertEquals("\u00a59.9", ((TextView) details.findViewById(R.id.txt_story_price)).getText().toString());
        assertEquals("共3集", ((TextView) details.findViewById(R.id.txt_story_size)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_story_buy).getVisibility());
        RecyclerView chapters = details.findViewById(R.id.rcv_story_details);
        assertEquals(3, chapters.getAdapter().getItemCount());
        assertEquals(0, chapters.getAdapter().getItemViewType(0));
        assertEquals(1, chapters.getAdapter().getItemViewType(1));

        // a locked chapter leads to the purchase
        row(chapters, 1).performClick();
        assertEquals(BuyActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // the free chapter plays through the story player with the url the partner gives
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(server.server.url() + "files/audio/w1-a1.mp3")),
                new ShadowMediaPlayer.MediaInfo(120000, 0));
        row(chapters, 0).findViewById(R.id.btn_story_play_control).performClick();
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(StoryPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(0, play.getIntExtra("play_index", -1));
        Robolectric.buildActivity(StoryPlayActivity.class, play).setup();
        final MTPlayerManager player = MTPlayerManager.getInstance(app);
        PstoryServer.waitFor(player::isPlaying);
        assertTrue(player.isPlaying());
        assertEquals("w1-a1", player.getCurTack().getId());
        // only the free chapter is in the play list
        assertEquals(1, player.getCurTrackList().size());
    }

    @Test
    public void buyingEndsUnpaidAndShowsInMyOrders() throws Exception {
        StoryDetailsActivity details = openDetails();
        details.findViewById(R.id.btn_story_buy).performClick();
        Intent buy = shadowOf(details).getNextStartedActivity();
        BuyActivity buyActivity = Robolectric.buildActivity(BuyActivity.class, buy).setup().get();
        assertEquals("￥9.9", ((TextView) buyActivity.findViewById(R.id.txt_buy_money)).getText().toString());

        // not a Huawei or OPPO build: the app's own pay screen
        buyActivity.findViewById(R.id.btn_buy_confirm).performClick();
        Intent pay = shadowOf(buyActivity).getNextStartedActivity();
        assertEquals(PstoryPayActivity.class.getName(), pay.getComponent().getClassName());
        PstoryPayActivity payActivity = Robolectric.buildActivity(PstoryPayActivity.class, pay).setup().get();
        payActivity.findViewById(R.id.payButton).performClick();
        PstoryServer.waitFor(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(payActivity.isFinishing());

        // the order stays unpaid, and the story is still not bought
        JSONObject orders = server.post("store/order/findThirdSoList?uid=" + server.uid + "&token=" + server.token);
        assertEquals(1, orders.getJSONObject("info").getJSONArray("list").size());
        assertEquals(0, orders.getJSONObject("info").getJSONArray("list").getJSONObject(0).getIntValue("paymentStatus"));

        // my orders lists it as unpaid
        MineOrderActivity mine = Robolectric.buildActivity(MineOrderActivity.class).setup().get();
        final RecyclerView list = mine.findViewById(R.id.rcv_mine_order);
        PstoryServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        View order = row(list, 0);
        assertEquals("小红帽", ((TextView) order.findViewById(R.id.txt_item_order_story_name)).getText().toString());
        assertEquals("￥9", ((TextView) order.findViewById(R.id.txt_item_order_story_price)).getText().toString());

        // and the details still offer the purchase
        StoryDetailsActivity again = Robolectric.buildActivity(StoryDetailsActivity.class, details.getIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        PstoryServer.waitFor(() -> again.findViewById(R.id.btn_story_buy).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_story_buy).getVisibility());
    }

    @Test
    public void aStoryBoughtAtThePartnerShowsInPurchased() throws Exception {
        MainActivity main = authorise();
        // the user buys 三只小猪 in the partner's own store
        server.server.partnerSells(app.getSharedPreferences("elrotro_sp", 0).getString("user_token" + server.uid, ""), "w2");

        main.findViewById(R.id.rbn_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_mine_buyed).performClick();
        Intent buyed = shadowOf(main).getNextStartedActivity();
        assertEquals(MineBuyedActivity.class.getName(), buyed.getComponent().getClassName());
        MineBuyedActivity mine = Robolectric.buildActivity(MineBuyedActivity.class, buyed).setup().get();
        final RecyclerView list = mine.findViewById(R.id.rcv_mine_order);
        PstoryServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("三只小猪", ((TextView) row(list, 0).findViewById(R.id.txt_item_order_story_name)).getText().toString());
    }
}
