package com.alipay.report.client.api;

import com.alipay.report.client.model.ReportDetail;
import com.alipay.report.client.model.ReportPayload;

import org.json.JSONException;

/**
 * 上报客户端
 */
public interface ReportClient {

    /**
     * 上报数据
     *
     * @param reportPayload 上报数据载体
     * @return 上报结果
     */
    public ReportDetail submitReport(
            final ReportPayload reportPayload)
            throws InterruptedException;

    /**
     * 上报日志文件
     */
    public boolean uploadLog(final String text)
            throws JSONException;
}
