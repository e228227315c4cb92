package com.elrotro.mgarden.data;

import com.elrotro.mgarden.utils.netutils.NetResult;
import java.util.List;

/**
 * Reply of the popup-ad request: the popup ads of the home screen.
 */
public class PopupADResponse extends NetResult {
    private List<PopupADInfo> banner_list;

    public List<PopupADInfo> getBanner_list() {
        return banner_list;
    }

    public void setBanner_list(List<PopupADInfo> banner_list) {
        this.banner_list = banner_list;
    }

    /**
     * One popup ad: its image, link, how often it shows, and the local copy of the image.
     */
    public static class PopupADInfo {
        private int id;
        private String img_url;
        private String ad_url;
        private int open_mode;
        private int status;
        private int interval_time;
        private String uid;
        private String localPath;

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

        public String getAd_url() {
            return ad_url;
        }

        public void setAd_url(String ad_url) {
            this.ad_url = ad_url;
        }

        public int getOpen_mode() {
            return open_mode;
        }

        public void setOpen_mode(int open_mode) {
            this.open_mode = open_mode;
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

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }
    }
}
