/*
 * Collects one user's class and chapter progress rows that are still flagged for sync from the
 * local SQLJet tables "update_class" and "update_ch", uploads them as JSON, and after a successful
 * reply clears the flag on the rows it sent. syncProgress checks the stored login, calls
 * collectUnsyncedProgress, posts the records and then blocks on a latch until a network callback
 * fires or 60 seconds pass. Both the local read and the local write-back hold the lock on
 * Object.class, which CoinSync also takes, so these database passes never overlap. run simply
 * delegates to syncProgress.
 */
package cn.mirato.algorithm.sync;

import cn.mirato.algorithm.SqljetDatabaseOpenHelper;

import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Gdx;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.netutils.NetResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.tmatesoft.sqljet.core.SqlJetException;
import org.tmatesoft.sqljet.core.table.SqlJetDb;
import org.tmatesoft.sqljet.core.table.ISqlJetCursor;
import org.tmatesoft.sqljet.core.SqlJetTransactionMode;

public class ClassProgressSync implements SyncTask {
    /**
     * Account whose rows are collected; syncProgress only proceeds when this equals, ignoring
     * case, the uid saved in the "user" preferences.
     */
    final String userId;

    public ClassProgressSync(String userId) {
        this.userId = userId;
    }

    /**
     * Returns a map whose "cls" and "ch" keys hold one string map per flagged row of the two
     * tables, or null when neither table yields a row for userId with is_need_sync equal to 1.
     */
    public Map<String, ArrayList<Map<String, String>>> collectUnsyncedProgress() {
        // Object.class is a single lock for the whole JVM, so this read cannot interleave with the
        // write-back in syncProgress or with the passes in CoinSync.
        synchronized (Object.class) {
            Map<String, ArrayList<Map<String, String>>> records = new HashMap<>(2);
            SqlJetDb db = SqljetDatabaseOpenHelper.getHelper();
            try {
                ArrayList<Map<String, String>> clsList = new ArrayList<>();
                records.put("cls", clsList);
                ArrayList<Map<String, String>> chapterList = new ArrayList<>();
                records.put("ch", chapterList);
                {
                    // The read-only transaction opened here is ended by the commit in the finally
                    // block, including after an exception.
                    db.beginTransaction(SqlJetTransactionMode.READ_ONLY);
                    ISqlJetCursor cursor = db.getTable("update_class").open();
                    if (!cursor.eof()) {
                        do {
                            // Rows for other users, or rows already synced (is_need_sync 0), are
                            // skipped, but every row of the table is still visited.
                            if (userId.equals(cursor.getString("uid")) && 1 == cursor.getInteger("is_need_sync")) {
                                Map<String, String> clsProgress = new HashMap<>();
                                clsList.add(clsProgress);
                                clsProgress.put("uid", cursor.getString("uid"));
                                clsProgress.put("u_cls_id", cursor.getString("u_cls_id"));
                                // Integer columns become strings by concatenation, so a completed
                                // flag of 1 is stored as "1" and every value in the map is a
                                // String.
                                clsProgress.put("u_cls_is_comp", cursor.getInteger("u_cls_is_comp") + "");
                                clsProgress.put("u_cls_total_time", cursor.getInteger("u_cls_total_time") + "");
                                clsProgress.put("u_cls_total_times", cursor.getInteger("u_cls_total_times") + "");
                                clsProgress.put("u_cls_current_total_exp", cursor.getInteger("u_cls_current_total_exp") + "");
                                clsProgress.put("u_cls_unlock_exp", cursor.getInteger("u_cls_unlock_exp") + "");
                                clsProgress.put("u_cls_medal_exp", cursor.getInteger("u_cls_medal_exp") + "");
                                clsProgress.put("u_cls_coin_can_get", cursor.getInteger("u_cls_coin_can_get") + "");
                                clsProgress.put("u_cls_score_avg", cursor.getInteger("u_cls_score_avg") + "");
                                clsProgress.put("modification_time", cursor.getInteger("modification_time") + "");
                            }

                        } while (cursor.next());
                    }
                    cursor.close();

                    // The chapter pass repeats the class pass but also copies u_ch_id, which the
                    // write-back later needs to find the same row.
                    cursor = db.getTable("update_ch").open();
                    if (!cursor.eof()) {
                        do {
                            if (userId.equals(cursor.getString("uid")) && 1 == cursor.getInteger("is_need_sync")) {
                                Map<String, String> chapter = new HashMap<>();
                                chapterList.add(chapter);
                                chapter.put("uid", cursor.getString("uid"));
                                chapter.put("u_cls_id", cursor.getString("u_cls_id"));
                                chapter.put("u_ch_id", cursor.getString("u_ch_id"));
                                chapter.put("u_ch_is_comp", cursor.getInteger("u_ch_is_comp") + "");
                                chapter.put("u_ch_total_time", cursor.getInteger("u_ch_total_time") + "");
                                chapter.put("u_ch_total_times", cursor.getInteger("u_ch_total_times") + "");
                                chapter.put("u_ch_coin_can_get", cursor.getInteger("u_ch_coin_can_get") + "");
                                chapter.put("u_ch_score_highest", cursor.getInteger("u_ch_score_highest") + "");
                                chapter.put("modification_time", cursor.getInteger("modification_time") + "");
                            }
                        } while (cursor.next());
                    }
                    cursor.close();
                }
            } catch (SqlJetException e) {
                e.printStackTrace();
            } finally {
                try {
                    // If reading fails midway, the lists keep only the rows read before the
                    // failure, and those partial results are still returned.
                    db.commit();
                } catch (SqlJetException e) {
                    e.printStackTrace();
                }
            }
            // Both keys are put before the try, so these lookups cannot return null even when
            // reading failed.
            int size = records.get("ch").size() + records.get("cls").size();
            if (size <= 0) {
                Gdx.app.log("iOSSync", "获取空数据");
                return null;
            }

            return records;
        }
    }

    /**
     * Uploads flagged progress and, on success, sets is_need_sync to 0 on the matching local rows;
     * the caller's thread stays blocked until the request settles or times out.
     */
    public void syncProgress() {
        Gdx.app.log("iOSSync", "开始同步");
        String uid = Gdx.app.getPreferences("user").getString("uid");
        String token = Gdx.app.getPreferences("user").getString("token");
        // Preferences.getString returns an empty string for a missing key, so a logged-out state
        // or a different stored user makes the method return before touching the database.
        if (!uid.equalsIgnoreCase(userId) || token == null || token.length() <= 0) {
            Gdx.app.log("MT", "无需要同步的课程关卡记录！");
            return;
        }
        final Map<String, ArrayList<Map<String, String>>> records = collectUnsyncedProgress();
        if (records != null && !records.isEmpty()) {
            // The latch lets this thread wait for the asynchronous postQuiet callback; every
            // callback path counts it down once.
            final CountDownLatch latch = new CountDownLatch(1);

            Map<String, String> params = new HashMap<>(6);
            params.put("uid", uid);
            params.put("token", token);
            params.put("client_type", "2");
            // The payload is the collected map as JSON, an object with "cls" and "ch" arrays of
            // string maps.
            params.put("data", JSONObject.toJSONString(records));
            Gdx.app.log("iOSSync", "jsonStrng:" + JSONObject.toJSONString(records));
            NetApi.postQuiet("myt_das/gradeMarketAction_updateClassProgress.do", params, new NetApi.ResultCallback2<NetResult>() {
                @Override
                public void success(NetResult result) {
                    Gdx.app.log("MT", "同步成功！");

                    // The write-back takes the same global lock as collectUnsyncedProgress, so it
                    // cannot run while a collection pass is reading.
                    synchronized (Object.class) {
                        List<Map<String, String>> list;
                        Map<String, Object> valueMap;
                        SqlJetDb db = SqljetDatabaseOpenHelper.getHelper();
                        ISqlJetCursor cursor = null;
                        try {
                            db.beginTransaction(SqlJetTransactionMode.WRITE);

                            list = records.get("cls");
                            cursor = db.getTable("update_class").open();
                            // This one-entry map is reused for both tables, so each update only
                            // rewrites is_need_sync.
                            valueMap = new HashMap<>(1);

                            // mark the uploaded rows as synced
                            valueMap.put("is_need_sync", 0);
                            if (!cursor.eof()) {
                                do {
                                    for (Map<String, String> data : list) {
                                        // Class rows are matched on uid and u_cls_id; every table
                                        // row is compared against every uploaded entry.
                                        if (cursor.getString("uid").equals(data.get("uid"))
                                                && cursor.getString("u_cls_id").equals(data.get("u_cls_id"))) {

                                            cursor.updateByFieldNames(valueMap);
                                        }
                                    }

                                } while (cursor.next());
                            }
                            cursor.close();

                            cursor = db.getTable("update_ch").open();
                            // Chapter rows need uid, u_ch_id and u_cls_id to all match, because
                            // one chapter id alone is not used as the key.
                            list = records.get("ch");
                            if (!cursor.eof()) {
                                do {
                                    for (Map<String, String> data : list) {
                                        if (cursor.getString("uid").equals(data.get("uid"))
                                                && cursor.getString("u_ch_id").equals(data.get("u_ch_id"))
                                                && cursor.getString("u_cls_id").equals(data.get("u_cls_id"))) {

                                            cursor.updateByFieldNames(valueMap);
                                        }
                                    }

                                } while (cursor.next());
                            }
                            cursor.close();
                        } catch (SqlJetException e) {
                            e.printStackTrace();
                        } finally {
                            // The latch is released here whether the update succeeded or threw, so
                            // the waiting thread never depends on the database outcome.
                            latch.countDown();
                            try {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            } catch (SqlJetException e) {
                                e.printStackTrace();
                            }
                            try {
                                db.commit();
                            } catch (SqlJetException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }

                @Override
                public void error(NetResult result) {
                    // Every failure callback counts down, so the waiter resumes at once instead of
                    // waiting out the full 60 seconds; no local rows are changed on failure.
                    latch.countDown();
                    Gdx.app.log("MT", "同步失败:" + result.getDescription());
                }

                @Override
                public void fail(NetResult result) {
                    super.fail(result);
                    latch.countDown();
                    Gdx.app.log("MT", "同步失败:" + result.getDescription());
                }

                @Override
                public void cancelled() {
                    super.cancelled();
                    latch.countDown();
                }

                @Override
                public void failed(Throwable t) {
                    super.failed(t);
                    latch.countDown();
                    Gdx.app.log("MT", "同步失败:" + t.getMessage());

                }
            });
            try {
                // The boolean result of await is ignored, so after 60 seconds the method returns
                // whether or not a callback has run.
                latch.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void run() {
        syncProgress();
    }
}
