package com.elrotro.garden.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elrotro.garden.R;
import com.elrotro.garden.utils.PreferencesUtils;

/**
 * Gender choice: the girl button (sexGirl) for 0, the other button for 1, checked from the stored
 * value when shown, before any listener is set.
 */
public class Sex extends RadioGroup {

    public Sex(Context context) {
        super(context);
    }

    public Sex(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int sex = PreferencesUtils.getInt(getContext(), "SP_SEX_KEY", 0);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RadioButton && (getChildAt(i).getId() == R.id.sexGirl) == (sex == 0)) {
                check(getChildAt(i).getId());
                return;
            }
        }
    }
}
