/*
 * Turns a JSON response into a BasicUrlsEntity whose endpoint lists come from the ws, wss, http
 * and https arrays under "ginger_endpoints"; malformed JSON yields null.
 */
package com.xs.utils;

import android.text.TextUtils;

import com.core.entity.BasicUrlsEntity;
import com.core.entity.GingerEndpointsEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析工具类
 *
 */
public class JsonUtils {


    public static BasicUrlsEntity parseBasicJson(String MSG) {
        JSONObject object;
        BasicUrlsEntity basicUrls = new BasicUrlsEntity();
        GingerEndpointsEntity gingerEndpoints = new GingerEndpointsEntity();
        try {
            object = new JSONObject(MSG);
            // optJSONObject returns null when the key is absent; getBasicJson then fails on the
            // null object and returns an empty list, so all four lists end up empty rather than
            // the parse failing.
            JSONObject info = object.optJSONObject("ginger_endpoints");
            gingerEndpoints.setWs(getBasicJson(info, "ws"));
            gingerEndpoints.setWss(getBasicJson(info, "wss"));
            gingerEndpoints.setHttp(getBasicJson(info, "http"));
            gingerEndpoints.setHttps(getBasicJson(info, "https"));
            basicUrls.setGingerEndpoints(gingerEndpoints);
            return basicUrls;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static ArrayList<String> getBasicJson(JSONObject info, String name) {
        if (TextUtils.isEmpty(name)) {
            return new ArrayList<>();
        }
        JSONArray tempInfo;
        try {
            tempInfo = info.optJSONArray(name);
        } catch (Exception e) {
            return new ArrayList<>();
        }
        // A missing or non-array value yields an empty list, never null.
        if (tempInfo == null) {
            return new ArrayList<>();
        }
        ArrayList<String> arrayList = new ArrayList<>();
        for (int n = 0; n < tempInfo.length(); n++) {
            try {
                // An element that getString rejects is skipped and its trace printed, so the list
                // can be shorter than the array.
                arrayList.add(tempInfo.getString(n));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }
}
