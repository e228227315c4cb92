package com.elrotro.mgarden.widget;

import android.content.Context;
import android.net.Uri;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;

/** The share dialog with the study report picture (from its URL) above the platform choice. */
public class ShareImageDialog extends ShareDialog {

    public ShareImageDialog(Context context, String imageUrl) {
        super(context);
        SimpleDraweeView report = new SimpleDraweeView(context);
        report.setImageURI(Uri.parse(imageUrl));
        int size = (int) (Math.min(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels) * 0.6f);
        content.addView(report, 0, new LinearLayout.LayoutParams(size, size));
    }
}
