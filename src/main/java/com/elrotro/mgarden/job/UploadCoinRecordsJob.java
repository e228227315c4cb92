/*
 * Persisted, network-bound job that uploads the coin table for one uid. onRun does nothing unless
 * that uid is still the stored one. It then prunes coin rows that are not positive, reads every
 * remaining row into a map under "cls_coin", and sends the map as JSON with the uid and token. A
 * non-success HTTP status throws so the queue retries. A body whose result is 1 enqueues a
 * DeleteCoinRecordsJob with the same map; any other result is only logged, and the rows stay until
 * the next change.
 */
package com.elrotro.mgarden.job;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.elrotro.mgarden.bean.BResponceBean;
import com.elrotro.mgarden.network.HttpClient;
import com.elrotro.mgarden.utils.IoUtils;
import com.elrotro.mgarden.utils.SharedPrefs;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class UploadCoinRecordsJob extends Job{
    private String uid;

    protected UploadCoinRecordsJob(String uid) {
        // Tagged by class, by uid and by both, and single-instance by class@uid, so repeated
        // triggers for one uid collapse into one waiting job; it waits 600 ms and needs a network
        // connection.
        super(new Params(0)
                .requireNetwork()
                .delayInMs(600)
                .persist()
                .addTags(uid, UploadCoinRecordsJob.class.getSimpleName(), UploadCoinRecordsJob.class.getSimpleName
                        () + "@" + uid)
                .singleInstanceBy(UploadCoinRecordsJob.class.getSimpleName() + "@" + uid)
                .persist());
        this.uid = uid;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        String currentUid = SharedPrefs.getString4(getApplicationContext(), "SP_UID_KEY");
        // A job made for a previous uid returns without error, so it finishes and is not retried.
        if (TextUtils.equals(uid,currentUid)) {
            Map<String, List<Map<String, String>>> coinRecords = queryCoinRecords();
            // Counts rows across all lists. Only "cls_coin" is present, so three rows give size 3,
            // and an empty table gives 0, which skips the request.
            int size = 0;
            for (List<Map<String, String>> list : coinRecords.values()) {
                size += list.size();
            }
            if (size > 0) {
                Logger.i("开始同步麦币记录");
                Map<String, String> params = new HashMap<>();
                params.put("uid", SharedPrefs.getString4(getApplicationContext(), "SP_UID_KEY"));
                params.put("token", SharedPrefs.getString4(getApplicationContext(), "SP_TOKEN_KEY"));
                params.put("data", JSONObject.toJSONString(coinRecords));
                Response response = HttpClient.get("https://www.service" +
                        ".example:443/myt_wheat/wheatAction_uploadMarketWheat.do", params);
                if (!response.isSuccessful()) {
                    Logger.i("返回：" + response.body().string());
                    Logger.i("同步麦币记录失败：" + response.code() + ":" + response.message());
                    // Thrown so that shouldReRunOnThrowable schedules another run.
                    throw new IOException("Unexpected code " + response);
                }
                String result = response.body().string();
                BResponceBean responceBean = JSONObject.parseObject(result, BResponceBean.class);
                Logger.i("返回：" + result);
                if (responceBean.getResult() == 1) {
                    Logger.i("同步麦币记录成功");
                    // Deletion is keyed on the u_time values just uploaded, so rows written after
                    // the query are left for a later upload.
                    MTJobManager.getInstance(getApplicationContext()).addJobInBackground(new DeleteCoinRecordsJob(coinRecords));
                } else {
                    Logger.i("同步麦币记录：" + responceBean.getDescription());
                }
            } else {
                Logger.i("无需要同步的麦币记录");
            }
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // The delay grows exponentially from 10 s with each run count, and getRetryLimit below
        // caps the job at three runs.
        return RetryConstraint.createExponentialBackoff(runCount,10000);
    }

    @Override
    protected int getRetryLimit() {
        return 3;
    }

    private Cursor queryCoinCursor(){
        ContentResolver resolver = getApplicationContext().getContentResolver();
        // Rows with zero or negative coins are removed before reading, so they are never uploaded.
        resolver.delete(Uri.parse("content://com.elrotro.mgarden.provider/ch_coin"), "u_ch_coin <= ?", new
                String[]{"0"});
        return resolver.query(Uri.parse("content://com.elrotro.mgarden.provider/ch_coin"),null,null,
                        null,null);
    }

    private Map<String,List<Map<String,String>>> queryCoinRecords(){
        Map<String,List<Map<String,String>>> coinGroup = new HashMap<>(1);
        List<Map<String, String>> clsCoinList = new ArrayList<>();
        coinGroup.put("cls_coin", clsCoinList);
        Cursor cursor = queryCoinCursor();
        if (cursor != null) {
            // Each column is read as a string. Null or empty values are left out of the row map,
            // so they are absent from the JSON.
            String[] cols = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<>(cols.length);
                clsCoinList.add(map);
                for (String key : cols) {
                    int index = cursor.getColumnIndex(key);
                    String value = cursor.getString(index);
                    if (!TextUtils.isEmpty(value)) {
                        map.put(key, value);
                    }
                }
            }
        }
        IoUtils.closeQuietly(cursor);

        return coinGroup;
    }

}
