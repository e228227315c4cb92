/*
 * Holds a replaceable singleton whose methods all return null or zero. getInstance builds the base
 * object lazily, init installs another instance in its place, and dispose clears it so the next
 * getInstance builds a new base object.
 */
package cn.mirato.utils;

import com.mirato.bean.AlgorithmSysBean;
import com.mirato.bean.ScheduleClassBean;
import com.badlogic.gdx.Gdx;

public class BaseAlgorithm {

    public static BaseAlgorithm instance;

    /**
     * An instance method that sets the static field, so it is called on any object, for example
     * getInstance().init(sub).
     */
    public void init(BaseAlgorithm algorithm)
    {
        instance = algorithm;
    }

    public static BaseAlgorithm getInstance()
    {
        if (instance == null)
        {
            instance = new BaseAlgorithm();
        }
        return instance;
    }

    public AlgorithmSysBean getAlgorithmSysBean()
    {
        return null;
    }

    public int getChapterComp(Object o)
    {
        return 0;
    }

    public int getCoinNum(int chStudyTimes, String chId)
    {
        return 0;
    }

    /**
     * 单元经验
     */
    public AlgorithmSysBean getAlgorithmSysBean(String classId)
    {
        return null;
    }

    /**
     * get unlock experience
     */
    public int getUnLockExp(ScheduleClassBean bean)
    {
        return 0;
    }

    /**
     * current total experience unit
     */
    public int getCurrentTotalExp(ScheduleClassBean bean)
    {
        return 0;
    }

    public int getClassLock(ScheduleClassBean bean)
    {
        return 0;
    }

    public void dispose()
    {
        Gdx.app.log("BaseAlgorithm", "dispose");
        instance = null;
    }
}
