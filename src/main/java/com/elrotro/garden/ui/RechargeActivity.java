package com.elrotro.garden.ui;

import android.os.Bundle;

import com.elrotro.garden.ui.fragment.RechargeFragment;

/**
 * Screen that shows card recharge (RechargeFragment).
 */
public class RechargeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RechargeFragment()).commit();
        }
    }
}
