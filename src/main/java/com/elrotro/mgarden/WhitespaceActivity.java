/*
 * Opens the share flow for an Intent extra "shareParamsM" and closes when the dialog is dismissed
 * or the screen is touched. A "studyReportUrl" key picks an image dialog showing that URL, and the
 * key is removed from the map first. Otherwise a plain ShareDialog is used. Picking a platform
 * shares the whole map through ShareSDK. Success queues a share record job and notifies share/ok
 * observers under the provider URI, while error and cancel notify share/fail.
 */
package com.elrotro.mgarden;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.elrotro.mgarden.job.MTJobManager;
import com.elrotro.mgarden.job.ShareSuccessJob;
import com.elrotro.mgarden.utils.SharedPrefs;
import com.elrotro.mgarden.utils.ToastUtils;
import com.elrotro.mgarden.widget.ShareDialog;
import com.elrotro.mgarden.widget.ShareImageDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WhitespaceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog is built only on a fresh launch, so a recreated instance does not open a
        // second dialog on top of the first.
        if (savedInstanceState == null) {
            // The extra must be a serialized HashMap with String keys; a missing extra falls
            // through to finish() below.
            HashMap<String, Object> shareParamsM = (HashMap<String, Object>) getIntent().getSerializableExtra("shareParamsM");
            if (shareParamsM != null) {
                final Uri uri = Uri.parse("content://com.elrotro.mgarden.provider");
                if (shareParamsM.containsKey("studyReportUrl")) {
                    // String concatenation turns a null value under the key into the text "null"
                    // rather than failing.
                    ShareImageDialog dialog = new ShareImageDialog(this, "" + shareParamsM.get("studyReportUrl"));
                    // This aliases the Intent's map, so the removal below changes that same map;
                    // the URL drives only the dialog and never reaches ShareParams or the share
                    // record.
                    final HashMap<String, Object> shareParams = shareParamsM;
                    shareParams.remove("studyReportUrl");
                    dialog.setListener(new ShareDialog.OnShareListener() {
                        @Override
                        public void onShare(String platformStr) {
                            Platform platform = ShareSDK.getPlatform(platformStr);
                            // Every remaining map entry is handed to ShareSDK as a share
                            // parameter, so the map keys are read as ShareSDK parameter names.
                            Platform.ShareParams sp = new Platform.ShareParams(shareParams);
                            // The toasts and notifications go through runOnUiThread, so they run
                            // on the main thread whichever thread ShareSDK calls back on.
                            platform.setPlatformActionListener(new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    // The job takes String values, so each value is stringified; a
                                    // null value becomes "null".
                                    HashMap<String, String> shareParamsS = new HashMap<String, String>(shareParams.size());
                                    Iterator<Map.Entry<String, Object>> iterator = shareParams.entrySet().iterator();
                                    while (iterator.hasNext()) {
                                        Map.Entry<String, Object> next = iterator.next();
                                        shareParamsS.put(next.getKey(), "" + next.getValue());
                                    }
                                    // A missing "orderId" is sent as the text "null";
                                    // submitShareRecord drops the record when no uid is stored.
                                    submitShareRecord(SharedPrefs.getString(getApplicationContext(), "SP_UID_KEY"), "" + shareParams.get("orderId"), shareParamsS);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast("分享成功！");
                                            MGardenApplication.instance.getContentResolver().notifyChange(uri.buildUpon().appendPath("share").appendPath("ok").build(), null);
                                        }
                                    });
                                }

                                @Override
                                public void onError(Platform platform, int i, Throwable throwable) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A throwable with no message shows "null" after the
                                            // prefix.
                                            ToastUtils.showToast("分享失败：" + throwable.getMessage());
                                            MGardenApplication.instance.getContentResolver().notifyChange(uri.buildUpon().appendPath("share").appendPath("fail").build(), null);
                                        }
                                    });
                                }

                                @Override
                                public void onCancel(Platform platform, int i) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast("取消分享！");
                                            // Cancel uses the same share/fail path as an error, so
                                            // observers cannot tell the two apart by URI.
                                            MGardenApplication.instance.getContentResolver().notifyChange(uri.buildUpon().appendPath("share").appendPath("fail").build(), null);
                                        }
                                    });
                                }
                            });
                            // The listener is set before sharing because ShareSDK reports the
                            // outcome only through it.
                            platform.share(sp);
                        }
                    });
                    // Dismissing the dialog ends the activity, since it has nothing else to show.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    dialog.show();
                } else {
                    // Same flow as above without the image and without removing any key, so the
                    // map reaches ShareParams unchanged.
                    ShareDialog dialog = new ShareDialog(this);
                    final HashMap<String, Object> shareParams = shareParamsM;
                    dialog.setListener(new ShareDialog.OnShareListener() {
                        @Override
                        public void onShare(String platformStr) {
                            Platform platform = ShareSDK.getPlatform(platformStr);
                            Platform.ShareParams sp = new Platform.ShareParams(shareParams);
                            platform.setPlatformActionListener(new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    HashMap<String, String> shareParamsS = new HashMap<String, String>(shareParams.size());
                                    Iterator<Map.Entry<String, Object>> iterator = shareParams.entrySet().iterator();
                                    while (iterator.hasNext()) {
                                        Map.Entry<String, Object> next = iterator.next();
                                        shareParamsS.put(next.getKey(), "" + next.getValue());
                                    }
                                    submitShareRecord(SharedPrefs.getString(getApplicationContext(), "SP_UID_KEY"), "" + shareParams.get("orderId"), shareParamsS);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast("分享成功！");
                                            MGardenApplication.instance.getContentResolver().notifyChange(uri.buildUpon().appendPath("share").appendPath("ok").build(), null);
                                        }
                                    });
                                }

                                @Override
                                public void onError(Platform platform, int i, Throwable throwable) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast("分享失败：" + throwable.getMessage());
                                            MGardenApplication.instance.getContentResolver().notifyChange(uri.buildUpon().appendPath("share").appendPath("fail").build(), null);
                                        }
                                    });
                                }

                                @Override
                                public void onCancel(Platform platform, int i) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast("取消分享！");
                                            MGardenApplication.instance.getContentResolver().notifyChange(uri.buildUpon().appendPath("share").appendPath("fail").build(), null);
                                        }
                                    });
                                }
                            });
                            platform.share(sp);
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    dialog.show();
                }
            } else {
                // No share parameters means nothing to show, so the activity closes at once.
                finish();
            }
        }
    }

    /**
     * Queues a ShareSuccessJob through MTJobManager's background add, only when a non-empty uid is
     * given, so shares made with no stored uid leave no record.
     */
    void submitShareRecord(String uid, String orderId, HashMap<String, String> shareParams) {
        if (!TextUtils.isEmpty(uid)) {
            MTJobManager.getInstance(getApplicationContext()).addJobInBackground(new ShareSuccessJob(uid, orderId, shareParams));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch-down that reaches the activity closes it; super still decides the return
        // value.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            finish();
        }
        return super.onTouchEvent(event);
    }
}
