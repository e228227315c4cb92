package com.elrotro.appstore.pstory.model;

import java.util.List;

/**
 * Answer of the partner's /inside/api/v1/outer/work/auth: the works the user has bought.
 */
public class PurchasedResponse extends BaseModel {
    private List<PurchasedItem> data;

    public List<PurchasedItem> getData() {
        return data;
    }

    public void setData(List<PurchasedItem> data) {
        this.data = data;
    }


    public static class PurchasedItem {
        private String workId;

        public String getWorkId() {
            return workId;
        }

        public void setWorkId(String workId) {
            this.workId = workId;
        }

    }

}
