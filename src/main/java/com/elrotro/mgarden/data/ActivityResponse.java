package com.elrotro.mgarden.data;

import com.elrotro.mgarden.utils.netutils.NetResult;
import java.util.List;

/**
 * Reply of the activity-coupon request: the activity coupons of the home screen.
 */
public class ActivityResponse extends NetResult {
    private List<CouponBean> list;

    public List<CouponBean> getList() {
        return list;
    }

    public void setList(List<CouponBean> list) {
        this.list = list;
    }

    /**
     * An activity coupon: its image, time window and the local copy of the image.
     */
    public static class CouponBean {
        private int id;
        private String img_url;
        private long start_time;
        private long end_time;
        private String uid;
        private String localImgPath;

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

        public String getLocalImgPath() {
            return localImgPath;
        }

        public void setLocalImgPath(String localImgPath) {
            this.localImgPath = localImgPath;
        }
    }
}
