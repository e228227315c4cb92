/*
 * Builds paged course-list requests and posts them through NetApi, choosing the endpoint from the
 * course type. Both methods send the same uid, token, type and page parameters, and they add the
 * course record only when it has text.
 */
package com.elrotro.mgarden.utils.netutils;

import java.util.HashMap;

/**
 * Description: 课程接口
 */
public class ClassApi {

    /**
     * Shared path prefix; each endpoint name is appended to it.
     */
    private static String classPathPrefix = "myt_market/clazzAction_";


    /**
     * 根据课程类型返回相关课程信息列表
     *
     * @param uid         用户ID
     * @param token       密钥
     * @param classType   课程类型
     * @param currentPage 当前分页的位置
     * @param clazzRecord 课程记录，可为空
     */
    public static void fetchClassList(String uid, String token, int classType, int currentPage, String clazzRecord, NetApi.ResultCallback2<ClassResult.ClassListResult> cb) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("class_type", classType + "");
        params.put("currentPage", currentPage + "");


        // A null or empty record is left out of the request entirely rather than sent as an empty
        // value.
        if (clazzRecord != null && clazzRecord.isEmpty() == false)
            params.put("clazzRecord", clazzRecord);

        // Type 104 uses a separate list endpoint and every other type uses the general one. Both
        // replies are parsed as ClassListResult.
        if (classType == 104)
            NetApi.postForResult(classPathPrefix + "getPyClassListByType.do", params, cb);
        else
            NetApi.postForResult(classPathPrefix + "getClassListByType.do", params, cb);
    }

    /**
     * 返回视频类课程列表
     *
     * @param uid         用户ID
     * @param token       密钥
     * @param classType   课程类型
     * @param currentPage 当前分页的位置
     * @param clazzRecord 课程记录，可为空
     */
    public static void fetchVideoList(String uid, String token, int classType, int currentPage, String clazzRecord, NetApi.ResultCallback2<ClassResult.VideoListResult> cb) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("class_type", classType + "");
        params.put("currentPage", currentPage + "");
        if (clazzRecord != null && clazzRecord.isEmpty() == false)
            params.put("clazzRecord", clazzRecord);
        // Types 44 and 45 go to the song-list endpoint and all other types go to the video-list
        // endpoint. Either reply is parsed as VideoListResult.
        if (classType == 45 || classType == 44) {
            NetApi.postForResult(classPathPrefix + "getSongClassListByType.do", params, cb);
        } else {
            NetApi.postForResult(classPathPrefix + "getVideoClassListByType.do", params, cb);
        }
    }
}
