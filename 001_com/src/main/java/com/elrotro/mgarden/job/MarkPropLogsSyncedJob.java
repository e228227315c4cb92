package com.elrotro.mgarden.job;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.elrotro.mgarden.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class MarkPropLogsSyncedJob extends Job {


    private Map<String, ArrayList<Map<String, String>>> logs;

    public MarkPropLogsSyncedJob(Map<String, ArrayList<Map<String, String>>> logs) {
        super(new Params(0)
                .if__4()
                .if__5(UUID.randomUUID().toString()));
        this.logs = logs;
    }

    @Override
    public void ax() {

    }


    @Override
    public void by() throws Throwable {
        if (logs != null && logs.containsKey("propLogs")) {
            ArrayList<Map<String, String>> propLogs = logs.get("propLogs");
            if (propLogs != null && propLogs.size() != 0) {
                ContentResolver contentResolver = is().getContentResolver();
                ContentValues values = new ContentValues(1);
                values.put("isNeedSync", "0");
                if (contentResolver != null) {
                    Uri uri = Uri.parse("content://com.elrotro.mgarden.provider/prop_log/init");
                    for (Map<String, String> propLog : propLogs) {
                        try {
                            contentResolver.update(uri, values, "" +
                                            "propCount = ? AND " +
                                            "uid = ? AND " +
                                            "propId = ? AND " +
                                            "clzId = ?",
                                    new String[]{
                                            propLog.get("propCount"),
                                            propLog.get("uid"),
                                            propLog.get("propId"),
                                            propLog.get("clzId")
                                    });
                        } catch (Exception ignore) {
                        }
                    }
                }

                // a full batch of 20 means more unsynced logs may be waiting
                if (20 == propLogs.size()) {
                    MTJobManager.getInstance(is())
                            .addJobInBackground(new PropLogUploadJob(SharedPrefs.getString(is(), "SP_UID_KEY")));
                }
            }
        }
    }

    @Override
    protected int hi() {
        return 1;
    }

    @Override
    protected void do__12(int i, Throwable e) {

    }

    @Override
    protected RetryConstraint do__11(Throwable e, int i, int i1) {
        return RetryConstraint.if__4;
    }
}
