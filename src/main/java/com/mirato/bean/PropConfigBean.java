/*
 * Holds one item-use configuration entry: item id, class id, resource type, status and a use
 * limit, each with a plain getter and setter and no checks.
 */
package com.mirato.bean;

/**
 * 道具使用配置
 */
public class PropConfigBean {

    private String propId;
    private String clzId;
    private int resType;
    private int status;
    private int limitCount;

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

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    /**
     * One-line dump with the ids quoted and the ints bare, e.g. PropConfigBean{propId='a',
     * clzId='b', resType=1, status=0, limitCount=3}; a null id prints as 'null'.
     */
    @Override
    public String toString() {
        return "PropConfigBean{" +
                "propId='" + propId + '\'' +
                ", clzId='" + clzId + '\'' +
                ", resType=" + resType +
                ", status=" + status +
                ", limitCount=" + limitCount +
                '}';
    }
}
