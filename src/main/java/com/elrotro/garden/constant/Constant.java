/*
 * Gathers app-wide constants: server result codes, subject type ids, the shared preferences file
 * name and its keys, and a download provider authority. Fields declared in an interface are
 * implicitly public static final, so all of these are compile-time or class-init constants.
 */
package com.elrotro.garden.constant;

import android.os.Environment;

import java.io.File;

public interface Constant {
    String WX_APP_ID = "YOUR_WX_APP_ID";
    
    /** 请求成功 */
    int REQUEST_SUCCEED = 1;
    /** 登录失效 (重新登录)*/
    int REQUEST_LOGIN_INVALID = -1;
    /** 未设置密码 */
    int REQUEST_NSF = -99;
    
    String TYPE_MA = "100";
    /** 英语 ID */
    String TYPE_EN = "101";
    /** 逻辑思维Logical Thinking */
    String TYPE_LO = "102";
    String TYPE_RZ = "103";

    /**
     * Evaluated once, when the interface is first initialised, from the external storage root. It
     * ends with a separator so a file or folder name can be appended directly, as in
     * PATH_PARENT_GAMES + name.
     */
    String PATH_PARENT_GAMES = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ElrotroGames" + File.separator;

    /** 保存数据的文件名 */
    String SHARD_PREFERENCE_NAME = "settings.xml";
    /** UID */
    String SP_UID_KEY = "SP_UID_KEY";
    /** 用户账户 */
    String SP_ACCOUNT_KEY = "SP_ACCOUNT_KEY";
    /** 用户头像 */
    String SP_AVATAR_URI_KEY = "SP_AVATAR_URI_KEY";
    /** 用户昵称 */
    String SP_NICKNAME_KEY = "SP_NICKNAME_KEY";
    /** Token */
    String SP_TOKEN_KEY = "SP_TOKEN_KEY";
    /** 性别 */
    String SP_SEX_KEY = "SP_SEX_KEY";
    /** 生日 */
    String SP_BIRTHDAY_KEY = "SP_BIRTHDAY_KEY";
    /** 萌哒 */
    String SP_KERNEL_KEY = "SP_KERNEL_KEY";
    
    /** 最新版本号 */
    String SP_LATEST_VERSION = "SP_LATEST_VERSION";
    /** 最新版本号的下载地址 */
    String SP_LATEST_VERSION_URL = "SP_LATEST_VERSION_URL";
    /** 更新下载的的downloadId */
    String SP_APP_UPDATE_DOWNLOAD_ID_KEY = "SP_APP_UPDATE_DOWNLOAD_ID_KEY";
    /** 更新下载的的URl */
    String SP_APP_UPDATE_DOWNLOAD_URL_KEY = "SP_APP_UPDATE_DOWNLOAD_URL_KEY";

    /** DownloadProvider 的 authority */
    String DOWNLOAD_PROVIDER_AUTHORITIES = "com.elrotro.mgarden.download";
}
