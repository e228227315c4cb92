/*
 * Gives one shared client that sends report requests and compressed log text to remote RPC
 * services. The constructor builds a config holding the token, then asks the factory for proxies
 * of the bug-track and data-report service interfaces. reportData hands the request to a
 * ReportUploadTask on a new thread and polls the static result field, which that task fills in,
 * until a value appears or the wait runs out. uploadLog calls the bug-track service on the
 * caller's thread and reads the success flag from its JSON reply.
 */
package com.alipay.report.client;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import com.alipay.util.helper.MiscUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础数据上报客户端
 */
public final class DataReportClient implements DataReporter {

    /**
     * 上报数据的返回结果
     */
    static volatile DataReportResult result;

    /**
     * Set by the first getInstance call and never replaced afterwards.
     */
    private static DataReportClient instance = null;

    private w rpcFactory = null;

    private BugTrackMessageService bugTrackService = null;

    DataReportService reportService = null;

    private DataReportClient(final Context context,
                             final String apdidToken) {

        final aa rpcConfig = new aa();
        rpcConfig.a(apdidToken);

        this.rpcFactory = new h(context);
        this.bugTrackService = this.rpcFactory
                .a(BugTrackMessageService.class, rpcConfig);
        this.reportService = this.rpcFactory
                .a(DataReportService.class, rpcConfig);
    }

    public static synchronized DataReportClient getInstance(
            final Context context,
            final String apdidToken) {

        // Only the first call's context and token are used; later calls get the same instance and
        // their arguments are dropped.
        if (null == DataReportClient.instance)
            DataReportClient.instance = new DataReportClient(context,
                    apdidToken);
        return DataReportClient.instance;
    }

    /**
     * 上报数据
     */
    @Override
    public final synchronized DataReportResult reportData(
            final DataReportRequest request)
            throws InterruptedException {
        // Without a report service proxy no thread starts and the current static result is
        // returned as is.
        if (null != this.reportService) {
            // Cleared first so the poll below waits for this call's task rather than returning an
            // older result; the method is synchronized, so two callers cannot clear each other's
            // wait.
            DataReportClient.result = null;
            new Thread(new ReportUploadTask(this, request)).start();

            // 最多等待5分钟
            for (int waitTime = 5 * 60 * 1000; null == DataReportClient.result && waitTime >= 0; waitTime -= 50)
                Thread.sleep(50);
        }
        // Null when the task has not written in time: waitTime starts at 300000 and drops by 50
        // per 50 ms sleep, about 6001 checks, roughly five minutes.
        return DataReportClient.result;
    }

    /**
     * 上报日志文件
     */
    @Override
    public final boolean uploadLog(final String text)
            throws JSONException {
        // Blank text returns false without a remote call.
        final boolean ret = false;
        if (MiscUtils.isBlank(text))
            return ret;

        if (null != this.bugTrackService) {
            String response = null;

            // Any failure in compression or in the call leaves response null, so the method
            // returns false.
            try {
                response = this.bugTrackService
                        .logCollect(MiscUtils
                                .compressWithLengthPrefix(text));
            } catch (Throwable t) {
            }

            // A reply that is not JSON throws JSONException to the caller; the success value is
            // cast to Boolean.
            if (!MiscUtils.isBlank(response))
                return (Boolean) new JSONObject(response).get("success");
        }

        return ret;
    }
}
