/*
 * Persisted, network-bound job that uploads one user's study logs from three provider tables:
 * rec_class, rec_ch and rec_wrong. collectRecords reads each table, filtered by uid, into lists
 * under "cls", "ch" and "errs". onRun sends that map as JSON together with the stored uid and
 * token. Only after the server answers with result 1 does it enqueue a DeleteRecordsJob carrying
 * the same map. A failed HTTP status throws for a retry, while a result other than 1 is logged and
 * the rows remain until the next change triggers another upload.
 */
package com.elrotro.mgarden.job;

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
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class UploadStudyLogJob extends Job {
    private String uid;

    public UploadStudyLogJob(String uid) {
        // Same queue setup as the coin upload: single instance per uid, tagged by class and uid,
        // persisted, a 600 ms delay and a network requirement.
        super(new Params(0).singleInstanceBy(UploadStudyLogJob.class.getSimpleName() + "@" + uid).addTags
                (UploadStudyLogJob.class.getSimpleName(), uid, UploadStudyLogJob.class.getSimpleName() + "@" + uid)
                .persist().delayInMs(600).requireNetwork());
        this.uid = uid;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        String currentUid = SharedPrefs.getString4(getApplicationContext(), "SP_UID_KEY");
        String currentToken = SharedPrefs.getString4(getApplicationContext(), "SP_TOKEN_KEY");
        // A missing uid or token, or a uid that no longer matches, ends the run normally, so the
        // job is dropped rather than retried.
        if(TextUtils.isEmpty(currentUid)||TextUtils.isEmpty(currentToken)||!TextUtils.equals(currentUid,uid)){
            return;
        }

        Map<String, List<Map<String, String>>> records = collectRecords(currentUid);

        // collectRecords always creates all three lists, so these lookups never return null. For
        // example, 2 class rows, 3 chapter rows and 1 wrong row give a sum of 6, while a sum of 0
        // skips the request.
        int recSum = records.get("cls").size() + records.get("ch").size();
        int errSum = records.get("errs").size();
        int sum = recSum + errSum;
        if (sum > 0) {
            Logger.i("开始同步学习日志！");
            Map<String, String> params = new HashMap<>();
            params.put("uid", SharedPrefs.getString4(getApplicationContext(), "SP_UID_KEY"));
            params.put("token", SharedPrefs.getString4(getApplicationContext(), "SP_TOKEN_KEY"));
            params.put("data", JSONObject.toJSONString(records));
            Response response = HttpClient.get("https://www.service" +
                    ".example:443/myt_das/gradeMarketAction_uploadClassStudyLog.do", params);
            if (!response.isSuccessful()) {
                Logger.i("同步学习日志失败：" + response.code() + " " + response.message());
                // The IOException reaches shouldReRunOnThrowable, which schedules the retry.
                throw new IOException("Unexpected code: " + response.code() + " " + response.message());
            }
            BResponceBean responceBean = JSONObject.parseObject(response.body().string(), BResponceBean.class);
            //统一确定，值为1，则成功
            if (responceBean.getResult() == 1) {
                Logger.i("同步学习日志成功！");
                // The delete job receives the same map that was serialized into the request.
                MTJobManager.getInstance(getApplicationContext()).addJobInBackground(new DeleteRecordsJob(records));
            } else {
                Logger.i("同步学习日志失败：" + responceBean.getDescription());
            }
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Exponential backoff from 10 s keyed on the run count, capped at 3 runs by getRetryLimit().
        return RetryConstraint.createExponentialBackoff(runCount, 10000);
    }

    @Override
    protected int getRetryLimit() {
        return 3;
    }

    /**
     * Each of the three queries returns all columns of its table for rows whose uid column equals
     * the given uid.
     */
    private Cursor queryClassRecords(String uid) {
        return getApplicationContext().getContentResolver().query(Uri.parse
                        ("content://com.elrotro.mgarden" +
                                ".provider/rec_class"),
                null, "uid = ?", new String[]{uid}, null);
    }

    private Cursor queryChapterRecords(String uid) {
        return getApplicationContext().getContentResolver().query(Uri.parse
                        ("content://com.elrotro.mgarden" +
                                ".provider/rec_ch"),
                null, "uid = ?", new String[]{uid}, null);
    }

    private Cursor queryWrongRecords(String uid) {
        return getApplicationContext().getContentResolver().query(Uri.parse
                        ("content://com.elrotro.mgarden" +
                                ".provider/rec_wrong"),
                null, "uid = ?", new String[]{uid}, null);
    }

    /**
     * Each list gets one map per cursor row, with null or empty column values left out. Each
     * cursor is closed before the next table is queried.
     */
    private Map<String, List<Map<String, String>>> collectRecords(String uid) {
        Map<String, List<Map<String, String>>> records = new HashMap<>(3);
        List<Map<String, String>> clsList = new LinkedList<Map<String, String>>();
        List<Map<String, String>> chList = new LinkedList<Map<String, String>>();
        List<Map<String, String>> errList = new LinkedList<Map<String, String>>();
        records.put("cls", clsList);
        records.put("ch", chList);
        records.put("errs", errList);
        /**
         * read the data of "rec_class" table.
         */
        Cursor classCs = queryClassRecords(uid);
        if (classCs != null) {
            String[] cols = classCs.getColumnNames();
            while (classCs.moveToNext()) {
                // The capacities 6, 12 and 7 are only size hints; a row with more columns still
                // fits.
                Map<String, String> map = new HashMap<>(6);
                clsList.add(map);
                for (String key : cols) {
                    int index = classCs.getColumnIndex(key);
                    String value = classCs.getString(index);
                    if (!TextUtils.isEmpty(value)) {
                        map.put(key, value);
                    }
                }
            }
        }

        IoUtils.closeQuietly(classCs);

        /**
         * read the data of "rec_ch" table.
         */
        Cursor chCs = queryChapterRecords(uid);
        if (chCs != null) {
            String[] cols = chCs.getColumnNames();
            while (chCs.moveToNext()) {
                Map<String, String> map = new HashMap<>(12);
                chList.add(map);
                for (String key : cols) {
                    int index = chCs.getColumnIndex(key);
                    String value = chCs.getString(index);
                    if (!TextUtils.isEmpty(value)) {
                        map.put(key, value);
                    }
                }

            }
        }
        IoUtils.closeQuietly(chCs);
        /**
         * read the data of "rec_wrong" table.
         */
        Cursor wrongCs = queryWrongRecords(uid);
        if (wrongCs != null) {
            while (wrongCs.moveToNext()) {
                String[] cols = wrongCs.getColumnNames();
                Map<String, String> map = new HashMap<>(7);
                errList.add(map);
                for (String key : cols) {
                    int index = wrongCs.getColumnIndex(key);
                    String value = wrongCs.getString(index);
                    if (!TextUtils.isEmpty(value)) {
                        map.put(key, value);
                        // A non-empty u_study_wrong_times value is also copied under
                        // u_ch_wrong_times, so a row with value 3 carries both keys set to 3.
                        if ("u_study_wrong_times".equals(key)) {
                            map.put("u_ch_wrong_times", value);
                        }
                    }
                }
            }
        }
        IoUtils.closeQuietly(wrongCs);
        return records;
    }

}
