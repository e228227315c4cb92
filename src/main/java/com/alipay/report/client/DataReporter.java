package com.alipay.report.client;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

/**
 * 基础数据上报客户端
 */
public interface DataReporter {

    /**
     * 上报数据
     */
    public DataReportResult reportData(
            final DataReportRequest request)
            throws InterruptedException;

    /**
     * 上报日志文件
     */
    public boolean uploadLog(final String text) throws JSONException;
}
