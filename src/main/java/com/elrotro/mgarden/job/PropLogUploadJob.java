/*
 * Uploads up to 20 pending prop usage logs per run and, when the server accepts them, queues
 * MarkPropLogsSyncedJob to flag them as synced. queryPropLogs reads rows with isNeedSync equal to
 * 1 from the content provider. onRun sends them as JSON with the stored uid and checks the reply's
 * result. MarkPropLogsSyncedJob re-queues this job after a full batch, so the pair loops until
 * fewer than 20 logs remain. Only thrown exceptions are retried; an HTTP error reply is logged and
 * the run ends.
 */
package com.elrotro.mgarden.job;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.elrotro.mgarden.bean.BResponceBean;
import com.elrotro.mgarden.network.HttpClient;
import com.elrotro.mgarden.utils.IoUtils;
import com.elrotro.mgarden.utils.SharedPrefs;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class PropLogUploadJob extends Job {

    /**
     * Used for the tags and the single-instance id. The uid sent to the server is read from
     * preferences in onRun instead.
     */
    String uid;

    public PropLogUploadJob(String uid) {
        // Unlike the class sync, there is no start delay. The per-uid single-instance id keeps at
        // most one waiting upload for each user.
        super(new Params(500)
                .requireNetwork()
                .addTags(uid,
                        PropLogUploadJob.class.getSimpleName(),
                        PropLogUploadJob.class.getSimpleName() + "@" + uid)
                .singleInstanceBy(PropLogUploadJob.class.getSimpleName() + "@" + uid)
                .persist());
        this.uid = uid;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        Map<String, ArrayList<Map<String, String>>> propLogs = queryPropLogs();

        // An empty map means there are no pending logs, or there was no resolver or cursor, and
        // the run ends without a request.
        if (propLogs == null || !propLogs.containsKey("propLogs")
                || propLogs.get("propLogs").size() <= 0) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        String uid = SharedPrefs.getString(getApplicationContext(), "SP_UID_KEY");
        params.put("uid", uid);
        // Sent as {"propLogs":[...]}, each entry carrying uid, propId, clzId and propCount.
        params.put("data", JSONObject.toJSONString(propLogs));

        String url = "https://www.garden-app.example:443/";
        if (url.contains("www.garden-app.example")) {
            url = "http://growth.garden-app.example:8500/appProp/addClzPropConf";
        } else {
            url = "http://10.0.1.75:8500/appProp/addClzPropConf";
        }
        Response response = HttpClient.get(url, params);
        if (response.isSuccessful()) {
            String result = response.body().string();
            BResponceBean bResponceBean = JSONObject.parseObject(result, BResponceBean.class);
            Logger.i(new StringBuilder("道具同步：").append(bResponceBean.getDescription())
                    .toString());
            // Only result 1 marks the batch. Any other result leaves the rows pending for a later
            // run, with no retry now.
            if (1 == bResponceBean.getResult()) {
                MTJobManager.getInstance(getApplicationContext())
                        .addJobInBackground(new MarkPropLogsSyncedJob(propLogs));
            }
        } else {
            Logger.i(new StringBuilder("道具同步：")
                    .append(response.code())
                    .append(":")
                    .append(response.message())
                    .toString());
        }
    }

    /**
     * 最多读取 20 条未同步的 log
     *
     * @return 返回未同步的log
     */
    Map<String, ArrayList<Map<String, String>>> queryPropLogs() {
        // The "propLogs" key is added only when the cursor has rows, so callers must check that it
        // is present.
        final Map<String, ArrayList<Map<String, String>>> propLogs = new HashMap<>(1);

        ContentResolver contentResolver = getApplicationContext().getContentResolver();
        if (contentResolver != null) {
            // Only the four columns used later to match the rows are fetched. No sort order is
            // given, so the provider decides which 20 rows come first.
            Cursor logsCursor = contentResolver.query(Uri.parse("content://com.elrotro.mgarden.provider/prop_log"),
                    new String[]{"uid", "propId", "clzId", "propCount"},
                    "isNeedSync = ?", new String[]{"1"},
                    null);
            if (logsCursor != null && logsCursor.getCount() != 0) {
                ArrayList<Map<String, String>> needSyncLogs =
                        new ArrayList<>(logsCursor.getCount());
                propLogs.put("propLogs", needSyncLogs);
                while (logsCursor.moveToNext()) {
                    final Map<String, String> needSyncLog = new HashMap<>(4);
                    needSyncLog.put("uid", logsCursor.getString(logsCursor.getColumnIndex("uid")));
                    needSyncLog.put("propId", logsCursor.getString(logsCursor.getColumnIndex("propId")));
                    needSyncLog.put("clzId", logsCursor.getString(logsCursor.getColumnIndex("clzId")));
                    // propCount is read as an int and turned back into text (3 becomes "3"), so
                    // the map holds only strings.
                    needSyncLog.put("propCount", "" + logsCursor.getInt(logsCursor.getColumnIndex("propCount")));
                    needSyncLogs.add(needSyncLog);
                    // Stops at 20 even if more rows match. The list was sized to the full cursor
                    // count, which may be larger.
                    if (20 == needSyncLogs.size()) {
                        break;
                    }
                }
                IoUtils.closeQuietly(logsCursor);
            } else if (logsCursor != null) {
                logsCursor.close();
            }
        }
        return propLogs;
    }

    @Override
    protected void onCancel(int cancelReason, Throwable e) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable e, int runCount, int maxRunCount) {
        Logger.i(new StringBuilder("道具同步，异常：").append(e.getMessage()).toString());
        // Logs the error, then retries after 10 s, then 20 s, until three runs have been made.
        return RetryConstraint.createExponentialBackoff(runCount, 10000L);
    }

    @Override
    protected int getRetryLimit() {
        return 3;
    }
}
