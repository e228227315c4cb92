/*
 * Lists the current user's orders, with radio buttons that filter them. onCreate binds the views,
 * adds an OrderFragment, reads the user id from the "elrotro_sp" preferences and loads page 1 of
 * up to 100 orders with no filter. Each filter button reloads the list with its own status and
 * payStatus pair when it becomes checked. Requests run on the io scheduler and deliver on the main
 * thread. A result of 1 fills the fragment, and -1 triggers logout handling.
 */
package com.elrotro.appstore.pstory;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Toast;


import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elrotro.appstore.pstory.model.Order;
import com.elrotro.appstore.pstory.model.OrderListResponse;
import com.elrotro.appstore.pstory.network.ApiClient;

import java.util.List;

public class MineOrderActivity extends AppCompatActivity {

    private Unbinder unbinder;
    private static final String logTag = MineOrderActivity.class.getSimpleName();
    @BindView(R.id.btn_mine_back)
    ImageButton mBtnBack;
    private OrderFragment orderFragment;
    /**
     * The uid is cached in onCreate so that every filter handler reuses it.
     */
    private String uid;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pstory_activity_mine_order);
        unbinder = ButterKnife.bind(this);
        setBackLocation(mBtnBack);
        orderFragment = new OrderFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_order_container, orderFragment).commit();
        SharedPreferences sharedPrefs = getSharedPreferences("elrotro_sp", MODE_PRIVATE);
        uid = sharedPrefs.getString("mt_uid", "");
        // Null status and payStatus pass no filter values. Page is 1 and page size is 100.
        loadOrders(uid,null,null,1,100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick(R.id.btn_mine_back)
    public void backClick() {
        finish();
    }

    @OnCheckedChanged(R.id.rbn_mine_order_all)
    public void onallRbnCheckChange(RadioButton button, boolean checked) {
        // The listener also fires when a button becomes unchecked. Only the newly checked button
        // reloads, so each switch triggers one request.
        if (checked) {
            loadOrders(uid, null,null,1,100);
        }
    }

    @OnCheckedChanged(R.id.rbn_mine_order_unpay)
    public void onunpayRbnCheckChange(RadioButton button, boolean checked) {
        if (checked) {

            // The unpaid filter sends status 1 and payStatus 0.
            loadOrders(uid, 1,0,1,100);
        }
    }
    @OnCheckedChanged(R.id.rbn_mine_order_complete)
    public void oncompleteRbnCheckChange(RadioButton button, boolean checked) {
        if (checked) {

            // The complete filter sends status 3 and payStatus 1.
            loadOrders(uid, 3,1,1,100);
        }
    }
    @OnCheckedChanged(R.id.rbn_mine_order_closed)
    public void onclosedRbnCheckChange(RadioButton button, boolean checked) {
        if (checked) {
            // The closed filter sends no request. The previous list stays in the fragment.
            Toast.makeText(this,"开发中",Toast.LENGTH_SHORT).show();
        }
    }

    private void loadOrders(String uid,Integer status,Integer payStatus,int page,int pageSize){
        ApiClient.getService(getApplicationContext()).findThirdPartyOrders(uid,status,payStatus,page,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged. The fragment keeps whatever list it showed
                        // before.
                        Log.i(logTag,"getOrderInfo         onError   "+e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        // onNext casts the emitted object to OrderListResponse.
                        onOrderListResponse((OrderListResponse) o);
                    }
                });
    }

    // A result of -1 means the session is no longer valid: broadcast a logout and close.
    private void onOrderListResponse(OrderListResponse response){
        Log.i(logTag,"getOrderInfo         onNext  order size "+response.getInfo().getList().size());
        // Results other than 1 and -1 leave the fragment unchanged.
        if (response.getResult()==1) {
            List<Order> orders = response.getInfo().getList();
            orderFragment.setOrderList(orders);
        }else if (-1 == response.getResult()){
            // The action string must match the filter of whichever receiver handles logout.
            Intent intent = new Intent("com.elrotro.appstore.LoginOut");
            // LocalBroadcastManager delivers the intent only to receivers registered in this app's
            // process.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            finish();
        }
    }

    // Moves the back button inward when it is drawn at the window's left edge.
    private void setBackLocation(View backView) {
        backView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                int x = location[0];
                int y = location[1];
                // Runs after layout, as in MineBuyedActivity. A button drawn at x <= 10 is shifted
                // right by the dimension plus the absolute offset.
                backView.getLocationInWindow(location);
                int backX = location[0];
                int backY = location[1];
                Log.i(logTag, "setBackLocation-----------backX             " + backX);
                Log.i(logTag, "setBackLocation-----------backY             " + backY);
                if (backX <= 10) {
                    backView.setX(backView.getLeft() + getResources().getDimension(R.dimen.activity_main_back_x) + Math.abs(backX));

                }

            }

        });
    }
}
