/*
 * Uploads a user's unsynced class and chapter progress rows to the server and, once the server
 * accepts them, hands the same data to ClassChapterMarkJob to clear their sync flags. onRun first
 * checks that the job's uid is still the stored one, then reads pending rows through loadUnsynced.
 * It sends them as JSON with the stored uid and token and branches on the reply. An HTTP failure
 * is thrown as IOException so the queue retries with backoff, while a server-side refusal is only
 * logged. Flags are cleared only after success, so a lost reply leaves the rows to be sent again.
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
import java.util.Map;

import okhttp3.Response;

public class ClassProgressSyncJob extends Job {

    /**
     * The uid the job was created for. It sets the tags and the single-instance id, and it is
     * compared with the stored uid before any work.
     */
    private String uid;

    public ClassProgressSyncJob(String uid) {
        // The tags let callers find or cancel this job by uid, by class name, or by both. The
        // single-instance id holds at most one waiting upload per uid.
        super(new Params(500)
                .requireNetwork()
                .delayInMs(600)
                .persist()
                .addTags(uid,
                        ClassProgressSyncJob.class.getSimpleName(),
                        ClassProgressSyncJob.class.getSimpleName() + "@" + uid)
                .singleInstanceBy(ClassProgressSyncJob.class.getSimpleName() + "@" + uid)
                .persist());
        this.uid = uid;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        String spUid = SharedPrefs.getString(getApplicationContext(), "SP_UID_KEY");
        // If the stored uid no longer matches this job's uid, for example after another account
        // signed in, the run ends and nothing is uploaded.
        if (!TextUtils.equals(uid, spUid)) {
            return;
        }
        Map<String, ArrayList<Map<String, String>>> logs = loadUnsynced(spUid);
        int count = 0;
        // Sums both lists. With 2 class rows and 3 chapter rows, count is 5 and the upload goes
        // ahead; 0 means nothing is pending and the job ends quietly.
        for (ArrayList<Map<String, String>> log : logs.values()) {
            count += log.size();
        }
        if (count <= 0) {
            Logger.i("无需要同步的课程、关卡记录信息！");
            return;
        }
        Logger.i("开始同步课程、关卡记录信息！");
        Map<String, String> params = new HashMap<>();
        String uid = SharedPrefs.getString(getApplicationContext(), "SP_UID_KEY");
        params.put("uid", uid);
        String token = SharedPrefs.getString(getApplicationContext(), "SP_TOKEN_KEY");
        params.put("token", token);
        // The whole map, with its "cls" and "ch" keys, is sent as one JSON string in the data
        // parameter.
        params.put("data", JSONObject.toJSONString(logs));
        Response response = HttpClient
                .get("https://www.garden-app.example:443/myt_das/gradeMarketAction_updateClassProgress.do"
                        , params);
        if (response.isSuccessful()) {
            String result = response.body().string();
            BResponceBean bResponceBean = JSONObject.parseObject(result, BResponceBean.class);
            Logger.i("返回：" + result);
            // Result 1 means the upload was accepted. Only then is the mark job queued with this
            // exact snapshot, so rows changed later keep their flag.
            if (bResponceBean.getResult() == 1) {
                Logger.i("同步课程、关卡记录成功！");
                MTJobManager.getInstance(getApplicationContext()).addJobInBackground(new ClassChapterMarkJob(logs));
            } else {
                Logger.i("同步课程、关卡记录失败：" + bResponceBean.getDescription());
            }
        } else {
            Logger.i("返回：" + response.body().string());
            Logger.i("同步课程、关卡记录失败：" + response.code()
                    + ":"
                    + response.message());
            // Throwing hands the failure to shouldReRunOnThrowable. A non-1 result above returns
            // normally and is not retried.
            throw new IOException("Unexpected code " + response);
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable e) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable e, int runCount, int maxRunCount) {
        // Delays double from 10 s (10 s, then 20 s) until the 3-run limit in getRetryLimit ends
        // the job.
        return RetryConstraint.createExponentialBackoff(runCount, 10000L);
    }

    //未同步的课程、关卡记录
    private Map<String/*cls or ch*/, ArrayList<Map<String, String>>> loadUnsynced(String uid) {
        // Always returns a map holding both "cls" and "ch", possibly as empty lists, so the
        // caller's count loop needs no null checks.
        Map<String, ArrayList<Map<String, String>>> map = new HashMap<>(2);
        ContentResolver contentResolver = getApplicationContext().getContentResolver();
        Cursor cursor = null;
        try {
            // Rows for this uid whose is_need_sync is anything but 0 are pending. The null
            // projection fetches every column.
            cursor = contentResolver.query(Uri.parse("content://com.elrotro.mgarden.provider/update_class"),
                    null,
                    "is_need_sync != ? AND uid = ?",
                    new String[]{"0", uid},
                    null);
            ArrayList<Map<String, String>> clzs = new ArrayList<>();
            map.put("cls", clzs);
            if (cursor != null) {
                String[] columnNames = cursor.getColumnNames();
                while (cursor.moveToNext()) {
                    Map<String, String> log = new HashMap<>(columnNames.length);
                    clzs.add(log);
                    for (String column :
                            columnNames) {
                        // Every column is read as a string, so numeric columns go into the map and
                        // the uploaded JSON as text.
                        String data = cursor.getString(cursor.getColumnIndex(column));
                        if (!TextUtils.isEmpty(data)) {//只添加有数据的字段
                            log.put(column, data);
                        }
                    }
                }
            }

            // Closed before the cursor variable is reused for the chapter query. The finally block
            // covers an exception thrown partway through.
            IoUtils.closeQuietly(cursor);

            // Applies the same filter and copying as for classes, against the chapter table, into
            // the "ch" list.
            cursor = contentResolver.query(Uri.parse("content://com.elrotro.mgarden.provider/update_ch"),
                    null,
                    "is_need_sync != ? AND uid = ?",
                    new String[]{"0", uid},
                    null);
            ArrayList<Map<String, String>> chs = new ArrayList<>();
            map.put("ch", chs);
            if (cursor != null) {
                String[] columnNames = cursor.getColumnNames();
                while (cursor.moveToNext()) {
                    Map<String, String> log = new HashMap<>(columnNames.length);
                    chs.add(log);
                    for (String column :
                            columnNames) {
                        String data = cursor.getString(cursor.getColumnIndex(column));
                        if (!TextUtils.isEmpty(data)) {//只添加有数据的字段
                            log.put(column, data);
                        }
                    }
                }
            }

            IoUtils.closeQuietly(cursor);
        } finally {
            IoUtils.closeQuietly(cursor);
        }

        return map;
    }

    @Override
    protected int getRetryLimit() {
        // Three runs in total, counting the first.
        return 3;
    }
}
