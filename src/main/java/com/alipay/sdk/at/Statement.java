/*
 * Pairs a header, stored as envelop and written first by pack, with a text body; toJson parses the
 * body as a JSON object.
 */
package com.alipay.sdk.at;

import android.text.TextUtils;

import org.json.JSONObject;

public final class Statement {
	String envelop;
	public String body;

	public Statement(String header, String body) {
		this.envelop = header;
		this.body = body;
	}

	/**
	 * 将业务body转换为JSON
	 * 
	 * @return json对象，如果无法转化则返回null
	 */
	public final JSONObject toJson() {
		JSONObject json = null;

		// A null or empty body, or one that fails to parse, yields null.
		if (!TextUtils.isEmpty(body)) {
			try {
				json = new JSONObject(body);
			} catch (Exception e) {
				json = null;
			}
		}

		return json;
	}

	@Override
	public final String toString() {
		return "\nenvelop:" + envelop + "\nbody:" + body;
	}
}
