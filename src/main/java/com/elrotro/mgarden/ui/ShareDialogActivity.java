package com.elrotro.mgarden.ui;

/**
 * The in-app browser opened as a dialog over the game (AppManager.gotoInteriorBrowserByDialog):
 * the share page without refresh or back button, as H5WebView sets up for this class.
 */
public class ShareDialogActivity extends ShareActivity {
}
