/*
 * Builds CREATE TABLE statements once at class load and runs them to create and upgrade the
 * log.sqlite database that LogContentProvider reads and writes. The static block assembles one
 * StringBuilder per table, and most of them end with seven untyped obj columns from
 * appendObjColumns. onCreate executes the statements on a fresh database, and onUpgrade adds only
 * the two prop tables when the target version is 3. Every statement uses IF NOT EXISTS, so running
 * one again leaves an existing table and its rows untouched.
 */
package com.elrotro.mgarden.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LogDatabaseHelper extends SQLiteOpenHelper {

    /**
     * This builder is initialised at its declaration, which runs before the static block because
     * static initialisers execute in source order. The other builders are assigned inside the
     * block.
     */
    static final StringBuilder updateClassSql = new StringBuilder();

    static final StringBuilder updateChSql;

    static final StringBuilder recClassSql;

    static final StringBuilder recChSql;

    static final StringBuilder recWrongSql;

    static final StringBuilder chCoinSql;

    static final StringBuilder analyzeDataSql;

    static final StringBuilder coinLargeSql;

    static final StringBuilder learnLogSql;

    static final StringBuilder babyInfoSql;

    //道具列表日志表
    static final StringBuilder propLogSql;
    //道具配置表
    static final StringBuilder propConfigSql;

    static {

        // Under SQLite's type rules, columns declared LONG get NUMERIC affinity, because the name
        // contains none of INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB. Millisecond timestamps
        // written by the provider still store as integers.
        updateClassSql.append("CREATE TABLE IF NOT EXISTS ");

        updateClassSql.append("update_class");

        updateClassSql.append("(");

        // INTEGER PRIMARY KEY makes _id an alias of the rowid. The value insert returns, which
        // LogContentProvider appends to the URI, is therefore this column.
        updateClassSql.append("_id INTEGER PRIMARY KEY,");

        updateClassSql.append("uid TEXT NOT NULL,");

        updateClassSql.append("u_cls_id TEXT NOT NULL,");

        updateClassSql.append("u_cls_is_comp INTEGER DEFAULT 0,");

        updateClassSql.append("u_cls_total_time LONG,");

        updateClassSql.append("u_cls_total_time_swap LONG,");

        updateClassSql.append("u_cls_total_times INTEGER DEFAULT 0,");

        updateClassSql.append("u_cls_coin_can_get INTEGER,");

        updateClassSql.append("u_cls_score_avg INTEGER,");

        // With a default of 1, a row inserted without is_need_sync, including one inserted through
        // update_class/init, starts out pending sync.
        updateClassSql.append("is_need_sync INTEGER DEFAULT 1,");

        updateClassSql.append("modification_time LONG DEFAULT 0,");

        updateClassSql.append("u_cls_unlock_exp INTEGER DEFAULT 0,");

        updateClassSql.append("u_cls_max_exp INTEGER DEFAULT 0,");

        updateClassSql.append("u_cls_current_total_exp INTEGER DEFAULT 0,");

        updateClassSql.append("u_cls_medal_exp INTEGER DEFAULT 0,");

        updateClassSql.append("last_freeze_times INTEGER DEFAULT 0,");

        updateClassSql.append("last_freeze_time INTEGER DEFAULT 0,");

        updateClassSql.append("freeze INTEGER DEFAULT 0,");

        updateClassSql.append("unfreeze_alarm_time LONG,");

        // Each column written before appendObjColumns keeps its trailing comma, because the
        // obj1..obj7 list that follows supplies the last column without one.
        updateClassSql.append("u_cls_total_times_last INTEGER DEFAULT 0,");
        //Obj 1 2 3 4 5 6 7
        appendObjColumns(updateClassSql);
        updateClassSql.append(");");

        updateChSql = new StringBuilder();

        updateChSql.append("CREATE TABLE IF NOT EXISTS ");

        updateChSql.append("update_ch");

        updateChSql.append("(");

        updateChSql.append("_id INTEGER PRIMARY KEY,");

        updateChSql.append("uid TEXT NOT NULL,");

        updateChSql.append("u_cls_id TEXT NOT NULL,");

        updateChSql.append("u_ch_id TEXT NOT NULL,");

        updateChSql.append("u_ch_is_comp INTEGER DEFAULT 0,");

        updateChSql.append("u_ch_total_time LONG,");

        updateChSql.append("u_ch_total_times INTEGER DEFAULT 0,");

        updateChSql.append("u_ch_coin_can_get INTEGER,");

        updateChSql.append("modification_time LONG DEFAULT 0,");

        updateChSql.append("u_ch_score_highest INTEGER,");

        updateChSql.append("is_need_sync INTEGER DEFAULT 1,");

        updateChSql.append("u_ch_total_times_last INTEGER DEFAULT 0,");

        //Obj 1 2 3 4 5 6 7
        appendObjColumns(updateChSql);

        updateChSql.append(");");

        recClassSql = new StringBuilder();

        recClassSql.append("CREATE TABLE IF NOT EXISTS ");

        recClassSql.append("rec_class");

        recClassSql.append("(");

        recClassSql.append("_id INTEGER PRIMARY KEY,");

        // play_id is NOT NULL; LogContentProvider fills it with a random UUID when an insert
        // leaves it out.
        recClassSql.append("play_id TEXT NOT NULL,");

        recClassSql.append("uid TEXT NOT NULL,");

        recClassSql.append("u_cls_id TEXT NOT NULL,");

        recClassSql.append("u_be_start_time LONG,");

        recClassSql.append("u_be_end_time LONG,");

        recClassSql.append("u_cls_study_time LONG,");

        // time defaults to 0 on insert, and LogContentProvider.update overwrites it with the
        // current milliseconds.
        recClassSql.append("time LONG DEFAULT 0,");

        //Obj 1 2 3 4 5 6 7
        appendObjColumns(recClassSql);

        recClassSql.append(");");

        recChSql = new StringBuilder();

        recChSql.append("CREATE TABLE IF NOT EXISTS ");

        recChSql.append("rec_ch");

        recChSql.append("(");

        recChSql.append("_id INTEGER PRIMARY KEY,");

        recChSql.append("uid TEXT NOT NULL,");

        recChSql.append("play_id TEXT NOT NULL,");

        recChSql.append("u_cls_id TEXT NOT NULL,");

        recChSql.append("u_ch_id TEXT NOT NULL,");

        recChSql.append("u_be_start_time LONG,");

        recChSql.append("u_be_end_time LONG,");

        recChSql.append("u_be_ch_is_exist INTEGER DEFAULT 0,");

        recChSql.append("u_ch_wrong_time LONG DEFAULT 0,");

        recChSql.append("u_ch_wrong_times INTEGER DEFAULT 0,");

        recChSql.append("u_ch_score INTEGER,");

        recChSql.append("u_ch_coin INTEGER,");

        recChSql.append("time LONG DEFAULT 0,");

        //Obj 1 2 3 4 5 6 7
        appendObjColumns(recChSql);

        recChSql.append(");");

        recWrongSql = new StringBuilder();

        recWrongSql.append("CREATE TABLE IF NOT EXISTS ");

        recWrongSql.append("rec_wrong");

        recWrongSql.append("(");

        recWrongSql.append("_id INTEGER PRIMARY KEY,");

        recWrongSql.append("uid TEXT NOT NULL,");

        recWrongSql.append("play_id TEXT NOT NULL,");

        recWrongSql.append("u_cls_id TEXT NOT NULL,");

        recWrongSql.append("u_ch_id TEXT NOT NULL,");

        // study_id has no default and no fallback in the provider, so every rec_wrong insert must
        // supply it, together with uid, u_cls_id and u_ch_id.
        recWrongSql.append("study_id TEXT NOT NULL,");

        recWrongSql.append("u_study_wrong_times INTEGER DEFAULT 0,");

        recWrongSql.append("time LONG DEFAULT 0,");

        appendObjColumns(recWrongSql);

        recWrongSql.append(");");

        chCoinSql = new StringBuilder();

        chCoinSql.append("CREATE TABLE IF NOT EXISTS ");

        chCoinSql.append("ch_coin");

        chCoinSql.append("(");

        chCoinSql.append("_id INTEGER PRIMARY KEY,");

        chCoinSql.append("uid TEXT NOT NULL,");

        chCoinSql.append("u_cls_id TEXT NOT NULL,");

        chCoinSql.append("u_ch_id TEXT NOT NULL,");

        chCoinSql.append("u_time LONG,");

        // LogContentProvider inserts a ch_coin row only when u_ch_coin is above 0, so its insert
        // path never relies on this default.
        chCoinSql.append("u_ch_coin INTEGER DEFAULT 0,");

        appendObjColumns(chCoinSql);

        chCoinSql.append(");");

        analyzeDataSql = new StringBuilder();

        analyzeDataSql.append("CREATE TABLE IF NOT EXISTS ");

        analyzeDataSql.append("analyze_data");

        analyzeDataSql.append("(");

        analyzeDataSql.append("_id INTEGER PRIMARY KEY,");

        analyzeDataSql.append("uid TEXT NOT NULL,");

        analyzeDataSql.append("u_be_click_id TEXT NOT NULL,");

        analyzeDataSql.append("u_be_click_times INTEGER DEFAULT 0,");

        analyzeDataSql.append("u_be_click_start_time LONG,");

        analyzeDataSql.append("u_be_click_end_time LONG,");

        // analyze_data defaults is_need_sync to 0, unlike update_class and update_ch, and the
        // provider does not set it on insert.
        analyzeDataSql.append("is_need_sync INTEGER DEFAULT 0,");

        appendObjColumns(analyzeDataSql);

        analyzeDataSql.append(");");

        coinLargeSql = new StringBuilder();

        coinLargeSql.append("CREATE TABLE IF NOT EXISTS ");

        // coin_large and learn_log have no path in LogContentProvider's UriMatcher.
        coinLargeSql.append("coin_large");

        coinLargeSql.append("(");

        coinLargeSql.append("_id INTEGER PRIMARY KEY,");

        coinLargeSql.append("uid TEXT NOT NULL,");

        coinLargeSql.append("id TEXT NOT NULL,");

        coinLargeSql.append("coin_large TEXT NOT NULL,");

        coinLargeSql.append("coin_total INTEGER DEFAULT 0,");

        appendObjColumns(coinLargeSql);

        coinLargeSql.append(");");

        learnLogSql = new StringBuilder();

        learnLogSql.append("CREATE TABLE IF NOT EXISTS ");

        learnLogSql.append("learn_log");

        learnLogSql.append("(");

        learnLogSql.append("_id INTEGER PRIMARY KEY,");

        learnLogSql.append("uid TEXT NOT NULL,");

        learnLogSql.append("id TEXT NOT NULL,");

        learnLogSql.append("status INTEGER DEFAULT 0,");

        // event_id is UNIQUE, so inserting a duplicate event_id fails instead of adding a second
        // row.
        learnLogSql.append("event_id TEXT UNIQUE NOT NULL,");

        learnLogSql.append("description TEXT,");

        // strftime('%s', ...) applied to the local-time string yields whole seconds as text.
        // event_time and modified are therefore in seconds, while the provider writes millisecond
        // timestamps to other tables.
        learnLogSql.append("event_time TEXT NOT NULL DEFAULT (strftime('%s',datetime('now','localtime'))),");

        learnLogSql.append("modified TEXT NOT NULL DEFAULT (strftime('%s',datetime('now','localtime'))),");

        learnLogSql.append("event TEXT,");

        learnLogSql.append("score TEXT,");

        appendObjColumns(learnLogSql);

        learnLogSql.append(");");

        babyInfoSql = new StringBuilder();

        babyInfoSql.append("CREATE TABLE IF NOT EXISTS ");

        babyInfoSql.append("baby_info");

        babyInfoSql.append("(");

        babyInfoSql.append("_id INTEGER PRIMARY KEY,");

        // uid is UNIQUE, so a second baby_info insert with the same uid fails, and
        // SQLiteDatabase.insert returns -1.
        babyInfoSql.append("uid TEXT NOT NULL UNIQUE,");

        babyInfoSql.append("name TEXT,");

        babyInfoSql.append("nickname TEXT,");

        babyInfoSql.append("sex INTEGER DEFAULT -1,");

        babyInfoSql.append("portrait TEXT,");

        babyInfoSql.append("createTime LONG,");

        babyInfoSql.append("birthday LONG,");

        babyInfoSql.append("modify LONG,");

        babyInfoSql.append("b_modify LONG,");

        babyInfoSql.append("coin_total LONG DEFAULT 0,");

        babyInfoSql.append("address INTEGER DEFAULT 0,");

        babyInfoSql.append("today_is_signin INTEGER DEFAULT 0,");

        appendObjColumns(babyInfoSql);

        babyInfoSql.append(");");

        propLogSql = new StringBuilder();
        propLogSql.append("CREATE TABLE IF NOT EXISTS ");
        propLogSql.append("prop_log");
        propLogSql.append("(");
        propLogSql.append("_id INTEGER PRIMARY KEY,");//id
        propLogSql.append("uid TEXT NOT NULL,");//uid
        propLogSql.append("propId TEXT NOT NULL,");//道具id
        propLogSql.append("clzId TEXT NOT NULL,");//章节id
        propLogSql.append("isNeedSync INTEGER DEFAULT 1,");//道具是否提交服务器
        // prop_log and prop_config get no obj columns, so each table's last column is written
        // without a trailing comma before the closing ");".
        propLogSql.append("propCount INTEGER DEFAULT 0");//道具数量
        propLogSql.append(");");

        propConfigSql = new StringBuilder();
        propConfigSql.append("CREATE TABLE IF NOT EXISTS ");
        propConfigSql.append("prop_config");
        propConfigSql.append("(");
        propConfigSql.append("_id INTEGER PRIMARY KEY,");//id
        propConfigSql.append("resType INTEGER DEFAULT 0,");//类型
        propConfigSql.append("propId TEXT NOT NULL,");//道具id
        propConfigSql.append("clzId TEXT NOT NULL,");//章节id
        propConfigSql.append("status INTEGER DEFAULT 0,");//状态
        propConfigSql.append("limitCount INTEGER DEFAULT 0");//数量限制
        propConfigSql.append(");");
    }

    public LogDatabaseHelper(Context context) {

        // Version 3 is compared with the version stored in the file: a new file runs onCreate, and
        // an older one runs onUpgrade.
        super(context, "log.sqlite", null, 3);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // No statement references another table, so the order of these calls carries no
        // dependency.
        db.execSQL(analyzeDataSql.toString());

        db.execSQL(coinLargeSql.toString());

        db.execSQL(babyInfoSql.toString());

        db.execSQL(chCoinSql.toString());

        db.execSQL(updateChSql.toString());

        db.execSQL(updateClassSql.toString());

        db.execSQL(learnLogSql.toString());

        db.execSQL(recChSql.toString());

        db.execSQL(recClassSql.toString());

        db.execSQL(recWrongSql.toString());

        db.execSQL(coinLargeSql.toString());

        //创建道具和道具日志表

        db.execSQL(propLogSql.toString());
        db.execSQL(propConfigSql.toString());

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only the target version is checked, so any upgrade ending at 3, e.g. from 1 or from 2,
        // creates prop_log and prop_config. IF NOT EXISTS leaves them untouched if they already
        // exist.
        if (3 == newVersion) {
            //创建道具和道具日志表
            db.execSQL(propLogSql.toString());
            db.execSQL(propConfigSql.toString());

        }

    }

    /**
     * Appends seven columns with no declared type; SQLite gives them BLOB affinity, so each keeps
     * whatever type is written to it. The last name has no trailing comma, so the caller must put
     * a comma before it and then close with ");".
     */
    static void appendObjColumns(StringBuilder sql) {

        sql.append("obj1,");

        sql.append("obj2,");

        sql.append("obj3,");

        sql.append("obj4,");

        sql.append("obj5,");

        sql.append("obj6,");

        sql.append("obj7");

    }

}
