// Stand-in for the Unity player module's activity (com.elrotro.starter.android), which is not
// available here: an empty activity that the app's intents can start.
package com.elrotro.starter.android;

import android.app.Activity;

public class StarterActivity extends Activity {
}
