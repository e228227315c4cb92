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

import org.am.do_.do_.at_2;
import org.am.do_.do_.am.by_2;
import org.am.do_.do_.am.if__2;
import org.am.do_.do_.go;

/**
 * Uploads the coin rows from ch_coin and deletes each uploaded row once the server accepts the
 * upload.
 */
public class CoinSync implements SyncTask {
    /**
     * Returns an empty map when ch_coin has no rows. "cls_coin" is added only when the table has
     * at least one row.
     */
    public Map<String, ArrayList<Map<String, String>>> collectCoinRecords() {
        synchronized (Object.class) {
            Map<String, ArrayList<Map<String, String>>> records = new HashMap<>(1);

            ArrayList<Map<String, String>> coinRecord = new ArrayList<>();
            by_2 db = SqljetDatabaseOpenHelper.getHelper();
            try {
                db.do__7(go.READ_ONLY);
                if__2 cursor = db.do__11("ch_coin").if__4();
                if (!cursor.if__5()) {
                    records.put("cls_coin", coinRecord);
                    do {
                        // rows without coins are removed instead of uploaded
                        if (cursor.if__4("u_ch_coin") > 0) {
                            Map<String, String> row = new HashMap<>();
                            coinRecord.add(row);
                            row.put("uid", cursor.do__5("uid"));
                            row.put("u_cls_id", cursor.do__5("u_cls_id"));
                            row.put("u_ch_id", cursor.do__5("u_ch_id"));
                            row.put("u_time", cursor.do__5("u_time"));
                            row.put("u_ch_coin", cursor.do__5("u_ch_coin"));
                        } else cursor.at();

                    } while (cursor.an());
                }
            } catch (at_2 e) {
                e.printStackTrace();
            }
            return records;
        }
    }

    public void uploadCoins() {
        // Empty-string defaults let the length checks work without a null check.
        String uid = Gdx.app.getPreferences("user").getString("uid", "");
        String token = Gdx.app.getPreferences("user").getString("token", "");
        if (uid.length() <= 0 || token.length() <= 0) {
            Gdx.app.log("MT", "没有需要同步的麦币信息！");
            return;
        }
        final Map<String, ArrayList<Map<String, String>>> records = collectCoinRecords();

        // An empty map means ch_coin had no rows, so no request is made.
        if (records == null || records.isEmpty()) return;
        System.out.println(records + " " + records.isEmpty());
        final CountDownLatch latch = new CountDownLatch(1);
        Map<String, String> params = new HashMap<>(6);
        params.put("uid", uid);
        params.put("client_type", "2");
        params.put("token", token);
        params.put("data", JSONObject.toJSONString(records));

        NetApi.postQuiet("myt_wheat/wheatAction_uploadMarketWheat.do", params, new NetApi.ResultCallback2<NetResult>() {
            @Override
            public void success(NetResult result) {
                Gdx.app.log("MT", "同步成功！");

                synchronized (Object.class) {
                    by_2 db = SqljetDatabaseOpenHelper.getHelper();
                    if__2 cursor = null;
                    try {
                        db.do__7(go.WRITE);
                        List<Map<String, String>> list = records.get("cls_coin");
                        // Returning here still runs the finally block, so the database is closed
                        // and the latch released.
                        if (list.size() <= 0) return;
                        cursor = db.do__11("ch_coin").if__4();
                        // remove the uploaded rows
                        if (!cursor.if__5()) {
                            do {
                                for (Map<String, String> data : list) {
                                    // A row is matched by u_time alone. Any local row whose u_time
                                    // equals an uploaded one is removed, even one with a different
                                    // uid or chapter.
                                    if (cursor.do__5("u_time").equals(data.get("u_time"))) {
                                        cursor.at();
                                    }
                                }
                            } while (cursor.an());
                        }
                        cursor.do__6();
                    } catch (at_2 e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (cursor != null) cursor.do__6();
                        } catch (at_2 e) {
                            e.printStackTrace();
                        }
                        try {
                            db.it();
                        } catch (at_2 e) {
                            e.printStackTrace();
                        }
                        // Released last, after the cursor and database are closed. The caller
                        // resumes only once cleanup is done.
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
                latch.countDown();
            }

            @Override
            public void fail(NetResult result) {
                latch.countDown();
                Gdx.app.log("MT", "同步失败failed result:" + result.getDescription());
            }
        });

        try {
            // Blocks the task thread up to 60 seconds. On timeout the rows stay in ch_coin and are
            // uploaded again on the next run.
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
