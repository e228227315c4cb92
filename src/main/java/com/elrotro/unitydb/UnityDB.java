/*
 * Exposes a local database to the Unity layer by registering named message handlers on the
 * UnityBridge singleton. Each handler turns an incoming message into a call on a DbUtil, or on the
 * object returned by its getAlgorithmOfPraise(). The single UnityDB instance owns that DbUtil, and
 * building the instance is what registers the handlers, so getInstance must run before Unity sends
 * any of these messages. Every handler replies with a string: "1" after a write, a query result in
 * text form, a bean as JSON, or "0" or "" when there is nothing to return.
 */
package com.elrotro.unitydb;

import com.mirato.bean.AlgorithmSysBean;
import com.mirato.bean.ScheduleClassBean;
import com.mirato.bean.ScheduleChapterBean;
import com.mirato.bean.RecClassBean;
import com.mirato.bean.RecChapterBean;
import com.mirato.bean.RecWrongBean;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrotro.starter.android.UnityBridge;
import com.elrotro.starter.android.UnityMsgHandler;

import java.util.List;

public class UnityDB {

    /**
     * Shared by all callers; set once under the class lock in getInstance and cleared again by
     * dispose.
     */
    private static UnityDB instance;
    /**
     * Owned by this instance; every API method below reads or writes through it, and dispose
     * releases it.
     */
    private DbUtil dbUtil;


    /**
     * 获取实例
     *
     * @param context  上下文
     * @param dbDirect 数据库存放父目录路径
     * @return 数据库操作工具实例 ;
     */
    public static UnityDB getInstance(Context context, String dbDirect) {
        // The lock makes the null check and the construction one step, so two threads cannot each
        // build a DbUtil and register the handlers. The context and directory are used only when
        // the instance is created; later calls return the existing instance and ignore both
        // arguments.
        synchronized (UnityDB.class) {
            if (instance == null) {
                instance = new UnityDB(context, dbDirect);
            }
        }
        return instance;
    }


    private UnityDB(Context context, String dbDirect) {
        // The DbUtil is created before the handlers are registered, so a message that arrives
        // right after registration already has a database to work on.
        dbUtil = new DbUtil(context, dbDirect);
        registerMsgHandler();
    }


    private void registerMsgHandler() {
        // Handlers built with ObjectMsgHandler are given the bean class and receive the message as
        // that bean; JsonMsgHandler handlers receive a JSONObject and pick fields out by key.
        UnityBridge.Instance().registerHandler("setAlgorithmSysBean", new ObjectMsgHandler<AlgorithmSysBean>(AlgorithmSysBean.class) {
            @Override
            String handle(AlgorithmSysBean bean) {
                return setAlgorithmSysBean(bean);
            }
        });

        UnityBridge.Instance().registerHandler("allChapterComplete", new JsonMsgHandler() {
            @Override
            String handle(JSONObject jsonObject) {
                // This message is read with the key "classID", with a capital D, while
                // getAlgorithmSysBean reads "classId"; senders must match each spelling exactly.
                return allChapterComplete(jsonObject.getString("classID"), jsonObject.getString("uid"));
            }
        });

        UnityBridge.Instance().
                registerHandler("getAlgorithmSysBean", new JsonMsgHandler() {
                    @Override
                    String handle(JSONObject jsonObject) {
                        // A null object selects the no-argument lookup made directly on DbUtil;
                        // otherwise the "classId" field is looked up through getAlgorithmOfPraise
                        // instead.
                        if (jsonObject == null) {
                            return getAlgorithmSysBean();
                        } else {
                            return getAlgorithmSysBean(jsonObject.getString("classId"));
                        }
                    }
                });

        UnityBridge.Instance().registerHandler("getChCanGetCoin", new JsonMsgHandler() {
            @Override
            String handle(JSONObject jsonObject) {
                // "uid" takes priority over "times": {"uid":"u1","times":3,"chId":"c2"} takes the
                // first branch and ignores times. A message with neither key gets "0" without
                // touching the database.
                if (jsonObject.containsKey("uid")) {
                    return getChCanGetCoin(jsonObject.getString("uid"), jsonObject.getString("chId"));
                } else if (jsonObject.containsKey("times")) {
                    return getChCanGetCoin(jsonObject.getIntValue("times"), jsonObject.getString("chId"));
                } else return "0";
            }
        });

        UnityBridge.Instance().registerHandler("getClassLock", new ObjectMsgHandler<ScheduleClassBean>(ScheduleClassBean.class) {
            @Override
            String handle(ScheduleClassBean classBean) {
                return getClassLock(classBean);
            }
        });

        UnityBridge.Instance().registerHandler("getCoinNum", new JsonMsgHandler() {
            @Override
            String handle(JSONObject jsonObject) {
                // fastjson's getIntValue yields 0 when "chStudyTimes" is absent, so a missing
                // count is passed on as zero instead of failing.
                return getCoinNum(jsonObject.getIntValue("chStudyTimes"), jsonObject.getString("chId"));
            }
        });

        UnityBridge.Instance().registerHandler("getCurrentTotalExp", new ObjectMsgHandler<ScheduleClassBean>(ScheduleClassBean.class) {
            @Override
            String handle(ScheduleClassBean classBean) {
                return getCurrentTotalExp(classBean);
            }
        });

        UnityBridge.Instance().registerHandler("getScheduleChapterBean", new JsonMsgHandler() {
            @Override
            String handle(JSONObject jsonObject) {
                // The "uid" field is passed as the first argument, which the API method below
                // names ClassId.
                return getScheduleChapterBean(jsonObject.getString("uid"), jsonObject.getString("chapterId"));
            }
        });

        UnityBridge.Instance().registerHandler("getScheduleClassBean", new JsonMsgHandler() {
            @Override
            String handle(JSONObject jsonObject) {
                return getScheduleClassBean(jsonObject.getString("uid"));
            }
        });

        UnityBridge.Instance().registerHandler("getUnLockExp", new ObjectMsgHandler<ScheduleClassBean>(ScheduleClassBean.class) {
            @Override
            String handle(ScheduleClassBean classBean) {
                return getUnLockExp(classBean);
            }
        });

        UnityBridge.Instance().registerHandler("queryChapterComp", new JsonMsgHandler() {
            @Override
            String handle(JSONObject jsonObject) {
                return queryChapterComp(jsonObject.getString("uid"), jsonObject.getString("chapterId"));
            }
        });

        UnityBridge.Instance().registerHandler("getChapterComp", new ObjectMsgHandler<ScheduleChapterBean>(ScheduleChapterBean.class) {
            @Override
            String handle(ScheduleChapterBean chapterBean) {
                return getChapterComp(chapterBean);
            }
        });


        UnityBridge.Instance().registerHandler("queryClassLock", new ObjectMsgHandler<ScheduleClassBean>(ScheduleClassBean.class) {
            @Override
            String handle(ScheduleClassBean s) {
                return queryClassLock(s);
            }
        });

        UnityBridge.Instance().registerHandler("updateChRec", new ObjectMsgHandler<RecChapterBean>(RecChapterBean.class) {
            @Override
            String handle(RecChapterBean s) {
                // Write handlers ignore any result from the update and reply "1" once the call
                // returns; an exception thrown inside it is not caught in this handler.
                updateChRec(s);
                return "1";
            }
        });
        UnityBridge.Instance().registerHandler("updateChSchedule", new ObjectMsgHandler<ScheduleChapterBean>(ScheduleChapterBean.class) {
            @Override
            String handle(ScheduleChapterBean s) {
                updateChSchedule(s);
                return "1";
            }
        });
        UnityBridge.Instance().registerHandler("updateClsRec", new ObjectMsgHandler<RecClassBean>(RecClassBean.class) {
            @Override
            String handle(RecClassBean s) {

                updateClsRec(s);
                return "1";
            }
        });

        UnityBridge.Instance().registerHandler("updateClsSchedule", new ObjectMsgHandler<ScheduleClassBean>(ScheduleClassBean.class) {
            @Override
            String handle(ScheduleClassBean s) {
                updateClsSchedule(s);
                return "1";
            }
        });

        UnityBridge.Instance().registerHandler("updateRecWrong", new ObjectMsgHandler<RecWrongBean>(RecWrongBean.class) {
            @Override
            String handle(RecWrongBean s) {
                updateRecWrong(s);
                return "1";
            }
        });

        UnityBridge.Instance().registerHandler("updateTotalCoin", new JsonMsgHandler() {
            @Override
            String handle(JSONObject jsonObject) {
                // A missing "coin" key becomes 0 through getIntValue, so the total is updated with
                // zero.
                updateTotalCoin(jsonObject.getString("uid"), jsonObject.getIntValue("coin"));
                return "1";
            }
        });

        UnityBridge.Instance().registerHandler("updateWrongBean", new UnityMsgHandler() {
            @Override
            public String onMsg(String name, String msg) {
                // This handler implements UnityMsgHandler directly because its payload is a JSON
                // array, not a single object. The reply stays "0" if either parsing or the update
                // throws, and becomes "1" only after both finish.
                String re = "0";
                try {
                    List<RecWrongBean> wrongBeans = JSONArray.parseArray(msg, RecWrongBean.class);
                    updateWrongBean(wrongBeans);
                    re = "1";
                } catch (Exception e) {

                }
                return re;
            }
        });
    }


    /*------------------------------------------------↓↓↓▲API▲↓↓-------------------------------------------*/

    private String setAlgorithmSysBean(AlgorithmSysBean algorithmSysBean) {
        dbUtil.getAlgorithmOfPraise().setAlgorithmSysBean(algorithmSysBean);
        return "1";
    }

    private String queryClassLock(ScheduleClassBean scheduleClassBean) {
        // Query results are turned into text by concatenating them with an empty string, so Unity
        // receives the string form of whatever DbUtil returns.
        return dbUtil.queryClassLock(scheduleClassBean) + "";
    }

    private String queryChapterComp(String ClassId, String chapterId) {
        return dbUtil.queryChapterComp(ClassId, chapterId) + "";
    }

    private String getScheduleChapterBean(String ClassId, String chapterId) {
        ScheduleChapterBean chapterBean = dbUtil.getScheduleChapterBean(ClassId, chapterId);
        // A missing bean is answered with an empty string, not with JSON.
        return chapterBean != null ? JSONObject.toJSONString(chapterBean) : "";
    }

    private String getScheduleClassBean(String ClassId) {
        ScheduleClassBean classBean = dbUtil.getScheduleClassBean(ClassId);
        return classBean != null ? JSONObject.toJSONString(classBean) : "";
    }

    /**
     * The second parameter carries the "chId" field from the getChCanGetCoin handler.
     */
    private String getChCanGetCoin(int studyTimes, String maxTimes) {
        return dbUtil.getChCanGetCoin(studyTimes, maxTimes) + "";
    }

    private String getChCanGetCoin(String ClassId, String chapterId) {
        return dbUtil.getChCanGetCoin(ClassId, chapterId) + "";
    }

    private void updateTotalCoin(String ClassId, int coin) {
        dbUtil.updateTotalCoin(ClassId, coin);
    }

    private String allChapterComplete(String ClassID, String uid) {
        // The boolean is mapped to "1"/"0" here, unlike the query methods above, which send the
        // value's own string form.
        return dbUtil.allChapterComplete(ClassID, uid) == true ? "1" : "0";
    }

    private void updateWrongBean(List<RecWrongBean> list) {
        dbUtil.updateWrongBean(list);
    }

    private String getAlgorithmSysBean() {
        AlgorithmSysBean algorithmSysBean = dbUtil.getAlgorithmSysBean();
        return algorithmSysBean != null ? JSONObject.toJSONString(algorithmSysBean) : "";
    }

    private String getUnLockExp(ScheduleClassBean scheduleClassBean) {

        // The algorithm object may be absent. The methods that check for it reply "0", or "" for
        // the bean lookup, instead of calling through.
        return dbUtil.getAlgorithmOfPraise() == null ? "0" : dbUtil.getAlgorithmOfPraise().getUnLockExp(scheduleClassBean) + "";
    }

    private String getChapterComp(ScheduleChapterBean scheduleChapterBean) {
        return dbUtil.getAlgorithmOfPraise() == null ? "0" : dbUtil.getAlgorithmOfPraise().getChapterComp(scheduleChapterBean) + "";
    }

    private String getAlgorithmSysBean(String ClassId) {
        String s;
        if (dbUtil.getAlgorithmOfPraise() == null) {
            s = "";
        } else {
            AlgorithmSysBean algorithmSysList = dbUtil.getAlgorithmOfPraise().getAlgorithmSysBean(ClassId);
            s = algorithmSysList != null ? JSONObject.toJSONString(algorithmSysList) : "";
        }
        return s;
    }

    private String getClassLock(ScheduleClassBean classBean) {
        return dbUtil.getAlgorithmOfPraise() == null ? "0" : dbUtil.getAlgorithmOfPraise().getClassLock(classBean) + "";
    }

    private String getCurrentTotalExp(ScheduleClassBean classBean) {
        return dbUtil.getAlgorithmOfPraise() == null ? "0" : dbUtil.getAlgorithmOfPraise().getCurrentTotalExp(classBean) + "";
    }

    private String getCoinNum(int j, String ChapterID) {
        // j is the chapter study count that the getCoinNum handler takes from "chStudyTimes".
        return dbUtil.getAlgorithmOfPraise() == null ? "0" : dbUtil.getAlgorithmOfPraise().getCoinNum(j, ChapterID) + "";
    }

    private void updateClsRec(RecClassBean classBean) {
        dbUtil.updateClsRec(classBean);
    }

    private void updateClsSchedule(ScheduleClassBean scheduleClassBean) {
        dbUtil.updateClsSchedule(scheduleClassBean);
    }

    private void updateRecWrong(RecWrongBean recWrongBean) {
        dbUtil.updateRecWrong(recWrongBean);
    }

    private void updateChSchedule(ScheduleChapterBean scheduleChapterBean) {
        dbUtil.updateChSchedule(scheduleChapterBean);
    }

    private void updateChRec(RecChapterBean recChapterBean) {
        dbUtil.updateChRec(recChapterBean);
    }

    public void dispose() {
        // Clearing the field after releasing the DbUtil lets the next getInstance build a fresh
        // instance, which registers its handlers again under the same names.
        dbUtil.dispose();
        instance = null;
    }

}
