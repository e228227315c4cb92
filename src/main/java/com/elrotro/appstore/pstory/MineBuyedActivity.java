/*
 * Shows the works the current user has bought. onCreate binds the back button, adds an
 * OrderFragment and reads the device id, user id and token from the "elrotro_sp" preferences. It
 * then starts two chained requests: getWorkAuth returns the purchased work ids, and if that
 * succeeds with at least one id, getWorkList is sent those ids as a JSON array and its items
 * become rows in the fragment. Both requests run on the io scheduler and deliver results on the
 * main thread, so the fragment is updated on the UI thread.
 */
package com.elrotro.appstore.pstory;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;


import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.elrotro.appstore.pstory.model.DataItem;
import com.elrotro.appstore.pstory.model.Order;
import com.elrotro.appstore.pstory.model.PurchasedResponse;
import com.elrotro.appstore.pstory.model.ResultList;
import com.elrotro.appstore.pstory.network.IdaddyApiClient;
import com.elrotro.appstore.pstory.util.SignUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineBuyedActivity extends AppCompatActivity {

    private static final String logTag = MineBuyedActivity.class.getSimpleName();

    private Unbinder unbinder;
    @BindView(R.id.btn_mine_buyed_back) ImageButton mbtnBack;
    /**
     * Shared by both response handlers. It is assigned in onCreate before the first request
     * starts.
     */
    private OrderFragment orderFragment;
    private SharedPreferences sharedPrefs;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pstory_activity_mine_buyed);
        unbinder = ButterKnife.bind(this);
        setBackLocation(mbtnBack);

        // The fragment must exist before loadBoughtWorkIds runs, because the response handlers
        // call setOrderList on it.
        orderFragment = new OrderFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_buyed_container, orderFragment).commit();
        // The preferences must be set here, before loadBoughtWorkIds reads credentials from them.
        sharedPrefs = getSharedPreferences("elrotro_sp", MODE_PRIVATE);
        loadBoughtWorkIds();
    }

    @OnClick(R.id.btn_mine_buyed_back)
    public void backClick() {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void loadBoughtWorkIds(){
        // Missing keys give empty strings. The token key joins "user_token" with the uid, so each
        // user id has its own token entry.
        String deviceId = sharedPrefs.getString("device_id","");
        String mtuid = sharedPrefs.getString("mt_uid","");
        String token = sharedPrefs.getString("user_token" + mtuid,"");
        // The timestamp is in seconds since the epoch, cast to int. The same value is signed and
        // sent with the request.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String signatureToken = "JwtUser " + token;
        Map<String,Object> params = new HashMap<>();
        // The first request is signed over the device id, the timestamp and an empty parameter
        // map.
        String signature = SignUtil.generateSign(this,deviceId,timestamp,params);
        IdaddyApiClient.service.getWorkAuth(signatureToken,"YOUR_APP_ID",deviceId,timestamp,signature, DeviceInfo2.getChannel(MineBuyedActivity.this)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // onNext casts the emitted object to PurchasedResponse. It passes on the
                        // same token, device id and timestamp so that the second request is signed
                        // with them.
                        onPurchasedResponse((PurchasedResponse)o, signatureToken, deviceId, timestamp);
                    }
                });
    }

    // The works-info request reuses the device id and timestamp of the first request.
    private void onPurchasedResponse(PurchasedResponse response, String signatureToken, String deviceId, int timestamp){

        Log.i(logTag,"获取已购id列表        onNext  getResult       "+response.getResult());

        Log.i(logTag,"获取已购id列表        onNext  size     "+ response.getData().size());
        for (PurchasedResponse.PurchasedItem item:response.getData()              ) {
            Log.i(logTag,"获取已购id列表        workId     "+item.getWorkId());
        }


        // The works request is made only when the result is 0 and at least one id came back. Any
        // other response shows an empty order list.
        if (response.getResult()== 0 && response.getData().size() != 0){
            List<PurchasedResponse.PurchasedItem> list = response.getData();
            List workIds = new ArrayList();
            String workId;
            String strworkId;
            Map<String,Object> params = new HashMap<>();
            for (PurchasedResponse.PurchasedItem purchasedItem:list             ) {
                workId = purchasedItem.getWorkId();
                workIds.add(workId);
            }
            // For example, ids "12" and "34" become the string ["12","34"]. That exact string is
            // both signed under the key "workIds" and sent as the request argument, so the two
            // must stay identical.
            strworkId = JSON.toJSONString(workIds);
            params.put("workIds",strworkId);
            // This second signature covers the workIds parameter as well as the device id and
            // timestamp.
            String signature = SignUtil.generateSign(this,deviceId,timestamp,params);
            loadWorksInfo(signatureToken,deviceId,timestamp,signature,strworkId);
        }else {
            List<Order> orders = new ArrayList<>();
            // An empty list is passed so the fragment shows no orders.
            orderFragment.setOrderList(orders);
        }

    }

    private void loadWorksInfo(String token,String deviceId,int timestamp,String signature,String workIds){
        IdaddyApiClient.service.getWorkList(token,"YOUR_APP_ID",deviceId,timestamp,signature,DeviceInfo2.getChannel(MineBuyedActivity.this),workIds).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // onNext casts the emitted object to ResultList.
                        onWorksInfoResponse((ResultList)o);
                    }
                });
    }
    private void onWorksInfoResponse(ResultList resultList){
        Log.i(logTag,"getWorksInfo          getResult      "+ resultList.getResult());
        Log.i(logTag,"getWorksInfo          worksInfoBean    size  "+ resultList.getData().size());
        // A result of 0 means success. Any other result shows a toast. A successful result with no
        // items leaves the fragment unchanged.
        if (resultList.getResult() == 0 ){
            List<DataItem> items = resultList.getData();
            List<Order> orders = new ArrayList<>();
            Order order;
            if (items.size()!=0) {
                for (DataItem item:items) {
                    order = new Order();
                    order.setActualPrice(item.getPrice());
                    order.setRemark(item.getName());
                    // Every bought work gets payment status 2. The work's price becomes the
                    // order's actual price and its name becomes the remark.
                    order.setPaymentStatus(2);
                    orders.add(order);
                }
                // The fragment receives both the order rows and the raw items, built in the same
                // order, so index i refers to the same work in both lists.
                orderFragment.setOrderList(orders);
                orderFragment.setBuyedWorksList(items);
            }
        }else {
            Toast.makeText(MineBuyedActivity.this,"获取作品信息错误",Toast.LENGTH_SHORT).show();
        }

    }
    // Moves the back button inward when it is drawn at the window's left edge.
    private void setBackLocation(View backView) {
        // The work is posted so that it runs after layout, when getLocationInWindow reports the
        // position where the button is actually drawn.
        backView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                int x = location[0];
                int y = location[1];
                backView.getLocationInWindow(location);
                int backX = location[0];
                int backY = location[1];
                Log.i(logTag,"setBackLocation-----------backX             "+backX);
                Log.i(logTag,"setBackLocation-----------backY             "+backY);
                // If backX is 10 or less, the button is shifted right by the dimension plus the
                // absolute offset. For example, backX = -5 gives setX(getLeft() + dimen + 5), and
                // backX = 8 gives getLeft() + dimen + 8.
                if (backX<=10 ) {
                    backView.setX(backView.getLeft() + getResources().getDimension(R.dimen.activity_main_back_x) + Math.abs(backX));

                }

            }

        });
    }
}
