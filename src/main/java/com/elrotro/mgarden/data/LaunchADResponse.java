package com.elrotro.mgarden.data;

import com.elrotro.mgarden.utils.netutils.NetResult;

/**
 * Reply of the launch-ad request: the splash ad to show, if any.
 */
public class LaunchADResponse extends NetResult {
    private LaunchADInfo info;

    public LaunchADInfo getInfo() {
        return info;
    }

    public void setInfo(LaunchADInfo info) {
        this.info = info;
    }

    /**
     * One splash ad: its image, link, time window and the local copy of the image.
     */
    public static class LaunchADInfo {
        private int id;
        private String img_url;
        private String ad_url;
        private int open_mode;
        private int delay;
        private int status;
        private long start_time;
        private long end_time;
        private String uid;
        private String localPath;
        private boolean launchPage;
        private boolean defaultAD;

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

        public int getDelay() {
            return delay;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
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

        public boolean isLaunchPage() {
            return launchPage;
        }

        public void setLaunchPage(boolean launchPage) {
            this.launchPage = launchPage;
        }

        public boolean isDefaultAD() {
            return defaultAD;
        }

        public void setDefaultAD(boolean defaultAD) {
            this.defaultAD = defaultAD;
        }
    }
}
