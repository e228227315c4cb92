/*
 * Wraps the one platform AccountManager account of a fixed type, plus a bound account service,
 * behind a process-wide singleton. It exposes the stored user data (name, uuid, tokens, phone,
 * email) and opens the login and password-verification screens. Remote results arrive through the
 * IAccountCallBack stub, which is registered once the AIDL service connects, and are fanned out to
 * several listener lists as JSON strings built by jsonEnclose. Network checks run on a lazily
 * started HandlerThread through doInBackground, and their HttpConnect responses post a Message to
 * UIHandler on the main looper, whose what code decides which listeners hear the result. Shared
 * fields such as mRemoute, mParams, passWordInput, forOutsideApp and isRemoveAccount carry the
 * state of the request in flight between these stages, so they must hold the right values before a
 * message is dispatched.
 */
package com.evmerel.account.base;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.evmerel.account.aidl.ConnectServiceAIDL;
import com.evmerel.account.aidl.IAccountCallBack;
import com.vivo.md5.Wave;
import com.vivo.utils.DeviceInfo;
import com.vivo.utils.EncrptUtils;
import com.vivo.utils.StringUtils;
import com.vivo.utils.VLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

/**
 * Only one instance exists per process, created through getInstance, so every field below is
 * shared by all callers in the app, whichever thread they run on.
 */
public class BBKAccountManager{
	private final String TAG = "BBKAccountManager";
	private ConnectServiceAIDL connectService;
	private static BBKAccountManager instance;
	private Context mContext;
	IAccountCallBack.Stub mCallBack;
    Handler mHandler;
	Activity mActivity;
	private Intent mIntent;
	/**
	 * what codes posted to UIHandler for the token-check outcome; UIHandler also switches on bare
	 * numeric codes that the response classes below send.
	 */
	private final int MSG_GETTOKENINFO_SUCCESS = 21;
	private final int MSG_GETTOKENINFO_FAILD = 22;
	private final int MSG_GETTOKENINFO_INVALID = 20;
    private final int MSG_VERSION_NOSUPPORT = -4;
	private final int MSG_GETRETRIEVEDINFO_INVALID = 23;

    public final static String KEY_OPENTOKEN = "opentoken";
    public final String TAG_MESSAGE = "msg";

    private HandlerThread mBackgroundThread = null;
    private BackgroundHandler mBackgroundHandler = null;
    private Handler mUIHandler;
    /**
     * what codes for BackgroundHandler, queued through doInBackground; the two handlers are
     * separate objects, so these values are never confused with the UIHandler codes even where
     * numbers repeat.
     */
    private final int MSG_CHECK_TOKEN_VALID_INFO = 1;
    private final int MSG_CHECK_PWD_VALID_INFO = 2;
    private final int MSG_CHECK_PWD_VALID_FOR_TOKEN_INFO = 3;
    private final int MSG_GETRETRIEVEDINFO = 4;
    private final int MSG_GET_OPENTOKEN = 5;
    public final String TAG_ACCOUNT_TOKEN = "token";
    public final String TAG_ACCOUNT_AUTHTOKEN = "authtoken";
    public final String TAG_ACCOUNT_ACCESS_TOKEN = "access_token";
    public final String TAG_ACCOUNT_ACCESS_TOKEN_UPGRADE = "upgrade";
	String KEY_RETRIEVEDINFO = "retrievedinfo";
	public final String USRSYS_DOMAIN = "https://usrsys.example";
	public final String ACCOUNT_GETTOKEN_URL = USRSYS_DOMAIN + "/login/validateAccountToken";
	public String ACCOUNT_GETTOKEN_URL_ORGINAL = USRSYS_DOMAIN + "/login/user/validateSDKToken";
	public final String ACCOUNT_GETTOKEN_URL_ORGINAL_INVALED = "https://usrsys.example/auth/user/validateToken";
	public final String TAG_LOGIN_TIME_INFO = "logintimeinfo";
    public int MSG_KIND_INFO = 0;


	/**
	 * Copy-on-write lists let binder-thread and main-thread callbacks iterate while another thread
	 * registers or removes a listener. Several UIHandler cases notify only the last element, which
	 * is the most recently added listener.
	 */
	private CopyOnWriteArrayList<OnBBKAccountsUpdateListener> listeners = new CopyOnWriteArrayList<OnBBKAccountsUpdateListener>();
	private CopyOnWriteArrayList<OnAccountsChangeListener> OnAccountsChangeListeners= new CopyOnWriteArrayList<OnAccountsChangeListener>();
	private CopyOnWriteArrayList<OnPasswordInfoVerifyListener> onPasswordInfoVerifyListeners = new CopyOnWriteArrayList<OnPasswordInfoVerifyListener>();
	private CopyOnWriteArrayList<OnAccountInfoRemouteResultListener> onAccountInfoRemouteResultListeners = new CopyOnWriteArrayList<OnAccountInfoRemouteResultListener>();
	private CopyOnWriteArrayList<OnRetrievedInfoListener> onRetrievedInfoListeners = new CopyOnWriteArrayList<OnRetrievedInfoListener>();
	private CopyOnWriteArrayList<OnAccountInfoResultListener> onAccountInfoResultListeners = new CopyOnWriteArrayList<OnAccountInfoResultListener>();
    private CopyOnWriteArrayList<OnOpentokenResultListener> mOnOpentokenResultListeners = new CopyOnWriteArrayList<OnOpentokenResultListener>();
	/**
	 * The single platform listener currently held by this class; each registration replaces this
	 * reference.
	 */
	OnAccountsUpdateListener onAccountsUpdateListener;
    OnRetrievedInfoListener mRetrievedInfoListener;
	/**
	 * Account fields filled partly by the binder callback (name, openid, token) and partly by
	 * parseData (name, email, phone, sk, opentoken); UIHandler reads them when building the
	 * success JSON.
	 */
	private String mOpenid = "";
	private String mToken = "";
	private String mName = "";
	private String mPhoneName = "";
	private String mEmail = "";
    private String mSk = "";
	private String mOpentoken = "";
	/**
	 * Name cached by parseData; getUserName returns it only when no platform account exists.
	 */
	private String mAccountName=null;
	/**
	 * Sent unchanged to registerCallBack when the service connects.
	 */
	String mSignKey = "mSignKey";
	ServiceConnection mserviceConnection;
	private OnAccountDataListener mAccountDataListener;
	/**
	 * User-data keys read from the platform account; the same strings serve as JSON keys in the
	 * results handed to listeners.
	 */
	String KEY_VIVO_TOKEN = "vivoToken";
	String PARAM_VIVO_TOKEN = "vivotoken";
	String KEY_OPENID = "openid";
	String KEY_UUID = "uuid";
	String KEY_PHONE_NUM = "phonenum";
	String KEY_EMAIL = "email";
	String KEY_USERNAME = "username";
	String KEY_SK = "sk";
	/**
	 * Read by the background handler for both password messages at handling time, and saved as the
	 * account password after a successful token verification.
	 */
	private String passWordInput;
	/**
	 * Maps that jsonEnclose turns into JSON. accountVerifyInfoHashMap is rewritten by both binder
	 * callbacks and replaced on disconnect, so its stat, msg and fromcontext always describe the
	 * latest event.
	 */
	HashMap<String, String> accountInfoHashMap = new HashMap<String, String>();
	HashMap<String, String> accountsChangeInfoHashMap = new HashMap<String, String>();
	HashMap<String, String> accountVerifyInfoHashMap = new HashMap<String, String>();
	HashMap<String, String> accountInfoRemoteHashMap = new HashMap<String, String>();
	/**
	 * Keys requested for the local success result; UIHandler iterates it on
	 * MSG_GETTOKENINFO_SUCCESS when mRemoute is false, so it must be non-null by then.
	 */
	String[] mParams;
	String[] mAccountInfoKeys = new String[]{PARAM_VIVO_TOKEN,KEY_OPENID,KEY_UUID,KEY_PHONE_NUM,KEY_EMAIL,KEY_USERNAME};
	/**
	 * Chooses between the remote and the local listener set in UIHandler; the binder callback sets
	 * it to true.
	 */
	boolean mRemoute = false;
	boolean mIsAuthtoken = false;
	boolean mIsBind = false;
	/**
	 * Package name passed to verifyPasswordInfo when an invalid-token result reopens the verify
	 * screen.
	 */
	String pkgName = "com.evmerel.account";
    String url = ACCOUNT_GETTOKEN_URL_ORGINAL;
    /**
     * When true, an invalid-token result also opens the verify screen before listeners are told.
     */
    boolean showDialog = true;
    String fromcontext = "";
	/**
	 * One-shot gate: when set, the next onAccountInfoResult from the service starts a token check
	 * instead of going to mAccountDataListener, and the gate clears itself.
	 */
	boolean isOnAccountInfoResult = false;
    /**
     * When set, a password-verification success (what 200) removes the platform account and clears
     * this flag.
     */
    boolean isRemoveAccount = false;
    /**
     * Selects the reduced field set (name, openid, opentoken) for the remote success result; every
     * remote notification path resets it to false.
     */
    boolean forOutsideApp = false;
    boolean getexternalappAccountInfo = false;
    String EXTERNALAPP = "externalapp";


    /**
     * Runs on mBackgroundThread's looper so network calls stay off the main thread. Each case
     * catches every exception, so one failing request does not throw out of handleMessage.
     */
    private class BackgroundHandler extends Handler{
        public BackgroundHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_TOKEN_VALID_INFO:
					try {
						gettokenvalidInfo();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
                case MSG_CHECK_PWD_VALID_INFO:
                    VLog.d(TAG, "MSG_CHECK_PWD_VALID_INFO" + "MSG_CHECK_PWD_VALID_INFO");
					try {
						// passWordInput is read when the message is handled, not when it is sent,
						// so a write in between changes what is verified.
						verifyPassword(passWordInput);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
                case MSG_CHECK_PWD_VALID_FOR_TOKEN_INFO:
                    VLog.d(TAG, "MSG_CHECK_PWD_VALID_INFO" + "MSG_CHECK_PWD_VALID_INFO");
					try {
						verifyPasswordForToken(passWordInput);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
                case MSG_GETRETRIEVEDINFO:
                    VLog.d(TAG, "MSG_CHECK_PWD_VALID_INFO" + "MSG_CHECK_PWD_VALID_INFO");
					break;
                case MSG_GET_OPENTOKEN:
					try {
						getopentoken();
					} catch (Exception e) {
                        e.printStackTrace();
					}
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Runs on the main looper. msg.obj is always cast to String, so every sender must put a String
     * or null there.
     */
    private class UIHandler extends Handler{
        public UIHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
			String msgStr = (String) msg.obj;
			VLog.i(TAG, "msg:" + msg.what);
            switch (msg.what) {
                //获取的Token的接口调用结果同步监听接口
				case MSG_GETTOKENINFO_INVALID:
                    if (showDialog) {
                        if (mContext instanceof Activity){
                            verifyPasswordInfo(1, pkgName, (Activity) mContext, null);
                        }else {
                            verifyPasswordInfo(1, pkgName, null, null);
                        }
					}

                    // Remote callers get the raw result string; forOutsideApp is reset so the next
                    // remote request starts with the full field set.
                    if (mRemoute) {
                        forOutsideApp = false;
                        for (OnAccountInfoRemouteResultListener listener : onAccountInfoRemouteResultListeners) {
                            listener.onAccountInfoResult(msgStr);
                        }
                    }else {
                        for (OnAccountInfoResultListener listener : onAccountInfoResultListeners) {
                            listener.onAccountInfoResult(msgStr);
                        }
                    }
					break;
				case MSG_GETTOKENINFO_FAILD:
					if (mRemoute) {
                        forOutsideApp = false;
                        for (OnAccountInfoRemouteResultListener listener : onAccountInfoRemouteResultListeners) {
                            listener.onAccountInfoResult(msgStr);
                        }
                    }else {
                        for (OnAccountInfoResultListener listener : onAccountInfoResultListeners) {
                            listener.onAccountInfoResult(msgStr);
                        }
                    }
					break;
				// Only the most recently registered password listener receives this code.
				case 40:
					if (onPasswordInfoVerifyListeners != null && onPasswordInfoVerifyListeners.size() > 0) {
						onPasswordInfoVerifyListeners
								.get(onPasswordInfoVerifyListeners.size() - 1)
								.onPasswordInfoVerifyResult(msgStr);
					}
					break;
                // Remote callers get the fields loaded by the callback and parseData; local
                // callers get one entry per key in mParams.
                case MSG_GETTOKENINFO_SUCCESS:
							if (mRemoute) {
                            	if (forOutsideApp) {
									forOutsideApp = false;
                                    accountInfoRemoteHashMap.put(KEY_USERNAME, mName);
                                    accountInfoRemoteHashMap.put(KEY_OPENID, mOpenid);
                                    accountInfoRemoteHashMap.put(KEY_OPENTOKEN, mOpentoken);
								}else {
									accountInfoRemoteHashMap.put(KEY_USERNAME, mName);
									accountInfoRemoteHashMap.put(KEY_OPENID, mOpenid);
									accountInfoRemoteHashMap.put(PARAM_VIVO_TOKEN, mToken);
                                    accountInfoRemoteHashMap.put(KEY_PHONE_NUM, mPhoneName);
                                    accountInfoRemoteHashMap.put(KEY_EMAIL, mEmail);
                                    accountInfoRemoteHashMap.put(KEY_SK, mSk);

								}
                                VLog.i(TAG,"-------bindAidlService() enter--------");
                                for (OnAccountInfoRemouteResultListener listener : onAccountInfoRemouteResultListeners) {
									listener.onAccountInfoResult(jsonEnclose(accountInfoRemoteHashMap).toString());
								}

                            } else {
								// Example: mParams {username, openid} yields username from the
								// platform account name and openid from stored user data, while
								// the token key is filled from mToken rather than from storage.
								for (String mAccountInfoKey : mParams) {
									if (mAccountInfoKey.equals(KEY_USERNAME)){
										accountInfoHashMap.put(mAccountInfoKey, getUserName());
									}else if (mAccountInfoKey.equals(PARAM_VIVO_TOKEN)){
										accountInfoHashMap.put(mAccountInfoKey, mToken);
									}else {
										accountInfoHashMap.put(mAccountInfoKey, getAccountInfo(mAccountInfoKey));
									}
								}
                                for (OnAccountInfoResultListener listener : onAccountInfoResultListeners) {
                                    listener.onAccountInfoResult(jsonEnclose(accountInfoHashMap).toString());
                                }
                            }
					break;
				case MSG_GETRETRIEVEDINFO_INVALID:
					if (onRetrievedInfoListeners != null && onRetrievedInfoListeners.size() > 0) {
						onRetrievedInfoListeners
								.get(onRetrievedInfoListeners.size() - 1)
								.onRetrievedInfoResult(msgStr);
					}
					break;
                // A failure (code 13) reaches the newest password listener, the newest
                // retrieved-info listener and every info listener of the current mode, so a
                // pending request of any kind gets an answer.
                case 13:
					if (onPasswordInfoVerifyListeners != null && onPasswordInfoVerifyListeners.size() > 0) {
						onPasswordInfoVerifyListeners
										.get(onPasswordInfoVerifyListeners.size() - 1)
										.onPasswordInfoVerifyResult(msgStr);
					}
					if (onRetrievedInfoListeners != null && onRetrievedInfoListeners.size() > 0) {
						onRetrievedInfoListeners
								.get(onRetrievedInfoListeners.size() - 1)
								.onRetrievedInfoResult(msgStr);
					}
					if (!mRemoute) {
						for (OnAccountInfoResultListener listener : onAccountInfoResultListeners) {
							listener.onAccountInfoResult(msgStr);
						}
					}else {
                        forOutsideApp = false;
						for (OnAccountInfoRemouteResultListener listener : onAccountInfoRemouteResultListeners) {
							listener.onAccountInfoResult(msgStr);
						}
					}
					break;
				// The account is removed only when a password listener exists, because the
				// isRemoveAccount check sits inside that branch.
				case 200:
							if (onPasswordInfoVerifyListeners != null && onPasswordInfoVerifyListeners.size() > 0) {
								onPasswordInfoVerifyListeners
										.get(onPasswordInfoVerifyListeners.size() - 1)
										.onPasswordInfoVerifyResult(msgStr);
								if (isRemoveAccount) {
									isRemoveAccount = false;
									accountRemove();
								}
                            }
					break;
				case 400:
							if (onPasswordInfoVerifyListeners != null && onPasswordInfoVerifyListeners.size() > 0) {
								onPasswordInfoVerifyListeners
										.get(onPasswordInfoVerifyListeners.size() - 1)
										.onPasswordInfoVerifyResult(msgStr);
							}
					break;
				// Codes 34 and 35 reach only the newest retrieved-info listener; getRetrievedInfo
				// also sends a stat 34 payload directly, without this handler.
				case 34:
					if (onRetrievedInfoListeners != null && onRetrievedInfoListeners.size() > 0) {
						onRetrievedInfoListeners
								.get(onRetrievedInfoListeners.size() - 1)
								.onRetrievedInfoResult(msgStr);
					}
					break;
                case 35:
					if (onRetrievedInfoListeners != null && onRetrievedInfoListeners.size() > 0) {
						onRetrievedInfoListeners
								.get(onRetrievedInfoListeners.size() - 1)
								.onRetrievedInfoResult(msgStr);
					}
					break;
            }
        }
    }




    /**
	 * 单例模式
	 * @param context
	 * @return
	 */
	public static synchronized BBKAccountManager getInstance(Context context) {
		// Synchronized lazy creation, so concurrent first calls share one instance; the context
		// passed on any later call is ignored.
		if (instance == null) {
			instance = new BBKAccountManager(context);
		}
		return instance;
	}

	private BBKAccountManager(Context context) {
		super();
		// Keeping only the application context stops the singleton from holding an Activity alive.
		mContext = context.getApplicationContext();
        DeviceInfo.initInfo(mContext);

		mserviceConnection = new ServiceConnection() {//服务连接

			@Override
			public void onServiceDisconnected(ComponentName name) {
                // On disconnect, every change listener and every password listener gets a
                // synthetic result with stat -2 and msg service_disconnected, so their callers
                // learn that the service is gone.
                VLog.e(TAG, "---------onServiceDisconnected() enter--------");
				if (OnAccountsChangeListeners != null) {
                    VLog.e(TAG, "onServiceDisconnected, OnAccountsChangeListeners != null ");
					// A fresh map replaces the shared one so fields from an earlier event are not
					// carried into this payload.
					accountVerifyInfoHashMap = new HashMap<String, String>();
					accountVerifyInfoHashMap.put("stat", "-2");
					accountVerifyInfoHashMap.put("msg", "service_disconnected");
					accountVerifyInfoHashMap.put("fromcontext", "service_disconnected");
					String jsonOnAccountsChange = jsonEnclose(accountVerifyInfoHashMap).toString();
                    for (OnAccountsChangeListener listener : OnAccountsChangeListeners) {
                        listener.onAccountsChanged(jsonOnAccountsChange);
                        VLog.i(TAG, "--------onAccountsChange----------");
                    }
				}

				if (onPasswordInfoVerifyListeners != null) {
                    VLog.e(TAG, "onServiceDisconnected, onPasswordInfoVerifyListeners != null");
					accountVerifyInfoHashMap = new HashMap<String, String>();
					accountVerifyInfoHashMap.put("stat", "-2");
					accountVerifyInfoHashMap.put("msg", "service_disconnected");
					accountVerifyInfoHashMap.put("fromcontext", "service_disconnected");
					String jsonOnAccountsChange = jsonEnclose(accountVerifyInfoHashMap).toString();
					for (OnPasswordInfoVerifyListener mOnPasswordInfoVerifyListener :onPasswordInfoVerifyListeners) {
						mOnPasswordInfoVerifyListener.onPasswordInfoVerifyResult(jsonOnAccountsChange);
                        VLog.i(TAG, "--------onAccountsChange----------");
					}
				}
			}
			@Override
			public void onServiceConnected(final ComponentName name, IBinder service) {
				connectService = ConnectServiceAIDL.Stub.asInterface(service);
                VLog.i(TAG, "mCallBack:" + mCallBack + "mContext"+ mContext + "connectService" + connectService + "mSignKey" + mSignKey);
				// Registration is posted to the main looper. On API 26 and above the bound intent
				// is handed over first through updateIntent; a failure there is only logged, so
				// registerCallBack still runs.
				if (connectService != null) {
                    if (mHandler == null){
                        mHandler = new Handler(mContext.getMainLooper());
                    }
                    // Locks the ServiceConnection object, not the manager.
                    synchronized (this) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        if (mIntent != null) {
                                            connectService.updateIntent(mIntent);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    connectService.registerCallBack(mContext.getPackageName(),mSignKey, mCallBack);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
					VLog.i(TAG, "mCallBack:" + mCallBack);
				}
			}
		};

        // These methods run on a binder thread. The first one posts its work to the main looper,
        // while the two result methods below notify listeners directly on the binder thread.
        mCallBack = new IAccountCallBack.Stub(){

            @Override
            public void onAccountInfoResult(final String name, final String openId,
                                            final String vivoToken, final boolean isAuthtoken) throws RemoteException {
                VLog.i(TAG, "onAccountInfoResult" + name + "openId" + openId);
                // Gated path: store the remote identity, switch UIHandler to remote mode and queue
                // a token check from the main looper.
                if (isOnAccountInfoResult) {
                    isOnAccountInfoResult = false;
                    mRemoute = true;
                    mIsAuthtoken = isAuthtoken;
                    mName = name;
                    mOpenid = openId;
                    mToken = vivoToken;
                    if (mHandler == null) {
                        mHandler = new Handler(mContext.getMainLooper());
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            doInBackground(MSG_CHECK_TOKEN_VALID_INFO);
                        }
                    });
                } else {
					// Ungated results go only to mAccountDataListener, on the main looper; they
					// are dropped when no such listener is set.
					if (mAccountDataListener != null){
						if (mHandler == null) {
							mHandler = new Handler(mContext.getMainLooper());
						}
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mAccountDataListener.onAccountInfo(name, openId, vivoToken,
										isAuthtoken);
							}
						});
					}
                }
            }

            @Override
            public void onAccountVerifyResult(int stat, String msg, String fromcontext) throws RemoteException {
                VLog.i(TAG, "onAccountVerifyResult" + "\t"  + stat  + "\t" + msg + "\t" + fromcontext);
		        // The payload is {stat, msg, fromcontext} with stat as a string, e.g. stat 1
		        // becomes "1"; String.valueOf turns a null msg into the text null.
		        accountVerifyInfoHashMap.put("stat", String.valueOf(stat));
		        accountVerifyInfoHashMap.put("msg", String.valueOf(msg));
		        accountVerifyInfoHashMap.put("fromcontext", fromcontext);
		        if (onPasswordInfoVerifyListeners != null) {
                    VLog.i(TAG, "onAccountsChange" + onPasswordInfoVerifyListeners.size());
		            if (onPasswordInfoVerifyListeners.size() > 0) {
                        for (OnPasswordInfoVerifyListener mOnPasswordInfoVerifyListener : onPasswordInfoVerifyListeners) {
                            mOnPasswordInfoVerifyListener
                                    .onPasswordInfoVerifyResult(jsonEnclose(accountVerifyInfoHashMap).toString());
                            VLog.i(TAG, "--------onAccountsChange----------");
                        }
                    }
                }
            }
			@Override
			public void onAccountsChange(int stat, String msg, String fromcontext) throws RemoteException {
				VLog.i(TAG, "onAccountsChange" + stat  + msg + "fromcontext" + fromcontext);
				// Unlike the verify callback, msg is stored as given, so a null msg stays null in
				// the map.
				accountVerifyInfoHashMap.put("stat", String.valueOf(stat));
				accountVerifyInfoHashMap.put("msg", msg);
				accountVerifyInfoHashMap.put("fromcontext", fromcontext);
				if (OnAccountsChangeListeners != null) {
					VLog.i(TAG, "onAccountsChange" + OnAccountsChangeListeners.size());
					if (OnAccountsChangeListeners.size() > 0) {
						for (OnAccountsChangeListener listener : OnAccountsChangeListeners) {
							listener.onAccountsChanged(jsonEnclose(accountVerifyInfoHashMap).toString());
							VLog.i(TAG, "--------onAccountsChange----------");
                        }
					}
				}
			}
		};
	}

	/**
	 * Returns the first account of this class's account type, or null when there is none. Every
	 * getter below goes through it, so with no account they return null (getUserName then falls
	 * back to the cached name).
	 */
	public Account getNativeAccount(){
		if (mContext == null) {
			throw new IllegalArgumentException("Context is null");
		}
		AccountManager am = AccountManager.get(mContext);
		Account[] mAccounts = am.getAccountsByType("BBKOnLineService");
        Account mAccount = null;
		if (mAccounts != null && mAccounts.length > 0) {
            VLog.i(TAG, "accounts" + mAccounts.length + "am" + am.getAccounts().length);
            // With several accounts of the type, only index 0 is ever used.
            mAccount = mAccounts[0];
		}
		return mAccount;
	}

	/**
	 * 删除该账户
	 */
	private void accountRemove(){
		// removeAccount is called with no callback, so its outcome is not observed here; it is
		// reached only after a verification success with isRemoveAccount set.
		AccountManager am = AccountManager.get(mContext);
		Account mAccount = getNativeAccount();
		am.removeAccount(mAccount, null, null);
	}



	/**
	 * 是否登录
	 * @return
	 */
	public boolean isLogin(){
		// Logged in means an account of the type exists on the device; tokens are not checked.
		return getNativeAccount()!= null;
	}



    public void accountLogin(final String pkgName, final String fromDetail,final String loginJumpPage, final Activity activity){
        // The activity's toString becomes fromcontext, the same identity verifyPasswordInfo
        // records, and it travels back in the service callbacks.
        accountLogin(pkgName, fromDetail, loginJumpPage, activity, activity.toString());
	}

	public void accountLogin(final String pkgName, final String fromDetail,final String loginJumpPage, final Activity activity, String fromcontext){
        String realFromDetail;

        // Nothing happens when pkgName is null or empty. An empty fromDetail falls back to
        // pkgName, e.g. ("app", "") sends fromDetail "app".
        if (pkgName != null && !TextUtils.isEmpty(pkgName) && pkgName != "") {
            if (fromDetail != null && !TextUtils.isEmpty(fromDetail) && fromDetail != "") {
                realFromDetail = fromDetail;
                VLog.i(TAG, "pkgName" + pkgName + "fromDetail" + realFromDetail + "activity" + activity.toString());
            }else {
                realFromDetail = pkgName;
                VLog.i(TAG, "pkgName" + pkgName + "fromDetail" + realFromDetail + "activity" + activity.toString());
            }

            AccountManager accountManager = AccountManager.get(activity);
            Bundle data = new Bundle();
            data.putString("loginpkgName", pkgName);
            data.putString("fromDetail", realFromDetail);
            data.putString("fromcontext", fromcontext);
            data.putString("loginJumpPage", loginJumpPage);
            // Passing the activity lets the platform start the authenticator's login screen from
            // it; the bundle carries the caller's package, detail, context and jump page as
            // options.
            accountManager.addAccount("BBKOnLineService", null, null, data, activity, null, null);
        }


	}

    public void accountLoginForExternalApp(String pkgName, final String fromDetail, final String loginJumpPage, final Activity activity){

	}

	/**
	 * Feeds the package name and the current user name to Wave.getM2ForPost and URL-decodes the
	 * result as UTF-8; if decoding fails, the empty string is returned.
	 */
	public String getSignKey(){
		String signkey = "";
        ArrayList<String> keyInput = new ArrayList<String>();
		keyInput.add(mContext.getPackageName());
		keyInput.add(getUserName());
		try {
			signkey = URLDecoder.decode(Wave.getM2ForPost(mContext,keyInput),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return signkey;
	}


    /**
     * 注销单个账号变更监听接口
     */
	public void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener){
		// Removes the single platform listener shared by all registrations, so every
		// OnBBKAccountsUpdateListener stops receiving updates until the next registration, not
		// only the one passed here.
		if (onAccountsUpdateListener != null) {
			AccountManager.get(mContext).removeOnAccountsUpdatedListener(onAccountsUpdateListener);
			onAccountsUpdateListener = null;
		}
        if (listener != null){
            listeners.remove(listener);
        }
	}
    /**
     * 注册账号变更监听接口，有账号信息变更会立刻回调数据
     */
	public void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener){
        registBBKAccountsUpdateListener(listener, true);
    }

	/**
	 * 注册账号变更监听接口，有账号信息变更会立刻回调数据
	 */
	public void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener, boolean updateImm){
        // Each call adds the listener and builds a new platform listener that forwards to every
        // entry in listeners.
        if (listener != null){
            listeners.add(listener);
        }

		AccountManager am = AccountManager.get(mContext);
		onAccountsUpdateListener = new OnAccountsUpdateListener() {
			
			@Override
			public void onAccountsUpdated(Account[] accounts) {
				VLog.i(TAG, "accounts" + accounts + "getNativeAccount()" + getNativeAccount());
				for (OnBBKAccountsUpdateListener listener : listeners) {
                    listener.onAccountsUpdated(accounts);
                }
			}
		};
        // updateImm is the platform's updateImmediately flag; true delivers the current accounts
        // right away.
        am.addOnAccountsUpdatedListener(onAccountsUpdateListener, null,  updateImm);
	}

    /**
     * 注册账号验证监听接口
     */
	public void registeOnPasswordInfoVerifyListener(OnPasswordInfoVerifyListener mOnPasswordInfoVerifyListener){
        //判断之前有没有添加过同一个实例
		if (mOnPasswordInfoVerifyListener != null && !onPasswordInfoVerifyListeners.contains(mOnPasswordInfoVerifyListener)) {
            onPasswordInfoVerifyListeners.add(mOnPasswordInfoVerifyListener);
        }
        Log.i(TAG,"onPasswordInfoVerifyListeners.size(): " + onPasswordInfoVerifyListeners.size());
	}

    /**
     * 注销账号验证监听接口
     */
	public void unRegistOnPasswordInfoVerifyListener(OnPasswordInfoVerifyListener mOnPasswordInfoVerifyListener){
        Log.i(TAG,"unRegistOnPasswordInfoVerifyListener.size(): ");
        if (mOnPasswordInfoVerifyListener !=null){
            onPasswordInfoVerifyListeners.remove(mOnPasswordInfoVerifyListener);
        }
        // Besides removing the listener, this clears mActivity and unbinds the service, ending the
        // session for every listener.
        mActivity = null;
        unbindService();
    }

    /**
     * 校验账号密码结果
     */
	public void verifyPasswordInfo(int verifyType,String packagename,Activity activity, CharSequence verifyTips){
        VLog.i(TAG,"verifyType:" + verifyType);
		// A non-null activity replaces mActivity; with null, the last stored one is reused, and if
		// none was ever stored nothing happens.
		if (activity != null) {
            mActivity = activity;
        }
		if (mActivity !=null){
            VLog.i(TAG,"verifyType:" + verifyType + "mActivity" + mActivity + "mContext"+ mContext);
			Intent mIntent = new Intent();
			// Type 1 marks the launch as a token-invalid check; other types add no marker.
			if (verifyType == 1) {
				mIntent.putExtra("from", "tokeninvalid");
			}
			Intent serviceintent = new Intent("com.evmerel.account.aidlService");
			serviceintent.setPackage("com.evmerel.account");
            // Only for the package installer caller are the package name and an extra launch flag
            // added.
            if (packagename.equals("com.android.packageinstaller")) {
                mIntent.putExtra("pkgName", packagename);
                mIntent.addFlags(0x40000000);
            }
			// fromcontext is kept in the field and sent to the verify screen as the caller's
			// identity.
			fromcontext = mActivity.toString();
			mIntent.putExtra("fromcontext", fromcontext);
			mIntent.putExtra("verifytips", verifyTips);
			mIntent.setClassName("com.evmerel.account", "com.evmerel.account.activity.AccountVerifyActivity");

			// If no activity resolves for this explicit intent, return before starting or binding
			// anything.
			if (mActivity.getPackageManager().queryIntentActivities(mIntent, 32).size() == 0) {
				return;
			}

			try {
				mActivity.startActivity(mIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any earlier binding is dropped before binding again, so only one connection is held.
			// Below API 26 the service is also started, so it keeps running after an unbind.
			unbindService();
            boolean result = bindService(serviceintent);//绑定服务
            VLog.d(TAG,"bind result: " + result);
			mIsBind = true;
            if (Build.VERSION.SDK_INT < 26) {
                mContext.startService(serviceintent);
            }
		}
	}

	public void verifyPasswordInfo(Activity activity, String fromcontext, int verifyType, Boolean addFlag,
                                   String verifyTips, String verifyContent, String verifyHint){
        // Unlike the overload above, this needs a non-null activity, sends the caller's own
        // package and verify type, skips the resolve check, does not unbind first, and clears
        // mActivity at the end.
        if (activity !=null) {
            mActivity = activity;
            VLog.i(TAG, "verifyType:" + verifyType + "mActivity" + mActivity);

            Intent mIntent = new Intent();
            mIntent.putExtra("pkgName", activity.getPackageName());
            mIntent.putExtra("fromcontext", fromcontext);
            mIntent.putExtra("verifyType", verifyType);
            mIntent.putExtra("verifytips", verifyTips);
            mIntent.putExtra("verifyContent", verifyContent);
            mIntent.putExtra("verifyHint", verifyHint);
            if (addFlag) {
                mIntent.addFlags(0x40000000);
            }
            this.fromcontext = mActivity.toString();
            mIntent.setClassName("com.evmerel.account", "com.evmerel.account.activity.AccountVerifyActivity");

            try {
                mActivity.startActivity(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed launch returns before binding, so no connection is made for a screen
                // that never opened.
                return;
            }

            Intent serviceintent = new Intent("com.evmerel.account.aidlService");
            serviceintent.setPackage("com.evmerel.account");
            bindService(serviceintent);//绑定服务
            mIsBind = true;
            if (Build.VERSION.SDK_INT < 26) {
                mContext.startService(serviceintent);
            }
            mActivity = null;
        }

    }

	/**
	 * 获取帐号类型 phonenum email
	 * @return
	 */
	public String getAccountType(){
		// Stored type string; getUserName(true) recognises only phonenum and email.
		return getAccountInfo("accountNameType");
	}

    /**
     * 获取uuid
     * @return
     */
	public String getUuid(){
		// Falls back to the user name when the uuid entry is absent; both are null when no account
		// exists.
		String u = getAccountInfo(KEY_UUID);
		if (u == null) {
			u = getUserName();
		}
		VLog.i(TAG, "------u:" + u + "---------");
		return u;
	}
    /**
     * 获取sign signkey
     */
	public String getSk(){
		String sk = getAccountInfo(KEY_SK);
		VLog.i(TAG, "------sk---------");
		return sk;
	}
	/**
	 * Common read path: null with no account, otherwise the platform user data for key, which is
	 * null if it was never set.
	 */
	private String getAccountInfo(String key){
		Account mAccount = getNativeAccount();
		AccountManager am = AccountManager.get(mContext);
		if (mAccount == null) {
			return null;
		}
		VLog.i(TAG, "------k:" + key + "---------");
		return am.getUserData(mAccount, key);
	}

    /**
     * 获取Token
     * @return
     */
	public String getToken(){
		// Prefers the platform auth token. When that is missing or empty, the stored token entry
		// is read and written back as the auth token, so later calls find it through
		// peekAuthToken; if the entry is also null, null is stored and returned.
		String mAuthToken = getAuthToken();
		if (mAuthToken == null || mAuthToken.equals("")) {
			mAuthToken = getAccountInfo(KEY_VIVO_TOKEN);
			setAuthToken("BBKOnLineServiceAuthToken", mAuthToken);
		}
		VLog.i(TAG, "------getToken is called---------");
		return mAuthToken;
	}

	/**
	 * 获取vivotoken,版本小于24 返回Token
	 * @return
	 */
	public String getvivoToken(){
		String token = null;
        getAccountInfo(PARAM_VIVO_TOKEN);
		// The newer token entry is used only when it exists and the account package's version code
		// is at least 24; otherwise getToken decides. Example: version 23, or a missing package
		// (getVersion returns 1), always goes to getToken.
		if (getAccountInfo(PARAM_VIVO_TOKEN) == null || getVersion(mContext) < 24) {
			token = getToken();
		}else {
			token = getAccountInfo(PARAM_VIVO_TOKEN);
		}
		VLog.i(TAG, "------getvivoToken is called---------");
		return token;
	}



    /**
     * 获取AuthToken
     * @return
     */
	private String getAuthToken(){
		Account mAccount = getNativeAccount();
		AccountManager am = AccountManager.get(mContext);
		// peekAuthToken reads only the cached token and does not ask the authenticator for a new
		// one.
		return mAccount==null?null:am.peekAuthToken(mAccount, "BBKOnLineServiceAuthToken");
	}

    /**
     * 获取手机号
     * @return
     */
	public String getPhonenum(){
		return getPhonenum(false);
	}

    /**
     * 获取手机号，参数-true 返回中间部分星号屏蔽
     * @return
     */
	public String getPhonenum(boolean replace){
		// With replace, the stored value (null with no account) goes through
		// EncrptUtils.getSecretPhone unchanged in kind.
		String phonenum = getAccountInfo(KEY_PHONE_NUM);
		if (replace) {
			phonenum = EncrptUtils.getSecretPhone(phonenum);
		}
		return phonenum;
	}

	/**
	 * 获取邮箱地址，参数-true 返回中间部分星号屏蔽
	 * @return
	 */
	public String getEmail(boolean replace){
		String email = getAccountInfo(KEY_EMAIL);
		if (replace) {
			email = EncrptUtils.getSecretEmail(email);
		}
		return email;
	}

	/**
	 * 获取用户名，参数-true 返回中间部分星号屏蔽
	 * @return
	 */
	public String getUserName(boolean replace){
		// Masking follows the stored account type: phonenum uses the phone mask, email the email
		// mask, and any other or empty type returns the name unmasked.
		String userName = getUserName();
		if (replace){
			String accountType = getAccountType();
			if (!TextUtils.isEmpty(accountType)) {
				if (accountType.equals("phonenum")) {
					userName = EncrptUtils.getSecretPhone(userName);
				}else if (accountType.equals("email")) {
					userName = EncrptUtils.getSecretEmail(userName);
				}
			}
		}
		return userName;
	}

    /**
     * 获取邮箱地址
     * @return
     */
	public String getEmail(){
		return getEmail(false);
	}

    /**
     * 获取openid
     * @return
     */
	public String getOpenid(){
		String openid = getAccountInfo(KEY_OPENID);
		VLog.i(TAG, "------o:" + openid + "---------");
		return openid;
	}

	/**
	 * 获取用户名
	 * @return
	 */
	public String getUserName(){
		// Starts from the name cached by parseData and overrides it with the platform account name
		// when an account exists, so the cache only shows when no account is present.
		String mAccountName = this.mAccountName;
		Account mAccount = getNativeAccount();
		if (mAccount != null) {
			mAccountName = mAccount.name;
		}
		VLog.i(TAG, "------userName:" + mAccountName + "---------");
		return mAccountName;
	}

	/**
	 * 获取绑定状态
	 */
    public void getRetrievedInfo(OnRetrievedInfoListener listener){
        String mRetrieveStr = getAccountInfo(KEY_RETRIEVEDINFO);
        // The listener is added on every call with no null or duplicate check, and the direct
        // answer below goes to the last element, which is this listener.
        mRetrievedInfoListener = listener;
        onRetrievedInfoListeners.add(mRetrievedInfoListener);
        // Answers directly with stat 34 and the stored value only when the stored flag is the
        // string true, an email is stored, and the newer token or openid is missing or the account
        // package version is below 24; otherwise a background message is queued.
        if (mRetrieveStr!= null && mRetrieveStr.equals("true") &&
                (getAccountInfo(PARAM_VIVO_TOKEN)==null || getVersion(mContext) < 24 || getAccountInfo(KEY_OPENID)==null)
                && !TextUtils.isEmpty(getEmail())) {
            if (onRetrievedInfoListeners != null && onRetrievedInfoListeners.size() > 0) {
                JSONObject mJsonObject = null;
                try {
                    mJsonObject = new JSONObject();
                    mJsonObject.put("stat",34);
                    mJsonObject.put("msg",getAccountInfo(KEY_RETRIEVEDINFO));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onRetrievedInfoListeners
                        .get(onRetrievedInfoListeners.size() - 1)
                        .onRetrievedInfoResult(mJsonObject.toString());
            }
        } else {
            doInBackground(MSG_GETRETRIEVEDINFO);
        }
	}

    /**
     * 注册获取绑定状态的监听接口
     */
	public void registeonRetrievedInfoListener(OnRetrievedInfoListener mRetrievedInfoListener){
        // No duplicate check; CopyOnWriteArrayList.remove drops only the first occurrence, so a
        // listener added twice needs two removals.
        if (mRetrievedInfoListener != null) {
            onRetrievedInfoListeners.add(mRetrievedInfoListener);
        }
    }

    /**
     * 注销获取绑定状态的监听接口
     */
	public void unRegistonRetrievedInfoListener(OnRetrievedInfoListener mRetrievedInfoListener){
		if (mRetrievedInfoListener != null) {
			onRetrievedInfoListeners.remove(mRetrievedInfoListener);
		}
	}
    /**
     * 获取密码
     * @return
     */
	private String getPassword(){
		Account mAccount = getNativeAccount();
		AccountManager am = AccountManager.get(mContext);
		// Returns null when no account exists.
		return mAccount==null?null:am.getPassword(mAccount);
	}

	private void setAuthToken(String type, String token){
		Account mAccount = getNativeAccount();
		// Does nothing when no account exists, so tokens from a response are lost if the account
		// was removed meanwhile.
		if (mAccount != null) {
			AccountManager am = AccountManager.get(mContext);
			am.setAuthToken(mAccount, type, token);
		}
	}

    private void updateAccountInfo(String key, String token){
        Account mAccount = getNativeAccount();
        // Writes one user-data entry under key; like setAuthToken, it is skipped when there is no
        // account.
        if (mAccount != null) {
            AccountManager am = AccountManager.get(mContext);
            am.setUserData(mAccount, key, token);
        }
    }

    private Map<String, String> gettokenvalidInfo(){
        return null;
    }

    private Map<String, String> getopentoken() {
        return null;
    }

    private void doInBackground(int what){
        VLog.d(TAG,"MSG_CHECK_PWD_VALID_INFO" + "doInBackground");
        // Creates the worker thread and the main-looper UIHandler on first use. UIHandler must
        // exist before any response arrives, because the response classes call
        // mUIHandler.obtainMessage.
        if (mBackgroundThread == null){
            mBackgroundThread = new HandlerThread("com.evmerel.ACCOUNT_INFO");
            mBackgroundThread.start();
            mBackgroundHandler = new BackgroundHandler(mBackgroundThread.getLooper());
        }
        if (mUIHandler == null){
            VLog.d(TAG,"Looper.myLooper()" + Looper.myLooper());
            mUIHandler = new UIHandler(mContext.getMainLooper());
            VLog.d(TAG,"Looper.myLooper()" + mContext.getMainLooper());
        }
        mBackgroundHandler.sendEmptyMessage(what);
    }

    public void quitThread() {
        // Quits the looper and forgets the thread, so the next doInBackground starts a fresh
        // thread and handler; messages still queued are discarded by Looper.quit.
        if (mBackgroundThread != null && mBackgroundThread.getLooper() != null) {
            mBackgroundThread.getLooper().quit();
            mBackgroundThread = null;
        }
    }


    /**
     * Turns the verifyPwd HTTP response into a UIHandler message; the connection is closed first
     * on every path.
     */
    private class VerifyPasswordResponed implements HttpResponed{

        @Override
        public void respond(HttpConnect conn, Object obj, int status, Bitmap bitmap) {

        }

        @Override
        public void respond(HttpConnect conn, Object obj, int status, String erro) {
            conn.disconnect();
            Message mMsg = mUIHandler.obtainMessage();
            VLog.d(TAG,"VerifyPasswordResponed connStatus=" + status);
            // Status 300 is the success path: the returned authtoken is stored both as the
            // platform auth token and as the stored token entry, and what 200 notifies the newest
            // password listener. A body that is not JSON or lacks authtoken becomes what 13, with
            // the raw body kept in obj.
            if (status == 300) {
                VLog.d(TAG,"VerifyPasswordResponed connStatus success");
                mMsg.obj = erro;
                try {
                    JSONObject jo = new JSONObject(erro);
                    //保存authtoken
                    setAuthToken("BBKOnLineServiceAuthToken", jo.getString("authtoken"));
                    //保存vivotoken
					updateAccountInfo("vivoToken", jo.getString("authtoken"));
                    mMsg.what = 200;
                } catch (JSONException e) {
                    e.printStackTrace();
					mMsg.what = 13;
                }

            } else if (status == 202) {
				try {
					VLog.d(TAG,"VerifyPasswordResponed connStatus failed: " + erro);
					JSONObject jo = new JSONObject();
					jo.put("stat", 13);
					jo.put("msg", "网络连接错误");
					mMsg.obj = jo.toString();
					mMsg.what = 13;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
                // Any other status falls through and sends the message with its default what and a
                // null obj.
                VLog.d(TAG, "message.obj =" + StringUtils.processUrl(mMsg.obj));
                mUIHandler.sendMessage(mMsg);
        }

    }

	/**
	 * Same flow as VerifyPasswordResponed, but success also stores the second token from the
	 * response and saves passWordInput as the account password.
	 */
	private class VerifyPasswordForTokenResponed implements HttpResponed{
		@Override
		public void respond(HttpConnect conn, Object obj, int status, Bitmap bitmap) {

		}

		@Override
		public void respond(HttpConnect conn, Object obj, int status, String erro) {
			conn.disconnect();
			Message mMsg = mUIHandler.obtainMessage();
			VLog.d(TAG,"connStatus=" + status + " VerifyPasswordForTokenResponed");
			if (status == 300) {
				mMsg.obj = erro;
				try {
					VLog.d(TAG,"connStatus=" + status + " VerifyPasswordForTokenResponed success");
					JSONObject jo = new JSONObject(erro);
					//保存authtoken
					setAuthToken("BBKOnLineServiceAuthToken", jo.getString("authtoken"));
					// If the second token key is missing, the authtoken writes already made stay
					// in place, and the result is what 13 with the raw body.
					updateAccountInfo("vivoToken", jo.getString("authtoken"));
					//保存vivotokens
					updateAccountInfo(PARAM_VIVO_TOKEN, jo.getString(PARAM_VIVO_TOKEN));
					setPassword(passWordInput);
					mMsg.what = 200;
				} catch (JSONException e) {
					e.printStackTrace();
					mMsg.what = 13;
				}
			} else if (status == 202) {
				try {
					VLog.d(TAG,"connStatus=" + status + " VerifyPasswordForTokenResponed failed: " + erro);
					JSONObject jo = new JSONObject();
					jo.put("stat", 13);
					jo.put("msg", "网络连接错误");
					mMsg.obj = jo.toString();
					mMsg.what = 13;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			VLog.d(TAG,"message.obj =" + StringUtils.processUrl(mMsg.obj));
			mUIHandler.sendMessage(mMsg);
		}
	}


	/**
	 * Missing JSON keys read as empty strings through optString.
	 */
	private void parseData(JSONObject jar){
		if (jar == null){
			return;
		}
		mName = jar.optString("name");
		mEmail = jar.optString("email");
		mPhoneName = jar.optString("phonenum");
		mSk = jar.optString(KEY_SK);
		// An empty name falls back to the phone number, then to the email; e.g. {name:"",
		// phonenum:"p", email:"e"} gives mName "p", and also mAccountName "p".
		if (TextUtils.isEmpty(mName)) {
			if (!TextUtils.isEmpty(mPhoneName)) {
				mName = mPhoneName;
			}else {
				mName = mEmail;
			}
		}
		mAccountName = mName;
		// opentoken is overwritten only when the key is present, so an earlier value survives a
		// response without it.
		if (jar.has(KEY_OPENTOKEN)) {
			mOpentoken = jar.optString(KEY_OPENTOKEN);
		}
	}

    /**
     * Builds the reduced {username, openid, opentoken} result for every opentoken listener from
     * the fields parseData and the binder callback filled.
     */
    private void callbackForGetOpentokenSuccess() {
        HashMap mHashMap = new HashMap();
        mHashMap.put(KEY_USERNAME,mName);
        mHashMap.put(KEY_OPENID,mOpenid);
        mHashMap.put(KEY_OPENTOKEN,mOpentoken);
        for (OnOpentokenResultListener listener : mOnOpentokenResultListeners) {
            listener.onOpentokenResult(jsonEnclose(mHashMap).toString());
        }
    }

    /**
     * Mirrors the invalid-token case in UIHandler, but notifies the opentoken listeners with the
     * raw result.
     */
    private void callbackForTokenInvalid(String obj) {
        if (showDialog) {
            if (mContext instanceof Activity){
                verifyPasswordInfo(1, pkgName, (Activity) mContext, null);
            }else {
                verifyPasswordInfo(1, pkgName, null, null);
            }
        }

        for (OnOpentokenResultListener listener : mOnOpentokenResultListeners) {
            listener.onOpentokenResult(obj);
        }
    }

    private void callbackForOpenTokenFailed(String obj) {
        for (OnOpentokenResultListener listener : mOnOpentokenResultListeners) {
            listener.onOpentokenResult(obj);
        }
    }

    /**
     * Needs a stored uuid; sends the uuid and the plain password to the verify endpoint with
     * VerifyPasswordResponed as the callback. Returns the sent map, or null when the password or
     * uuid is missing.
     */
    private Map<String, String> verifyPassword(String password){
        VLog.d(TAG,"verifyPasswordverifyPassword");
		HashMap<String, String> inputMap = null;
        if (password != null) {
			String uuid = getAccountInfo(KEY_UUID);
            if (uuid == null) {
                VLog.e(TAG,"no uuid error");
                Message mMsg = mUIHandler.obtainMessage();
                //no uuid 异常
                mMsg.what = 41;
            } else {
                inputMap = new HashMap<String,String>();
                inputMap.put(KEY_UUID, uuid);
                inputMap.put("pwd", password);
                new HttpConnect(mContext, null, null).connect(
                        USRSYS_DOMAIN + "/v2/main/verifyPwd",
                        null, inputMap, 3,
                        1, null, new VerifyPasswordResponed());

            }
        }
        return inputMap;
    }

	/**
	 * Checks that a uuid exists but sends only the e flag and the MD5 digest of the password; the
	 * response goes to VerifyPasswordForTokenResponed, which also reads passWordInput.
	 */
	private Map<String, String> verifyPasswordForToken(String password){
		VLog.d(TAG,"verifyPasswordverifyPassword");
		HashMap<String, String> inputMap = null;
		if (password != null) {
			String uuid = getAccountInfo(KEY_UUID);
			if (uuid == null) {
				VLog.e(TAG,"no uuid error");
				Message mMsg = mUIHandler.obtainMessage();
				//no uuid 异常
				mMsg.what = 41;
			} else {
				inputMap = new HashMap<String,String>();
				inputMap.put("e", "1");
				inputMap.put("pwd", MD5.encode32(password));
				new HttpConnect(mContext, null, null).connect(
						USRSYS_DOMAIN + "/v3s2/pwdCheck/getAccountToken",
						null, inputMap, 3,
						1, null, new VerifyPasswordForTokenResponed());

			}
		}
		return inputMap;
	}

    private void setPassword(String password){
        Account mAccount = getNativeAccount();
        // Skipped when no account exists.
        if (mAccount != null) {
            AccountManager am = AccountManager.get(mContext);
            am.setPassword(mAccount, password);
        }
    }

    /**
     * 注册 获取账号远程信息 异步监听接口
     */
	public void registeonAccountInfoRemouteResultListeners(OnAccountInfoRemouteResultListener mAccountInfoRemouteResultListener){
        // No duplicate check; the same listener added twice is notified twice by the UIHandler
        // loops.
        if (mAccountInfoRemouteResultListener != null) {
            onAccountInfoRemouteResultListeners.add(mAccountInfoRemouteResultListener);
        }
    }

    /**
     * 注销 获取账号远程信息 异步监听接口
     */
	public void unRegistonAccountInfoRemouteResultListeners(OnAccountInfoRemouteResultListener mAccountInfoRemouteResultListener){
		// Also unbinds the service and clears mActivity, affecting every other remote listener.
		if (mAccountInfoRemouteResultListener != null) {
			onAccountInfoRemouteResultListeners.remove(mAccountInfoRemouteResultListener);
		}
        unbindService();
        mActivity = null;
    }

	/**
	 * 注册 获取账号本地信息 异步监听接口
	 */
	public void registeonAccountInfoResultListeners(OnAccountInfoResultListener mAccountInfoResultListener){
		if (mAccountInfoResultListener != null) {
			onAccountInfoResultListeners.add(mAccountInfoResultListener);
		}
	}

	/**
	 * 注销 获取账号本地信息 异步监听接口
	 */
	public void unRegistonAccountInfoResultListeners(OnAccountInfoResultListener mAccountInfoResultListener){
		if (mAccountInfoResultListener != null) {
			onAccountInfoResultListeners.remove(mAccountInfoResultListener);
		}
        // Clears mActivity, so a later invalid-token result with no activity can no longer open
        // the verify screen.
        mActivity = null;
	}


	/**
	 * 注册账号变更监听接口，有账号信息变更会立刻回调数据
	 */
	public void registeOnAccountsChangeListeners(OnAccountsChangeListener listener){
            // Binds the account service on every call, even for a null or already registered
            // listener. bindService replaces the stored intent, and mIsBind is set so that a later
            // unbindService releases the binding.
            Intent serviceintent = new Intent("com.evmerel.account.aidlService");
            serviceintent.setPackage("com.evmerel.account");
            bindService(serviceintent);//绑定服务
            if (Build.VERSION.SDK_INT < 26) {
                mContext.startService(serviceintent);
            }
            mIsBind = true;
		if (listener != null) {
			if (!OnAccountsChangeListeners.contains(listener)) {
				OnAccountsChangeListeners.add(listener);
			}
		}
	}

	/**
	 * 注销账号变更监听接口
	 */
	public void unRegistOnAccountsChangeListeners(OnAccountsChangeListener listener){
		// Unbinds on every removal, so the service connection ends even while other change
		// listeners remain registered.
		if (listener != null) {
            OnAccountsChangeListeners.remove(listener);
        }
        unbindService();
    }

    public void getAccountInfoRemote(boolean getSK, final Activity activity, final String appID){
        
    }

    public void getAccountInfoForExternalApp(boolean getSK, final Activity activity, final String appID){

    }

    private boolean bindService(Intent serviceintent) {
        // The intent is stored so that onServiceConnected can forward it on API 26 and above; the
        // return value is the platform's answer to the bind request.
        mIntent = serviceintent;
        return mContext.bindService(serviceintent, mserviceConnection, Context.BIND_AUTO_CREATE);
    }

    private synchronized void unbindService(){
        try {
            // Unbinds only when mIsBind is set. Any exception, such as a connection that is not
            // registered, is swallowed, and the fields are reset either way, so a repeated call
            // only resets them again.
            if (mIsBind) {
                mContext.unbindService(mserviceConnection);//解绑服务
            }
        }catch (Exception ignored){

        }
        mIntent = null;
        mIsBind = false;
    }


	public void getAccountInfoForResult(boolean getSK,final Activity activity,final String... params){

	}

	public void getAccountInfoForOpentoken(boolean getSK, final Activity activity){

	}

	/**
	 * Recursively turns a HashMap of strings or an ArrayList into a JSONObject or JSONArray by
	 * writing it with JSONStringer and parsing the text back; any other object, such as a String,
	 * is returned as is. Example: {stat:"-2", msg:"service_disconnected"} becomes a JSONObject
	 * with those two string members, in HashMap iteration order.
	 */
	public static Object jsonEnclose(Object object)
	{
		try
		{
			if (object instanceof Map)
			{
				// A Map that is not a HashMap fails this cast, and the catch below reports it.
				HashMap<String,String> bean = (HashMap<String,String>) object;
				Iterator<Map.Entry<String,String>> ite=bean.entrySet().iterator();
				JSONStringer stringer = new JSONStringer().object();
				while (ite.hasNext())
				{
					Map.Entry<String,String> entry=ite.next();
					stringer.key(entry.getKey()).
							value(jsonEnclose(entry.getValue()));
				}
				stringer = stringer.endObject();

				JSONObject obj = new JSONObject(new JSONTokener(stringer.toString()));
				object = obj;
			}
			else if (object instanceof ArrayList)
			{
				ArrayList<?> array = (ArrayList<?>) object;
				JSONStringer stringer = new JSONStringer().array();
				for (int i=0;i<array.size();i++)
				{
					Object o = array.get(i);
					stringer.value(jsonEnclose(o));
				}
				stringer = stringer.endArray();
				JSONArray obj = new JSONArray(new JSONTokener(stringer.toString()));
				object = obj;
			}
		}
		catch (Exception e)
		{
			// On any failure, the exception message replaces the result, so callers' toString
			// gives that text instead of JSON.
			object = e.getMessage();
		}
		return object;
	}


	public void unRegisterOnAccountDataListener(){
		// After this call, ungated binder results are dropped, because the callback checks for a
		// null listener before posting.
		mAccountDataListener = null;
	}

	/**
	 * Version code of the account package. It is 1 when the package is not installed or the lookup
	 * fails, which sends every check against 24 down the older path.
	 */
	public int getVersion(Context context) {
		int versionCode;
		try {
			PackageManager mPackageManage = context.getPackageManager();
			PackageInfo packInfo = mPackageManage.getPackageInfo("com.evmerel.account", 0);
			versionCode = packInfo.versionCode;
			VLog.i(TAG, "version" + versionCode);
		} catch (Exception e) {
			e.printStackTrace();
			versionCode = 1;
		}
		return versionCode;
	}
}
