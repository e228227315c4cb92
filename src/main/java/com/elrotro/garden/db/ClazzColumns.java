package com.elrotro.garden.db;

import android.net.Uri;

import com.elrotro.garden.constant.Constant;

/**
 * The installed lesson packs ("clazz" table of the garden's provider): one URI per operation, so
 * observers can tell inserts, updates and deletes apart.
 */
public class ClazzColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://" + Constant.DOWNLOAD_PROVIDER_AUTHORITIES + "/clazz");

    public static final Uri URI_QUERY = Uri.withAppendedPath(CONTENT_URI, "query");

    public static final Uri URI_INSERT = Uri.withAppendedPath(CONTENT_URI, "insert");

    public static final Uri URI_UPDATE = Uri.withAppendedPath(CONTENT_URI, "update");

    public static final Uri URI_DELETE = Uri.withAppendedPath(CONTENT_URI, "delete");
}
