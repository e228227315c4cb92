/*
 * A promotional popup shows a PopupInfo image sized to the image's aspect ratio and, when the
 * image is tapped, dismisses and opens the info's URL. Links with the app's own scheme go through
 * DeviceInfo2.openUri; other links follow the open mode, either an in-app web page or the system
 * browser, with common parameters appended. Outside touches do not close it; only the close button
 * or a tap on the image does.
 */
package com.elrotro.appstore.pb.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.model.PopupInfo;
import com.elrotro.appstore.pb.ui.h5.H5WebViewActivity;
import com.elrotro.appstore.pb.util.DeviceInfo2;

public class PopupDialog extends Dialog implements View.OnClickListener {
    PopupInfo popupInfo;
    SimpleDraweeView imageView;

    public PopupDialog(Context context) {
        super(context, R.style.myLoadingDialog);
        setContentView(R.layout.dialog_popup);
        setCanceledOnTouchOutside(false);
        imageView = (SimpleDraweeView) findViewById(R.id.SimpleDraweeView);
        imageView.setOnClickListener(this);
        findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupDialog.this.dismiss();
            }
        });
    }

    public void showPopup(PopupInfo popupInfo) {
        this.popupInfo = popupInfo;
        imageView.setImageURI(popupInfo.getImgUrl());
        super.show();
        Point size = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(size);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (Math.min(size.x, size.y) * 0.9);
        // Width is 90% of the shorter screen side and height keeps the image ratio in integer
        // math, so a 1080x1920 screen and a 600x800 image give 972 by 1296; getImgW must be
        // non-zero.
        lp.height = lp.width * popupInfo.getImgH() / popupInfo.getImgW();
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        PopupDialog.this.dismiss();
        if (popupInfo == null) return;
        if (!TextUtils.isEmpty(popupInfo.getUrl()) && popupInfo.getUrl().startsWith("elrotro://")) {
            DeviceInfo2.openUri(getContext(), popupInfo.getUrl());
        } else {
            //PopUp 0、4：h5界面  1：系统浏览器
            switch (popupInfo.getOpenMode()) {
                case 0: {
                    // The casts need the dialog to have been built with an Activity: the themed
                    // Dialog constructor wraps that context in a ContextThemeWrapper whose base
                    // context is the Activity.
                    H5WebViewActivity.startLandscape((Activity) ((ContextThemeWrapper) PopupDialog.this.getContext()).getBaseContext(), DeviceInfo2.appendCommonParams(popupInfo.getUrl()));
                }
                break;
                case 1: {
                    Uri uri = Uri.parse(DeviceInfo2.appendCommonParams(popupInfo.getUrl()));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    ((ContextThemeWrapper) PopupDialog.this.getContext()).getBaseContext().startActivity(intent);
                }
                break;
                case 4: {
                    H5WebViewActivity.start((Activity) ((ContextThemeWrapper) PopupDialog.this.getContext()).getBaseContext(), DeviceInfo2.appendCommonParams(popupInfo.getUrl()));
                }
                break;
                // Any other open mode only dismisses the popup.
                default: {
                }
                break;
            }
        }
    }
}
