/*
 * Shows a result message over a background image, using the delete dialog's layout. Only the
 * confirm button is visible unless setButtonCancel gives the cancel button text. Button labels can
 * be set before show. show sets the message, sizes the window and loads the image from a resource
 * id with Fresco. Either button dismisses the dialog and then passes the clicked view to the
 * listener.
 */
package com.elrotro.garden.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.elrotro.garden.R;

public class PayResultDialog extends Dialog implements View.OnClickListener {
    public PayResultDialog(Context context) {
        super(context, R.style.loadingDialog);
        setContentView(R.layout.dialog_del);
        findViewById(R.id.buttonOk).setOnClickListener(this);
        findViewById(R.id.buttonCancel).setOnClickListener(this);
        // Cancel starts hidden, so by default the dialog has a single button.
        findViewById(R.id.buttonCancel).setVisibility(View.GONE);
        mBg = (SimpleDraweeView) findViewById(R.id.bg);
        setCanceledOnTouchOutside(true);
        msg = (TextView) findViewById(R.id.msg);
    }
    SimpleDraweeView mBg;

    TextView msg;
    View.OnClickListener listener;

    public void setButtonOk(String string){
        ((Button) findViewById(R.id.buttonOk)).setText(string);
    }

    public void setButtonCancel(String string){
        // An empty or null label hides the button again, so one dialog can switch between one and
        // two buttons.
        findViewById(R.id.buttonCancel).setVisibility(TextUtils.isEmpty(string)?View.GONE:View.VISIBLE);
        ((Button) findViewById(R.id.buttonCancel)).setText(string);
    }

    public void show(String msg, View.OnClickListener listener, int resID) {
        this.listener = listener;
        this.msg.setText(msg);
        WindowManager.LayoutParams mLayoutParams = getWindow().getAttributes();
        int w = Math.min(getContext().getResources().getDisplayMetrics().widthPixels, getContext().getResources().getDisplayMetrics().heightPixels);
        // 90% of the shorter screen side, e.g. 720×1280 gives 648px.
        mLayoutParams.width = (int) (w * 0.9f);
        getWindow().setAttributes(mLayoutParams);
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithResourceId(resID)
                .setProgressiveRenderingEnabled(true)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(mBg.getController())
                .build();
        // The same resource also serves as the placeholder, so the image is shown before the
        // Fresco request completes.
        mBg.getHierarchy().setPlaceholderImage(resID);
        mBg.setController(controller);
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Dismisses before calling back so the listener can show another dialog; the passed view
        // lets it tell the two buttons apart.
        dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
