/*
 * Hosts a game whose launcher class is loaded at run time from a dex file, and forwards this
 * activity's lifecycle, back key and touch events to it by reflection. onCreate reads the class
 * id, user id, dex folder, chapter level and phone from the launch intent or from saved state. It
 * then builds the dex path, creates the launcher and caches its methods, and every later forward
 * goes through invoke. Share results come back through a content observer that runs the callbacks
 * stored by showShareDialog. A broadcast receiver, live only between onResume and onPause, plays
 * videos, and finishing reports play time before the process is ended from a watch-dog thread.
 */
package com.elrotro.mgarden.utils;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.elrotro.mgarden.MGardenApplication;
import com.elrotro.mgarden.WhitespaceActivity;
import com.elrotro.mgarden.widget.VideoDialog;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public
class GameActivity extends AndroidApplication {
	/**
	 * Set by the most recent showShareDialog call, replacing earlier ones, and run by
	 * contentObserver when a share result is notified.
	 */
	Runnable onSuccessCallback;
	Runnable onFailureCallback;
	private Object launcher;
	private Method resumeMethod;
	private Method pauseMethod;
	private Method destroyMethod;
	private Method backPressedMethod;
	private Method touchEventMethod;
	private Method finishMethod;
	private String classId;
	private String classPath;
	private String uid;
	/**
	 * Stamped in onResume; onPause adds the elapsed span to accumulatedTimeMillis, which finish
	 * reports in whole minutes.
	 */
	private long resumeTimeMillis;
	private long accumulatedTimeMillis;
	private String phone;
	static Handler mainHandler = new Handler(Looper.myLooper());

	/**
	 * -1 means no chapter level was passed, which skips the chapter update in the crash handler;
	 * level n maps to chapter id "ch" + (n + 1), so 0 gives "ch1".
	 */
	int pyLevel = -1;
	/**
	 * Registered on the share URI with descendants in onCreate; a last path segment of "ok" or
	 * "fail", in any case, picks which callback runs, and any other segment is ignored.
	 */
	ContentObserver contentObserver = new ContentObserver(mainHandler) {
		@Override
		public
		void onChange(boolean selfChange, Uri uri) {
			String id = uri.getLastPathSegment();
			if (id.equalsIgnoreCase("ok")) {
				if (onSuccessCallback != null) {
					onSuccessCallback.run();
				}
			} else if (id.equalsIgnoreCase("fail")) {
				if (onFailureCallback != null) {
					onFailureCallback.run();
				}
			}
		}
	};
	/**
	 * Posted 8 seconds after launch when microphone permission is missing; it uses request code
	 * 274, which onRequestPermissionsResult does not match, so no callback follows it.
	 */
	final
	Runnable audioPermissionRequest = new Runnable() {
		@Override
		public
		void run() {
			ActivityCompat.requestPermissions(GameActivity.this, new String[]{
					"android.permission.RECORD_AUDIO"
			}, 274);
		}
	};
	/**
	 * Held weakly, so the callback runs only if its caller still holds a reference when the
	 * results arrive.
	 */
	private WeakReference<Runnable> pendingPermissionCallback;
	/**
	 * Requests only the permissions not yet granted (0 is PERMISSION_GRANTED); null or empty
	 * input, or everything already granted, requests nothing and never runs the callback.
	 */
	public void requestPermissions(Runnable callback, String... permissions) {
		if (permissions == null || permissions.length == 0) {
			return;
		}
		List<String> permissionsList = new ArrayList<String>(permissions.length);
		for (String permission : permissions) {
			if (ActivityCompat.checkSelfPermission(this, permission) != 0) {
				permissionsList.add(permission);
			}
		}
		if (permissionsList.size() != 0) {
			String[] newPermissions = new String[permissionsList.size()];
			permissionsList.toArray(newPermissions);
			// Cleared first so that a request made without a callback cannot run a callback left
			// by an earlier request.
			pendingPermissionCallback = null;
			if (callback != null) {
				pendingPermissionCallback = new WeakReference(callback);
			}
			ActivityCompat.requestPermissions(this, newPermissions, 272);
		}
	}
	@Override
	public
	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The callback runs whatever the grant results are, so it has to check the permissions
		// itself.
		if (272 == requestCode && pendingPermissionCallback != null) {
			Runnable callback = pendingPermissionCallback.get();
			if (callback != null) {
				callback.run();
			}
		}
	}
	private
	void requestPermissions() {
		try {
			boolean isAlreadyHas = getPackageManager().checkPermission("android.permission.RECORD_AUDIO", getPackageName()) == 0;
			if (!isAlreadyHas) {
				mainHandler.postDelayed(audioPermissionRequest, 8000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * videoType 0 (also the default when the extra is missing) plays one clip and 1 plays another;
	 * other values do nothing. The dialog is always built on the UI thread.
	 */
	private
	BroadcastReceiver videoReceiver = new BroadcastReceiver() {
		@Override
		public
		void onReceive(Context context, Intent intent) {
			if ("com.elrotro.mgarden.video".equalsIgnoreCase(intent.getAction())) {
				int videoType = intent.getIntExtra("videoType", 0);
				if (0 == videoType) {
					runOnUiThread(new Runnable() {
						@Override
						public
						void run() {
							new
									VideoDialog
									(GameActivity.this)
									.playVideo(Uri.parse("content://com.elrotro.mgarden.provider/assets/videos/five_minutes_attention.mp4"
									));
						}
					});
				} else if (1 == videoType) {
					runOnUiThread(new Runnable() {
						@Override
						public
						void run() {
							new
									VideoDialog
									(GameActivity.this)
									.playVideo(Uri.parse("content://com.elrotro.mgarden.provider/assets/videos/time_out.mp4"));
						}
					});
				}
			}
		}
	};
	@Override
	protected
	void onCreate(Bundle savedInstateState) {
		super.onCreate(savedInstateState);
		// Registered before the game loads so share results are never missed; onDestroy
		// unregisters it.
		getContentResolver().registerContentObserver(Uri.parse("content://com.elrotro.mgarden.provider/share"),
				true, contentObserver);
		// Hack to keep the virtual keys hidden.
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public
			void onSystemUiVisibilityChange(int visibility) {
				// Re-applies the hide flags each time the system bars come back.
				setHideVirtualKey(getWindow());
			}
		});
		getWindow().setBackgroundDrawable(new ColorDrawable(0xFF000000));
		getWindow().getDecorView().setBackgroundColor(0xFF000000);
		setLogLevel(Application.LOG_NONE);
		// Kept so the new handler can pass the crash on after its own work.
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public
			void uncaughtException(final Thread thread, final Throwable throwable) {
				Cursor c = null;
				try {
					// 班级是否完成
					if (!TextUtils.isEmpty(classId) && !TextUtils.isEmpty(uid)) {
						ContentResolver resolver=getContentResolver();
						// Exactly one matching row is updated to complete; zero or several matches
						// lead to an insert with fixed default scores, times and experience.
						c = resolver.query(Uri.parse("content://com.elrotro.mgarden.provider/update_class"), null,
										"uid = ?"
												+ " AND " + "u_cls_id = ?",
										new String[]{uid, classId}, null);
						if (c != null) {
							if (1 == c.getCount()) {
								ContentValues cv = new ContentValues();
								cv.put("u_cls_is_comp", 1);
								resolver
										.update(
												Uri.parse
														("content://com.elrotro.mgarden.provider/update_class"),
														cv, "uid = ?"
																+ " AND " +
																"u_cls_id = ?",
														new String[]{uid, classId
														}
										);
							} else {
								ContentValues cv = new ContentValues();
								cv.put("uid", uid);
								cv.put("u_cls_id", classId);
								cv.put("u_cls_is_comp", 1);
								cv.put("u_cls_score_avg", 100);
								cv.put("u_cls_total_times", 1);
								cv.put("u_cls_total_time", 1000);
								cv.put("u_cls_coin_can_get", 100);
								cv.put("u_cls_unlock_exp", 100);
								cv.put("u_cls_max_exp", 3200);
								cv.put("u_cls_current_total_exp", 100);
								resolver.insert(Uri.parse("content://com.elrotro.mgarden.provider/update_class"),
										cv);
							}
						}
						// Closed before c is reused for the chapter query; the finally block
						// covers exits taken earlier.
						IoUtils.closeQuietly(c);
						// 章节是否完成
						if (-1 != pyLevel) {
							// Same pattern for the chapter row, keyed by uid, class id and the
							// chapter id derived from pyLevel.
							c = resolver.query(Uri.parse("content://com.elrotro.mgarden.provider/update_ch"), null,
										"uid=? AND u_cls_id = ? AND u_ch_id = ?",
										new String[]{uid, classId, "ch" + (pyLevel + 1)}, null);
							if (1 == c.getCount()) {
								ContentValues cv = new ContentValues();
								cv.put("u_ch_is_comp", 1);
								resolver
										.update(
												Uri.parse
														("content://com.elrotro" +
																".mgarden.provider" +
																"/update_ch"),
												cv,
												"uid=? AND u_cls_id" +
														" = ? " +
														"AND u_ch_id = ?",
												new String[]{uid, classId,
														"ch" + (pyLevel + 1)}
										);
							} else {
								ContentValues cv = new ContentValues();
								cv.put("uid", uid);
								cv.put("u_cls_id", classId);
								cv.put("u_ch_id", "ch" + (pyLevel + 1));
								cv.put("u_ch_is_comp", 1);
								cv.put("u_ch_score_highest", 100);
								cv.put("u_ch_coin_can_get", 100);
								cv.put("u_ch_total_times", 1);
								cv.put("u_ch_total_time", 1000);
								resolver
										.insert(Uri.parse("content://com.elrotro.mgarden.provider/update_ch"),
												cv);
							}
						}
						IoUtils.closeQuietly(c);
					}
				} catch (final Exception e) {
				} finally {
					IoUtils.closeQuietly(c);
					// Reports only when a phone was passed, prefixing the message with it and "#".
					if (!TextUtils.isEmpty(phone)) {
						MobclickAgent.reportError(MGardenApplication.instance, new Throwable(phone + "#" + throwable
								.getMessage(), throwable));
					}
				}
				defaultHandler.uncaughtException(thread, throwable);
			}
		});
		// A fresh launch reads the intent; a recreated activity reads the bundle written by
		// onSaveInstanceState under the same keys.
		if (savedInstateState == null) {
			Intent intent = getIntent();
			classId = intent.getStringExtra("classId");
			uid = intent.getStringExtra("uid");
			classPath = intent.getStringExtra("classPath");
			pyLevel = intent.getIntExtra("pyLevel", -1);
			phone = intent.getStringExtra("phone");
		} else {
			classId = savedInstateState.getString("classId");
			uid = savedInstateState.getString("uid");
			classPath = savedInstateState.getString("classPath");
			pyLevel = savedInstateState.getInt("pyLevel", -1);
			phone = savedInstateState.getString("phone");
		}
		// With no class id there is nothing to load, so the activity ends at once.
		if (TextUtils.isEmpty(classId)) {
			finish();
		} else {
			// Only "mypet" and "exam" have their own dex in a folder named after them; every other
			// class uses common/common.dex. With classPath "/x/", "exam" gives "/x/exam/exam.dex"
			// and "c1" gives "/x/common/common.dex", so classPath must already end in a separator.
			if (!classId.equalsIgnoreCase("mypet") && !classId.equalsIgnoreCase("exam")) {
				classPath = classPath + "common" + File.separator + "common.dex";
			} else {
				classPath = classPath + classId + File.separator + classId + ".dex";
			}

			try {
				// Announces the class id under the extra SP_LAST_LAUNCH_CLASS_ID; a failure here
				// is only printed and does not stop the launch.
				Intent intent = new Intent("com.elrotro.game.launcher");
				intent.putExtra("SP_LAST_LAUNCH_CLASS_ID", classId);
				sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				DexClassLoader classLoader = null;
				try {
					// Optimized output goes to the app-private dexCache directory, and this app's
					// loader is the parent, so classes the game shares with the app resolve from
					// the app.
					classLoader = new DexClassLoader(classPath, getDir("dexCache", 0).getAbsolutePath(), null,
							getClassLoader());
				} catch (IllegalArgumentException e) {
					// Fall back to the private dex cache directory
					classLoader = new DexClassLoader(classPath, getDir("dexCache", 0).getAbsolutePath(), null,
							getClassLoader());
				}
				Class<?> launcherClass = classLoader.loadClass("com.elrotro.market.AndroidLauncher");
				// Uses the first constructor in the returned array and passes this activity as its
				// only argument, so the launcher must declare such a constructor.
				launcher = launcherClass.getConstructors()[0].newInstance(this);
				try{
					// Enable the parser feature with mask 0x20000 only if this fastjson version has it
					for (Feature feature : Feature.values()){
						if(131072==feature.mask){
							JSON.DEFAULT_PARSER_FEATURE |= 0x20000;
						}
					}
				}catch (Exception e){

				}
				// getDeclaredMethod sees only methods declared on the launcher class itself; a
				// missing one throws and ends the launch through the catch below.
				resumeMethod = launcherClass.getDeclaredMethod("onResume");
				pauseMethod = launcherClass.getDeclaredMethod("onPause");
				destroyMethod = launcherClass.getDeclaredMethod("onDestroy");
				backPressedMethod = launcherClass.getDeclaredMethod("onBackPressed");
				touchEventMethod = launcherClass.getDeclaredMethod("dispatchTouchEvent", MotionEvent.class);
				finishMethod = launcherClass.getDeclaredMethod("finish");
				// Tells the splash screen to close now that the game is loaded.
				sendBroadcast(new Intent(getPackageName() + ".LibgdxGameSplashFinish"));
			} catch (Exception e) {
				// Any loading failure is reported when a phone is known, and the activity finishes
				// without requesting permissions.
				if (!TextUtils.isEmpty(phone)) {
					MobclickAgent.reportError(MGardenApplication.instance, new Throwable(phone + "#" + e
							.getMessage(), e));
				}
				finish();
				return;
			}
			requestPermissions();
		}
	}

	@Override
	protected
	void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("classId", classId);
		outState.putString("uid", uid);
		outState.putString("classPath", classPath);
		outState.putInt("pyLevel", pyLevel);
		outState.putString("phone", phone);
	}
	public
	void setHideVirtualKey(Window window) {
		// Sticky immersive mode on API 19 and later keeps the bars hidden after a swipe; older
		// devices only dim them with low profile.
		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
		if (Build.VERSION.SDK_INT >= 19) {// 19 表示Android 4.4
			uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else {
			uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}
		window.getDecorView().setSystemUiVisibility(uiOptions);
	}

	/**
	 * Calls a no-argument launcher method, and setAccessible lets it reach non-public ones. A null
	 * method (after a failed load) or any thrown exception is only logged, so forwarding never
	 * crashes the activity.
	 */
	private
	void invoke(Method method) {
		try {
			method.setAccessible(true);
			method.invoke(launcher);
		} catch (final Exception e) {
			Log.w("invoke failed", (method == null ? "null":method.getName()) + ": " + e.getMessage());
		}
	}

	@Override
	protected
	void onResume() {
		// Stamped before the rest of onResume so the timed span covers the whole foreground
		// period.
		resumeTimeMillis = System.currentTimeMillis();
		// 每次从后台到前台，重新隐藏一下
		setHideVirtualKey(this.getWindow());
		super.onResume();
		invoke(resumeMethod);
		sendBroadcast(new Intent("com.elrotro.mgarden.resume"));
		// Paired with the unregister in onPause, so videos play only while the game is in the
		// foreground.
		registerReceiver(videoReceiver, new IntentFilter("com.elrotro.mgarden.video"));
	}

	@Override
	protected
	void onPause() {
		// For example, resumed at 10000 ms and paused at 70000 ms adds 60000 ms, which finish
		// reports as one minute.
		accumulatedTimeMillis += System.currentTimeMillis() - resumeTimeMillis;
		super.onPause();
		invoke(pauseMethod);
		sendBroadcast(new Intent("com.elrotro.mgarden.pause"));
		try {
			// Throws if the receiver is not registered; that exception is swallowed.
			unregisterReceiver(videoReceiver);
		} catch (Exception e) {

		}
	}

	@Override
	protected
	void onDestroy() {
		super.onDestroy();
		this.getContentResolver().unregisterContentObserver(contentObserver);
		// Drops a permission request that is still pending so it cannot fire after destruction.
		mainHandler.removeCallbacks(audioPermissionRequest);
		invoke(destroyMethod);
		// Only a real finish ends the process; a destroy caused by recreation leaves it running.
		if (this.isFinishing()) {
			System.exit(0);
		}
	}

	@Override
	public
	void onBackPressed() {
		// Back is left entirely to the launcher; super is not called, so the activity never closes
		// on its own here.
		invoke(backPressedMethod);
	}
	/**
	 * Created lazily with its own looper thread, so its timers do not wait on the main thread's
	 * queue.
	 */
	Handler watchDogHandler = null;
	Runnable exitRunnable = new Runnable() {
		@Override
		public
		void run() {
			GameActivity.this.finish();
		}
	};
	@Override
	public
	boolean onKeyDown(int keyCode, KeyEvent event) {
		// Holding back for 3 seconds finishes the activity: key down arms the timer and key up
		// cancels it, so a short press reaches only the launcher. Removing first keeps at most one
		// exit pending.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			createExitHandler();
			watchDogHandler.removeCallbacks(exitRunnable);
			watchDogHandler.postDelayed(exitRunnable, 3000);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public
	boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			createExitHandler();
			watchDogHandler.removeCallbacks(exitRunnable);
			}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Builds the thread and handler once; later calls reuse them.
	 */
	void createExitHandler(){
		if (watchDogHandler == null){
			HandlerThread thread = new HandlerThread("watchDog");
			thread.start();
			Looper looper = thread.getLooper();
			watchDogHandler = new Handler(looper);
		};
	}

	@Override
	public
	void finish() {
		// Sent again here so the splash closes even when the game never loaded.
		sendBroadcast(new Intent(getPackageName() + ".LibgdxGameSplashFinish"));
		try {
			Map<String, String> params=new HashMap<>();
			// Integer division gives whole minutes, so 119999 ms is reported as "1".
			params.put("time", (accumulatedTimeMillis / 60000) + "");
			params.put("classId", classId);
			params.put("uid", uid);
			MobclickAgent.onEvent(MGardenApplication.instance, "open_clazz_event", params);
		} catch (Exception e) {
		}
		// The launcher's finish runs before the activity's own, and the zero transition skips the
		// exit animation.
		invoke(finishMethod);
		super.finish();
		overridePendingTransition(0, 0);

		// Force the process to exit shortly after finishing, on the watch-dog thread.
		createExitHandler();
		// Calls destroy on the shared client manager before the process exit is scheduled.
		RyConnectServiceClientManager.getInstance(getApplicationContext()).destroy();
		// The half-second delay gives the finish and the broadcasts time to go out before the
		// process exits.
		watchDogHandler.postDelayed(new Runnable() {
			@Override
			public
			void run() {
				System.exit(0);
			}
		}, 500);
	}

	@Override
	public
	boolean dispatchTouchEvent(MotionEvent event) {
		try {
			// A true return from the launcher consumes the event; false, a null method or any
			// failure falls through to normal dispatch.
			if ((Boolean) touchEventMethod.invoke(launcher, event)) {
				return true;
			}
		} catch (Exception ex) {
		}
		return super.dispatchTouchEvent(event);
	}

	public
	void showShareDialog(final HashMap<String, Object> shareParams) {
		showShareDialog(GameActivity.this, shareParams, null, null);
	}

	public
	void showShareDialog(final HashMap<String, Object> shareParams, final Runnable onSuccessCallback,
	                     final Runnable onFailureCallback) {
		showShareDialog(this, shareParams, onSuccessCallback, onFailureCallback);
	}

	/**
	 * Stores the callbacks for contentObserver. Then, on the UI thread, it writes a Bitmap under
	 * imageData to imageData.png in the app's external files directory and passes that path on as
	 * imagePath.
	 */
	public
	void showShareDialog(final Application application, final HashMap<String, Object> shareParams, final Runnable
			onSuccessCallback, final Runnable onFailureCallback) {
		this.onFailureCallback = onFailureCallback;
		this.onSuccessCallback = onSuccessCallback;
		runOnUiThread(new Runnable() {
			@Override
			public
			void run() {
				Intent intent = new Intent(GameActivity.this, WhitespaceActivity.class);
				try {
					// The same file is overwritten each time; if writing fails the error is
					// swallowed and the share goes on without imagePath.
					if (shareParams.containsKey("imageData")) {
						Object v = shareParams.get("imageData");
						if (v != null && v instanceof Bitmap) {
							FileOutputStream outputStream = null;
							try {
								outputStream = new FileOutputStream(new File(getApplicationContext()
										.getExternalFilesDir("").getAbsolutePath() + File.separator + "imageData"
										+ ".png"));
								Bitmap bitmap = (Bitmap) v;
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
								shareParams.put("imagePath", getApplicationContext().getExternalFilesDir("")
										.getAbsolutePath() + File.separator + "imageData.png");
							} finally {
								if (outputStream != null) {
									outputStream.close();
								}
							}

						}
					}
				} catch (Exception exception) {
				}
				// A Bitmap is taken out before the map goes into the intent, whether or not saving
				// worked, so only the path travels.
				if (shareParams.get("imageData") instanceof Bitmap) {
					shareParams.remove("imageData");
				}
				// WhitespaceActivity receives the whole map under the key shareParamsM.
				intent.putExtra("shareParamsM", shareParams);
				startActivity(intent);
			}
		});
	}

	/**
	 * Logs the event name and map, then passes them to the application's tracker.
	 */
	public static
	void track(String s, Map<String,Object> map){
		Logger.i("eventName:" + s + " # "+ map);
		MGardenApplication.trackEvent(s,map);
	}
	public
	void gotoWXOA(Application application, final String userName, final int index, final String extInfo) {
		gotoWXOA(userName, index, extInfo);
	}
	/**
	 * Unboxes index, so a null Integer throws before anything is posted.
	 */
	public
	void gotoWXOA(final String userName, final Integer index, final String extInfo) {
		gotoWXOA(userName, index.intValue(), extInfo);
	}
	public
	void gotoWXOA(final String userName, final int index, final String extInfo) {
		runOnUiThread(new Runnable() {
			@Override
			public
			void run() {
				IWXAPI api = WXAPIFactory.createWXAPI(MGardenApplication.instance, DeviceInfo2.getWeChatAppId
						(MGardenApplication.instance), false);
				// The request goes out only when WeChat is installed; otherwise a toast is shown.
				if (api.isWXAppInstalled()) {
					com.tencent.mm.sdk.modelbiz.JumpToBizProfile.Req req = new com.tencent.mm.sdk.modelbiz.JumpToBizProfile.Req();
					req.toUserName = userName;
					req.extMsg = extInfo;
					// index becomes the profile type of the request.
					req.profileType = index;
					api.sendReq(req);
				} else {
					ToastUtils.showToast("微信未安装");
				}
			}
		});
	}



}
