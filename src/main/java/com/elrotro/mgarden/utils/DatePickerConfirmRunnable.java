package com.elrotro.mgarden.utils;

/**
 * Runs on the libGDX thread and passes the chosen date to the input listener as one string: year,
 * month plus one (the picker's month is zero-based) and day, each followed by its suffix
 * character.
 */
class DatePickerConfirmRunnable
  implements Runnable
{
  final DatePickerPositiveListener listener;

  DatePickerConfirmRunnable(DatePickerPositiveListener datePickerPositiveListener)
  {
    this.listener = datePickerPositiveListener;
  }

  public void run()
  {
    this.listener.dialogRunnable.listener.input(this.listener.picker.getYear() + "\u5e74"
        + (this.listener.picker.getMonth() + 1) + "\u6708"
        + this.listener.picker.getDayOfMonth() + "\u65e5");
  }
}
