/*
 * Builds the vertical content area of a dialog: a message text view always, then a tip view and a
 * check box only when their strings are non-empty. Text size, colour, padding and check-box margin
 * are read from the shared DialogStyle instance for the given context. The gravity setters forward
 * to the child views and do nothing for a view that was never created.
 */
package com.vivo.frameworksupportLib.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.vivo.frameworksupportLib.version.theme.DialogStyle;
import com.vivo.frameworksupportLib.widget.CompatCheckBox;

public class MessageLayout extends LinearLayout {
    private CheckBox checkBox;
    private MessageTextView messageView;
    private TipTextView tipView;

    /**
     * Children are added in a fixed order (message, tip, check box), so the check box always sits
     * last, below whichever text views exist.
     */
    public MessageLayout(Context context, String message, String tip, String checkBoxText) {
        super(context);
        setOrientation(VERTICAL);
        messageView = new MessageTextView(context);
        messageView.setText(message);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (!TextUtils.isEmpty(tip)) {
            tipView = new TipTextView(context);
            tipView.setText(tip);
            addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (!TextUtils.isEmpty(checkBoxText)) {
            checkBox = new CompatCheckBox(context);
            checkBox.setText(checkBoxText);
            // addView without explicit params gives the child default LinearLayout params, which
            // applyCheckBoxMargin then reads, so the margin step must come after this call.
            addView(checkBox);
            applyCheckBoxMargin(context, checkBox);
        }
    }

    public void setMessageGravity(int gravity) {
        if (messageView != null) {
            messageView.setTextGravity(gravity);
        }
    }

    public void setTipGravity(int gravity) {
        // tipView stays null when the constructor got an empty or null tip, so this check turns
        // the call into a no-op instead of failing.
        if (tipView != null) {
            tipView.setTextGravity(gravity);
        }
    }

    /**
     * Applies the themed start and end margin to the check box.
     */
    private void applyCheckBoxMargin(Context context, CheckBox checkBox) {
        int margin = DialogStyle.getInstance(context).getCheckBoxMargin();

        // The cast holds because the check box was added to this LinearLayout; if no params are
        // attached yet, the margin is skipped.
        LayoutParams checkBoxLayoutParams = (LayoutParams) checkBox.getLayoutParams();
        if (checkBoxLayoutParams != null) {
            checkBoxLayoutParams.setMarginStart(margin);
            checkBoxLayoutParams.setMarginEnd(margin);
            checkBox.setLayoutParams(checkBoxLayoutParams);
        }
    }
}
