package com.elrotro.mgarden.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.elrotro.appstore.core.R;
import com.elrotro.mgarden.bean.PrizeBean;
import com.elrotro.mgarden.ui.CourseCenterActivity;
import com.elrotro.mgarden.ui.h5.H5WebView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows the prize image the server offers after a purchase; a tap opens the prize page in the
 * course centre and closes the dialog.
 */
public class PrizeDialog extends Dialog {

    public PrizeDialog(final Context context, final PrizeBean prize) {
        super(context, R.style.LoadingDialogStyle);
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        if (!TextUtils.isEmpty(prize.getImgUrl())) {
            imageView.setImageURI(Uri.parse(prize.getImgUrl()));
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (!TextUtils.isEmpty(prize.getUrl())) {
                    Intent intent = new Intent(context, CourseCenterActivity.class);
                    intent.putExtra(H5WebView.EXTRA_URL, prize.getUrl());
                    context.startActivity(intent);
                }
            }
        });
        int size = (int) (Math.min(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels) * 0.8f);
        setContentView(imageView, new ViewGroup.LayoutParams(size, size));
        setCanceledOnTouchOutside(true);
    }
}
