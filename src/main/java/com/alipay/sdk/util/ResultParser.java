/*
 * Turns a semicolon-separated string of name={value} pairs into a map: "a={1};b={}" gives a→"1"
 * and b→"".
 */
package com.alipay.sdk.util;

import com.alipay.sdk.app.ResultStatus;
import com.alipay.sdk.app.stat.StatLogger;

import java.util.HashMap;
import java.util.Map;

public final class ResultParser {
    public static Map<String, String> parse(String resultStr) {
        // These canceled-status defaults are returned only when parsing throws, after the error is
        // logged.
        ResultStatus status = ResultStatus.fromCode(ResultStatus.CANCELED.code);
        Map<String, String> rawAuthResult = new HashMap<>();
        rawAuthResult.put("resultStatus", Integer.toString(status.code));
        rawAuthResult.put("memo", status.memo);
        rawAuthResult.put("result", "");
        try {
            // A successful parse replaces the defaults entirely, so keys absent from the input are
            // not filled in.
            rawAuthResult = splitResult(resultStr);
        } catch (Throwable e) {
            StatLogger.logError("biz", "FormatResultEx", e);
        }
        return rawAuthResult;
    }

    private static Map<String, String> splitResult(String resultStr) {
        // A null input throws here and falls back to the defaults; semicolons inside values would
        // split a pair.
        String[] resultParams = resultStr.split(";");
        Map<String, String> resultMap = new HashMap<>();
        String[] strArray = resultParams;
            for (String param : strArray) {
                // The name is the text before the first "={"; a pair without it makes indexOf
                // return -1 and substring throw.
                String name = param.substring(0, param.indexOf("={"));
                String name1 = name + "={";
                int start = param.indexOf(name1);
                // The value runs from just after the first "={" up to the last "}", so inner
                // braces are kept: "memo={x{y}}" gives "x{y}".
                String value = param.substring(start + name1.length(), param.lastIndexOf("}"));
                resultMap.put(name, value);
            }
        return resultMap;
    }
}
