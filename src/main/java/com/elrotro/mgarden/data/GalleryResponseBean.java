package com.elrotro.mgarden.data;

import com.elrotro.mgarden.utils.netutils.NetResult;
import java.util.List;

/**
 * Reply of the gallery request: the saved drawings of the user.
 */
public class GalleryResponseBean extends NetResult {
    private List<GalleryBean> drawList;

    public List<GalleryBean> getDrawList() {
        return drawList;
    }

    public void setDrawList(List<GalleryBean> drawList) {
        this.drawList = drawList;
    }
}
