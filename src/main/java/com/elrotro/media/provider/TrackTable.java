package com.elrotro.media.provider;

/**
 * Table "track" of story.sqlite3: one row per downloaded story, with the Track fields that
 * media/network/Download writes and pb's HistoryAudioListFragment reads back.
 */
public class TrackTable {

    public static final String TABLE_NAME = "track";

    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "class_id TEXT,"
            + "save_path TEXT,"
            + "url TEXT,"
            + "lessions TEXT,"
            + "class_cover TEXT,"
            + "class_name TEXT,"
            + "is_pay INTEGER,"
            + "description TEXT,"
            + "update_int INTEGER,"
            + "update_time INTEGER,"
            + "pkg_name TEXT,"
            + "play_type INTEGER,"
            + "version INTEGER,"
            + "banner_type INTEGER,"
            + "count INTEGER,"
            + "length_time INTEGER,"
            + "num_join INTEGER,"
            + "number INTEGER,"
            + "point_praise INTEGER,"
            + "screen TEXT,"
            + "size REAL,"
            + "star INTEGER,"
            + "status INTEGER,"
            + "title TEXT,"
            + "user_id TEXT,"
            + "voted INTEGER DEFAULT 0,"
            + "numJoinStr TEXT,"
            + "pointPraiseStr TEXT,"
            + "typeStr TEXT"
            + ");";
}
