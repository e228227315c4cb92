package com.elrotro.appstore.pb.ui;

import android.os.Bundle;

import com.elrotro.appstore.pb.base.BaseActivity;

/**
 * The account entry of the picture-book app (register, log in, Huawei ID), shown when nobody is
 * signed in; it hosts AccountMainFragment full screen.
 */
public class AccountMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new AccountMainFragment(), AccountMainFragment.class.getName()).commit();
        }
    }
}
