/*
 * Shows the app version and asks the server whether an update exists. A check starts when the
 * button is tapped, or when the activity is opened or re-delivered with a data URI whose
 * autocheckupdate query parameter is 1. Both paths go through checkUpdate, which shows a loading
 * dialog and requests the check off the main thread. When an update is needed, it prepares the
 * permission requester and shows an UpdateDialog.
 */
package com.elrotro.appstore.pb.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.model.AppUpdateResult;
import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.appstore.core.network.ResultSubscriber;
import com.elrotro.appstore.pb.util.ToastUtil;
import com.elrotro.appstore.pb.view.UpdateDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppVersionActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatTextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        // toolbar is inherited rather than declared here; its navigation icon behaves like the
        // back button.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        versionText = (AppCompatTextView) findViewById(R.id.versionText);
        // The displayed version is the fixed text "1.0", not read from the package.
        versionText.setText("1.0");

        findViewById(R.id.checkUpdateButton).setOnClickListener(this);
        handleIntent(getIntent());


    }

    @Override
    public void onClick(View v) {
        // Every click starts a check because the check button is the only view given this
        // listener.
        checkUpdate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to an existing instance are checked the same way as the launch intent
        // in onCreate.
        handleIntent(intent);

    }

    private void handleIntent(Intent intent) {
        Uri queryUri = intent.getData();
        if (queryUri != null) {
            // For example, data ending in ?autocheckupdate=1 starts a check, while =0, a missing
            // parameter or no data URI does nothing.
            String checkUpdate = queryUri.getQueryParameter("autocheckupdate");
            if ("1".equals(checkUpdate)){
                checkUpdate();
            }
        }
    }

    private void checkUpdate(){
        showLoadingDialog("检查版本更新...");
        // The request runs on the io scheduler and its result arrives on the main thread, where
        // the dialog is dismissed and toasts are shown.
        ApiClient.service.checkAppUpdate(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<AppUpdateResult>(AppUpdateResult.class) {
                    @Override
                    public void handleResult(AppUpdateResult result) {
                        dismissLoading();
                        if (1 == result.getResult()) {
                            ToastUtil.showToast(result.getDescription());
                            // The server description is toasted in both branches; the update
                            // dialog appears only when needUpdate is true.
                            if (result.getInfo().isNeedUpdate()) {
                                initPermissionRequester();
                                // stateView is inherited and created once, so repeated checks
                                // reuse the same UpdateDialog built with the permission requester
                                // prepared just above.
                                if (stateView == null) {
                                    stateView = new UpdateDialog(AppVersionActivity.this, permissionRequester);
                                }

                                stateView.showUpdate(result);

                            }


                        } else {
                            ToastUtil.showToast(result.getDescription());
                        }

                    }
                });
    }
}
