/*
 * Shows a story app for an account handed over in the launching intent. It checks stored
 * preferences to decide between an authorization screen and the main page with three tabs.
 * onCreate saves the intent's uid, token and package name. It then either waits for the authorize
 * button, reuses a stored service token, or refreshes the token through requestUniqueId, getImei
 * and requestUserToken. Once a token is stored, loadHomePageStories appends pages to the shared
 * stories list that StoryFragment was built with. onPageSelected asks for further pages. A local
 * "LoginOut" broadcast clears the account keys and closes the activity, and the payment broadcasts
 * resume playback.
 */
package com.elrotro.appstore.pstory;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.elrotro.appstore.pstory.model.AllWorksResponse;
import com.elrotro.appstore.pstory.model.StoryInfo;
import com.elrotro.appstore.pstory.model.TokenResponse;
import com.elrotro.appstore.pstory.model.UniqueIdResponse;
import com.elrotro.appstore.pstory.network.ApiClient;
import com.elrotro.appstore.pstory.network.BaseSubscriber;
import com.elrotro.appstore.pstory.network.IdaddyApiClient;
import com.elrotro.appstore.pstory.util.SignUtil;
import com.elrotro.media.Track;
import com.elrotro.media.player.MTPlayerManager;

import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts the story, category and mine tabs. It gates them behind an authorization screen. Login
 * state is kept in the "elrotro_sp" preferences. "mt_uid" and "mt_token" hold the current account.
 * The "mt_uid"+uid key marks that account as authorized. "package_name"+uid, "user_token"+uid and
 * "expire_time"+uid hold that account's data.
 */
public class MainActivity extends AppCompatActivity implements CategoryFragment.Listener, StoryFragment.RetryListener, StoryFragment.PageChangeListener {
    private final static String TAG = MainActivity.class.getSimpleName();
    /**
     * The three tab buttons each sit in their own RadioGroup, so checking one does not uncheck the
     * others. The tab handlers clear the other groups by hand, and onResume and onRestart scan
     * this list to find the checked tab.
     */
    @BindViews({R.id.rbn_story, R.id.rbn_category, R.id.rbn_mine})
    List<RadioButton> mRadioButtons;
    private StoryFragment storyFragment;
    private CategoryFragment categoryFragment;
    private MineFragment mineFragment;
    private MTPlayerManager playerManager;
    private FragmentManager fragmentManager;
    private Unbinder unbinder;
    /**
     * This is the same list instance given to StoryFragment.newInstance. loadHomePageStories
     * appends each page to it and then asks the fragment to refresh, and nothing in this class
     * clears it.
     */
    private ArrayList<StoryInfo> stories = new ArrayList<>();
    /**
     * The page size is sent to the server as a string. onPageSelected also uses it to work out how
     * many pages are already loaded.
     */
    private int pageSize = 60;
    /**
     * The page number starts at 1. onPageSelected raises it before each further load, and onRetry
     * reloads whatever value it holds at that moment.
     */
    private int pageIndex = 1;
    /**
     * Both this field and the editor are set in onCreate. The receivers and network callbacks use
     * them, so those callbacks depend on onCreate having already run.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    String uid;
    String token;
    String packageName;
    @BindView(R.id.rg_story)
    RadioGroup mRgStory;
    @BindView(R.id.rg_category)
    RadioGroup mRgCategory;
    @BindView(R.id.rg_mine)
    RadioGroup mRgMime;
    /**
     * One of these two layouts is made visible and the other invisible, depending on whether the
     * account has been authorized and has a usable service token.
     */
    @BindView(R.id.oauth_token_view)
    ConstraintLayout mOauthTokenView;
    @BindView(R.id.main_page_view)
    ConstraintLayout mMainPageView;
    @BindView(R.id.btn_back)
    ImageView mbtnBack;

    /**
     * It drops the authorized marker and the package entry for the current uid, plus "mt_token",
     * and then closes the activity. "mt_uid", "user_token"+uid and "expire_time"+uid are left in
     * place. The next launch therefore shows the authorization screen again, because its check
     * reads the removed marker.
     */
    BroadcastReceiver loginOutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(MainActivity.this, "账号被登出，请重新登录", Toast.LENGTH_SHORT).show();
            editor.remove("mt_uid" + preferences.getString("mt_uid", ""))
                    .remove("mt_token")
                    .remove("package_name" + preferences.getString("mt_uid", ""))
                    .commit();
            finish();
        }
    };
    TelephonyManager telephonyManager;
    /**
     * This stays empty until getImei or onRequestPermissionsResult fills it in. requestUniqueId
     * only moves on to the token request when it is non-empty.
     */
    public String deviceId = "";

    @BindView(R.id.img_play_anim)
    ImageView imgPlayAnim;
    @BindView(R.id.layout_play_state)
    ConstraintLayout playStateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate----------------------");
        setContentView(R.layout.pstory_activity_main);
        unbinder = ButterKnife.bind(this);
        Fresco.initialize(this);
        // Both position helpers post to the view, so their measurements run after the first layout
        // pass, when window coordinates are known.
        setBackLocation(mbtnBack);
        setPlayStateLocation(playStateLayout);
        // The receiver is registered before the credential check below, which may send "LoginOut"
        // itself. Local broadcasts are delivered later on the main thread, so this receiver
        // catches that broadcast and finishes the activity after onCreate returns.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginOutReceiver,
                new IntentFilter("com.elrotro.appstore.LoginOut"));
        preferences = getSharedPreferences("elrotro_sp", MODE_PRIVATE);
        editor = preferences.edit();

        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        token = intent.getStringExtra("token");
        packageName = intent.getStringExtra("package_name");
        Log.i(TAG, "uid from mgarden        " + uid);
        Log.i(TAG, "token from mgarden       ");
        Log.i(TAG, "package from mgarden      " + packageName);

        // The intent values are stored before they are validated. That way the LoginOut receiver
        // and later network callbacks, which read "mt_uid" and "mt_token" from preferences, see
        // the values from this launch.
        editor.putString("mt_uid", uid)
                .putString("mt_token", token)
                .putString("package_name" + uid, packageName)
                .commit();

        // A null or empty uid, token or package name skips all authorization work. The broadcast
        // then ends the activity through loginOutReceiver.
        if (uid == null || token == null || packageName == null
                || uid.equals("") || token.equals("") || packageName.equals("")) {
            Toast.makeText(this, "uid或token为空", Toast.LENGTH_SHORT).show();
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.elrotro.appstore.LoginOut"));
        } else {
            // The marker "mt_uid"+uid is written only by oauthLoginClick. An empty value means
            // this account has never pressed the authorize button, so only the authorization
            // screen is shown.
            String accessedUid = preferences.getString("mt_uid" + uid, "");
            if (accessedUid.equals("")) {//未授权
                mOauthTokenView.setVisibility(View.VISIBLE);
                mMainPageView.setVisibility(View.INVISIBLE);
            } else {//已授权
                String expireTime = preferences.getString("expire_time" + uid, "");
                if (expireTime.equals("")) {//无token
                    requestUniqueId();
                } else {//有token
                    // The token counts as expired when one day or less remains. getRemainDays
                    // truncates to whole days: 1.9 days left gives 1 and triggers a refresh, while
                    // 2.1 days gives 2 and keeps the stored token. An expiry that fails to parse
                    // gives 0 and also triggers a refresh.
                    long timeInMillis = System.currentTimeMillis();//当前系统时间
                    int period = 1;//期限
                    int remainTime = getRemainDays(timeInMillis, expireTime);
                    if (remainTime <= period) {//token已过期
                        requestUniqueId();
                    } else {//token未过期
                        // If an expiry is stored but the user token is empty, this branch does
                        // nothing. No request is made and both layouts keep their layout-file
                        // visibility.
                        if (!preferences.getString("user_token" + uid, "").equals("")) {//已有token
                            Log.i(TAG, "token have geted      ");
                            mOauthTokenView.setVisibility(View.INVISIBLE);
                            mMainPageView.setVisibility(View.VISIBLE);
                            // These reads only feed the log lines below.
                            String mgardenUid = preferences.getString("mt_uid", "");
                            String mgardenToken = preferences.getString("mt_token", "");
                            String accessed_uid = preferences.getString("mt_uid" + mgardenUid, "");
                            Log.i(TAG, "token have geted    mgardenUid  " + mgardenUid);
                            Log.i(TAG, "token have geted    accessed_uid  " + accessed_uid);
                            Log.i(TAG, "token have geted    mgardenToken  ");

                            loadHomePageStories(pageIndex, pageSize);

                        }
                    }
                }
            }
        }

        final ArrayList<Track> list = new ArrayList<>();
        playerManager = MTPlayerManager.getInstance(getApplicationContext());
        // The shared player is started with an empty track list at index 0. onResume uses the
        // list's size to decide whether the play-state bar is shown.
        playerManager.init(list, 0);

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        storyFragment = StoryFragment.newInstance(stories);
        storyFragment.setRetryListener(this);
        storyFragment.setPageListener(this);
        categoryFragment = CategoryFragment.newInstance();
        categoryFragment.setListener(this);
        mineFragment = MineFragment.newInstance();
        // The story fragment is added last, and the other two are hidden in the same transaction,
        // so the story tab is visible first.
        transaction.add(R.id.fragment_container, categoryFragment)
                .add(R.id.fragment_container, mineFragment)
                .add(R.id.fragment_container, storyFragment)
                .hide(categoryFragment)
                .hide(mineFragment).commit();
        // Payment success and payment failure are both handled the same way: each restarts
        // playback if it is paused.
        LocalBroadcastManager.getInstance(this).registerReceiver(paymentSuccessReceiver, new IntentFilter("com.elrotro.payment_success"));
        LocalBroadcastManager.getInstance(this).registerReceiver(paymentFailReceiver, new IntentFilter("com.elrotro.payment_fail"));
    }

    @OnClick(R.id.oauth_back)
    public void oauthBackClick() {
        finish();
    }

    /**
     * The marker is stored with the uid as its value. That makes "mt_uid"+uid non-empty, which
     * onCreate reads as authorized on later launches. The token request then follows straight
     * away.
     */
    @OnClick(R.id.oauth_login)
    public void oauthLoginClick() {
        String mgardenUid = preferences.getString("mt_uid", "");
        String mgardenToken = preferences.getString("mt_token", "");
        String packageName = preferences.getString("package_name" + mgardenUid, "");
        editor.putString("mt_uid" + mgardenUid, mgardenUid)
                .putString("package_name" + mgardenUid, packageName)
                .commit();
        Log.i(TAG, "oauthLoginClick        uid     " + mgardenUid);
        Log.i(TAG, "oauthLoginClick        token     ");
        Log.i(TAG, "oauthLoginClick        package name     " + packageName);
        requestUniqueId();
    }

    @OnClick(R.id.img_play_anim)
    public void animClicked() {
        startActivity(new Intent(this, StoryPlayActivity.class));
    }

    @OnClick(R.id.btn_back)
    public void backClick() {

        finish();
    }

    /**
     * Because each button has its own group, the other groups are cleared with check(-1). Their
     * handlers then run with isChecked false and do nothing, so only this transaction is
     * committed.
     */
    @OnCheckedChanged(R.id.rbn_story)
    public void onstoryCheckedChanged(RadioButton buttonView, boolean isChecked) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (isChecked) {
            mRgCategory.check(-1);
            mRgMime.check(-1);
            transaction.show(storyFragment)
                    .hide(categoryFragment)
                    .hide(mineFragment)
                    .commit();
        }

    }

    @OnCheckedChanged(R.id.rbn_category)
    public void oncategoryCheckedChanged(RadioButton buttonView, boolean isChecked) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (isChecked) {
            mRgStory.check(-1);
            mRgMime.check(-1);
            transaction.show(categoryFragment)
                    .hide(storyFragment)
                    .hide(mineFragment).commit();
        }
    }

    @OnCheckedChanged(R.id.rbn_mine)
    public void onmineCheckedChanged(RadioButton buttonView, boolean isChecked) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (isChecked) {
            mRgStory.check(-1);
            mRgCategory.check(-1);
            transaction.show(mineFragment)
                    .hide(categoryFragment)
                    .hide(storyFragment).commit();
        }
    }


    /**
     * All three fragments are hidden, using commitAllowingStateLoss because the state is being
     * saved. onRestart and onResume then see every fragment hidden and show the one matching the
     * checked button again. No super call is made, so the base class adds nothing to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        fragmentManager.beginTransaction().hide(storyFragment).hide(categoryFragment).hide(mineFragment).commitAllowingStateLoss();
        Log.i(TAG, "onSaveInstanceState----------------------");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume----------------------");
        // The play-state bar is shown only when the player holds at least one track. A null track
        // list leaves its visibility unchanged.
        if (MTPlayerManager.getInstance(getApplicationContext()).getCurTrackList() != null) {
            if (MTPlayerManager.getInstance(getApplicationContext()).getCurTrackList().size() == 0) {
                playStateLayout.setVisibility(View.INVISIBLE);
            } else {
                playStateLayout.setVisibility(View.VISIBLE);
            }
        }

        if (storyFragment == null) {
            storyFragment = StoryFragment.newInstance(stories);
        }
        if (categoryFragment == null) {
            categoryFragment = CategoryFragment.newInstance();
        }
        if (mineFragment == null) {
            mineFragment = MineFragment.newInstance();
        }
        // Fragments are re-shown only when all three are hidden, which is what onSaveInstanceState
        // leaves behind. A transaction can be committed only once. The loop therefore relies on
        // the tab handlers keeping at most one button checked.
        if (storyFragment.isHidden() &&
                categoryFragment.isHidden() &&
                mineFragment.isHidden()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            for (RadioButton mRadioButton : mRadioButtons) {
                if (mRadioButton.isChecked()) {
                    switch (mRadioButton.getId()) {
                        case R.id.rbn_story:
                            transaction.show(storyFragment).commitAllowingStateLoss();
                            break;
                        case R.id.rbn_category:
                            transaction.show(categoryFragment).commitAllowingStateLoss();
                            break;
                        case R.id.rbn_mine:
                            transaction.show(mineFragment).commitAllowingStateLoss();
                            break;
                    }
                }
            }

        }

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "onRestart----------------------");
        if (storyFragment == null) {
            storyFragment = StoryFragment.newInstance(stories);
        }
        if (categoryFragment == null) {
            categoryFragment = CategoryFragment.newInstance();
        }
        if (mineFragment == null) {
            mineFragment = MineFragment.newInstance();
        }
        if (storyFragment.isHidden() &&
                categoryFragment.isHidden() &&
                mineFragment.isHidden()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            for (RadioButton mRadioButton : mRadioButtons) {
                if (mRadioButton.isChecked()) {
                    switch (mRadioButton.getId()) {
                        case R.id.rbn_story:
                            transaction.show(storyFragment).commitAllowingStateLoss();
                            break;
                        case R.id.rbn_category:
                            transaction.show(categoryFragment).commitAllowingStateLoss();
                            break;
                        case R.id.rbn_mine:
                            transaction.show(mineFragment).commitAllowingStateLoss();
                            break;
                    }
                }
            }
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i(TAG, "onRestoreInstanceState-------------protected---------");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy            ");
        unbinder.unbind();
        // Tracks are removed from the play list only when the player is playing at destroy time. A
        // paused player keeps its list. The callbacks are cleared in both cases.
        if (playerManager.isPlaying()) {
            playerManager.pause();
            for (Track track : playerManager.getCurTrackList()) {
                playerManager.removeTrackToPlayList(track);
            }

        }
        playerManager.clearCallback();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(paymentFailReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(paymentSuccessReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginOutReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause            ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop            ");
    }

    /**
     * Converts the stored expiry text into whole days from now. The difference in milliseconds is
     * divided down to days and cast, which truncates toward zero: 172,800,000 ms gives 2 and
     * 86,399,999 ms gives 0. The 'Z' in the pattern is matched as a literal character, so the time
     * is read in the formatter's default time zone. Parse errors are caught, and the method then
     * returns 0.
     */
    private int getRemainDays(long timeInMillis, String expireTime) {
        int remainTime = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        try {
            Date parseTime = simpleDateFormat.parse(expireTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parseTime);
            remainTime = (int) ((calendar.getTimeInMillis() - timeInMillis) / 1000 / 60 / 60 / 24);
            Log.i(TAG, "getTokenRemainTime        remainTime   " + remainTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return remainTime;
    }

    /**
     * Gets a device id, stores it as "device_id" and asks the API for a unique id. When the result
     * is 1 and a device id exists, it signs the unique id and requests the service token. Any
     * other result clears the account keys but leaves the activity and its views as they are.
     */
    public void requestUniqueId() {
        deviceId = getImei();
        editor.putString("device_id", deviceId).commit();
        ApiClient.getService(getApplicationContext())
                .getOpenId()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<UniqueIdResponse>(UniqueIdResponse.class) {
                    @Override
                    public void onSuccess(UniqueIdResponse response) {
                        Log.i(TAG, "onNext      get uniqueId      getResult  " + response.getResult());
                        Log.i(TAG, "onNext            uniqueId  " + response.getInfo());
                        Log.i(TAG, "onNext            deviceId  " + deviceId);
                        // The timestamp is in whole seconds. The same value goes into the
                        // signature and into requestUserToken, so both carry a matching time.
                        int timeStamp = (int) (System.currentTimeMillis() / 1000);
                        Map<String, Object> params = new HashMap<>();
                        params.put("uniqueId", response.getInfo());
                        if (1 == response.getResult()) {
                            if (!deviceId.equals("")) {
                                String sign = SignUtil.generateSign(MainActivity.this, deviceId, timeStamp, params);
                                Log.i("test", "onNext      get uniqueId      sign  " + sign);
                                requestUserToken(timeStamp, sign, response.getInfo());
                            } else {
                                // This happens when permission has not been granted yet.
                                // onRequestPermissionsResult only stores the new id and does not
                                // call requestUniqueId again.
                                Toast.makeText(MainActivity.this, "deviceId为空,请检查手机权限", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            editor.remove("mt_uid" + preferences.getString("mt_uid", ""))
                                    .remove("mt_token")
                                    .remove("package_name" + preferences.getString("mt_uid", ""))
                                    .commit();
                        }
                    }
                });
    }

    /**
     * With READ_PHONE_STATE granted, it returns the telephony device id, or the ANDROID_ID setting
     * when that is null. Without the permission it returns an empty string and, on Android M and
     * later, asks for the permission with request code 2.
     */
    private String getImei() {
        telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        String deviceId = "";
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            deviceId = telephonyManager.getDeviceId();
            if (deviceId == null)
                deviceId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.i(TAG, "getDeviceId             " + deviceId);
        } else {
            Log.i(TAG, "getDeviceId           请求权限  ");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
            }
        }
        return deviceId;
    }

    /**
     * Here a result of 0 means success, unlike the getOpenId call, which uses 1. The token and its
     * expiry are stored under the current "mt_uid" and read back by onCreate on later launches. If
     * the token field is null, nothing changes.
     */
    private void requestUserToken(int timetamp, String sign, String uniqueId) {
        IdaddyApiClient.service
                .getTenantToken("YOUR_PARTNER_ID",
                        deviceId,
                        timetamp,
                        sign,
                        DeviceInfo2.getChannel(this),
                        uniqueId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TokenResponse>() {
                    @Override
                    public void onNext(TokenResponse tokenResponse) {
                        Log.i(TAG, "onNext        get user token    result   " + tokenResponse.getResult());
                        Log.i(TAG, "onNext        get user token    msg   " + tokenResponse.getMsg());
                        if (tokenResponse.getResult() == 0) {
                            if (tokenResponse.getData().getToken() != null) {
                                String mgardenUid = preferences.getString("mt_uid", "");
                                String mgardenToken = preferences.getString("mt_token", "");
                                String packageName = preferences.getString("package_name", "");
                                editor.putString("user_token" + mgardenUid, tokenResponse.getData().getToken())
                                        .putString("expire_time" + mgardenUid, tokenResponse.getData().getExpireAt())
                                        .commit();
                                // Only after a token is stored does the main page replace the
                                // authorization screen. The first story page and the category
                                // content are then loaded.
                                mOauthTokenView.setVisibility(View.INVISIBLE);
                                mMainPageView.setVisibility(View.VISIBLE);
                                loadHomePageStories(pageIndex, pageSize);
                                categoryFragment.reload();
                            }
                        } else {
                            // A rejected token request, or any request error, closes the activity.
                            // A rejection also removes the same keys as the LoginOut receiver.
                            editor.remove("mt_uid" + preferences.getString("mt_uid", ""))
                                    .remove("mt_token")
                                    .remove("package_name" + preferences.getString("mt_uid", ""))
                                    .commit();
                            Toast.makeText(MainActivity.this, "授权失败！" + tokenResponse.getMsg(), Toast.LENGTH_SHORT)
                                    .show();
                            finish();
                        }

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("test", "onNext        get user token   e  " + e.getMessage());
                        Toast.makeText(MainActivity.this, "请求token错误", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    /**
     * The parameters shadow the fields of the same names. The request sends "mt_uid" and
     * "mt_token", the account values from the launching intent, not the stored user token. Page
     * number and size are sent as strings.
     */
    private void loadHomePageStories(int pageIndex, int pageSize) {
        SharedPreferences preferences = getSharedPreferences("elrotro_sp", Context.MODE_PRIVATE);
        String accessedUid = preferences.getString("mt_uid", "");
        String token = preferences.getString("mt_token", "");
        ApiClient.getService(getApplicationContext())
                .getAllWorks(accessedUid, token, pageIndex + "", pageSize + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AllWorksResponse>() {
                    @Override
                    public void onNext(AllWorksResponse homepageBean) {
                        if (homepageBean.getResult() == 1) {
                            Log.i(TAG, "getHomePageStories       onNext   homepageBean    " + homepageBean.getInfo().getList().size());
                            // An empty page shows the load-failed view even when earlier pages are
                            // already displayed. A non-empty page is appended, and the server's
                            // total is passed on for paging.
                            if (homepageBean.getInfo().getList().size() != 0) {
                                storyFragment.hideStatusViews();
                                stories.addAll(homepageBean.getInfo().getList());
                                storyFragment.refreshAdapter();
                                int total = homepageBean.getInfo().getTotal();
                                storyFragment.setTotalPages(total);
                            } else {
                                storyFragment.showLoadFailed();
                            }
                        } else if (homepageBean.getResult() == -1) {
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.elrotro.appstore.LoginOut"));
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "getHomePageStories       onError   e    " + e.getMessage());
                        // An UnknownHostException, such as when there is no network to resolve the
                        // host, shows the disconnected view only while nothing has loaded.
                        // Otherwise the stories already shown stay, and a toast is displayed. Any
                        // other error shows the load-failed view.
                        if (e instanceof UnknownHostException) {
                            Log.i(TAG, "onError           网络未连接，请检查网络连接   ");
                            if (stories != null && stories.size() == 0) {
                                storyFragment.showNetDisconnect();
                            } else {
                                Toast.makeText(getApplicationContext(), "网络未连接，请检查网络连接", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Log.i(TAG, "onError           网络连接异常，请检查网络连接！   ");
                            storyFragment.showLoadFailed();
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 matches the one used in getImei. The new id is only stored here, and no
        // request is started.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.i("test", "onRequestPermissionsResult                  ");
            telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                deviceId = telephonyManager.getDeviceId();
                if ((deviceId == null || deviceId.equals("")) && Build.VERSION.SDK_INT >= 3)
                    deviceId = Settings.Secure.getString(this.getContentResolver(), "android_id");
                editor.putString("device_id", deviceId).commit();
                Log.i(TAG, "getDeviceId             " + deviceId);
            }
        }
    }

    @Override
    public void onRetry() {
        String mgardenUid = preferences.getString("mt_uid", "");
        String mgardenToken = preferences.getString("mt_token", "");
        String accessed_uid = preferences.getString("mt_uid" + mgardenUid, "");
        loadHomePageStories(pageIndex, pageSize);
    }

    /**
     * After layout, it moves the view right when its window x is 10 px or less. For example, x =
     * -4 with a dimension of 16 px gives setX(left + 16 + 4), so the view ends 16 px in from the
     * window edge.
     */
    private void setBackLocation(final View v) {
        v.post(new Runnable() {
            @Override
            public void run() {
                int[] location = {0, 0};
                // These copies are taken before getLocationInWindow fills the array, so they
                // always hold 0.
                int startX = location[0];
                int startY = location[1];
                v.getLocationInWindow(location);//获取在窗口中的位置
                int backX = location[0];
                int backY = location[1];
                Log.i(TAG, "setBackLocation-----------backX             " + backX);
                Log.i(TAG, "setBackLocation-----------backY             " + backY);
                if (backX <= 10){
                    v.setX(v.getLeft()+getResources().getDimension(R.dimen.activity_main_back_x)+Math.abs(backX));
                }

            }
        });
    }

    /**
     * It pulls the view left when its right edge reaches the window width. For example, window
     * 1080, x 1000 and width 120 overflow by 40, so setX(left - 40 - dimension) leaves the same
     * margin as the back button's.
     */
    private void setPlayStateLocation(final View v) {
        v.post(new Runnable() {
            @Override
            public void run() {
                int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
                Log.i(TAG, "setPlayState-----------windowWidth             " +windowWidth);
                int[] location = {0, 0};
                int startX = location[0];
                int startY = location[1];
                v.getLocationInWindow(location);//获取在窗口中的位置
                int playStateX = location[0];
                if (playStateX+v.getWidth() >= windowWidth){
                    v.setX(v.getLeft()-(playStateX+v.getWidth()-windowWidth)-getResources().getDimension(R.dimen.activity_main_back_x));
                }
            }
        });
    }

    /**
     * The next page is requested when the selected position comes within three of the loaded count
     * divided by six. With pageIndex 1 the limit is 60 / 6 = 10, so position 8 (10 - 8 = 2) loads
     * page 2 and raises the limit to 20. pageIndex goes up before the result arrives.
     */
    @Override
    public void onPageSelected(int position) {
        //接近已加载列表末尾时加载下一页
        if (pageIndex * pageSize / 6 - position < 3) {
            Log.i(TAG, "onPageSelectedMore                ");
            pageIndex++;
            loadHomePageStories(pageIndex, pageSize);
        }
    }


    /**
     * This runs whether or not the player has tracks, and calls play only when the player reports
     * it is not already playing.
     */
    private BroadcastReceiver paymentSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive           支付成功广播接收   ");
            if (!playerManager.isPlaying()){
                playerManager.play();
            }
        }
    };

    private BroadcastReceiver paymentFailReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive           支付失败广播接收   ");
            if (!playerManager.isPlaying()){
                playerManager.play();
            }
        }
    };

}
