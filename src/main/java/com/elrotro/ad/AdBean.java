package com.elrotro.ad;

/**
 * One banner of the ad list the server returns: its id, picture address, whether it is on (status 1), the seconds between showings and the page it opens.
 */
public class AdBean {
    private int id;
    private String img_url;
    private int status;
    private int interval_time;
    private String ad_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getInterval_time() {
        return interval_time;
    }

    public void setInterval_time(int interval_time) {
        this.interval_time = interval_time;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }
}
