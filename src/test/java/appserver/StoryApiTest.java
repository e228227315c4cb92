package appserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.elrotro.appstore.pstory.model.CreateOrderResponse;
import com.elrotro.appstore.pstory.model.Order;
import com.elrotro.appstore.pstory.model.StoryPlayResponse;
import com.elrotro.appstore.pstory.network.ApiClient;
import com.elrotro.appstore.pstory.network.ApiService;
import com.elrotro.appstore.pstory.network.IdaddyApiClient;
import com.elrotro.mgarden.utils.netutils.AccountsTest;
import com.elrotro.mgarden.utils.netutils.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The story app's API and partner API on the replacement server, through its own ApiClient and
 * IdaddyApiClient: catalogue, openId, partner token, play URLs, and an order that stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoryApiTest {

    @Test
    public void storiesPartnerTokenAndUnpaidOrder() throws Exception {
        AppServer server = AppServer.shared();
        AccountsTest.server = server;
        UserInfo user = AccountsTest.signUp("15100000001").getInfo();
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("elrotro_sp", Context.MODE_PRIVATE).edit()
                .putString("mt_uid", user.getUid()).putString("mt_uid" + user.getUid(), user.getUid())
                .putString("mt_token", user.getToken()).commit();
        ApiService api = ApiClient.getService(context);

        assertEquals(11, api.getAllCategories().toBlocking().single().getInfo().get(0).getChildren().get(0).getCatsId());
        assertEquals("w1", api.getWorksByCat("11").toBlocking().single().getInfo().get(0).getWorksId());

        String openId = api.getOpenId().toBlocking().single().getInfo();
        ApiService partner = IdaddyApiClient.service;
        String token = partner.getTenantToken("app", "dev", 1, "sign", "elrotro", openId).toBlocking().single().getData().getToken();
        assertTrue(partner.getWorkAuth(token, "app", "dev", 1, "sign", "elrotro").toBlocking().single().getData().isEmpty());
        assertEquals(-1, partner.getWorkAuth("not-a-token", "app", "dev", 1, "sign", "elrotro").toBlocking().single().getResult());

        StoryPlayResponse urls = partner.getWorkUrl(token, "app", "dev", 1, "sign", "elrotro", "w2").toBlocking().single();
        assertEquals(1, urls.getData().size());
        assertEquals("w2-a1", urls.getData().get(0).getAudioId());

        CreateOrderResponse order = partner.createWorkOrder(token, "app", "dev", 1, "sign", "elrotro", "w2").toBlocking().single();
        Order listed = api.findThirdPartyOrders(user.getUid(), null, null, 1, 10).toBlocking().single().getInfo().getList().get(0);
        assertEquals(order.getData().getOrderId(), listed.getOrderId());
        assertEquals(0, listed.getPaymentStatus());
    }
}
