/*
 * Shared base for the app's activities. It keeps the window full screen by reapplying system UI
 * flags whenever visibility changes and on every resume. It owns a lazily created loading dialog
 * with an optional timeout, and a date picker that closes on a touch of its root view or on back.
 * It forwards activity and permission results to the photo helper, reports page start and end to
 * analytics, and cancels every tracked HTTP call on destroy.
 */
package com.elrotro.mgarden.ui.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.bigkoo.pickerview.TimePickerView;
import com.elrotro.mgarden.network.HttpClient;
import com.elrotro.garden.utils.TakePhoto;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

public class BaseActivity extends AppCompatActivity {
    /**
     * Calls started through doPost, kept so onDestroy can cancel any still running; entries are
     * only removed there, so the list grows with each request.
     */
    LinkedList<Call> callList=new LinkedList<>();
    TakePhoto mTakePhoto;

    /**
     * Static, so all instances share one handler; it runs the loading timeout on the UI thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());


    LoadingDialog mLoading;
    Runnable maxDurationRunnable = new Runnable() {
        @Override
        public void run() {
            hideLoading();
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The system can bring the bars back on user interaction, so the flags are reapplied on
        // each visibility change.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                setHideVirtualKey(getWindow());
            }
        });

        // Created here because onActivityResult, onRequestPermissionsResult and onDestroy forward
        // to it.
        mTakePhoto=new TakePhoto(this);
    }


    /**
     * API 19 and above get a different flag value than older versions; also reapplied from
     * onResume.
     */
    public void setHideVirtualKey(Window window){
        // 隐藏导航栏和状态栏，API 19 起使用沉浸式模式

        int uiOptions = 1799;
        if (Build.VERSION.SDK_INT >= 19) {
            uiOptions = 5894;
        }

        window.getDecorView().setSystemUiVisibility(uiOptions);

    }


    public TakePhoto getTakePhoto() {
        return mTakePhoto;
    }

    /**
     * The dialog is created on first use and reused, so later calls only replace the message;
     * exceptions from showing are printed, not thrown.
     */
    public void showLoading(CharSequence s){
        try {
            if(mLoading==null) {
                mLoading = new LoadingDialog(this);
            }
            mLoading.showWithMessage(s);
        }catch (Exception e){
            e.printStackTrace();
            mLoading.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mainHandler.removeCallbacks(maxDurationRunnable);
                }
            });
        }
    }

    /**
     * Replaces any pending timeout before showing; durations under 3000 ms become 3000, e.g. 1000
     * gives 3000 and 5000 stays 5000, and hideLoading runs when it fires.
     */
    public void showLoading(CharSequence s,int durationMS){
        mainHandler.removeCallbacks(maxDurationRunnable);
        mainHandler.postDelayed(maxDurationRunnable,durationMS<3000?3000:durationMS);
        showLoading(s);
    }



    /**
     * The timeout is removed even when no dialog exists or it is hidden, so a pending timer stops
     * after a manual hide.
     */
    public void hideLoading(){
        try {
            if(mLoading!=null&&mLoading.isShowing())
                mLoading.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }

        mainHandler.removeCallbacks(maxDurationRunnable);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mTakePhoto.onActivityResult(requestCode, resultCode, data);
    }

    TimePickerView mTimePickerView;

    /**
     * A picker still showing is dismissed and replaced by a fresh year-month-day picker, so only
     * the latest listener gets selections.
     */
    public void showTimePicker(final TimePickerView.OnTimeSelectListener listener){
        if(mTimePickerView!=null&&mTimePickerView.isShowing()){
            mTimePickerView.dismiss();
        }
        //时间选择器

        mTimePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        mTimePickerView.setOnTimeSelectListener(listener);
        mTimePickerView.show();




        // The picker's root view is read from its private "rootView" field so an ACTION_DOWN on it
        // can dismiss the picker; if the field is missing or inaccessible the trace is printed and
        // only back or the picker's own controls close it.
        try {
            Field rootViewField = TimePickerView.class.getDeclaredField("rootView");
            rootViewField.setAccessible(true);
            View rootView = (View) rootViewField.get(mTimePickerView);
            rootView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        if(mTimePickerView!=null&&mTimePickerView.isShowing()){
                            mTimePickerView.dismiss();
                        }
                    }

                    // Returning false leaves the touch unconsumed so the picker's own views still
                    // handle it.
                    return false;
                }
            });
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret=false;

        // Back closes a showing picker and is consumed; otherwise the default handling runs.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(mTimePickerView!=null&&mTimePickerView.isShowing()){
                mTimePickerView.dismiss();
                ret=true;
            }
        }

        return ret?ret:super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mTakePhoto!=null){
            mTakePhoto.onDestroy();
        }
        // Cancel failures are ignored so one bad call does not stop the rest from being cancelled.
        for(Call call:callList){
            try {
                call.cancel();
            }catch (Exception e){

            }
        }
        callList.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setHideVirtualKey(getWindow());
        // The page name is the subclass's simple name, so each activity reports separately;
        // onPause ends the same name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Hands the request to HttpClient.getAsyncWithCallback and records the returned Call for
     * cancellation in onDestroy.
     */
    void doPost(String url, Map<String, String> params, Callback callback) {
        callList.add(HttpClient.getAsyncWithCallback(url, params, callback));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //权限回调交给拍照工具处理
        mTakePhoto.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

}
