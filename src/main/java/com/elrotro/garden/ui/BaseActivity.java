package com.elrotro.garden.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bigkoo.pickerview.TimePickerView;
import com.elrotro.garden.GApplication;
import com.elrotro.garden.network.Network;
import com.elrotro.garden.network.TextResponceCallback;
import com.elrotro.garden.ui.loading.Loading;
import com.elrotro.garden.utils.TakePhoto;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Base of the garden screens: a loading dialog, the avatar picker and form posts; it records the
 * screen on top for GApplication.
 */
public class BaseActivity extends AppCompatActivity {

    Loading mLoading;

    TakePhoto mTakePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GApplication.instance != null) {
            GApplication.instance.mTopActivity = new WeakReference<android.app.Activity>(this);
        }
    }

    public void doPost(String url, Map<String, String> params, TextResponceCallback<?> callback) {
        Network.doPost(url, params, callback);
    }

    public void showLoading(CharSequence msg) {
        if (mLoading == null) {
            mLoading = new Loading(this);
        }
        mLoading.show(msg);
    }

    public void hideLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }

    TimePickerView mTimePickerView;

    /**
     * One picker at a time: a visible one is dismissed before the new one shows.
     */
    public void showTimePicker(TimePickerView.OnTimeSelectListener listener) {
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
        }
        mTimePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        mTimePickerView.setOnTimeSelectListener(listener);
        mTimePickerView.show();
    }

    public TakePhoto getTakePhoto() {
        if (mTakePhoto == null) {
            mTakePhoto = new TakePhoto(this);
        }
        return mTakePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mTakePhoto != null) {
            mTakePhoto.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mTakePhoto != null) {
            mTakePhoto.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (mTakePhoto != null) {
            mTakePhoto.onDestroy();
        }
        super.onDestroy();
    }
}
