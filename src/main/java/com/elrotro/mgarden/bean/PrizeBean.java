package com.elrotro.mgarden.bean;

/**
 * Reply of the prize-popup request on the Android side (H5 shell): the prize page and how it
 * opens (2 = in the same web view).
 */
public class PrizeBean extends BResponceBean {

    private String url;
    private String imgUrl;
    private int openMode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getOpenMode() {
        return openMode;
    }

    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }
}
