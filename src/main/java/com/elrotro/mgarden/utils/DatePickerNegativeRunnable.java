package com.elrotro.mgarden.utils;

/**
 * Runs on the libGDX thread and calls canceled() on the input listener held by the dialog
 * runnable.
 */
class DatePickerNegativeRunnable
  implements Runnable
{
  final DatePickerNegativeListener listener;

  DatePickerNegativeRunnable(DatePickerNegativeListener datePickerNegativeListener)
  {
    this.listener = datePickerNegativeListener;
  }

  public void run()
  {
    this.listener.dialogRunnable.listener.canceled();
  }
}
