package com.elrotro.mgarden.utils;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;

/**
 * Shared I/O helpers: a Guava listening wrapper over BackgroundTask's thread pool, a handler on
 * the main looper, a buffer size and a cursor close.
 */
public class IoUtils {

  /**
   * The cast holds because THREAD_POOL_EXECUTOR is built as a ThreadPoolExecutor.
   */
  static com.google.common.util.concurrent.ListeningExecutorService scheduler =
      com.google.common.util.concurrent.MoreExecutors.listeningDecorator((ExecutorService) BackgroundTask.THREAD_POOL_EXECUTOR);
  
  static int BUFFER_SIZE = 2048;
  
  static Handler mainHandler = new Handler(Looper.getMainLooper());
  
  /**
   * Accepts null, and ignores any error thrown while closing.
   */
  public static void closeQuietly(Cursor cursor) {
    if (cursor != null) { 
        try {
          cursor.close();
        } catch (Throwable e) {
        }
   } 
  }
}
