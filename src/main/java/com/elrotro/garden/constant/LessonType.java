/*
 * Each subject carries a string ID, and toString returns that ID rather than the constant name.
 */
package com.elrotro.garden.constant;

/**
 * 学科类型
 */
public enum LessonType {
    MA("16"), EN("14"), RZ("23"), LO("24");

    String lessonID;

    private LessonType(String lessonID) {
        this.lessonID = lessonID;
    }

    @Override
    public String toString() {
        return lessonID;
    }
}
