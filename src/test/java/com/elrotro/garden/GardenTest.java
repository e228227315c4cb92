package com.elrotro.garden;

import static org.junit.Assert.*;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;
import appserver.AppServer;
import com.elrotro.garden.db.ClazzColumns;
import com.elrotro.garden.ui.AccountManagerActivity;
import com.elrotro.garden.ui.MainActivity;
import com.elrotro.garden.ui.PayActivity;
import com.elrotro.garden.ui.fragment.MainFragment;
import com.elrotro.garden.utils.PreferencesUtils;
import com.elrotro.mgarden.bean.GoodsBean;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The older app (garden): its screens, its account flow against the server replacement, its lesson-pack records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GardenTest.DeviceGApplication.class)
public class GardenTest {
    /** The garden's Application on a device that has a native library folder (Fresco's loader asks for it). */
    public static class DeviceGApplication extends GApplication {
        @Override
        public void onCreate() {
            getApplicationInfo().nativeLibraryDir = getFilesDir().getAbsolutePath();
            super.onCreate();
        }
    }

    AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        System.setProperty("garden.server", server.url().replaceAll("/$", ""));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("garden.server");
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void mainScreenShowsTheLessonHomeAndPayScreenTheGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag(MainActivity.class.getSimpleName());
        assertTrue(shown instanceof MainFragment);

        GoodsBean goods = new GoodsBean();
        goods.setKernel_num(30);
        goods.setPrice(600);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("goods", goods)).setup().get();
        assertEquals("30", ((TextView) pay.findViewById(R.id.wheatNumber)).getText().toString());
        assertEquals("6.0元", ((TextView) pay.findViewById(R.id.amount)).getText().toString());
    }

    /** The camera was refused once: taking a head photo asks for it again; refused for good, the user is sent to the settings. */
    @Test
    public void headPhotoAsksAgainForACameraRefusedOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowPackageManager pm = Shadows.shadowOf(main.getPackageManager());
        pm.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        main.getTakePhoto().photograph();
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(main).getLastRequestedPermission();
        assertNotNull(asked);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);

        pm.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("您已禁止拍照，需要在系统设置重新打开",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void eachOtherScreenOpensByIntent() {
        Class<?>[] screens = {com.elrotro.garden.ui.GuideActivity.class, com.elrotro.garden.ui.LActivity.class,
                com.elrotro.garden.ui.PurchasedActivity.class, com.elrotro.garden.ui.WheatActivity.class,
                com.elrotro.garden.ui.RechargeActivity.class, com.elrotro.garden.ui.ResetPwdActivity.class,
                com.elrotro.garden.ui.AgreementActivity.class, com.elrotro.garden.ui.AboutUsActivity.class};
        for (Class<?> screen : screens) {
            android.app.Activity a = Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class),
                    new Intent().putExtra("type", "100")).setup().get();
            ShadowLooper.idleMainLooper();
            assertNotNull(screen.getSimpleName(), a.getWindow().getDecorView().findViewById(android.R.id.content));
        }
    }

    @Test
    public void registerWithSmsCodeThenLoginAndRefuseWrongPassword() throws Exception {
        AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        account.findViewById(R.id.register).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) account.findViewById(R.id.account)).setText("13800000001");
        account.findViewById(R.id.get_auth_code).performClick();
        await(() -> {
            try {
                return server.smsCode("13800000001") != null;
            } catch (Exception e) {
                return false;
            }
        });
        ((EditText) account.findViewById(R.id.auth_code)).setText(server.smsCode("13800000001"));
        ((EditText) account.findViewById(R.id.pwd)).setText("secret1");
        account.findViewById(R.id.agreement).performClick();
        account.findViewById(R.id.register).performClick();
        await(() -> PreferencesUtils.getString(account, "SP_TOKEN_KEY") != null);
        String uid = PreferencesUtils.getString(account, "SP_UID_KEY");
        assertNotNull(uid);

        PreferencesUtils.remove(account, "SP_TOKEN_KEY");
        AccountManagerActivity login = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.pwd)).setText("wrong1");
        login.findViewById(R.id.login).performClick();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(PreferencesUtils.getString(login, "SP_TOKEN_KEY"));
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.pwd)).setText("secret1");
        login.findViewById(R.id.login).performClick();
        await(login::isFinishing);
        assertEquals(uid, PreferencesUtils.getString(login, "SP_UID_KEY"));
        assertNotNull(PreferencesUtils.getString(login, "SP_TOKEN_KEY"));
    }

    /** The login screen is destroyed while the loading dialog shows: the server's late answer is dropped, nothing crashes. */
    @Test
    public void loginAnswerArrivingAfterTheScreenIsDestroyedIsDropped() throws Exception {
        ActivityController<AccountManagerActivity> controller = Robolectric.buildActivity(AccountManagerActivity.class).setup();
        AccountManagerActivity login = controller.get();
        ((EditText) login.findViewById(R.id.account)).setText("13800000002");
        ((EditText) login.findViewById(R.id.pwd)).setText("secret2");
        login.findViewById(R.id.login).performClick();
        controller.pause().stop().destroy();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void installedPackRecordsFollowTheProvider() throws Exception {
        ContentValues values = new ContentValues();
        values.put("id", "l00lz001");
        values.put("pkgName", "l00lz001");
        values.put("dexVersion", 2);
        values.put("zipVersion", 3);
        GApplication app = GApplication.instance;
        app.getContentResolver().insert(ClazzColumns.URI_INSERT, values);
        await(() -> GApplication.RECORD.containsKey("l00lz001"));
        assertEquals(3, GApplication.RECORD.get("l00lz001").getZip_version());

        assertEquals(1, app.getContentResolver().delete(ClazzColumns.URI_DELETE, "id=?", new String[]{"l00lz001"}));
        await(() -> !GApplication.RECORD.containsKey("l00lz001"));
    }
}
