/*
 * Shows a confirmation dialog for deleting a lesson, with the lesson's name as the message and its
 * cover loaded into the background by Fresco. Both buttons go to onClick, which dismisses the
 * dialog and then passes the clicked view to the listener given to show, so the caller tells
 * confirm from cancel by view id. Subclasses reuse the layout and override show to change the
 * text.
 */
package com.elrotro.garden.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.elrotro.garden.R;
import com.elrotro.garden.bean.LessonBean;

public class DelDialog extends Dialog implements View.OnClickListener {
    public DelDialog(Context context) {
        super(context, R.style.loadingDialog);
        setContentView(R.layout.dialog_del);
        findViewById(R.id.buttonOk).setOnClickListener(this);
        findViewById(R.id.buttonCancel).setOnClickListener(this);
        mBg = (SimpleDraweeView) findViewById(R.id.bg);
        setCanceledOnTouchOutside(true);
        msg = (TextView) findViewById(R.id.msg);
    }
    SimpleDraweeView mBg;

    /**
     * Package-visible so a subclass can replace the message after calling this show.
     */
    TextView msg;
    View.OnClickListener listener;

    public void show(LessonBean bean, View.OnClickListener listener, int placeholderID) {
        this.listener = listener;
        msg.setText("删除（" + bean.getApk_name() + "）");
        WindowManager.LayoutParams mLayoutParams = getWindow().getAttributes();
        // Width is 90% of the shorter screen side, so it stays the same in either orientation,
        // e.g. 1080×1920 gives 972px.
        int w = Math.min(getContext().getResources().getDisplayMetrics().widthPixels, getContext().getResources().getDisplayMetrics().heightPixels);
        mLayoutParams.width = (int) (w * 0.9f);
        getWindow().setAttributes(mLayoutParams);
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(bean.getGame_cover()))
                .setProgressiveRenderingEnabled(true)
                .build();
        // Passing the old controller lets Fresco reuse it when the dialog is shown again for
        // another lesson.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(mBg.getController())
                .build();
        // The caller's placeholder resource is shown until the cover image is displayed.
        mBg.getHierarchy().setPlaceholderImage(placeholderID);
        mBg.setController(controller);
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Dismissing first lets the listener open another dialog without this one closing over it
        // afterwards.
        dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
