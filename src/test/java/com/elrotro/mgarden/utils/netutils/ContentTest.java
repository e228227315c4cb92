package com.elrotro.mgarden.utils.netutils;

import static com.elrotro.mgarden.utils.netutils.AccountsTest.form;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrotro.mgarden.data.BeginnerRewardResponse;
import com.elrotro.mgarden.data.GalleryResponseBean;
import com.elrotro.mgarden.data.LaunchADResponse;
import com.elrotro.mgarden.data.PopupADResponse;
import com.elrotro.mgarden.data.PrizeBean;
import com.elrotro.mgarden.data.ReceiveBeginRewardResponse;
import com.elrotro.mgarden.data.UserBean;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import appserver.AppServer;
import okhttp3.Call;

/** Ads, prizes, rewards, drawings, medals and downloads from the replacement server. */
public class ContentTest {
    static AppServer server;
    static UserInfo user;

    /**
     * A new folder for each test, removed afterwards, so downloads never meet old files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception {
        server = AppServer.shared();
        AccountsTest.server = server;
        user = AccountsTest.signUp("13600000001").getInfo();
    }

    @Test
    public void launchAdPopupAdsAndPrize() throws Exception {
        Waiter<LaunchADResponse> launch = new Waiter<LaunchADResponse>() {};
        NetApi.postForResult("myt_file/gameAction_startScreen.do", form("type", "0", "uid", user.getUid()), launch);
        LaunchADResponse.LaunchADInfo ad = launch.success().getInfo();
        assertEquals(1, ad.getStatus());
        assertTrue(ad.getImg_url().startsWith(server.url()));

        Waiter<PopupADResponse> popups = new Waiter<PopupADResponse>() {};
        NetApi.postForResult("myt_file/gameAction_adScreen.do", form("type", "1", "uid", user.getUid()), popups);
        assertEquals(30, popups.success().getBanner_list().get(0).getInterval_time());

        Waiter<PrizeBean> prize = new Waiter<PrizeBean>() {};
        NetApi.postQuiet("myt_file/gameAction_getPopupWindow.do", form("uid", user.getUid(), "token", user.getToken(), "actionId", "4"), prize);
        PrizeBean p = prize.success();
        Waiter<ShareResult> share = new Waiter<ShareResult>() {};
        NetApi.postQuiet("myt_activity/activityAction_shareActivity.do",
                form("uid", user.getUid(), "token", user.getToken(), "activityId", p.getActivityId()), share);
        ShareResult s = share.success();
        assertEquals(1, s.getShareType());
        assertTrue(s.getOrderId().length() > 0);
    }

    @Test
    public void beginnerRewardIsTakenOnce() throws Exception {
        Waiter<BeginnerRewardResponse> offer = new Waiter<BeginnerRewardResponse>() {};
        // The offer and the receive requests use different absolute URLs, yet the test expects
        // them to see the same account: isGet goes from 0 to 1.
        NetApi.postQuiet("https://cloud.store-server.example:7776/store/begin/getBeginnerReward", form("uid", user.getUid(), "token", user.getToken()), offer);
        assertEquals(0, offer.success().getCoupon().getIsGet());

        Waiter<ReceiveBeginRewardResponse> take = new Waiter<ReceiveBeginRewardResponse>() {};
        NetApi.postForResult("https://cloud.garden-app.example:7776/store/begin/receiveBeginReward", form("uid", user.getUid(), "token", user.getToken()), take);
        assertTrue(take.success().getInfo().getLingUrl().length() > 0);
        Waiter<ReceiveBeginRewardResponse> again = new Waiter<ReceiveBeginRewardResponse>() {};
        NetApi.postForResult("https://cloud.garden-app.example:7776/store/begin/receiveBeginReward", form("uid", user.getUid(), "token", user.getToken()), again);
        // The reward can be taken only once per account. A second receive must be refused, not
        // answered with the same link.
        again.refused();

        Waiter<BeginnerRewardResponse> after = new Waiter<BeginnerRewardResponse>() {};
        NetApi.postQuiet("https://cloud.store-server.example:7776/store/begin/getBeginnerReward", form("uid", user.getUid(), "token", user.getToken()), after);
        assertEquals(1, after.success().getCoupon().getIsGet());
    }

    @Test
    public void uploadedDrawingIsListedAndDownloadable() throws Exception {
        // Fixed image bytes. They are uploaded Base64-encoded and must come back byte for byte
        // after download.
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        Waiter<NetResult> up = new Waiter<NetResult>() {};
        NetApi.postForResult("myt_das/gradePaintAction_uploadDrawTraj.do", form("clzType", "HH", "uid", user.getUid(), "token", user.getToken(),
                "drawId", "d1", "fileName", "d1.png", "playId", "d1", "base64String", Base64.getEncoder().encodeToString(png)), up);
        up.success();

        Waiter<GalleryResponseBean> list = new Waiter<GalleryResponseBean>() {};
        NetApi.postForResult("myt_das/gradePaintAction_collectDrawList.do", form("uid", user.getUid(), "token", user.getToken()), list);
        // The account is new and only this test uploads drawings, so the first entry is this
        // upload.
        String url = list.success().getDrawList().get(0).getImgUrl();

        File file = tmp.newFile("d1.png");
        assertEquals("success", download(url, file, false));
        assertArrayEquals(png, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void medalLevelIsKept() throws Exception {
        Waiter<NetResult> medal = new Waiter<NetResult>() {};
        NetApi.postForResult("myt_das/gradePaintAction_updateMedalInfo.do",
                form("uid", user.getUid(), "token", user.getToken(), "medalId", "m1", "medalLevel", "4"), medal);
        medal.success();
        Waiter<UserBean> info = new Waiter<UserBean>() {};
        NetApi.postForResult("myt_das/gradePaintAction_getUserInfo.do", form("uid", user.getUid()), info);
        // The level goes up as the string "4" and comes back as the int 4.
        assertEquals(4, info.success().getMedalLevle());
    }

    @Test
    public void courseZipDownloadResumes() throws Exception {
        Waiter<com.elrotro.mgarden.utils.netutils.ClassResult.ClassListResult> math = new Waiter<ClassResult.ClassListResult>() {};
        ClassApi.fetchClassList(user.getUid(), user.getToken(), 100, 1, null, math);
        String zipUrl = math.success().getList().get(0).getZip_url();

        File whole = tmp.newFile("whole.zip");
        assertEquals("success", download(zipUrl, whole, false));
        byte[] all = Files.readAllBytes(whole.toPath());
        // a partial file is completed from where it stopped
        File part = tmp.newFile("part.zip");
        try (FileOutputStream out = new FileOutputStream(part)) {
            // Only the first 10 bytes are written, so the resumed download must fetch the rest and
            // append it.
            out.write(all, 0, 10);
        }
        assertEquals("success", download(zipUrl, part, true));
        // The resumed file must equal the whole download exactly. Restarting at byte 0 or
        // repeating bytes would fail here.
        assertArrayEquals(all, Files.readAllBytes(part.toPath()));
        // Opening it as a zip shows the joined file is a readable archive.
        try (ZipFile zip = new ZipFile(part)) {
            assertTrue(zip.size() > 0);
        }
    }

    /**
     * Downloads url into file, resuming if asked. Returns "success" or the failure message, and
     * fails the test if neither arrives within 10 seconds.
     */
    static String download(String url, File file, boolean resume) throws Exception {
        // An array lets the anonymous listener hand back its result. The latch makes that write
        // visible to the test thread after await.
        final String[] how = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        NetApi.DownloadListener2 l = new NetApi.DownloadListener2() {
            @Override
            public void onSuccess(Call call, File f) {
                how[0] = "success";
                done.countDown();
            }

            @Override
            public void onFailure2(Call call, String message) {
                how[0] = message;
                done.countDown();
            }
        };
        if (resume) {
            NetApi.downloadResumable(url, file, l);
        } else {
            NetApi.download(url, file, l);
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return how[0];
    }
}
