/*
 * Binds each message's JSON with fastjson to the class given at construction and returns the
 * subclass's handle result. Any exception during binding or handling is swallowed and "0" is
 * returned.
 */
package com.elrotro.unitydb;

import com.alibaba.fastjson.JSONObject;
import com.elrotro.starter.android.UnityMsgHandler;

public abstract class ObjectMsgHandler<T> implements UnityMsgHandler {
    private Class<T> claz;

    ObjectMsgHandler(Class<T> claz) {
        this.claz = claz;
    }

    @Override
    public String onMsg(String name, String msg) {

        String ret = "0";
        try {
            T bean = JSONObject.parseObject(msg, claz);
            ret = handle(bean);

        } catch (Exception e) {
        }
        return ret;
    }

    abstract String handle(T bean);
}
