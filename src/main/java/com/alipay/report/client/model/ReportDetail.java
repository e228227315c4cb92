/*
 * Plain result record adding identifying string fields to ReportBase; only remark starts non-null,
 * as an empty string.
 */
package com.alipay.report.client.model;

public final class ReportDetail extends ReportBase {
    public String  appId;

    public String  appKey;

    public String  userId;

    public String  version;

    public String  sign;

    public String  deviceId;

    public String  channel;

    public String  scene;

    public String  remark = "";
}
