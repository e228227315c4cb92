package com.elrotro.appstore.pb.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;

/**
 * The nickname field of registration: at most 10 characters, without line breaks.
 */
public class NicknameAppCompatEditText extends AppCompatEditText {

    public NicknameAppCompatEditText(Context context) {
        this(context, null);
    }

    public NicknameAppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
    }
}
