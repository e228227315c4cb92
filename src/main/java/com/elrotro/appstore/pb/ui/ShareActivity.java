/*
 * Turns a share deep link into a share dialog. onCreate reads the URI's query parameters into
 * ShareSDK share parameters, plus a map of every non-empty parameter, and then showShareDialog
 * lets the user pick a platform and shares through it. When the URI has a shareType parameter,
 * that value is translated to the platform's share type and an images JSON array is also read;
 * otherwise the type is left for the dialog to default. Every share outcome dismisses the dialog,
 * and the dismiss listener then finishes the activity.
 */
package com.elrotro.appstore.pb.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.util.ToastUtil;
import com.elrotro.appstore.pb.view.ShareDialog;

import java.util.HashMap;
import java.util.Set;

public class ShareActivity extends BaseActivity {
    private ShareDialog shareDialog2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launch without data shows no dialog.
        Uri uri = getIntent().getData();
        if (uri != null) {
            Set<String> keys = uri.getQueryParameterNames();
            if (keys.contains("shareType")) {
                Platform.ShareParams shareParams = new Platform.ShareParams();
                // Expects shareType to parse as a decimal integer, since parseInt throws
                // otherwise. The chain below rewrites the incoming value: for example, 3 becomes 1
                // and 4 becomes 7, while 2 and 6 keep their values, and any unlisted value such as
                // 5 falls back to 4.
                int shareType = Integer.parseInt(uri.getQueryParameter("shareType"));
                // Map the incoming share type to the platform share type
                if (3 == shareType) {
                    shareType = 1;
                } else if (1 == shareType) {
                    shareType = 4;
                } else if (2 == shareType) {
                    shareType = 2;
                } else if (4 == shareType) {
                    shareType = 7;
                } else if (6 == shareType) {
                    shareType = 6;
                } else if (7 == shareType) {
                    shareType = 8;
                } else if (8 == shareType) {
                    shareType = 9;
                } else if (9 == shareType) {
                    shareType = 10;
                } else if (10 == shareType) {
                    shareType = 11;
                } else {
                    shareType = 4;
                }
                shareParams.setShareType(shareType);
                shareParams.setText(uri.getQueryParameter("content"));
                try{
                    // Images arrive as a JSON array string. If the parameter is missing or
                    // malformed, the catch leaves the image array unset and sharing continues with
                    // the single image URL.
                    JSONArray imageArray = JSONObject.parseArray(uri.getQueryParameter("images"));
                    shareParams.setImageArray(imageArray.toArray(new String[imageArray.size()]));
                }catch (Exception e){

                }
                shareParams.setImageUrl(uri.getQueryParameter("image"));
                shareParams.setTitle(uri.getQueryParameter("title"));
                shareParams.setSiteUrl(uri.getQueryParameter("shareUrl"));
                // Collects every query parameter with a non-empty value, including the ones copied
                // above, so the completion callback can use them; the map is sized to the key
                // count up front.
                HashMap<String, String> extras = new HashMap<>(keys.size());
                for (String key : keys) {
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        extras.put(key, value);
                    }
                }
                showShareDialog(shareParams, extras);
            } else {
                // Without shareType the share type stays unset, so onShareSelected later falls
                // back to SHARE_WEBPAGE.
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setText(uri.getQueryParameter("content"));
                shareParams.setImageUrl(uri.getQueryParameter("image"));
                shareParams.setTitle(uri.getQueryParameter("title"));
                shareParams.setSiteUrl(uri.getQueryParameter("shareUrl"));
                HashMap<String, String> extras = new HashMap<>(keys.size());
                try {
                    for (String key : keys) {
                        String value = uri.getQueryParameter(key);
                        if (!TextUtils.isEmpty(value)) {
                            extras.put(key, value);
                        }
                    }
                } catch (Exception e) {

                }
                showShareDialog(shareParams, extras);
            }
        }
    }

    void showShareDialog(Platform.ShareParams shareParams, HashMap<String, String> extras) {
        // Kept in a field so the platform callbacks and onDestroy can dismiss the same dialog.
        shareDialog2 = new ShareDialog(this);

        // Any dismissal, whether from a share result, the user or onDestroy, ends the activity.
        shareDialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

        shareDialog2.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShareSelected(String name) {
                // Looks up the chosen platform by the name the dialog passes in.
                Platform platform = ShareSDK.getPlatform(name);
                try {
                    // Type 0 means no type was set; the catch covers a getter that throws when the
                    // type is absent, and both cases fall back to SHARE_WEBPAGE.
                    if (shareParams.getShareType() == 0) {
                        shareParams.setShareType(Platform.SHARE_WEBPAGE);
                    }
                } catch (Exception e) {
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);
                }
                // The site URL doubles as the link URL, so the shared link points wherever
                // shareUrl did.
                shareParams.setUrl(shareParams.getSiteUrl());
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Merges the extras with the query parameters of the site URL, and the
                        // latter override equal keys. For a null site URL the loop throws on uri,
                        // the catch absorbs it, and only the extras remain.
                        Uri uri = shareParams.getSiteUrl() == null ? null : Uri.parse(shareParams.getSiteUrl());
                        Log.i("shareActivity", "onComplete        uri " + uri);
                        HashMap<String, String> resultMap = new HashMap<>();
                        if (extras != null && !extras.isEmpty()) {
                            resultMap.putAll(extras);
                        }
                        try {
                            for (String key : uri.getQueryParameterNames()) {
                                String value = uri.getQueryParameter(key);
                                if (!TextUtils.isEmpty(value)) {
                                    resultMap.put(key, value);
                                }
                            }
                        } catch (Exception e) {

                        }
                        // The SDK callbacks may not arrive on the main thread, so the toast and
                        // dismiss are posted to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast("分享成功！");
                                shareDialog2.dismiss();
                            }
                        });
                    }


                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.i("shareActivity", "onError         " + throwable.getMessage());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The failure toast carries the throwable's message; dismissing
                                // then finishes the activity through the dismiss listener.
                                ToastUtil.showToast("分享失敗：" + throwable.getMessage());
                                shareDialog2.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Log.i("shareActivity", "onCancel         ");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast("取消分享！");
                                shareDialog2.dismiss();
                            }
                        });
                    }
                });
                // Starts the share; results come back through the listener attached just above,
                // which must be set before this call.
                platform.share(shareParams);
            }
        });
        shareDialog2.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("shareActivity", "onDestroy         ");
        // Dismisses a still-showing dialog so its window does not outlive the activity; the field
        // is null when no URI arrived.
        if (shareDialog2 != null) {
            shareDialog2.dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent is not parsed, so the dialog built from the first URI stays in place.
        super.onNewIntent(intent);
    }
}
