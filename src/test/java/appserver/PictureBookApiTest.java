package appserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.model.ApiResponse;
import com.elrotro.appstore.pb.model.BookDetailResponse;
import com.elrotro.appstore.pb.model.HomeResponse;
import com.elrotro.appstore.pb.model.LocationResponse;
import com.elrotro.appstore.pb.model.LoginResult;
import com.elrotro.appstore.pb.model.ShareOrderResult;
import com.elrotro.appstore.pb.model.UserInfoResponse;
import com.elrotro.appstore.pb.util.SpUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The picture-book app's API on the replacement server, called through its own ApiClient: the
 * signed-in user's uid and token go along from its prefs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PictureBookApiTest {
    /**
     * One server shared by every test in the class.
     */
    static AppServer server;

    @BeforeClass
    public static void start() throws Exception {
        // Tests share this server, so each one signs up its own phone number and their users never
        // clash.
        server = AppServer.shared();
    }

    static LoginResult signUp(String phone) throws Exception {
        // ApiClient and SpUtils read this context, so it is set before the first call.
        AppContext.context = RuntimeEnvironment.getApplication();
        // A code must be requested before registering; the test then reads that phone's code back
        // from the server.
        ApiClient.apiService.getVerificationCode(phone).toBlocking().single();
        LoginResult reg = ApiClient.apiService.regisetr(phone, server.smsCode(phone)).toBlocking().single();
        assertEquals(1, reg.getResult());
        // Later calls that take no uid or token pick them up from these two prefs.
        SpUtils.putString(AppContext.context, "SP_KEY_USER_ID", reg.getInfo().getUid());
        SpUtils.putString(AppContext.context, "SP_KEY_USER_TOKEN", reg.getInfo().getToken());
        return reg;
    }

    @Test
    public void registerSetPasswordAndProfile() throws Exception {
        LoginResult reg = signUp("15000000001");
        // A new account has no profile yet, so it is asked to fill one in.
        assertEquals(1, reg.getInfo().getNeedComplementInfo());

        // No code was ever requested for this phone, so registering with any code is refused with
        // 0.
        ApiResponse wrongCode = ApiClient.apiService.regisetr("15000000002", "000000").toBlocking().single();
        assertEquals(0, wrongCode.getResult());

        assertEquals(1, ApiClient.apiService.updateUserPasswrod(reg.getInfo().getUid(), "abc123", reg.getInfo().getToken()).toBlocking().single().getResult());
        // The nickname and age calls pass no uid or token; they rely on the prefs set in signUp.
        assertEquals(1, ApiClient.apiService.updateUserInfo2Nikename("豆豆").toBlocking().single().getResult());
        assertEquals(1, ApiClient.apiService.updateUserInfo2Age(5).toBlocking().single().getResult());
        UserInfoResponse me = ApiClient.apiService.findUserByUserId(reg.getInfo().getUid(), reg.getInfo().getToken()).toBlocking().single();
        assertEquals("豆豆", me.getInfo().getPetName());
        assertEquals(5, me.getInfo().getAge());

        // The new password must work and a wrong one must fail, and both logins must give the same
        // uid.
        assertEquals(0, ApiClient.apiService.login("15000000001", "wrong1").toBlocking().single().getResult());
        LoginResult in = ApiClient.apiService.login("15000000001", "abc123").toBlocking().single();
        assertEquals(reg.getInfo().getUid(), in.getInfo().getUid());
    }

    @Test
    public void homeFeedBooksHistoryAndShares() throws Exception {
        signUp("15000000003");
        HomeResponse home = ApiClient.apiService.homePage(1, 1, 0).toBlocking().single();
        assertFalse(home.getInfo().getRecommendList().isEmpty());
        // The first banner's image URL must start with this server's own URL.
        assertTrue(home.getInfo().getRollTimeConfig().getRollPageList().get(0).getImgUrl().startsWith(server.url()));

        BookDetailResponse book = ApiClient.apiService.findCategoryDetail(1).toBlocking().single();
        assertFalse(book.getInfo().getPurchase().isPurchased());
        // The second page is used for history, likes and the share below, so the book needs at
        // least two pages.
        String pageId = book.getInfo().getPageContent().get(1).getId();

        // execute() runs the call and waits for it, with no observable in between.
        ApiClient.apiService.addReadHistory("1", pageId).execute();
        LocationResponse history = ApiClient.apiService.findCateGoryDetailLog(1, 10, 1).toBlocking().single();
        assertEquals(pageId, history.getInfo().getList().get(0).getId());
        // The history id is turned into the string the delete call takes.
        String historyId = "" + history.getInfo().getList().get(0).getHistoryId();
        ApiClient.apiService.deleteReadHistory(historyId).toBlocking().single();
        assertTrue(ApiClient.apiService.findCateGoryDetailLog(1, 10, 1).toBlocking().single().getInfo().getList().isEmpty());

        ApiClient.apiService.voteBannerDetail(1, pageId).execute();
        BookDetailResponse liked = ApiClient.apiService.findCategoryDetail(1).toBlocking().single();
        assertTrue(liked.getInfo().getPageContent().get(1).isVoted());
        // One vote from a new user gives exactly one praise.
        assertEquals(1, liked.getInfo().getPageContent().get(1).getPointPraise());

        ShareOrderResult share = ApiClient.apiService.createShareOrder(pageId, 1, 1).toBlocking().single();
        assertEquals(1, ApiClient.apiService.updateShareInfo(share.getInfo()).execute().body().getResult());
        // An unknown share order is refused with 0.
        assertEquals(0, ApiClient.apiService.updateShareInfo("unknown").execute().body().getResult());
    }
}
