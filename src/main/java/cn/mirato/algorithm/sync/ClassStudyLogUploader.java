/*
 * Uploads the locally stored class, chapter and wrong-answer study records for one user, then
 * deletes the uploaded rows once the server accepts them. A pass runs through run, which calls
 * upload. upload checks the stored login, and collectStudyLogs reads all three tables into string
 * maps inside a read-only transaction. The maps are posted as one JSON field, and on success
 * writeLogsToDb deletes the matching rows inside a write transaction. Reading and deleting
 * synchronize on the same monitor, so a collect and a delete never overlap, and a latch holds the
 * calling thread until a network callback releases it or a timeout passes.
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

import org.tmatesoft.sqljet.core.table.ISqlJetCursor;
import org.tmatesoft.sqljet.core.table.SqlJetDb;
import org.tmatesoft.sqljet.core.SqlJetTransactionMode;
import org.tmatesoft.sqljet.core.SqlJetException;

public class ClassStudyLogUploader implements SyncTask{
    /**
     * User id that every collected record is tagged with; upload goes ahead only when the stored
     * uid matches it, ignoring case.
     */
    String uid;

    public ClassStudyLogUploader(String uid){
        this.uid = uid;
        System.out.println("uid:"+uid);
    }

    /**
     * Returns a map with keys cls, ch and errs, each holding one string map per row of rec_class,
     * rec_ch and rec_wrong, and each row map also carries this task's uid. Returns null when the
     * three lists together have 0 + 0 + 0 rows. A SqlJetException stops reading, but a partly
     * filled map is still returned if it has any rows.
     */
    public Map<String,ArrayList<Map<String,String>>> collectStudyLogs(){
        synchronized (Object.class) { // global lock shared with writeLogsToDb
            Map<String, ArrayList<Map<String, String>>> returnMap = new HashMap<String,ArrayList<Map<String,String>>>(3);
            ArrayList<Map<String,String>> clsList = new ArrayList<Map<String,String>>();
            ArrayList<Map<String, String>> chList= new ArrayList<Map<String,String>>();
            ArrayList<Map<String, String>> errsList = new ArrayList<Map<String,String>>();
            returnMap.put("cls",clsList);
            returnMap.put("ch",chList);
            returnMap.put("errs",errsList);
            SqlJetDb db = SqljetDatabaseOpenHelper.getHelper();

            try {
                // The transaction is ended by the commit in the finally block below.
                db.beginTransaction(SqlJetTransactionMode.READ_ONLY);
                ISqlJetCursor cursor = db.getTable("rec_class").open();
                // The do-while reads the current row before advancing, so checking eof first keeps
                // an empty table from being read; next returns false after the last row.
                if (!cursor.eof()) {
                    do {
                        Map<String, String> logMap = new HashMap<String, String>(6);
                        clsList.add(logMap);
                        logMap.put("uid", uid);
                        logMap.put("u_cls_id", cursor.getString("u_cls_id"));
                        // Here time is read as an integer and turned into a string, while the
                        // other two tables read it as a string.
                        logMap.put("time", cursor.getInteger("time") + "");
                        logMap.put("u_be_start_time", cursor.getString("u_be_start_time"));
                        logMap.put("u_be_end_time", cursor.getString("u_be_end_time"));
                        logMap.put("u_cls_study_time", cursor.getString("u_cls_study_time"));
                    } while (cursor.next());
                }
                cursor.close();

                cursor = db.getTable("rec_ch").open();
                if(!cursor.eof()) {
                    do {
                        Map<String, String> logMap = new HashMap<String, String>(12);
                        chList.add(logMap);
                        logMap.put("uid", uid);
                        logMap.put("u_cls_id", cursor.getString("u_cls_id"));
                        logMap.put("u_ch_id", cursor.getString("u_ch_id"));
                        logMap.put("u_be_start_time", cursor.getString("u_be_start_time"));
                        logMap.put("u_be_end_time", cursor.getString("u_be_end_time"));
                        logMap.put("u_be_ch_is_exist", cursor.getString("u_be_ch_is_exist"));
                        logMap.put("u_ch_score", cursor.getString("u_ch_score"));
                        logMap.put("u_ch_coin", cursor.getString("u_ch_coin"));
                        logMap.put("u_ch_wrong_times", cursor.getString("u_ch_wrong_times"));
                        logMap.put("u_ch_wrong_time", cursor.getString("u_ch_wrong_time"));
                        logMap.put("play_id", cursor.getString("play_id"));
                        logMap.put("time", cursor.getString("time"));
                    } while (cursor.next());
                }
                cursor.close();

                cursor = db.getTable("rec_wrong").open();
                if(!cursor.eof()) {
                    do {
                        Map<String, String> logMap = new HashMap<String, String>(7);
                        errsList.add(logMap);
                        logMap.put("uid", uid);
                        logMap.put("time", cursor.getString("time") + "");
                        logMap.put("u_cls_id", cursor.getString("u_cls_id"));
                        logMap.put("u_ch_id", cursor.getString("u_ch_id"));
                        logMap.put("play_id", cursor.getString("play_id"));
                        // The map key u_ch_wrong_times is filled from the column
                        // u_study_wrong_times.
                        logMap.put("u_ch_wrong_times", cursor.getString("u_study_wrong_times"));
                        logMap.put("study_id", cursor.getString("study_id"));
                    } while (cursor.next());
                }
                cursor.close();
            } catch (SqlJetException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Runs whether or not reading failed, so the read-only transaction is ended
                    // even after a read error.
                    db.commit();
                } catch (SqlJetException ex) {
                    ex.printStackTrace();
                }
            }

            if (clsList.size() + chList.size() + errsList.size() <= 0) {
                return null;
            }
            return returnMap;
        }
    }

    /**
     * Blocks the calling thread for the whole request. With no stored token, or a stored uid other
     * than this task's, it only logs and returns.
     */
    public void upload(){
        String uid = Gdx.app.getPreferences("user").getString("uid","");
        String token = Gdx.app.getPreferences("user").getString("token","");

        if(!uid.equalsIgnoreCase(this.uid) || token.length() <= 0){
            Gdx.app.log("MT","没有需要同步的学习日志！");
            return;
        }

        // A null result means there is nothing to send, so no request is made.
        final Map<String,ArrayList<Map<String, String>>> logs = collectStudyLogs();
        if(logs == null || logs.isEmpty()) return;

        // Each callback path counts this down once, and on success the count-down happens inside
        // writeLogsToDb.
        final CountDownLatch latch = new CountDownLatch(1);

        Map<String, String> param = new HashMap<String, String>(6);

        param.put("uid", uid);
        param.put("client_type", "2");
        param.put("token", token);

        // The whole three-list map goes out as one JSON string, e.g.
        // {"cls":[...],"ch":[...],"errs":[...]}.
        param.put("data", JSONObject.toJSONString(logs));

        NetApi.postQuiet("myt_das/gradeMarketAction_uploadClassStudyLog.do", param, new NetApi.ResultCallback2<NetResult>() {
            @Override
            public void success(NetResult ret) {
                Gdx.app.log("MT", "同步成功！");

                // Rows are deleted only on this success path; every other callback leaves them in
                // the tables for the next round.
                writeLogsToDb(logs,latch);
            }

            @Override
            public void error(NetResult ret) {
                latch.countDown();
                Gdx.app.log("MT", "同步失败:" + ret.getDescription());
            }

            @Override
            public void cancelled() {
                latch.countDown();
            }

            @Override
            public void fail(NetResult netResult) {
                latch.countDown();
                Gdx.app.log("MT", "同步失败:" + netResult.getDescription());
            }

            @Override
            public void failed(Throwable me) {
                super.failed(me);
                latch.countDown();
                Gdx.app.log("MT", "同步失败:" + me.getMessage());
            }
        });
        try {
            // Waits at most 60 seconds and then returns whether or not a callback came. Because
            // LogSyncManager runs this task on its single shared executor, later sync tasks wait
            // behind it.
            latch.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步成功后将上传过的数据删除
     */
    static void writeLogsToDb(Map<String,ArrayList<Map<String,String>>> logs,CountDownLatch latch){
        // Deletes rec_class and rec_ch rows whose u_be_start_time equals that of any uploaded
        // entry, and rec_wrong rows whose play_id matches, all in one write transaction. A table
        // is not opened when its uploaded list is empty.
        synchronized (Object.class) { // global lock shared with collectStudyLogs
            SqlJetDb db = SqljetDatabaseOpenHelper.getHelper();
            ISqlJetCursor cursor = null;
            try {
                db.beginTransaction(SqlJetTransactionMode.WRITE);
                List<Map<String, String>> clsList = logs.get("cls");
                if (clsList.size() > 0) {
                    cursor = db.getTable("rec_class").open();
                    if (!cursor.eof()) {
                        boolean deleted;
                        do {
                            // After a delete the loop does not call next and only tests eof,
                            // treating the cursor as already on the following row. E.g. rows A, B,
                            // C with A and C uploaded: A is deleted, B has no match and next moves
                            // on, C is deleted, then eof ends the loop.
                            deleted = false;
                            // Each cursor row is compared with every uploaded entry, which is
                            // O(rows × uploaded). The first matching entry deletes the row.
                            for (Map logMap : clsList) {
                                if (cursor.getString("u_be_start_time").equals(logMap.get("u_be_start_time"))) {
                                    cursor.delete();
                                    deleted = true;
                                    break;
                                }
                            }
                        } while (deleted ? !cursor.eof() : cursor.next());
                    }
                    cursor.close();
                }

                List<Map<String, String>> chList = logs.get("ch");
                if (chList.size() > 0) {
                    cursor = db.getTable("rec_ch").open();
                    if (!cursor.eof()) {
                        boolean deleted;
                        do {
                            deleted = false;
                            for (Map logMap : chList) {
                                // Chapter rows use the same start-time match and the same
                                // delete-then-eof advance as rec_class.
                                if (cursor.getString("u_be_start_time").equals(logMap.get("u_be_start_time"))) {
                                    cursor.delete();
                                    deleted = true;
                                    break;
                                }
                            }
                        } while (deleted ? !cursor.eof() : cursor.next());
                    }
                    cursor.close();
                }

                List<Map<String, String>> errsList = logs.get("errs");
                if (errsList.size() > 0) {
                    cursor = db.getTable("rec_wrong").open();
                    if (!cursor.eof()) {
                        boolean deleted;
                        do {
                            deleted = false;
                            for (Map logMap : errsList) {
                                // Wrong-answer rows are matched by play_id rather than by start
                                // time.
                                if (cursor.getString("play_id").equals(logMap.get("play_id"))) {
                                    cursor.delete();
                                    deleted = true;
                                    break;
                                }
                            }
                        } while (deleted ? !cursor.eof() : cursor.next());
                    }
                    cursor.close();
                }

            } catch (SqlJetException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Closes the last opened cursor again in case an exception left it open.
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (SqlJetException ex) {
                    ex.printStackTrace();
                }
                try {
                    // The commit runs even after an exception, so deletions made before it are
                    // kept.
                    db.commit();
                } catch (SqlJetException ex) {
                    ex.printStackTrace();
                }

                // Releases the thread waiting in upload. This is the only count-down on the
                // success path, so it has to stay in finally.
                latch.countDown();
            }
        }
    }

    /**
     * Entry point used by the executor; runs one full collect, upload and delete pass.
     */
    @Override
    public void run() {
        this.upload();
    }

}
