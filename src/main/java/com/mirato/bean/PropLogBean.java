/*
 * Records a use count of one item by one user in one class, held as three string ids and an int
 * with plain getters and setters.
 */
package com.mirato.bean;

/**
 * 道具使用情况
 */

public class PropLogBean {

    private String propId;
    private String clzId;
    private String uid;
    private int propCount;

    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public String getClzId() {
        return clzId;
    }

    public void setClzId(String clzId) {
        this.clzId = clzId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getPropCount() {
        return propCount;
    }

    public void setPropCount(int propCount) {
        this.propCount = propCount;
    }

    /**
     * Quotes the three ids and prints the count bare; a null id shows as 'null' in quotes.
     */
    @Override
    public String toString() {
        return "PropLogBean{" +
                "propId='" + propId + '\'' +
                ", clzId='" + clzId + '\'' +
                ", uid='" + uid + '\'' +
                ", propCount=" + propCount +
                '}';
    }
}
