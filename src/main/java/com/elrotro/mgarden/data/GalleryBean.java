package com.elrotro.mgarden.data;

/**
 * One saved drawing of the gallery.
 */
public class GalleryBean {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
