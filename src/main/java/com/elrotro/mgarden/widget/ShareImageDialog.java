package com.elrotro.mgarden.widget;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/** The share dialog with the study report picture (from its URL) above the platform choice. */
public class ShareImageDialog extends ShareDialog {

    public ShareImageDialog(Context context, String imageUrl) {
        super(context);
        ImageView report = new ImageView(context);
        report.setImageURI(Uri.parse(imageUrl));
        content.addView(report, 0);
    }
}
