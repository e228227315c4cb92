package com.elrotro.appstore.pstory.model;

/**
 * Answer of /user/getElrotroOpenId: info is the open id of the signed-in user on the partner platform.
 */
public class UniqueIdResponse extends BaseModel {
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

}
