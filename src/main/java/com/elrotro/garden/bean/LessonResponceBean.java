package com.elrotro.garden.bean;

import java.util.List;

/**
 * Lesson list response: the lessons and the common pack they share.
 */
public class LessonResponceBean extends BResponceBean {
    private List<LessonBean> list;
    private List<LessonBean> common;

    public List<LessonBean> getList() {
        return list;
    }

    public void setList(List<LessonBean> list) {
        this.list = list;
    }

    public List<LessonBean> getCommon() {
        return common;
    }

    public void setCommon(List<LessonBean> common) {
        this.common = common;
    }
}
