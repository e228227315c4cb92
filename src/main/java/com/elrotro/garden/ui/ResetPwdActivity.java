package com.elrotro.garden.ui;

import android.os.Bundle;

import com.elrotro.garden.ui.fragment.ResetPwdFragment;

/**
 * Screen that shows password change (ResetPwdFragment).
 */
public class ResetPwdActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ResetPwdFragment()).commit();
        }
    }
}
