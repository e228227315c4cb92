/*
 * Lets the user authorize the app, obtain a user token and then open MainActivity. onCreate saves
 * the uid, token and package name from the intent into the elrotro_sp preferences and starts the
 * media player with an empty track list. A login click reuses the stored user_token while its
 * expire_time is more than one whole day away. Otherwise it runs two asynchronous requests in
 * turn: an id request, then a token request signed with the device id, a timestamp and that id,
 * and a successful reply stores user_token and expire_time. On Android M and later the chain first
 * waits for the phone-state permission, and the permission callback restarts it.
 */
package com.elrotro.appstore.pstory;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;


import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elrotro.appstore.pstory.model.TokenResponse;
import com.elrotro.appstore.pstory.model.UniqueIdResponse;
import com.elrotro.appstore.pstory.network.ApiClient;
import com.elrotro.appstore.pstory.network.IdaddyApiClient;
import com.elrotro.appstore.pstory.util.SignUtil;
import com.elrotro.media.Track;
import com.elrotro.media.player.MTPlayerManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OauthLoginActivity extends AppCompatActivity {

    private final static String TAG = OauthLoginActivity.class.getSimpleName();

    private Unbinder unbinder;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    TelephonyManager telephonyManager;

    public String uid = "";
    /**
     * Both requestUniqueId and requestUserToken read this value. It stays empty while the
     * phone-state permission is missing, and below Android M this class never fills it.
     */
    public String deviceId = "";
    /**
     * This is true only for the length of one requestUniqueId call after a permission denial, so
     * that call skips the permission branch and goes on without a device id.
     */
    private boolean phoneStateDenied = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pstory_activity_oauth_login);
        unbinder = ButterKnife.bind(this);
        //获得传递过来的uid和token
        Intent intent = getIntent();
        String uid = intent.getStringExtra("uid");
        String token = intent.getStringExtra("token");
        String packagename = intent.getStringExtra("package_name");
        preferences = getSharedPreferences("elrotro_sp", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // These go under mt_ keys, kept apart from the user_token and expire_time keys written
        // after authorization.
        preferencesEditor.putString("mt_uid", uid).putString("mt_token", token)
                .putString("package_name", packagename).commit();

        //音乐播放器初始化
        ArrayList<Track> dataSource = new ArrayList<Track>();
        MTPlayerManager.getInstance(getApplicationContext()).init(dataSource, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick
    public void backClick() {
        finish();
    }

    @OnClick
    public void oauthLoginClick() {

        //判断 ，是否有token
        String expireTime = preferences.getString("expire_time", "");
        // An empty expire_time means no token has been saved yet, so the request chain starts at
        // once.
        if (!expireTime.equals("")) {//有expireTime存在
            //判断token是否过期,
            long nowTime = System.currentTimeMillis();
            int remainTime = getTokenRemainTime(nowTime, expireTime);

            // Remaining time is counted in whole days. A token that expires in 36 hours gives 1
            // and is requested again, and a date that fails to parse gives 0 and also starts a new
            // request.
            if (remainTime<=1) {//  过期重新申请Token
                requestUniqueId();
            } else {
                // When expire_time is present but user_token is empty, the click does nothing.
                if (!preferences.getString("user_token", "").equals("")) {
                    Log.i(TAG, "oauthLoginClick         token have geted");
                    startActivity(new Intent(OauthLoginActivity.this, MainActivity.class));
                }
            }

        } else {
            requestUniqueId();
        }
    }

    public void requestUniqueId() {
        // The device id is read only on M and later, and only when no denial is being handled.
        // readDeviceId returns an empty string and asks for the permission when it has not been
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !phoneStateDenied) {
            deviceId = readDeviceId();
            // Without the permission the chain stops here; onRequestPermissionsResult calls this
            // method again once the user answers.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            preferencesEditor.putString("device_id", deviceId).commit();
        }
        //获取uniqueId
        ApiClient.getService(getApplicationContext()).getOpenId()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UniqueIdResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed id request is only logged, so no token request follows and the
                        // user sees nothing.
                        Log.i("test", "onError         Throwable  " + e.getMessage());
                    }

                    @Override
                    public void onNext(UniqueIdResponse uniqueIdResponse) {
                        handleUniqueId(uniqueIdResponse);
                    }

                    public void handleUniqueId(UniqueIdResponse uniqueIdBean) {
                        Log.i("test", "onNext      get uniqueId      getResult  " + uniqueIdBean.getResult());
                        Log.i("test", "onNext      get uniqueId      getDescription  " + uniqueIdBean.getDescription());
                        Log.i("test", "onNext            uniqueIdBean  " + uniqueIdBean.getInfo());
                        //时间戳
                        int ts = (int) (System.currentTimeMillis() / 1000);
                        Log.i("test", "onNext            ts  " + ts);
                        // ts is in whole seconds since the epoch. The same value goes into both
                        // the sign and the token request, so it is passed along rather than
                        // computed again.
                        Map<String, Object> map = new HashMap<String, Object>();
                        // The id from the response is the only map entry given to the sign
                        // generator, and it is also sent as the last argument of the token
                        // request.
                        map.put("uniqueId", uniqueIdBean.getInfo());
                        //生成sign
                        String sign = SignUtil.generateSign(OauthLoginActivity.this, deviceId, ts, map);
                        //获取token
                        requestUserToken(ts, sign, uniqueIdBean.getInfo());
                    }
                });

    }

    private void requestUserToken(int ts, String sign, String unqueId) {
        IdaddyApiClient.service.getTenantToken("YOUR_APP_ID", deviceId, ts, sign, "android", unqueId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TokenResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("test", "onNext        get user token   e  " + e.getMessage());

                    }

                    @Override
                    public void onNext(TokenResponse tokenResponse) {
                        handleUserToken(tokenResponse);
                    }

                    public void handleUserToken(TokenResponse tokenBean) {
                        Log.i("test", "onNext        get user token    s   " + tokenBean.getResult());
                        // Result 0 with a null token saves nothing and shows nothing; any non-zero
                        // result shows the failure toast.
                        if (tokenBean.getResult() == 0) {//正常返回

                            if (tokenBean.getData().getToken() != null) {
                                preferencesEditor.putString("user_token", tokenBean.getData().getToken())
                                        .putString("expire_time", tokenBean.getData().getExpireAt())
                                        .commit();
                                Toast.makeText(OauthLoginActivity.this, "get user token successed", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(OauthLoginActivity.this, MainActivity.class));
                            }
                        } else {
                            Toast.makeText(OauthLoginActivity.this, "授权失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    private int getTokenRemainTime(long nowTime, String expireTime) {

        int remainTime = 0;
        // 将时间字符串指定时间格式的时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        try {
            Date date = sdf.parse(expireTime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Integer division by the milliseconds in a day truncates toward zero, so 47 hours
            // left gives 1, and an expiry 10 hours in the past gives 0, not -1.
            remainTime = (int) ((cal.getTimeInMillis() - nowTime) / (1000 * 60 * 60 * 24));
            Log.i(TAG, "getTokenRemainTime        remainTime   " + remainTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return remainTime;
    }

    private String readDeviceId() {
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String globalId = "";
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            globalId = telephonyManager.getDeviceId();
            Log.i("test", "getDeviceId             " + globalId);
        } else {
            Log.i("test", "getDeviceId           请求权限  ");
            // onRequestPermissionsResult checks for request code 0x02. The caller gets an empty id
            // in the meantime.
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0x02);

        }
        return globalId;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0x02:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("test", "onRequestPermissionsResult                  ");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The request chain runs again now and reads and stores the device id.
                        requestUniqueId();
                    }
                } else {
                    // On denial the chain runs once with the permission branch bypassed, so the
                    // requests go out without a device id. The flag is then cleared so that a
                    // later click asks again.
                    phoneStateDenied = true;
                    requestUniqueId();
                    phoneStateDenied = false;
                }
                break;

            default:
                break;
        }
    }
}
