package com.elrotro.garden.ui;

import android.os.Bundle;

import com.elrotro.garden.ui.fragment.WheatFragment;

/**
 * Screen that shows the kernel shop (WheatFragment).
 */
public class WheatActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WheatFragment()).commit();
        }
    }
}
