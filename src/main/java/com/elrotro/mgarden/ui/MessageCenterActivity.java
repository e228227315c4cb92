/*
 * Opens the web page screen with CourseCenterActivity's routing inherited unchanged.
 */
package com.elrotro.mgarden.ui;

import android.os.Bundle;

public class MessageCenterActivity extends CourseCenterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
