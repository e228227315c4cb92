/*
 * Plain mutable holder of the string fields and optional extras map passed to
 * ReportClient.submitReport; every field, extras included, starts null until the caller sets it.
 */
package com.alipay.report.client.model;

import java.util.Map;

public final class ReportPayload {

    public String              bizId;

    public String              token;

    public String              bizKey;

    public String              module;

    public String              source;

    public String              location;

    public String              content;

    public String              reportType;

    public String              signature;

    /**
     * 扩展信息
     */
    public Map<String, String> extras;
}
