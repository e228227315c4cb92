package com.elrotro.appstore.pstory.model;

/**
 * Common part of the store server's answers: result 1 is success, -1 a session that has ended;
 * BaseSubscriber fills throwable and result -200 for a request that failed.
 */
public class BaseModel {
    private int result;
    private String description;
    private long systemTime;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }


    private transient Throwable throwable;

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

}
