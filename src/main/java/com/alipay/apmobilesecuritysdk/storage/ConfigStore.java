/*
 * Keeps small encrypted string settings in two kinds of store. writeToContext and readFromContext
 * encrypt one entry into, or decrypt it from, a named preferences store through SharedPrefsUtil.
 * persistValue and readValue keep one JSON object of encrypted entries per setting name.
 * persistValue merges a key into the JSON read through SystemPropertyReader, stores the result
 * with System.setProperty, and copies it to a file on external storage, while readValue reads only
 * through SystemPropertyReader. Each method catches its failures, so writes end silently and reads
 * give null.
 */
package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;
import android.os.Environment;

import com.alipay.report.storage.SharedPrefsUtil;
import com.alipay.security.common.util.storage.StorageState;
import com.alipay.report.storage.SystemPropertyReader;
import com.alipay.util.helper.MiscUtils;
import com.alipay.util.helper.digest.CipherUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Config store.
 * 
 */
public class ConfigStore {
	public static void writeToContext(Context context, String spName,
			String propName, String value) {
		// A blank name or a null context ends the call before anything is encrypted or written.
		if (MiscUtils.isBlank(spName) || MiscUtils.isBlank(propName)
				|| context == null) {
			return;
		}
		try {

			String encrptValue = CipherUtils.encrypt(CipherUtils.getKey(),
					value);
			// The map holds just propName, so putAll writes one encrypted entry.
			Map<String, String> stringMap = new HashMap<String, String>();
			stringMap.put(propName, encrptValue);

			SharedPrefsUtil.putAll(context, spName, stringMap);

		} catch (Throwable e) {

		}
	}

	public static String readFromContext(Context context, String spName,
			String propName) {
		if (context == null || MiscUtils.isBlank(spName)
				|| MiscUtils.isBlank(propName)) {
			return null;
		}
		String result = null;
		try {
			// An absent entry comes back as the default "", which the blank check turns into null
			// without calling decrypt; a decrypt failure is swallowed and also gives null.
			String value = SharedPrefsUtil.getString(context, spName,
					propName, "");
			if (MiscUtils.isBlank(value)) {
				result = null;
			} else {
				result = CipherUtils.decrypt(CipherUtils.getKey(), value);
			}
		} catch (Throwable e) {
		}
		return result;
	}

	/**
	 * Synchronized on the class together with readValue, so the read, merge and write of a
	 * setting's JSON never interleaves with another persistValue or readValue call.
	 */
	public synchronized static void persistValue(final String systemSettingName,
			String key, String value) {

		if (MiscUtils.isBlank(systemSettingName) || MiscUtils.isBlank(key)) {
			return;
		}

		try {
			String systemSetting = SystemPropertyReader
					.getProperty(systemSettingName);
			JSONObject jo = new JSONObject();
			// An existing value {"a":"x"} plus key b gives {"a":"x","b":<encrypted>}, but an
			// existing value that fails to parse is replaced by an empty object, so only b
			// remains.
			if (MiscUtils.isNotBlank(systemSetting)) {
				try {
					jo = new JSONObject(systemSetting);
				} catch (Exception ex) {
					jo = new JSONObject();
				}
			}
			jo.put(key, CipherUtils.encrypt(CipherUtils.getKey(), value));

			String content = jo.toString();
			try {
				// 存储到内存中
				if (!MiscUtils.isBlank(content)) {
					System.setProperty(systemSettingName, content);
				}
			} catch (Throwable e) {

			}
			// 尝试文件的方式写入
			boolean state = StorageState.isMounted();
			if (!state) {
				return;
			}
			// The copy goes to .SystemConfig/<systemSettingName> under the external storage root;
			// parent folders are created only when the file does not exist yet.
			String path = ".SystemConfig" + File.separator + systemSettingName;
			FileWriter fw = null;
			try {
				state = StorageState.isMounted();
				if (state) {
					File file = new File(Environment
							.getExternalStorageDirectory(), path);
					if (!file.exists()) {
						file.getParentFile().mkdirs();
					}
					String pathReal = file.getAbsolutePath();
					File inFile = new File(pathReal);

					// Passing false overwrites the whole file with the current JSON, and the
					// finally block closes the writer even when write fails.
					fw = new FileWriter(inFile, false);
					fw.write(content);

				} 
			} catch (Exception e) {

			} finally {
				if (fw != null) {
					try {
						fw.close();
					} catch (IOException e) {

					}
				}
			}
		} catch (Throwable e) {

		}
	}

	public synchronized static String readValue(final String systemSettingName,
			final String key) {

		if (MiscUtils.isBlank(systemSettingName) || MiscUtils.isBlank(key)) {
			return null;
		}

		String result = null;
		try {

			String systemSetting = SystemPropertyReader
					.getProperty(systemSettingName);
			if (!MiscUtils.isBlank(systemSetting)) {

				JSONObject jo = new JSONObject(systemSetting);
				// getString throws when the key is missing, and the outer catch turns that into
				// null, as it does for bad JSON or a decrypt error.
				String value = jo.getString(key);
				if (MiscUtils.isBlank(value)) {
					result = null;
				} else {
					result = CipherUtils.decrypt(CipherUtils.getKey(), value);
				}
			}
			return result;
		} catch (Throwable e) {
		}
		return null;
	}

}
