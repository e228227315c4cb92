package com.elrotro.mgarden.utils;

/**
 * Runs on the libGDX thread and calls canceled() on the input listener held by the dialog
 * runnable.
 */
class DatePickerCancelRunnable
  implements Runnable
{
  final DatePickerCancelListener listener;

  DatePickerCancelRunnable(DatePickerCancelListener datePickerCancelListener)
  {
    this.listener = datePickerCancelListener;
  }

  public void run()
  {
    this.listener.dialogRunnable.listener.canceled();
  }
}
