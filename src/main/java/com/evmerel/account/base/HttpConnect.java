/*
 * Runs one HTTP request synchronously on the calling thread and reports the outcome to an
 * HttpResponed callback as a numeric code plus the response text. connect first checks for an
 * active network and stores the request in fields. It then optionally adds device and app
 * parameters through appendGreneralInfomation, and dispatches on the connect type to a GET with a
 * signed query string, a multipart POST, or a form-encoded POST with custom headers. All three end
 * the same way: status 200 gives code 300 with the body, any other status or an exception gives
 * 202, and a parameter-encoding failure gives 201. cancelConnect only suppresses later callbacks;
 * it does not stop a request in flight.
 */
package com.evmerel.account.base;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.md5.Wave;
import com.vivo.utils.GzipUtils;
import com.vivo.utils.ImeiUtis;
import com.vivo.utils.StringUtils;
import com.vivo.utils.SystemPropertiesReflectHelper;
import com.vivo.utils.VLog;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

public class HttpConnect {
	public static final String FROM = "game";

	public static final int RESULT_TYPE_STRING = 0;

	public static final int CONNECT_TYPE_HTTPCONNECTION_GET = 2;

	public static final int CONNECT_TYPE_HTTPCONNECTION_POST = 3;

	public static final int CONNECT_TYPE_HTTPCONNECTION_POST_PARAM = 4;

	private static final String TAG = "HttpConnect";

	private static final boolean DEBUG = false;

	private static final String PREFFIX = "--";

	private static final String LINEND = "\r\n";

	/**
	 * Used for both the connect and the read timeout, in milliseconds (20 seconds).
	 */
	private static int TIMEOUT_IN_MILLIONS = 20000;

	private Context mContext = null;

	private Object mConnectionId = null;

	private HttpResponed mResponedCallback = null;

	private String mUrlAddress = null;

	private HashMap<String, String> mRequestParams = null;

	/**
	 * Set after connect has run its dispatch, whether or not the request succeeded; it is not set
	 * on the no-network path or by report.
	 */
	private boolean mFinished;

	private int mConnectType = -1;

	/**
	 * Checked before every callback, so a cancelled instance stays silent while its request still
	 * runs to completion.
	 */
	private boolean canceled = false;

	private Configuration mConfig = null;

	/**
	 * When true, connect adds device, locale and version parameters to the caller's map before
	 * sending, plus a signature for plain POST.
	 */
	private boolean appendGreneralInfomation = true;
	/**
	 * Applied as request headers only by the form-encoded POST path.
	 */
	private HashMap<String, String> mHeaderParams;

	public HttpConnect(Context context, String apiName, String inputData) {
		mContext = context;
		mConfig = mContext.getResources().getConfiguration();
	}

	public void cancelConnect() {
		VLog.d(TAG, "Cancel Connect");
		canceled = true;
	};

	public boolean isCanceled() {
		return canceled;
	};

	public boolean isFinished() {
		return mFinished;
	}

	/**
	 * Blocks until the request finishes, so the callback fires before this returns. The caller's
	 * params map is modified in place when general information is appended. The fields must be
	 * assigned before appendGreneralInfomation runs, because it reads mUrlAddress and mConnectType
	 * to pick the version code and to decide whether to sign.
	 */
	public void connect(String address,
                        HashMap<String, String> headerParams, HashMap<String, String> params,
                        int connectType, int reusltType, Object connectionId,
                        HttpResponed responedCallback) {
		// Check the network first
		ConnectivityManager manager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network: report code 202 without attempting a request.
		if (info == null) {
			mResponedCallback = responedCallback;
			if (mResponedCallback != null && !canceled) {
				mResponedCallback.respond(this, mConnectionId,
						202, null);
			}
			return;
		}
		mResponedCallback = responedCallback;
		mConnectionId = connectionId;
		mUrlAddress = address;
		mRequestParams = (params == null) ? new HashMap<String, String>()
				: params;
		mHeaderParams = headerParams;
		mConnectType = connectType;
		if (appendGreneralInfomation == true) {
			appendGreneralInfomation(mRequestParams);
		}
		// An unknown type only logs, so no callback is made for it, yet mFinished is still set.
		switch (connectType) {
		case CONNECT_TYPE_HTTPCONNECTION_GET:
			doHttpConnectionGet(mUrlAddress, connectType);
			break;
		case CONNECT_TYPE_HTTPCONNECTION_POST:
			doHttpConnectionPost(mUrlAddress, connectType);
			break;
		case CONNECT_TYPE_HTTPCONNECTION_POST_PARAM:
			doHttpConnectionPost_PARAM(mUrlAddress, connectType);
			break;
		default:
			VLog.e(TAG, "connect, unsupport connect type: " + connectType);
			break;
		}
		mFinished = true;
	}

	/**
	 * Sends the given params unchanged as a GET to a fixed statistics address. Unlike connect, it
	 * skips appendGreneralInfomation and does not reset mConnectionId or mConnectType, so those
	 * keep the values from any earlier connect call.
	 */
	public void report(HashMap<String, String> params,
                       HttpResponed responedCallback) {

		ConnectivityManager manager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null) {
			mResponedCallback = responedCallback;
			if (mResponedCallback != null && !canceled) {
				mResponedCallback.respond(this, mConnectionId,
						202, null);
			}
			return;
		}
		mUrlAddress = "https://stats.example/sdk/click1";
		mRequestParams = params;
		mResponedCallback = responedCallback;
		doHttpConnectionGet(mUrlAddress, CONNECT_TYPE_HTTPCONNECTION_GET);
	}

	public void disconnect() {
	}

	public void setappendGreneralInfomation(boolean append) {
		appendGreneralInfomation = append;
	}

	/**
	 * Adds the shared parameters in place. Identity, model, origin, locale and version are added
	 * only when a TelephonyManager is available; cs is added for any non-null map.
	 */
	private void appendGreneralInfomation(HashMap<String, String> params) {
		if (params != null) {
			TelephonyManager teleManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (teleManager != null) {
				// This value is kept if ImeiUtis.getImei throws.
				String imei = "123456789012345";
				try {
					imei = ImeiUtis.getImei(mContext);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String model = SystemPropertiesReflectHelper.getValue(
						"ro.vivo.market.name",
						"unknown");
				// Falls back to the standard product model property when the first lookup returns
				// its default.
				if ("unknown".equals(model)) {
					model = SystemPropertiesReflectHelper.getValue(
							"ro.product.model", "unknown");
				}
				params.put("imei", imei);
				params.put("model", model);
				// For example, a package of com.example.app gives from=com.example.app_game.
				params.put("from", getPackageName()
						+ "_" + FROM);
				params.put("locale",
						mConfig.locale.toString());
				params.put("verCode",
						"1.3.17");
				// One account endpoint gets a different version code when the request carries a
				// vivotoken parameter.
				if (mUrlAddress
						.equals("https://account.example/v2/main/user/show")
						&& params.containsKey("vivotoken")) {
					params.put("verCode",
							"sysapk_3.2.0");
				}
			} else {
				VLog.e(TAG,
						"appendGreneralInfomation, can not get TelephonyManager instance");
			}

			params.put("cs", String.valueOf(0));
			// Only plain multipart POST is signed here. The signature covers the values in the
			// map's iteration order, including cs, and is stored URL-decoded under s. A signing
			// failure is ignored and the request goes out without s.
			if (mConnectType == CONNECT_TYPE_HTTPCONNECTION_POST) {
				try {
					String sign = Wave.getM2ForPost(mContext,
							getParamsList(params));
					params.put("s",
							URLDecoder.decode(sign, "utf-8"));
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Collects values only, in HashMap iteration order, turning null values into empty strings;
	 * keys are dropped.
	 */
	public static ArrayList<String> getParamsList(HashMap<String, String> params) {
		ArrayList<String> paramList = new ArrayList<String>();
		Set<Entry<String, String>> entrySet = params.entrySet();
		for (Entry<String, String> entry : entrySet) {
			String value = entry.getValue();
			paramList.add(value == null ? "" : value);
		}
		return paramList;
	}

	/**
	 * Builds the query by URL-encoding each pair, then signs the full address with Wave.getM2 and
	 * appends that signature as the last parameter, s.
	 */
	private void doHttpConnectionGet(String address, int reusltType) {
		HttpURLConnection conn = null;
		VLog.d(TAG, "doHttpConnectionGet ," + "url : " + address);
		String param = "";
		HashMap<String, String> urlParams = mRequestParams;
		try {
			for (Entry<String, String> entry : urlParams.entrySet()) {
				String key = URLEncoder.encode(entry.getKey(), "UTF-8");
				// A null value makes URLEncoder throw, and the catch below turns that into code
				// 201.
				String value = URLEncoder.encode(entry.getValue(), "UTF-8");
				param += "&" + key + "=" + value;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mResponedCallback != null && !canceled) {
				mResponedCallback.respond(this, mConnectionId,
						201, null);
			}
			return;
		}

		if (!param.equals("")) {
			// Every pair was prefixed with &, so replacing the first one with ? starts the query.
			// For example, {a=1, b=2} gives &a=1&b=2 and then address?a=1&b=2, with the pair order
			// following the HashMap.
			address += param.replaceFirst("&", "?");
		}
		// The signature is computed over the address including its query, so it must be taken
		// after the query is attached, and it does not cover itself.
		String sign = "&s=" + Wave.getM2(mContext, address);
		param = sign;
		String urlstr = address + param;
		VLog.d(TAG, "request url=" + StringUtils.processUrl(urlstr));
		try {
			URL url = new URL(urlstr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(TIMEOUT_IN_MILLIONS);
			conn.setConnectTimeout(TIMEOUT_IN_MILLIONS);
			conn.setRequestMethod("GET");
			conn.setUseCaches(false);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("accept", "text/html");
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.setRequestProperty("accept-charset", "UTF-8");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2)"
							+ " Gecko/20100115 Firefox/3.6");
			// This static setter changes the redirect default for every HttpURLConnection in the
			// process, not only this one.
			HttpURLConnection.setFollowRedirects(true);
			int status = conn.getResponseCode();
			if (conn.getResponseCode() == 200) {
				// A 200 body is read through GzipUtils and delivered with code 300.
				String result = GzipUtils.getJsonStringFromGZIPInputStream(conn
						.getInputStream());
				if (mResponedCallback != null && !canceled) {
					mResponedCallback.respond(this, mConnectionId,
							300,
							result);
				}
			} else {
				VLog.e(TAG,
						"doHttpClientConnect, status code error, status code is "
								+ status);
				if (mResponedCallback != null && !canceled) {
					mResponedCallback.respond(this, mConnectionId,
							202, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			VLog.d(TAG, "error happens, url=" + urlstr);
			if (mResponedCallback != null && !canceled) {
				mResponedCallback.respond(this, mConnectionId,
						202, null);
			}
		} finally {
			// Releases the connection on every path, including failures.
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Sends the parameters as multipart/form-data, one text part per pair, with a random UUID as
	 * the boundary.
	 */
	private void doHttpConnectionPost(String address, int reusltType) {
		HttpURLConnection conn = null;
		VLog.d(TAG, "doHttpConnectionPost" + address);
		HashMap<String, String> params1 = mRequestParams;
		if (params1 == null) {
			params1 = new HashMap<String, String>();
		}
		HashMap<String, String> Stringparams = new HashMap<String, String>();
		Set<Entry<String, String>> entrySet2 = params1.entrySet();
		for (Entry<String, String> entry : entrySet2) {
			String key1 = entry.getKey();
			String value1 = entry.getValue();
			// Pairs with a null or empty key or value are dropped rather than sent empty.
			if (TextUtils.isEmpty(key1) || TextUtils.isEmpty(value1)) {
				continue;
			}
			try {
				String encodedKey = URLEncoder.encode(key1, "UTF-8");
				// Values are URL-encoded even though they travel in multipart parts, so the server
				// receives the encoded form.
				String encodedValue = URLEncoder.encode(value1, "UTF-8");
				Stringparams.put(encodedKey, encodedValue);
				VLog.d(TAG, StringUtils.processUrl(encodedKey) + "  "
						+ encodedValue);
			} catch (Exception e) {
				e.printStackTrace();
				if (mResponedCallback != null && !canceled) {
					mResponedCallback.respond(this, mConnectionId,
							201, null);
				}
				return;
			}
		}
		try {
			String BOUNDARY = java.util.UUID.randomUUID().toString();
			URL url = new URL(address);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT_IN_MILLIONS);
			conn.setReadTimeout(TIMEOUT_IN_MILLIONS);
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("accept", "text/html");
			conn.setRequestProperty("accept-charset", "UTF-8");
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			// The closing delimiter --boundary-- is written even when no parts were, giving a body
			// of just that line.
			byte[] end_data = (PREFFIX + BOUNDARY + PREFFIX + LINEND)
					.getBytes();
			if (Stringparams != null && Stringparams.isEmpty() == false) {
				Set<Entry<String, String>> entries = Stringparams.entrySet();
				for (Entry<String, String> entry : entries) {
					StringBuilder dBuilder2 = new StringBuilder();
					dBuilder2.append(PREFFIX);
					dBuilder2.append(BOUNDARY);
					dBuilder2.append(LINEND);
					String name = "Content-Disposition: form-data; name=\""
							+ entry.getKey() + "\"";
					dBuilder2.append(name);
					dBuilder2.append(LINEND);
					String type = "Content-Type: text/plain; charset=" + "UTF-8"
							+ LINEND;
					dBuilder2.append(type);
					dBuilder2.append("Content-Transfer-Encoding: 8bit"
							+ LINEND);
					dBuilder2.append(LINEND);
					dBuilder2.append(entry.getValue());
					dBuilder2.append(LINEND);
					// Every part is ASCII, since the value was URL-encoded, so getBytes with the
					// default charset leaves it unchanged.
					byte[] data = dBuilder2.toString().getBytes();
					dos.write(data);
				}
			}
			dos.write(end_data);
			dos.flush();
			dos.close();
			// Reading the status sends the request once the body stream has been closed.
			int status = conn.getResponseCode();
			if (conn.getResponseCode() == 200) {
				String result = GzipUtils.getJsonStringFromGZIPInputStream(conn
						.getInputStream());
				if (mResponedCallback != null && !canceled) {
					mResponedCallback.respond(this, mConnectionId,
							300,
							result);
				}
			} else {
				VLog.e(TAG,
						"doHttpClientConnect, status code error, status code is "
								+ status);
				if (mResponedCallback != null && !canceled) {
					mResponedCallback.respond(this, mConnectionId,
							202, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mResponedCallback != null && !canceled) {
				mResponedCallback.respond(this, mConnectionId,
						202, null);
			}
		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Sends the parameters as a key=value query string in the POST body, and applies mHeaderParams
	 * as request headers.
	 */
	private void doHttpConnectionPost_PARAM(String address, int reusltType) {
		HttpURLConnection conn = null;
		VLog.d(TAG, "doHttpConnectionPost" + address);
		HashMap<String, String> params1 = mRequestParams;
		if (params1 == null) {
			params1 = new HashMap<String, String>();
		}
		Uri.Builder params = new Uri.Builder();
		HashMap<String, String> Stringparams = new HashMap<String, String>();
		Set<Entry<String, String>> entrySet2 = params1.entrySet();
		for (Entry<String, String> entry : entrySet2) {
			String key1 = entry.getKey();
			String value1 = entry.getValue();
			if (TextUtils.isEmpty(key1) || TextUtils.isEmpty(value1)) {
				continue;
			}
			try {
				String encodedKey = URLEncoder.encode(key1, "UTF-8");
				String encodedValue = URLEncoder.encode(value1, "UTF-8");
				Stringparams.put(encodedKey, encodedValue);
				params.appendQueryParameter(encodedKey, encodedValue);
				VLog.d(TAG, StringUtils.processUrl(encodedKey) + "  "
						+ encodedValue);
			} catch (Exception e) {
				e.printStackTrace();
				if (mResponedCallback != null && !canceled) {
					mResponedCallback.respond(this, mConnectionId,
							201, null);
				}
				return;
			}
		}
		// The encoded query joins the pairs as key=value with &, for example a=1&b=2.
		String query = params.build().getEncodedQuery();
		try {
			URL url = new URL(address);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT_IN_MILLIONS);
			conn.setReadTimeout(TIMEOUT_IN_MILLIONS);
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("accept-charset", "UTF-8");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2)"
							+ " Gecko/20100115 Firefox/3.6");
			if (mHeaderParams != null) {
				Iterator<Entry<String, String>> ite = mHeaderParams.entrySet()
						.iterator();
				while (ite != null && ite.hasNext()) {
					Entry<String, String> entry = ite.next();
					String key = entry.getKey();
					String value = entry.getValue();
					// Headers with an empty name or value are skipped.
					if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
						conn.setRequestProperty(key, value);
					}
				}
			}
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			// With no usable parameters the body is left empty.
			if (Stringparams != null && Stringparams.isEmpty() == false) {
				dos.write(query.getBytes(Charset.forName("UTF-8")));
			}
			dos.flush();
			dos.close();
			int status = conn.getResponseCode();
			if (conn.getResponseCode() == 200) {
				String result = GzipUtils.getJsonStringFromGZIPInputStream(conn
						.getInputStream());
				if (mResponedCallback != null && !canceled) {
					mResponedCallback.respond(this, mConnectionId,
							300,
							result);
				}
			} else {
				VLog.e(TAG,
						"doHttpClientConnect, status code error, status code is "
								+ status);
				if (mResponedCallback != null && !canceled) {
					mResponedCallback.respond(this, mConnectionId,
							202, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mResponedCallback != null && !canceled) {
				mResponedCallback.respond(this, mConnectionId,
						202, null);
			}
		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Supplies the prefix of the from parameter.
	 */
	private String getPackageName() {
		String packageNames = mContext.getPackageName();
		VLog.d(TAG, "packageNames=" + packageNames);
		return packageNames;
	}
}
