package com.elrotro.mgarden.data;

/**
 * One character picked in the character garden. Its JSON (classId, indexes, position, chinese)
 * is what the word-library lesson reads as a Word.
 */
public class ChineseBean {
    private String classId;
    private int indexes;
    private int position;
    private String chinese;

    public ChineseBean() {
    }

    public ChineseBean(int indexes, int position, String chinese, String classId) {
        this.indexes = indexes;
        this.position = position;
        this.chinese = chinese;
        this.classId = classId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getIndexes() {
        return indexes;
    }

    public void setIndexes(int indexes) {
        this.indexes = indexes;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }
}
