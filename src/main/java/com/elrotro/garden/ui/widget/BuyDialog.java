/*
 * Reuses the delete confirmation dialog as a purchase prompt: after the parent fills and shows it,
 * the message becomes a price line with an inline icon and the confirm button is relabelled.
 */
package com.elrotro.garden.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;

import com.elrotro.garden.R;
import com.elrotro.garden.bean.LessonBean;

public class BuyDialog extends DelDialog {
    public BuyDialog(Context context) {
        super(context);
    }

    @Override
    public void show(LessonBean bean, View.OnClickListener listener, int placeholderID) {
        super.show(bean, listener, placeholderID);
        Drawable mWheatKey = getContext().getResources().getDrawable(R.drawable.ic_recharge_wheat);
        float h = msg.getTextSize();
        // The icon keeps a 35:81 width-to-height ratio at the message's text height, e.g. 40px
        // text gives a 17px-wide icon.
        mWheatKey.setBounds(0, 0, (int)(h * 35f / 81f), (int) h);
        ImageSpan imgSpan = new ImageSpan(mWheatKey, ImageSpan.ALIGN_BASELINE);
        // Characters 3 to 8 of this string are exactly "[icon]", which matches the span range set
        // next.
        SpannableString spanString = new SpannableString("花费 [icon] "+bean.getKernelPrice()+" 购买（"+bean.getApk_name()+"）");
        // The image replaces the "[icon]" placeholder
        spanString.setSpan(imgSpan, 3, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msg.setText(spanString);
        ((Button) findViewById(R.id.buttonOk)).setText("购买");
    }
}
