/*
 * Carries a word's course id, chapter index, position and Chinese text. equals and hashCode look
 * only at classId, ignoring case, and indexes, so words of one chapter are equal whatever their
 * position or text.
 */
package com.mirato.bean;

/**
 * 课程的单词数据接口
 */
public class Word implements Comparable<Word> {

    private String classId; // 课程id
    private int indexes;    // 章节的下标
    private int position;   //单词在整型的下标
    private String chinese; // 单词对应的中文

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

    @Override
    public boolean equals(Object o) {
        return o != null && (o instanceof Word)
                && ((Word) o).classId.equalsIgnoreCase(classId) && ((Word) o).indexes == indexes;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: classId without case, and indexes.
        int h = 0;
        // A null classId leaves the hash at 0 before indexes is mixed in.
        if (classId != null) {
            for (int i = 0; i < classId.length(); i++) {
                // Folding each character up then down matches how equalsIgnoreCase compares
                // characters, so ids differing only in case hash alike.
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(classId.charAt(i)));
            }
        }
        return 31 * h + indexes;
    }


    @Override
    public int compareTo(Word word) {
        // Same course ignoring case, or a null classId on the argument, orders by index, so 2
        // against 5 gives -3; otherwise the case-sensitive course id decides.
        return word.classId == null || classId.equalsIgnoreCase(word.classId) ? indexes - word.indexes : classId.compareTo(word.classId);
    }
}
