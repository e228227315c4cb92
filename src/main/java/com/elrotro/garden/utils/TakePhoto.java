/*
 * Drives an avatar change: get an image from the camera or the gallery, crop it square with uCrop,
 * upload the crop with the stored uid and token, and save the returned portrait URL. Each step
 * starts the next one with startActivityForResult, so the host activity must forward its
 * permission results, activity results and onDestroy, and onActivityResult dispatches on the
 * request code. The camera writes to a fixed avatar.png on external storage, and the crop step
 * reads that file back. The held activity and a lazily created Loading dialog are shared between
 * starting the upload and its callbacks.
 */
package com.elrotro.garden.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.elrotro.garden.GApplication;
import com.elrotro.garden.bean.AvatarBean;
import com.elrotro.garden.bean.BResponceBean;
import com.elrotro.garden.network.Network;
import com.elrotro.garden.network.TextResponceCallback;
import com.elrotro.garden.ui.loading.Loading;
import com.elrotro.media.utils.MD5Utils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * 各种拍照，图片处理
 * 1，#onRequestPermissionsResult要在Activity的onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)方法内调用
 * 2，#onActivityResult要在#onActivityResult(int requestCode, int resultCode, Intent data)方法内调用
 * 3，# onDestroy要在onDestroy()内调用
 */
public class TakePhoto {
    /**
     * CODE_PICK is also the request code for the camera permission; permission results and
     * activity results arrive through different callbacks, so the two uses do not meet.
     */
    final static int CODE_PHOTOGRAPH = 272;
    final static int CODE_PICK = 273;
    Activity activity;
    Loading mLoading;

    public TakePhoto(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must come last; every other method dereferences activity.
     */
    public void onDestroy() {
        activity = null;
    }

    /**
     * The chosen image returns to onActivityResult under CODE_PICK, with its Uri in data.
     */
    public void getImageFromAlbum() {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");//相片类型
        activity.startActivityForResult(i, CODE_PICK);
    }

    /**
     * Continues photograph() after the camera permission prompt. A grant launches the camera
     * straight away, and a denial with "don't ask again" shows a toast pointing to system
     * settings. An empty grantResults, as when the prompt is cancelled, does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case TakePhoto.CODE_PICK: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent openCameraIntent = new Intent();
                    openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    openCameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    File photo = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "avatar.png");
                    Uri imageUri = Uri.fromFile(photo);
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    activity.startActivityForResult(openCameraIntent, CODE_PHOTOGRAPH);
                } else if (grantResults.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                    // 拒绝且不再询问，只能在系统设置打开
                    ToastUtils.show("\u60a8\u5df2\u7981\u6b62\u62cd\u7167\uff0c\u9700\u8981\u5728\u7cfb\u7edf\u8bbe\u7f6e\u91cd\u65b0\u6253\u5f00");
                }
            }
        }
    }

    /**
     * Before Android 6.0 the permission is granted at install, so the camera opens directly. From
     * 6.0 on, a prior denial or a missing permission triggers a request that continues in
     * onRequestPermissionsResult; otherwise the camera opens now.
     */
    public void photograph() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 6.0以上，需要在运行时权限申请
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                // 曾被拒绝一次，再次申请
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CODE_PICK);

            } else {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager
                        .PERMISSION_GRANTED) {
                    //申请权限
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CODE_PICK);
                } else {
                    Intent openCameraIntent = new Intent();
                    openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    openCameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    // EXTRA_OUTPUT makes the camera write the full image to this fixed file rather
                    // than returning it in the intent; onActivityResult reads the same path.
                    File photo = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                            "avatar.png");
                    Uri imageUri = Uri.fromFile(photo);
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    activity.startActivityForResult(openCameraIntent, CODE_PHOTOGRAPH);
                }
            }
        } else {
            Intent openCameraIntent = new Intent();
            openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            openCameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
            File photo = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                    "avatar.png");
            Uri imageUri = Uri.fromFile(photo);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            activity.startActivityForResult(openCameraIntent, CODE_PHOTOGRAPH);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_PHOTOGRAPH: {
                    // The crop target is named avatar plus the MD5 of the current time, so each
                    // crop gets a new cache file; output is square and at most 500 by 500.
                    UCrop.of(Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                    + File.separator + "avatar.png")), Uri.fromFile(new File(GApplication
                                    .instance.getCacheDir().getAbsolutePath() + File.separator + "avatar" + MD5Utils
                                    .MD5("" + System.currentTimeMillis()) + ".jpg")))
                            .withAspectRatio(1, 1)
                            .withMaxResultSize(500, 500)
                            .start(activity);
                }
                break;
                case CODE_PICK: {
                    // 从相册选照片
                    UCrop.of(data.getData(), Uri.fromFile(new File(GApplication.instance.getCacheDir()
                                    .getAbsolutePath() + File.separator + "avatar" + MD5Utils.MD5("" +
                                    System.currentTimeMillis()) + ".jpg")))
                            .withAspectRatio(1, 1)
                            .withMaxResultSize(500, 500)
                            .start(activity);
                }
                break;
                case UCrop.REQUEST_CROP: {
                    // uCrop returns its output Uri under its own request code; the Uri is turned
                    // into a File for the upload below.
                    final Uri uri = UCrop.getOutput(data);
                    // Created on first use and reused for later uploads.
                    if (mLoading == null) {
                        mLoading = new Loading(activity);
                    }
                    mLoading.show("\u4fdd\u5b58\u5934\u50cf\u00b7\u00b7\u00b7");
                    Map<String, String> params = new HashMap<>();
                    // uid and token come from preferences and are sent as form fields with the
                    // file.
                    params.put("uid", PreferencesUtils.getString(GApplication.instance, "SP_UID_KEY"));
                    params.put("token", PreferencesUtils.getString(GApplication.instance, "SP_TOKEN_KEY"));
                    // The callback is built with AvatarBean.class, and onResponse casts the bean
                    // it receives to AvatarBean.
                    Network.doPostMultipart("http://upload.example:80/app_file/portraitAction_updateMarketPortrait.do", new File(URI.create(uri.toString())), params, new TextResponceCallback(AvatarBean.class) {
                        @Override
                        public void onResponse(BResponceBean bean) {
                            if (mLoading != null) {
                                mLoading.hide();
                            }
                            AvatarBean mAvatarBean = (AvatarBean) bean;
                            // A result of 1 means success and the new URL is stored under
                            // SP_AVATAR_URI_KEY; any other value shows the server's description.
                            if (mAvatarBean.getResult() == 1) {
                                ToastUtils.show("\u5934\u50cf\u4fdd\u5b58\u6210\u529f o((\u2267\u25bd\u2266o)");
                                PreferencesUtils.putString(GApplication.instance, "SP_AVATAR_URI_KEY",
                                        mAvatarBean.getHeadPortraitUrl());
                            } else {
                                ToastUtils.show(bean.getDescription());
                            }
                        }

                        @Override
                        public void onFailure(IOException e) {
                            // The dialog is hidden on failure as well, then the exception message
                            // is shown.
                            if (mLoading != null) {
                                mLoading.hide();
                            }
                            ToastUtils.show(e.getMessage());
                        }
                    });
                }
                break;
            }
        }
    }
}
