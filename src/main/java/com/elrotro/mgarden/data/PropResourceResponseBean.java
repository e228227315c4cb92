package com.elrotro.mgarden.data;

import com.elrotro.mgarden.utils.netutils.NetResult;
import com.mirato.bean.PropConfigBean;
import com.mirato.bean.PropLogBean;
import java.util.List;

/**
 * Reply of the prop-resource request: the prop settings and counts of the user, and the prop resource pack.
 */
public class PropResourceResponseBean extends NetResult {
    private PropResource info;

    public PropResource getInfo() {
        return info;
    }

    public void setInfo(PropResource info) {
        this.info = info;
    }

    /**
     * Prop settings, prop counts and the resource pack.
     */
    public static class PropResource {
        private List<PropConfigBean> propConfigs;
        private List<PropLogBean> propLogs;
        private PropResBean zipUrl;

        public List<PropConfigBean> getPropConfigs() {
            return propConfigs;
        }

        public void setPropConfigs(List<PropConfigBean> propConfigs) {
            this.propConfigs = propConfigs;
        }

        public List<PropLogBean> getPropLogs() {
            return propLogs;
        }

        public void setPropLogs(List<PropLogBean> propLogs) {
            this.propLogs = propLogs;
        }

        public PropResBean getZipUrl() {
            return zipUrl;
        }

        public void setZipUrl(PropResBean zipUrl) {
            this.zipUrl = zipUrl;
        }
    }
}
