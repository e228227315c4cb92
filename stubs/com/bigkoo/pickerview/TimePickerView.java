// Stand-in for Android-PickerView's date wheel (no served package has it): a dialog with the
// platform date picker and an OK button that reports the chosen day.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Dialog dialog;
    private final LinearLayout rootView;
    private final DatePicker picker;
    private OnTimeSelectListener listener;

    /**
     * The Type is ignored: only a date is offered, unlike the library's time wheels.
     */
    public TimePickerView(Context context, Type type) {
        dialog = new Dialog(context);
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        picker = new DatePicker(context);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            if (listener != null) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                listener.onTimeSelect(c.getTime());
            }
            dismiss();
        });
        rootView.addView(picker);
        rootView.addView(ok);
        dialog.setContentView(rootView);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
