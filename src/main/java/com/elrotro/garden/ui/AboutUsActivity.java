package com.elrotro.garden.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.elrotro.garden.BuildConfig;

/**
 * About: the app's name and version.
 */
public class AboutUsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(getApplicationInfo().loadLabel(getPackageManager()) + " " + BuildConfig.VERSION_NAME);
        setContentView(text);
    }
}
