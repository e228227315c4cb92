/*
 * A one-shot task runner in the style of AsyncTask. executeOnExecutor moves the task from PENDING
 * to RUNNING, calls onPreExecute on the caller's thread, then passes a FutureTask wrapping the
 * worker to the given executor. The worker runs doInBackground on a pool thread and posts the
 * result as message 1 to a handler on the main looper. There finishTask calls onPostExecute, or
 * onCancelledWithResult when the cancelled flag is set, and marks the task FINISHED. The pool, the
 * serial executor and the handler are static and shared by all instances.
 */
package com.elrotro.mgarden.utils;

import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs doInBackground on a pool thread and delivers results on the main looper. Each instance
 * runs only once.
 */
public abstract class BackgroundTask<Params, Progress, Result>
{
  private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
  /**
   * With 4 processors the core size is 5 and the maximum is 9; idle threads above the core size
   * end after 1 second.
   */
  private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
  private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
  private static final ThreadFactory sThreadFactory = new ThreadFactory()
  {
     private final AtomicInteger count = new AtomicInteger(1);

     public Thread newThread(Runnable r) {
       // Threads are numbered from 1 in the order the pool creates them.
       return new Thread(r, "MT AsyncTask #" + this.count.getAndIncrement());
     }
   };
   private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>();
   public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1L, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);

   public static final Executor SERIAL_EXECUTOR = new SerialExecutor();
   private static volatile Executor sDefaultExecutor = SERIAL_EXECUTOR;
   /**
    * Created lazily under the class lock by getHandler.
    */
   private static InternalHandler sHandler;
   /**
    * Volatile because the caller's thread writes RUNNING and the main thread writes FINISHED.
    */
   private volatile Status status = Status.PENDING;
   private final AtomicBoolean cancelled = new AtomicBoolean();
   /**
    * Set when the worker starts; finish reads it to avoid posting a second result.
    */
   private final AtomicBoolean taskInvoked = new AtomicBoolean();

   private final WorkerRunnable<Params, Result> worker = new WorkerRunnable<Params, Result>()
   {
     public Result call() throws Exception
     {
       // Set before doInBackground, so done() knows a result is already on its way from the
       // worker.
       BackgroundTask.this.taskInvoked.set(true);

       // Priority 3 is below Thread.NORM_PRIORITY (5), so background work yields to the main
       // thread.
       Thread.currentThread().setPriority(3);

       Result result = BackgroundTask.this.doInBackground(this.params);
       // Sends any binder commands queued on this thread before the result is posted.
       Binder.flushPendingCommands();
       // postResult returns its argument unchanged, so the future also holds the result.
       return BackgroundTask.this.postResult(result);
     }
   };

   private final FutureTask<Result> future = new FutureTask<Result>(this.worker)
   {
     protected void done() {
       try {
         // done() runs only after the future completes, so get() returns at once.
         BackgroundTask.this.finish(get());
       } catch (InterruptedException e) {
         Log.w("AsyncTask", e);
       } catch (ExecutionException e) {
         // A failure in doInBackground is rethrown on the pool thread. No result is posted, so
         // neither onPostExecute nor onCancelled runs.
         throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
       }
       catch (CancellationException e)
       {
         // On cancellation null is offered as the result; finish posts it only if the worker never
         // started.
         BackgroundTask.this.finish(null);
       }
     }
   };

   private static Handler getHandler()
   {
     synchronized (BackgroundTask.class) {
       if (sHandler == null) {
         sHandler = new InternalHandler();
       }
       return sHandler;
     }
   }

   private void finish(Result result)
   {
     if (!this.taskInvoked.get())
       postResult(result);
   }

   private Result postResult(Result result)
   {
     // what=1 marks a result; it is wrapped in a one-element array that handleMessage unpacks as
     // data[0].
     Message message = getHandler().obtainMessage(1, new AsyncTaskResult(this, new Object[] { result }));
     message.sendToTarget();
     return result;
   }

   protected void onPreExecute()
   {
   }

   protected void onPostExecute(Result result)
   {
   }

   protected void onProgressUpdate(Progress... values)
   {
   }

   protected void onCancelledWithResult(Result result) {
     onCancelled();
   }

   protected void onCancelled()
   {
   }

   public final boolean isCancelled()
   {
     return this.cancelled.get();
   }

   public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params)
   {
     // PENDING is the only state that passes, so each instance executes at most once.
     if (this.status != Status.PENDING) {
       switch (this.status) {
       case RUNNING:
         throw new IllegalStateException("Cannot execute task: the task is already running.");
       case FINISHED:
         throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
       default:
         break;
       }
     }

     this.status = Status.RUNNING;

     // Runs on the caller's thread before submission, so it always comes before doInBackground.
     onPreExecute();

     // Set before exec.execute, so the worker sees these params when it runs.
     this.worker.params = params;

     exec.execute(this.future);

     return this;
   }

   private void finishTask(Result result)
   {
     if (isCancelled())
       onCancelledWithResult(result);
     else {
       onPostExecute(result);
     }

     // Set on the main thread after the callback has returned.
     this.status = Status.FINISHED;
   }

   protected abstract Result doInBackground(Params... params);

   public static enum Status
   {
     PENDING, RUNNING, FINISHED;
   }

   private static abstract class WorkerRunnable<Params, Result> implements Callable<Result> {
     Params[] params;
   }

   private static class SerialExecutor implements Executor {
     final ArrayDeque<Runnable> tasks;
     Runnable active;

     private SerialExecutor() {
       this.tasks = new ArrayDeque<Runnable>();
     }

     /**
      * Each runnable is wrapped so that the next one is scheduled after it ends, even when it
      * throws.
      */
     public synchronized void execute(final Runnable r)
     {
       this.tasks.offer(new Runnable()
       {
         public void run() {
           try {
             r.run();
           } finally {
             BackgroundTask.SerialExecutor.this.scheduleNext();
           }
         }
       });
       // Starts the chain only when nothing is running; otherwise the running task's finally
       // schedules this one.
       if (this.active == null)
         scheduleNext();
     }

     protected synchronized void scheduleNext()
     {
       // active becomes null when the queue is empty, which lets the next execute restart the
       // chain.
       if ((this.active = this.tasks.poll()) != null)
         BackgroundTask.THREAD_POOL_EXECUTOR.execute(this.active);
     }
   }

   private static class InternalHandler extends Handler
   {
     public InternalHandler()
     {
       // Bound to the main looper, so the callbacks run on the UI thread whichever thread first
       // calls getHandler.
       super(Looper.getMainLooper());
     }

     public void handleMessage(Message msg)
     {
       BackgroundTask.AsyncTaskResult result = (BackgroundTask.AsyncTaskResult)msg.obj;
       switch (msg.what) {
       case 1:
         result.task.finishTask(result.data[0]);
         break;
       case 2:
         result.task.onProgressUpdate(result.data);
         break;
       default:
         break;
       }
     }
   }

   private static class AsyncTaskResult<Data>
   {
     final BackgroundTask task;
     final Data[] data;

     AsyncTaskResult(BackgroundTask task, Data... data)
     {
       this.task = task;
       this.data = data;
     }
   }
 }
