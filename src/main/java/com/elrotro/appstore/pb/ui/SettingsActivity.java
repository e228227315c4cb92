/*
 * Shows and edits the user's profile: avatar, nickname, child's sex and age level, plus phone,
 * address, sharing and logout rows. Values are first read from SpUtils. Each edit goes through a
 * lazily built dialog and an API call, and the view and the stored value change only when the
 * response result is 1. The sex and age rows keep their current value as an Integer view tag,
 * which the pickers read. Avatar changes run through TakePhoto: capture or gallery with a crop
 * into photoFile, then takeSuccess uploads it and saves the returned URL. photoFile and TakePhoto
 * state survive activity recreation through saved instance state.
 */
package com.elrotro.appstore.pb.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.model.ApiResponse;
import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.appstore.core.network.ResultSubscriber;
import com.elrotro.appstore.pb.ui.h5.H5WebViewActivity;
import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.elrotro.appstore.pb.util.SpUtils;
import com.elrotro.appstore.pb.util.ToastUtil;
import com.elrotro.appstore.pb.view.AgeDialog;
import com.elrotro.appstore.pb.view.BottomDialog;
import com.elrotro.appstore.pb.view.NicknameDialog;
import com.elrotro.appstore.pb.view.SexDialog;

import java.io.File;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

/**
 * Acts as the click listener for every row, the TakePhoto result listener and the TakePhoto
 * permission invoke listener.
 */
public class SettingsActivity extends BaseActivity implements
        View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Each dialog is created on first click and reused afterwards, so its listener is attached
     * only once.
     */
    private NicknameDialog nicknameDialog;
    private BottomDialog headPortraitDialog;
    private AgeDialog agePicker;
    private SexDialog sexPicker;
    private View addressLayout;
    private View recommendLayout;
    private SimpleDraweeView headPortraitImage;
    private View headPortraitLayout, nicknameLayout, sexLayout, ageLayout, phoneLayout;
    private AppCompatTextView nicknameText, sexText, ageText;
    /**
     * Always read through getTakePhoto, which creates the instance on demand.
     */
    private TakePhoto takePhoto;
    /**
     * Holds the call that a permission check put on hold, so onRequestPermissionsResult can resume
     * it.
     */
    private InvokeParam invokeParam;
    /**
     * Path that the crop writes to and that takeSuccess uploads. A new random file is chosen for
     * each pick.
     */
    private File photoFile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path is restored before TakePhoto's onCreate, because the activity can be recreated
        // while the camera or gallery is open and takeSuccess still needs the file.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        // TakePhoto gets the same saved state so that an operation started before recreation can
        // finish.
        getTakePhoto().onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // 初始化 title bar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Every row reuses one layout with name, icon and message views; the icon is hidden and
        // the avatar row shows an image instead.
        headPortraitLayout = findViewById(R.id.headPortraitLayout);
        ((TextView) headPortraitLayout.findViewById(R.id.name)).setText("头像");
        headPortraitLayout.findViewById(R.id.icon).setVisibility(View.GONE);
        headPortraitImage = (SimpleDraweeView) headPortraitLayout.findViewById(R.id.SimpleDraweeView);
        headPortraitImage.setVisibility(View.VISIBLE);
        headPortraitLayout.setOnClickListener(this);

        nicknameLayout = findViewById(R.id.nicknameLayout);
        ((TextView) nicknameLayout.findViewById(R.id.name)).setText("昵称");
        nicknameText = (AppCompatTextView) nicknameLayout.findViewById(R.id.message);
        nicknameLayout.findViewById(R.id.icon).setVisibility(View.GONE);

        sexLayout = findViewById(R.id.sexLayout);
        ((TextView) sexLayout.findViewById(R.id.name)).setText("性别");
        sexLayout.findViewById(R.id.icon).setVisibility(View.GONE);
        sexText = (AppCompatTextView) sexLayout.findViewById(R.id.message);

        ageLayout = findViewById(R.id.ageLayout);
        ((TextView) ageLayout.findViewById(R.id.name)).setText("宝宝年龄阶段");
        ageText = (AppCompatTextView) ageLayout.findViewById(R.id.message);
        ageLayout.findViewById(R.id.icon).setVisibility(View.GONE);

        // The phone row only shows the stored number, has its message drawables removed and gets
        // no click listener.
        phoneLayout = findViewById(R.id.phoneLayout);
        ((TextView) phoneLayout.findViewById(R.id.name)).setText("手机号");
        ((TextView) phoneLayout.findViewById(R.id.message)).setCompoundDrawables(null, null, null, null);
        ((TextView) phoneLayout.findViewById(R.id.message)).setText(SpUtils.getString3(AppContext.context, "SP_KEY_USER_PHONE"));
        phoneLayout.findViewById(R.id.icon).setVisibility(View.GONE);

        addressLayout = findViewById(R.id.addressLayout);
        ((TextView) addressLayout.findViewById(R.id.name)).setText("地址管理");
        addressLayout.findViewById(R.id.icon).setVisibility(View.GONE);

        recommendLayout = findViewById(R.id.recommendLayout);
        ((TextView) recommendLayout.findViewById(R.id.name)).setText("推荐给朋友");
        recommendLayout.findViewById(R.id.icon).setVisibility(View.GONE);

        nicknameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);

        nicknameText.setText(
                SpUtils.getStringOrDefault(AppContext.context, "SP_KEY_USER_NICKNAME", ""));
        //  年龄阶段：默认0-3岁
        int ageLevel = SpUtils.getInt2(AppContext.context, "SP_KEY_AGE_LEVEL", 1);
        // Levels 1 to 5 map to their labels and anything else falls back to "0-3岁". For example a
        // stored 3 shows "5岁" and a stored 9 shows "0-3岁".
        ageText.setText(1 == ageLevel ? "0-3岁" : 2 == ageLevel ? "4岁" : 3 == ageLevel ? "5岁" :
                4 == ageLevel ? "6岁" : 5 == ageLevel ? "6岁以上" : "0-3岁");
        // The tag holds the current level. onAgeSelected compares against it, and showWithAge uses
        // it to preselect the picker.
        ageLayout.setTag(Integer.valueOf(ageLevel));
        //  性别：1男，其余女
        int sexValue = SpUtils.getInt2(AppContext.context, "SP_KEY_SEX", 1);
        // Only 1 shows "男孩"; any other stored value shows "女孩". The tag keeps the raw value for
        // the picker.
        sexText.setText(1 == sexValue ? "男孩" : "女孩");
        sexLayout.setTag(Integer.valueOf(sexValue));
        // 退出登录
        findViewById(R.id.logoutButton).setOnClickListener(this);

        String headPortraitsUrl = SpUtils.getString3(AppContext.context, "SP_KEY_HEAD_PORTRAITS");
        headPortraitImage.setImageURI(headPortraitsUrl);

        addressLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches on the clicked row's id. The avatar, nickname, sex and age branches build
        // their dialog only once.
        if (id == R.id.headPortraitLayout) {
            if (headPortraitDialog == null) {
                headPortraitDialog = new BottomDialog(this);
                headPortraitDialog.setButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.button1) {
                            // Each choice gets a fresh UUID-named jpg in the app's external files
                            // directory, so an earlier pick's file is never overwritten.
                            photoFile = new File(getExternalFilesDir("").getAbsolutePath()
                                    + File.separator + UUID.randomUUID().toString() + ".jpg");
                            Uri uri = Uri.fromFile(photoFile);
                            // The crop is fixed at a 1:1 aspect ratio and a 300 by 300 output. The
                            // gallery branch uses the same options.
                            getTakePhoto().onPickFromCaptureWithCrop(uri, new CropOptions.Builder().setAspectX(1).setAspectY(1).setOutputX(300).setOutputY(300).create());
                        } else if (id == R.id.button2) {
                            photoFile = new File(getExternalFilesDir("").getAbsolutePath()
                                    + File.separator + UUID.randomUUID().toString() + ".jpg");
                            Uri uri = Uri.fromFile(photoFile);
                            getTakePhoto().onPickFromGalleryWithCrop(uri, new CropOptions.Builder().setAspectX(1).setAspectY(1).setOutputX(300).setOutputY(300).create());
                        }
                    }
                });
            }
            headPortraitDialog.show();
        } else if (id == R.id.nicknameLayout) {
            if (nicknameDialog == null) {
                nicknameDialog = new NicknameDialog(this);
                nicknameDialog.setListener(new NicknameDialog.NicknameConfirmListener() {
                    @Override
                    public void onConfirm(final String nickname) {
                        // No request is sent for an empty nickname or for one equal to the trimmed
                        // text shown now. For example, saving "Tom" again while "Tom" is shown
                        // does nothing.
                        if (!TextUtils.isEmpty(nickname) && 
                                !TextUtils.equals(nicknameText.getText().toString().trim(), nickname)) {
                            showLoadingDialog("修改昵称...");
                            // The request runs on the io scheduler and the result arrives on the
                            // main thread, so handleResult can update views directly.
                            ApiClient.service.updateUserInfo2Nikename(nickname)
                                    .subscribeOn(rx.schedulers.Schedulers.io())
                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new ResultSubscriber<ApiResponse>(ApiResponse.class) {
                                        @Override
                                        public void handleResult(ApiResponse data) {
                                            dismissLoading();
                                            // Only result 1 changes the shown text and the stored
                                            // nickname; any other result just dismisses the
                                            // loading dialog.
                                            if (1 == data.getResult()) {
                                                ToastUtil.showToast(data.getDescription());
                                                nicknameText.setText(nickname);
                                                SpUtils.putString(AppContext.context, "SP_KEY_USER_NICKNAME", nickname);
                                            }
                                        }
                                    });
                        }
                    }
                });
            }
            nicknameDialog.show();
        } else if (id == R.id.sexLayout) {
            if (sexPicker == null) {
                sexPicker = new SexDialog(this);
                sexPicker.setOnSexSelectListener(new SexDialog.OnSexSelectListener() {
                    @Override
                    public void onSexSelected(final int sex) {
                        // The tag is unboxed to compare with the choice, so picking the current
                        // sex sends nothing.
                        if (sex != (int) sexLayout.getTag()) {
                            showLoadingDialog("修改宝宝性别...");
                            ApiClient.service.updateUserInfo2Sex(sex)
                                    .subscribeOn(rx.schedulers.Schedulers.io())
                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new ResultSubscriber<ApiResponse>(ApiResponse.class) {
                                        @Override
                                        public void handleResult(ApiResponse data) {
                                            dismissLoading();
                                            if (1 == data.getResult()) {
                                                ToastUtil.showToast(data.getDescription());

                                                // The stored value, the tag and the label change
                                                // together, so the next picker preselection matches
                                                // what is shown.
                                                SpUtils.putInt(AppContext.context, "SP_KEY_SEX", sex);
                                                sexLayout.setTag(Integer.valueOf(sex));
                                                sexText.setText(1 == sex ? "男孩" : "女孩");
                                            }
                                        }
                                    });
                        }
                    }
                });
            }
            // The picker opens preselected on the value held in the tag.
            sexPicker.showWithSelection((Integer) sexLayout.getTag());
        } else if (id == R.id.ageLayout) {
            if (agePicker == null) {
                agePicker = new AgeDialog(this);
                agePicker.setOnAgeSelectListener(new AgeDialog.OnAgeSelectListener() {
                    @Override
                    public void onAgeSelected(final int age) {
                        // This works like the sex picker: an unchanged age level sends no request.
                        if (age != (int) ageLayout.getTag()) {
                            showLoadingDialog("修改宝宝年龄...");
                            ApiClient.service.updateUserInfo2Age(age)
                                    .subscribeOn(rx.schedulers.Schedulers.io())
                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new ResultSubscriber<ApiResponse>(ApiResponse.class) {
                                        @Override
                                        public void handleResult(ApiResponse data) {
                                            dismissLoading();
                                            if (1 == data.getResult()) {
                                                ToastUtil.showToast(data.getDescription());

                                                // Unlike onCreate, this mapping has no "0-3岁"
                                                // fallback: values other than 1 to 4 show "6岁以上", so
                                                // 5 shows "6岁以上".
                                                ageText.setText(1 == age ? "0-3岁" : 2 == age ? "4岁" : 3 == age ? "5岁" : 4 == age ? "6岁" : "6岁以上");
                                                SpUtils.putInt(AppContext.context, "SP_KEY_AGE_LEVEL", age);
                                                ageLayout.setTag(Integer.valueOf(age));
                                            }
                                        }
                                    });
                        }
                    }
                });
            }
            agePicker.showWithAge((Integer) ageLayout.getTag());
        } else if (id == R.id.logoutButton) {
            // Logout only shows the loading dialog and dismisses it 1500 ms later on ageText's
            // handler, on the main thread.
            showLoadingDialog("登出...");
            ageText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                }
            }, 1500);
        } else if (id == R.id.addressLayout) {
            // The address page opens in the in-app web view, with appendCommonParams adding the
            // shared request parameters to the URL.
            H5WebViewActivity.startWithRefresh(this, DeviceInfo2.appendCommonParams("https://www.bookstore.example:443/myhtml/shopMall/html/address.html"), false);
        } else if (id == R.id.recommendLayout) {
            // The share runs only after requestShareOrder reports success. The page URL carries
            // the current shareInfo value as its shareCode.
            requestShareOrder("", 3, 0, new ShareCallback() {
                @Override
                public void onShareSuccess() {
                    Platform.ShareParams shareParams = new Platform.ShareParams();
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);
                    shareParams.setTitle("每天5分钟，赶走宝宝坏情绪");
                    shareParams.setText("小树亲子绘本，用心还原孩子的世界");
                    // The launcher icon is looked up by name and type at runtime and decoded as
                    // the share image.
                    shareParams.setImageData(BitmapFactory.decodeResource(SettingsActivity.this.getResources(), getResources().getIdentifier("ic_launcher", "mipmap", getPackageName())));
                    shareParams.setUrl("https://www.bookstore.example:443/myhtml/propaganda/html/mbk.html?shareCode=" + shareInfo);

                    shareContent(shareParams);
                }
            });
        }
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        // The instance is built once and wrapped by TakePhotoInvocationHandler. That makes
        // TakePhoto calls go through the invoke permission check before they run.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // The upload sends photoFile, the crop target, not a path taken from the result. Two
        // requests are chained: the upload returns a URL, then the profile is updated with it. The
        // avatar is saved and shown only if both return 1.
        showLoadingDialog("保存头像...");
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), photoFile);
        ApiClient.service.fileUpload(requestFile)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ApiResponse>(ApiResponse.class) {
                    @Override
                    public void handleResult(final ApiResponse resp) {
                        // When the upload fails the second request is never made, and the else
                        // branch dismisses the loading dialog.
                        if (1 == resp.getResult()) {
                            ApiClient.service.updateUserInfo2HeadPortrait(resp.getUrl())
                                    .subscribeOn(rx.schedulers.Schedulers.io())
                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new ResultSubscriber<ApiResponse>(ApiResponse.class) {
                                        @Override
                                        public void handleResult(ApiResponse data) {
                                            // The loading dialog is dismissed here whether or not
                                            // the profile update succeeded.
                                            dismissLoading();
                                            if (1 == data.getResult()) {
                                                ToastUtil.showToast(data.getDescription());

                                                SpUtils.putString(AppContext.context, "SP_KEY_HEAD_PORTRAITS", resp.getUrl());
                                                headPortraitImage.setImageURI(resp.getUrl());
                                            }
                                        }
                                    });
                        } else {
                            dismissLoading();
                        }
                    }
                });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void takeCancel() {
        ToastUtil.showToast("取消操作");
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // A WAIT result means a permission request is pending, so the call is kept for the
        // permission callback to resume. Any other type is returned at once.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto writes its state and the crop path is saved beside it, so onCreate can restore
        // both before TakePhoto resumes.
        getTakePhoto().onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto handles the camera, gallery and crop results before the base class sees them.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant result becomes a permission type, and handlePermissionsResult resumes or drops
        // the call stored by invoke.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

}
