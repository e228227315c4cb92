package com.elrotro.mgarden.utils;

import android.content.DialogInterface;
import android.widget.DatePicker;

import com.badlogic.gdx.Gdx;
import com.sensorsdata.analytics.android.runtime.DialogOnClickAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Handles the dialog's positive button by posting to the libGDX thread a runnable that reads the
 * picker and hands the date to the input listener. Every click is also passed to the analytics
 * click aspect as a join point. Its static part is built once when the class loads, with the
 * declaring type given as a string. The picker is kept so the date is read when the runnable runs,
 * not when the button is clicked.
 */
class DatePickerPositiveListener
  implements DialogInterface.OnClickListener
{
  // join point handed to the analytics click aspect
  private static JoinPoint.StaticPart onClickStaticPart = null;
  final DatePickerDialogRunnable dialogRunnable;
  final DatePicker picker;

  static
  {
    initStaticPart();
  }

  private static void initStaticPart()
  {
    Factory factory = new Factory("AppManagerAndroid.java", DatePickerPositiveListener.class);
    onClickStaticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.elrotro.mgarden.utils.AppManagerAndroid$2$1",
        "android.content.DialogInterface:int", "dialog:whichButton", "", "void"), 178);
  }

  DatePickerPositiveListener(DatePickerDialogRunnable datePickerDialogRunnable, DatePicker datePicker)
  {
    this.dialogRunnable = datePickerDialogRunnable;
    this.picker = datePicker;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    try {
      // One join point per click, with this listener as both this and target, and the dialog and
      // the boxed button index as arguments.
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, dialog, Conversions.intObject(which));
      try {
        Gdx.app.postRunnable(new DatePickerConfirmRunnable(this));
      } finally {
        // In a finally block, so the aspect records the click even if posting fails.
        DialogOnClickAspectj.aspectOf().onClickAOP(joinPoint);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
