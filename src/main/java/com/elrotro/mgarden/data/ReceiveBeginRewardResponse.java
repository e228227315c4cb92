package com.elrotro.mgarden.data;

import com.elrotro.mgarden.utils.netutils.NetResult;

/**
 * Reply of taking the beginner reward: the page (relative to the server root) that shows the taken coupon.
 */
public class ReceiveBeginRewardResponse extends NetResult {
    private ReceiveInfo info;

    public ReceiveInfo getInfo() {
        return info;
    }

    public void setInfo(ReceiveInfo info) {
        this.info = info;
    }

    /**
     * Where the taken coupon is shown.
     */
    public static class ReceiveInfo {
        private String lingUrl;

        public String getLingUrl() {
            return lingUrl;
        }

        public void setLingUrl(String lingUrl) {
            this.lingUrl = lingUrl;
        }
    }
}
