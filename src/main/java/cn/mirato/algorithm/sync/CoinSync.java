/*
 * Uploads the coin rows kept in the local SQLJet table "ch_coin" and deletes them once the server
 * accepts them. collectCoinRecords deletes rows whose u_ch_coin is not positive and gathers the
 * rest under "cls_coin". uploadCoins posts that list and blocks on a latch for up to 60 seconds.
 * On success, the callback deletes every local row whose u_time appears in the upload. Both
 * database passes hold the lock on Object.class, the same lock used by ClassProgressSync.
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

public class CoinSync implements SyncTask {
    /**
     * Returns an empty map when the table has no rows; otherwise the map holds "cls_coin" with one
     * string map per row that has coins. Example: rows with coins 3 and 0 yield one entry, and the
     * 0 row is deleted.
     */
    public Map<String, ArrayList<Map<String, String>>> collectCoinRecords() {
        synchronized (Object.class) {
            Map<String, ArrayList<Map<String, String>>> records = new HashMap<>(1);

            ArrayList<Map<String, String>> coinRecord = new ArrayList<>();
            SqlJetDb db = SqljetDatabaseOpenHelper.getHelper();
            ISqlJetCursor cursor = null;
            try {
                // A write transaction is needed because this collection pass also deletes rows.
                db.beginTransaction(SqlJetTransactionMode.WRITE);
                cursor = db.getTable("ch_coin").open();
                if (!cursor.eof()) {
                    // The key is added as soon as the table has any row, so a table holding only
                    // zero-coin rows still returns a non-empty map with an empty list.
                    records.put("cls_coin", coinRecord);
                    boolean deleted;
                    do {
                        deleted = false;
                        // rows without coins are removed instead of uploaded
                        if (cursor.getInteger("u_ch_coin") > 0) {
                            Map<String, String> row = new HashMap<>();
                            coinRecord.add(row);
                            row.put("uid", cursor.getString("uid"));
                            row.put("u_cls_id", cursor.getString("u_cls_id"));
                            row.put("u_ch_id", cursor.getString("u_ch_id"));
                            row.put("u_time", cursor.getString("u_time"));
                            row.put("u_ch_coin", cursor.getString("u_ch_coin"));
                        } else {
                            cursor.delete();
                            deleted = true;
                        }

                    } while (deleted ? !cursor.eof() : cursor.next());
                }
            } catch (SqlJetException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (cursor != null) cursor.close();
                } catch (SqlJetException e) {
                    e.printStackTrace();
                }
                try {
                    // The commit keeps the zero-coin deletions even if the upload below never
                    // succeeds.
                    db.commit();
                } catch (SqlJetException e) {
                    e.printStackTrace();
                }
            }
            return records;
        }
    }

    public void uploadCoins() {
        // Missing preferences default to empty strings, so the length checks below cover a
        // logged-out user without a null check.
        String uid = Gdx.app.getPreferences("user").getString("uid", "");
        String token = Gdx.app.getPreferences("user").getString("token", "");
        if (uid.length() <= 0 || token.length() <= 0) {
            Gdx.app.log("MT", "没有需要同步的麦币信息！");
            return;
        }
        final Map<String, ArrayList<Map<String, String>>> records = collectCoinRecords();

        // This return happens only when "ch_coin" was empty or could not be opened, since
        // otherwise the map holds "cls_coin".
        if (records == null || records.isEmpty()) return;
        System.out.println(records + " " + records.isEmpty());
        final CountDownLatch latch = new CountDownLatch(1);
        Map<String, String> params = new HashMap<>(6);
        params.put("uid", uid);
        params.put("client_type", "2");
        params.put("token", token);
        // The data parameter is JSON of the form {"cls_coin":[...]} with every value sent as a
        // string.
        params.put("data", JSONObject.toJSONString(records));

        NetApi.postQuiet("myt_wheat/wheatAction_uploadMarketWheat.do", params, new NetApi.ResultCallback2<NetResult>() {
            @Override
            public void success(NetResult result) {
                Gdx.app.log("MT", "同步成功！");

                synchronized (Object.class) {
                    SqlJetDb db = SqljetDatabaseOpenHelper.getHelper();
                    ISqlJetCursor cursor = null;
                    try {
                        db.beginTransaction(SqlJetTransactionMode.WRITE);
                        List<Map<String, String>> list = records.get("cls_coin");
                        // Returning here still runs the finally block, which commits the empty
                        // transaction and releases the latch.
                        if (list.size() <= 0) return;
                        cursor = db.getTable("ch_coin").open();
                        // remove the uploaded rows
                        if (!cursor.eof()) {
                            boolean deleted;
                            do {
                                deleted = false;
                                for (Map<String, String> data : list) {
                                    // Uploaded rows are identified by u_time alone, so any local
                                    // row sharing an uploaded u_time is deleted, including one
                                    // added after collection.
                                    if (cursor.getString("u_time").equals(data.get("u_time"))) {
                                        cursor.delete();
                                        deleted = true;
                                        break;
                                    }
                                }
                            } while (deleted ? !cursor.eof() : cursor.next());
                        }
                        cursor.close();
                    } catch (SqlJetException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (cursor != null) cursor.close();
                        } catch (SqlJetException e) {
                            e.printStackTrace();
                        }
                        try {
                            db.commit();
                        } catch (SqlJetException e) {
                            e.printStackTrace();
                        }
                        // The latch is released only after the commit, so uploadCoins returns
                        // after the deletions are stored.
                        latch.countDown();
                    }
                }
            }

            @Override
            public void error(NetResult result) {
                latch.countDown();
                Gdx.app.log("MT", "同步失败error:" + result.getDescription());
            }

            @Override
            public void failed(Throwable t) {
                super.failed(t);
                latch.countDown();
                Gdx.app.log("MT", "同步失败failed t:" + t.getMessage());
            }

            @Override
            public void cancelled() {
                // A cancelled request only releases the waiter; no local rows are removed, so they
                // are sent again on the next run.
                latch.countDown();
            }

            @Override
            public void fail(NetResult result) {
                latch.countDown();
                Gdx.app.log("MT", "同步失败failed result:" + result.getDescription());
            }
        });

        try {
            // If no callback arrives within 60 seconds, the method returns anyway, and a later
            // success can still delete rows after this method has returned.
            latch.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        uploadCoins();
    }
}
