/*
 * Runs one data-report RPC on its own thread and hands the outcome back through the static result
 * field that DataReportClient.reportData polls.
 */
package com.alipay.report.client;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import com.alipay.util.helper.MiscUtils;

final class ReportUploadTask implements Runnable {

    final DataReportClient client;
    final DataReportRequest request;

    ReportUploadTask(final DataReportClient client,
                     final DataReportRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public final void run() {
        try {
            // Any throwable becomes a failure result whose resultCode carries the stack trace
            // text, so the polling caller sees a non-null value instead of waiting out its
            // timeout.
            DataReportClient.result = this.client.reportService
                    .reportData(request);
        } catch (final Throwable e) {
            DataReportClient.result = new DataReportResult();
            DataReportClient.result.success = false;
            DataReportClient.result.resultCode = "static data rpc upload error, "
                    + MiscUtils.stackTraceToString(e);
            MiscUtils.stackTraceToString(e);
        }
    }
}
