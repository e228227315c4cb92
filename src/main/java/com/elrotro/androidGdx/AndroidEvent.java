/*
 * Implements the Android side of the BaseEvent platform hooks that the shared game code calls,
 * working through the running libGDX AndroidApplication reached via Gdx.app or a passed-in
 * Application. Several hooks post their work to the UI thread with runOnUiThread. Others look up a
 * same-named method on the host application's class by reflection and fall back to a local
 * implementation when that lookup or call throws; sharing, following an official account and login
 * work this way. The drawing manager is picked by the current process name, and deepLink can block
 * its caller for up to one second. The toast, clipboard and a static activity class are created
 * lazily and then reused.
 */
package com.elrotro.androidGdx;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.mirato.utils.BaseEvent;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidClipboard;
import com.elrotro.mgarden.utils.platform.IConnectedListener;
import com.elrotro.mgarden.utils.platform.IDrawingBusinessListener;
import com.elrotro.mgarden.utils.platform.IDrawingDataListener;
import com.elrotro.mgarden.utils.platform.IDrawingServiceConnectionListener;
import com.elrotro.mgarden.utils.platform.IPushEventListener;
import com.elrotro.mgarden.utils.platform.IRyDrawingManager;
import com.elrotro.mgarden.utils.platform.IScanListener;
import com.elrotro.videoPlayer.VideoPlayerAndroid;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AndroidEvent extends BaseEvent{
	/**
	 * Created on the first showText inside the UI-thread runnable, then reused for every later
	 * call, each call only changing its text and duration.
	 */
	private Toast toast;
	/**
	 * Created lazily by pasteboard from Gdx.app and kept for later calls.
	 */
	private AndroidClipboard clipboard;
	/**
	 * Written by deepLink, possibly from the posted UI-thread runnable, and read back after the
	 * latch wait; each deepLink call resets it to false first.
	 */
	private boolean result = false;
	/**
	 * Static cache of the WhitespaceActivity class for the share fallback, so the name lookup
	 * happens once for all instances.
	 */
	private static Class mWhitespaceActivityClazz;
	
	
	/**
	 * Runs on the UI thread because a Toast has to be created and shown there; time goes unchanged
	 * to Toast.setDuration.
	 */
	@Override
	public void showText(final String text, final int time){
		((AndroidApplication)Gdx.app).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(toast == null){
					toast = Toast.makeText((AndroidApplication)Gdx.app, "", Toast.LENGTH_SHORT);
				}
				toast.setText(text);
				toast.setDuration(time);
				toast.show();
			}
		});
	}
	@Override
	public VideoPlayerAndroid createVideoPlayer(){
		return new VideoPlayerAndroid();
	}
	/**
	 * Opens url with an ACTION_VIEW intent; a malformed url or no activity able to handle it ends
	 * in the empty catch, so the caller gets no signal either way.
	 */
	@Override
	public void gotoWeb(String url){
		try{
		  Intent intent = new Intent();
	      intent.setAction("android.intent.action.VIEW");
	      Uri content_url = Uri.parse(url);   
	      intent.setData(content_url); 
	      ((AndroidApplication)Gdx.app).startActivity(intent); 
		}catch(Exception e){
		}
	}
	
	/**
	 * Posts the flag to the UI thread before handing it to the launcher singleton.
	 */
	@Override
	public void wake(final boolean wake){
		((AndroidApplication)Gdx.app).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BaseLauncher.get().wake(wake);
			}
		});
	}
	/**
	 * Returns the package versionCode as a decimal string, e.g. versionCode 42 gives "42"; any
	 * lookup failure leaves the default "0".
	 */
	@Override
	public String getVersion(){
		String version = "0";
		try {
			PackageInfo info = ((AndroidApplication)Gdx.app).getPackageManager().getPackageInfo(((AndroidApplication)Gdx.app).getPackageName(), 0);
			version = info.versionCode + "";
		} catch (Exception e) {
		}
		return version;
	}
	
	/**
	 * A process name containing ":Game" (for example "pkg:Game") loads
	 * RyConnectServiceClientManager; any other name, including "" when getCurProcessName finds
	 * none, loads RyDrawingManagerWrap.
	 */
	@Override
	public IRyDrawingManager getRyDrawingManager(Application application){
		IRyDrawingManager ryDrawingManager = null;
		try {
			String processName = getCurProcessName(((AndroidApplication) application).getApplicationContext());
			Class<?> classRyDrawingManager = null;
			if (processName.contains(":Game")) {
				classRyDrawingManager = Class.forName("com.elrotro.mgarden.utils.RyConnectServiceClientManager");
			} else {
				classRyDrawingManager = Class.forName("com.elrotro.mgarden.utils.RyDrawingManagerWrap");
			}
			// getDeclaredMethod with setAccessible also reaches a non-public getInstance, and
			// invoke with a null receiver calls it as a static method with the application
			// context.
			Method instanceM = classRyDrawingManager.getDeclaredMethod("getInstance", Context.class);
			instanceM.setAccessible(true);
			ryDrawingManager = (IRyDrawingManager) instanceM.invoke(null, ((AndroidApplication) application).getApplicationContext());
		}catch (Exception e){
			e.printStackTrace();
			// If the class is absent or getInstance throws, this inert manager is returned
			// instead: its methods do nothing and report false, 0 or null.
			ryDrawingManager  = new IRyDrawingManager() {
				@Override
				public void init() {

				}

				@Override
				public void destroy() {

				}

				@Override
				public int getRyConnectionState() {
					return 0;
				}

				@Override
				public boolean startScanRyDrawingDevice() {
					return false;
				}

				@Override
				public boolean startScanRyDrawingDevice(int duration) {
					return false;
				}

				@Override
				public boolean startScanAllLeDevice() {
					return false;
				}

				@Override
				public boolean startScanAllLeDevice(int duration) {
					return false;
				}

				@Override
				public void stopLeScan() {

				}

				@Override
				public boolean isLeScanning() {
					return false;
				}

				@Override
				public void connectDevice(HashMap<String, String> deviceInfo) {

				}

				@Override
				public void connectDeviceByName(String key_device_name, int duration) {

				}

				@Override
				public void disconnectDevice() {

				}

				@Override
				public boolean isSupportBle() {
					return false;
				}

				@Override
				public boolean isBluetoothEnable() {
					return false;
				}

				@Override
				public void getBatteryInfo() {

				}

				@Override
				public void getDeviceDescInfo() {

				}

				@Override
				public void setPushEventListener(IPushEventListener listener) {

				}

				@Override
				public void setDrawingDataListener(IDrawingDataListener iDrawingDataListener) {

				}

				@Override
				public void setDrawingBusinessListener(IDrawingBusinessListener iDrawingBusinessListener) {

				}

				@Override
				public void setLeScanListener(IScanListener iScanListener) {

				}

				@Override
				public void setRyDrawingServiceConnectionListener(IDrawingServiceConnectionListener iDrawingServiceConnectionListener) {

				}

				@Override
				public HashMap<String, String> getConnectedDevice() {
					return null;
				}

				@Override
				public boolean setCouldUserUuidFilter(boolean iCouldUserUuidFilter) {
					return false;
				}

				@Override
				public int getDeviceWidth() {
					return 0;
				}

				@Override
				public int getDeviceHeight() {
					return 0;
				}

				@Override
				public void prepareDevice() {

				}

				@Override
				public void showConnectDialog(Application application) {

				}

				@Override
				public void showParentConnectDialog(Application application) {

				}

				@Override
				public void didFinishConnect(IConnectedListener iConnectedListener) {

				}
			};
		}
		return ryDrawingManager;
	}
	/**
	 * <p>获取当前进程名
	 *
	 * @param context 上下文
	 * @return 进程名
	 */
	public static String getCurProcessName(Context context) {
		// Matches this process id against the running app process list; a missing ActivityManager,
		// a null list or no matching entry all give "".
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		if (activityManager == null) return "";

		List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
		if (appProcessInfos != null) {
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
				if (appProcess.pid == pid) {
					return appProcess.processName;
				}
			}
		}

		return "";
	}
	/**
	 * 通过反射调用宿主应用的 track 方法上报事件
	 */
	@Override
	public void track(String eventName, Map<String, Object> properties) {
		// Null or empty event names are dropped before any reflection.
		if(TextUtils.isEmpty(eventName)){
			return;
		}
		try {
			// getDeclaredMethod sees only methods declared on the exact runtime class of Gdx.app,
			// not inherited ones, and the null receiver means a static track is expected; any
			// failure is only printed.
			Method track = Gdx.app.getClass().getDeclaredMethod("track", String.class, Map.class);
			track.setAccessible(true);
			track.invoke(null, eventName, properties);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when an active network exists and reports both isConnected and the CONNECTED
	 * state; a missing ConnectivityManager gives false.
	 */
	@Override
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) ((AndroidApplication)Gdx.app).getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null && ni.isConnected() && ni.getState()==NetworkInfo.State.CONNECTED){
				return true;
			}
		}
		return false;
	}

	/**
	 * The host's showShareDialog(HashMap, Runnable, Runnable) is tried first. When it is missing
	 * or throws, the fallback opens WhitespaceActivity with the params and learns the outcome from
	 * a content-provider notification.
	 */
	@Override
	public void showShareDialog(final Application application, final HashMap<String, Object> shareParamsM, final Runnable shareOkRunnable, final Runnable shareFailRunnable) {
		// A null application or params map ends the call without running either callback.
		if (application == null) {
			return;
		}
		if (shareParamsM == null) {
			return;
		}
		try {
			Method showShareDialogM = Gdx.app.getClass().getDeclaredMethod("showShareDialog", HashMap.class, Runnable.class, Runnable.class);
			showShareDialogM.setAccessible(true);
			showShareDialogM.invoke(Gdx.app, shareParamsM, shareOkRunnable, shareFailRunnable);
		} catch (Exception e) {
			// The fallback needs an AndroidApplication; any other Application type gets no dialog
			// and no callback.
			if (application instanceof AndroidApplication) {
				((AndroidApplication) application).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							if(mWhitespaceActivityClazz==null){
								mWhitespaceActivityClazz = Class.forName("com.elrotro.mgarden.WhitespaceActivity");
							}
							// The Intent is built against the cached class, so a failed
							// Class.forName lands in the outer catch and reports failure.
							Intent aIntent = new Intent((AndroidApplication) application, mWhitespaceActivityClazz);
							if (shareParamsM.containsKey("imageData")) {
								Object imageDataO = shareParamsM.get("imageData");
								if (imageDataO != null) {
									// A Bitmap under imageData is written as imageData.png in the
									// external files directory and its path added under imagePath;
									// each share overwrites that file, and a failed write leaves
									// imagePath unset while imageData stays in the map.
									if (imageDataO instanceof Bitmap) {
										FileOutputStream fdos = null;
										try {
									        fdos = new FileOutputStream(new File(((AndroidApplication) application).getApplicationContext().getExternalFilesDir("").getAbsolutePath() + File.separator  + "imageData.png"));
											((Bitmap) imageDataO).compress(Bitmap.CompressFormat.PNG, 100, fdos);
											shareParamsM.put("imagePath", ((AndroidApplication) application).getApplicationContext().getExternalFilesDir("").getAbsolutePath() + File.separator  + "imageData.png");
										} catch (Exception e) {
										} finally {
											try {
												if (fdos != null) {
													fdos.close();
												}
											}  catch (Exception e) {
											}
										}
									}
								}
							}
							// The whole map, with imagePath when it was added, travels as the
							// shareParamsM extra.
							aIntent.putExtra("shareParamsM", shareParamsM);
							((AndroidApplication) application).startActivity(aIntent);

							final ContentResolver mContentResolver = ((AndroidApplication) application).getContentResolver();
							mContentResolver.registerContentObserver(Uri.parse("content://" + ((AndroidApplication) application).getPackageName() +".provider/share"), true,
									new ContentObserver(new Handler(Looper.getMainLooper())) {
										@Override
										public void onChange(boolean selfChange,  Uri uri) {
											if (uri.getLastPathSegment().equalsIgnoreCase("ok")) {
												if (shareOkRunnable != null) {
													shareOkRunnable.run();
												}
											} else if (uri.getLastPathSegment().equalsIgnoreCase("fail")) {
												if (shareFailRunnable != null) {
													shareFailRunnable.run();
												}
											}
											mContentResolver.unregisterContentObserver(this);
										}
									});

						} catch (Exception e) {
							// Any failure while building or launching the fallback is reported
							// through shareFailRunnable.
							if (shareFailRunnable != null) {
								shareFailRunnable.run();
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Reads WX_APP_ID from the application's manifest meta-data, giving "" when the key is absent
	 * or the package lookup fails.
	 */
	public static String getWX_APP_ID(Context context) {
		String wx_app_id = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			wx_app_id = appInfo.metaData.getString("WX_APP_ID", "");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return wx_app_id;
	}

	/**
	 * The host's gotoWXOA(String, Integer, String) is tried first; invoke boxes oa_device to
	 * Integer to match that signature. On failure with an AndroidApplication, the WeChat SDK is
	 * driven by reflection on the UI thread.
	 */
	@Override
	public void gotoWXOA(final Application application, final String oa_username, final int oa_device, final String ext) {
		try {
			Method gotoOA = Gdx.app.getClass().getDeclaredMethod("gotoWXOA", String.class, Integer.class, String.class);
			gotoOA.setAccessible(true);
			gotoOA.invoke(Gdx.app, oa_username, oa_device, ext);
		} catch (Exception e) {
			if (application != null&&application instanceof AndroidApplication) {
				((AndroidApplication) application).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// createWXAPI gets the application context and the manifest app id
							// from getWX_APP_ID.
							Class<?> wxApiFactoryClazz = Class.forName("com.tencent.mm.sdk.openapi.WXAPIFactory");
							Method mCreateWXAPIM = wxApiFactoryClazz.getDeclaredMethod("createWXAPI", Context.class, String.class, boolean.class);
							mCreateWXAPIM.setAccessible(true);
							Object wxApi = mCreateWXAPIM.invoke(null, ((AndroidApplication) application).getApplicationContext(), getWX_APP_ID(((AndroidApplication) application).getApplicationContext()), false);

							Method mIsWXAppInstalledM = wxApi.getClass()
									.getDeclaredMethod("isWXAppInstalled");
							mIsWXAppInstalledM.setAccessible(true);
							boolean isSupportAwardPay = (Boolean) mIsWXAppInstalledM.invoke(wxApi);
							// When WeChat is installed, a JumpToBizProfile.Req carrying the
							// username, ext as extMsg and oa_device as profileType is sent through
							// sendReq; otherwise a long toast says WeChat is not installed.
							if (isSupportAwardPay) {
								Class clazzReq = Class.forName("com.tencent.mm.sdk.modelbiz.JumpToBizProfile$Req");
								Constructor reqConstructor = clazzReq.getDeclaredConstructor();
								reqConstructor.setAccessible(true);
								Object reqO = reqConstructor.newInstance();
								Field toUserNameField = clazzReq.getDeclaredField("toUserName");
								Field extMsgField = clazzReq.getDeclaredField("extMsg");
								Field profileTypeField = clazzReq.getDeclaredField("profileType");
								toUserNameField.setAccessible(true);
								toUserNameField.set(reqO, oa_username);
								extMsgField.setAccessible(true);
								extMsgField.set(reqO, ext);
								profileTypeField.setAccessible(true);
								profileTypeField.set(reqO, oa_device);

								Method sendReqM = wxApi.getClass()
										.getMethod("sendReq", clazzReq);
								sendReqM.setAccessible(true);
								sendReqM.invoke(wxApi, reqO);
							} else {
								Toast.makeText(((AndroidApplication) application).getApplicationContext(), "微信未安装", Toast.LENGTH_LONG).show();
							}
						} catch (Exception e1) {
							// Any reflection failure, including absent SDK classes, shows the
							// follow-failed text through showText.
							showText("关注失败", 1000);
						}
					}
				});
			}
		}
	}
	/**
	 * Returns whether startActivity for an ACTION_VIEW of openURI returned without throwing; a
	 * null or non-Android application gives false straight away.
	 */
	@Override
	public boolean deepLink(final Application application, final String openURI) {
	result = false;
		if(application == null){
			return result;
		}
		if(!(application instanceof AndroidApplication)){
			return result;
		}
		String runName = "" + Thread.currentThread().getName();
		// The thread is judged by its name: on a thread named main the intent starts directly,
		// otherwise it is posted to the UI thread.
		if("main".equalsIgnoreCase(runName)){
			try {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse(openURI));
				((AndroidApplication)application).startActivity(intent);
				result = true;
	       } catch (Exception e) {
	    	   result = false;
	       }
		}else{
			// The latch lets the caller wait for the posted runnable. After one second the wait
			// ends and result holds whatever the runnable has written, still false if it has not
			// run.
			final CountDownLatch mCountDownLatch = new CountDownLatch(1);
			((AndroidApplication) application).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.setData(Uri.parse(openURI));
						((AndroidApplication)application).startActivity(intent);
						result = true;
			       } catch (Exception e) {
			    	   result = false;
			       }
					mCountDownLatch.countDown();
				}
			});
			try {
				mCountDownLatch.await(1, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}
	/**
	 * Creates the libGDX AndroidClipboard on first use and replaces the clipboard text with str.
	 */
	@Override
	public void pasteboard(String str){
		if(clipboard == null){
			clipboard = new AndroidClipboard((AndroidApplication)Gdx.app);
		}
		clipboard.setContents(str);
	}
	/**
	 * With no application, login counts as successful at once and loginOkRunnable runs.
	 */
	@Override
	public void showLoginDialog(final Application application, final Runnable loginOkRunnable, final Runnable loginCancelRunnable) {
		if(application == null){
			if(loginOkRunnable!=null){
				loginOkRunnable.run();
			}
			return;
		}

		try {
			// The host method is invoked with Gdx.app both as receiver and first argument, plus a
			// wrapped success callback.
			Method loginM = Gdx.app.getClass().getDeclaredMethod("showLoginDialog", Application.class, Runnable.class, Runnable.class);
			loginM.setAccessible(true);
			// Before the caller's success callback runs, uid and phone are copied from the private
			// settings preferences into setUid and setPhone; empty values are skipped and not set.
			Runnable loginOkAndUpdataUid = new Runnable() {
				@Override
				public void run() {
					SharedPreferences settings = ((AndroidApplication) application).getSharedPreferences("settings", Context.MODE_PRIVATE);
					String syncUid = settings.getString("SP_UID_KEY", "");
					String syncPhone = settings.getString("SP_PHONE_KEY", "");
					if (!syncUid.isEmpty()) {
						setUid(syncUid);
					}
					if (!syncPhone.isEmpty()) {
						setPhone(syncPhone);
					}
					if (loginOkRunnable != null) {
						loginOkRunnable.run();
					}
				}
			};
			loginM.invoke(Gdx.app,Gdx.app, loginOkAndUpdataUid, loginCancelRunnable);
		} catch (Exception e) {
			// If the host has no such method or the call throws, login again counts as successful.
			if(loginOkRunnable!=null){
				loginOkRunnable.run();
			}
		}
	}
}
