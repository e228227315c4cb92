/*
 * Result dialog with an image, a message, a confirm button and an optional cancel button.
 * showContent fills, sizes and shows it. A click on either button dismisses the dialog and then
 * passes the clicked view to the listener given to showContent, so that listener tells the buttons
 * apart by view.
 */
package com.elrotro.mgarden.ui.payresult;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.elrotro.appstore.pstory.R;

public class PayResultDialog extends Dialog implements View.OnClickListener {

    boolean cancelable;

    TextView messageView;
    SimpleDraweeView imageView;

    public PayResultDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
        setContentView(R.layout.dialog_pay_result);

        findViewById(R.id.subtitle).setOnClickListener(this);
        findViewById(R.id.buttonCancel).setOnClickListener(this);
        ((Button)findViewById(R.id.buttonCancel)).setVisibility(View.GONE);
        imageView=findViewById(R.id.avatar);
        // A touch outside the dialog closes it.
        setCanceledOnTouchOutside(true);

        messageView=findViewById(R.id.msg);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // When cancelable is true every key, back included, is reported as handled; otherwise the
        // default handling runs.
        return cancelable||super.onKeyDown(keyCode, event);

    }

    public void setConfirmText(String text){
        ((Button)findViewById(R.id.subtitle)).setText(text);
    }

    public void setCancelText(String text){
        // Null or empty text hides the cancel button; any other text shows it.
        findViewById(R.id.buttonCancel).setVisibility(TextUtils.isEmpty(text)?View.GONE:View.VISIBLE);
        ((Button)findViewById(R.id.buttonCancel)).setText(text);
    }

    public void showContent(String content, View.OnClickListener clickListener,int imageResId){
        this.clickListener=clickListener;
        messageView.setText(content);


        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 90% of the shorter screen side, so it is the same in both orientations; e.g.
        // 1080x1920 gives 972 px.
        params.width=(int) (Math.min(getContext().getResources().getDisplayMetrics().widthPixels, getContext().getResources().getDisplayMetrics().heightPixels)*0.9f);
        getWindow().setAttributes(params);


        // The same resource is the Fresco request and the placeholder, so it appears at once, and
        // passing the old controller lets repeated calls reuse the view's controller.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithResourceId(imageResId)
                .setProgressiveRenderingEnabled(true)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(imageView.getController())
                .build();


        imageView.getHierarchy().setPlaceholderImage(imageResId);
        imageView.setController(controller);
        super.show();
    }

    View.OnClickListener clickListener;

    @Override
    public void onClick(View v)  {
        // The dialog closes before the listener runs, so the listener sees it already dismissed.
        dismiss();

        if(clickListener!=null){
            clickListener.onClick(v);
        }
    }

}
