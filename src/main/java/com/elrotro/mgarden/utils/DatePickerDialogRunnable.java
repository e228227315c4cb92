package com.elrotro.mgarden.utils;

import android.app.AlertDialog;
import android.widget.DatePicker;

import com.badlogic.gdx.Input;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Builds and shows an Android date dialog on the manager's activity, so it must run where views
 * may be created. It presets the picker by parsing dateText with the year-month-day pattern and
 * falls back on fixed defaults when parsing fails. The positive button, the negative button and a
 * cancel each go through their own listener, which posts a runnable to the libGDX thread that
 * calls input or canceled on the given listener.
 */
class DatePickerDialogRunnable
  implements Runnable
{
  final AppManagerAndroid outer;
  final String title;
  final String dateText;
  final Input.TextInputListener listener;

  DatePickerDialogRunnable(AppManagerAndroid outer, String title, String dateText, Input.TextInputListener listener)
  {
    this.outer = outer;
    this.title = title;
    this.dateText = dateText;
    this.listener = listener;
  }

  public void run()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.outer.activity);
    builder.setTitle(this.title);
    DatePicker picker = new DatePicker(this.outer.activity);
    SimpleDateFormat format = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5");

    // Defaults used when parsing fails: 2016, month index 1 (the second month, as the index is
    // zero-based) and day 1.
    int year = 2016;
    int month = 1;
    int day = 1;

    try {
      // Text that does not match the pattern, or null text, ends up in the catch below and leaves
      // the defaults in place.
      Date date = format.parse(this.dateText);
      Calendar cal = Calendar.getInstance();
      cal.setTime(date);
      // MONTH is zero-based, as picker.init expects.
      year = cal.get(Calendar.YEAR);
      month = cal.get(Calendar.MONTH);
      day = cal.get(Calendar.DAY_OF_MONTH);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // No change listener is set; the confirm runnable reads the date from the picker when it runs.
    picker.init(year, month, day, null);
    builder.setView(picker);
    builder.setPositiveButton(this.outer.activity.getString(android.R.string.ok), new DatePickerPositiveListener(this, picker));
    builder.setNegativeButton(this.outer.activity.getString(android.R.string.cancel), new DatePickerNegativeListener(this));
    builder.setOnCancelListener(new DatePickerCancelListener(this));
    builder.show();
  }
}
