/*
 * Hosts LoginFragment in the shared account layout, under a toolbar whose back icon acts like the
 * system back button.
 */
package com.elrotro.appstore.pb.ui;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.BaseActivity;

public class LoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_management);
        // Fills the toolbar and title fields declared outside this class; they must be set before
        // the toolbar is used below.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (AppCompatTextView) findViewById(R.id.toolbarTitle);
        getSupportFragmentManager().beginTransaction().replace(R.id.contentLayout, new LoginFragment(), LoginFragment.class.getName()).commit();
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
