/*
 * A bottom-anchored dialog listing buttons added through the chainable addMenu. Each button
 * dismisses the dialog before calling its listener. show places the window at the bottom, sets it
 * to full screen width and gives it a white background.
 */
package com.elrotro.garden.ui.menu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elrotro.garden.R;
import com.elrotro.garden.utils.ScreenUtils;

public class BottomMenu extends Dialog {

    LinearLayout layout;

    public BottomMenu(Context context) {
        super(context, R.style.PayDialog);
        setContentView(R.layout.layout_bottom_menu);
        layout = (LinearLayout) findViewById(R.id.bottom_menu_layout);
    }

    /**
     * The listener may be null; the button then only dismisses the dialog. It returns this so
     * calls can be chained before show.
     */
    public BottomMenu addMenu(@NonNull CharSequence text, final View.OnClickListener listener) {
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = ScreenUtils.dpToPxInt(getContext(), 10f);
        params.topMargin = ScreenUtils.dpToPxInt(getContext(), 10f);

        // The item is inflated with no parent, so its layout params come from addView below, with
        // 10dp above and below.
        Button child = (Button) View.inflate(getContext(), R.layout.layout_bottom_menu_item, null);
        child.setText(text);
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so the listener runs with the menu already
                // closing.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        layout.addView(child, params);
        return this;
    }

    @Override
    public void show() {
        super.show();

        // The window attributes are changed after super.show(), which has already made the window
        // visible.
        WindowManager.LayoutParams mLayoutParams = getWindow().getAttributes();
        mLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mLayoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        getWindow().setAttributes(mLayoutParams);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

    }
}
