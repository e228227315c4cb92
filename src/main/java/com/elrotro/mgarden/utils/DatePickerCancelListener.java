package com.elrotro.mgarden.utils;

import android.content.DialogInterface;

import com.badlogic.gdx.Gdx;

/**
 * When the date dialog is cancelled without a button press, posts to the libGDX application thread
 * a runnable that reports the cancellation to the dialog's input listener.
 */
class DatePickerCancelListener
  implements DialogInterface.OnCancelListener
{
  final DatePickerDialogRunnable dialogRunnable;

  DatePickerCancelListener(DatePickerDialogRunnable datePickerDialogRunnable)
  {
    this.dialogRunnable = datePickerDialogRunnable;
  }

  public void onCancel(DialogInterface dialog)
  {
    Gdx.app.postRunnable(new DatePickerCancelRunnable(this));
  }
}
