package com.elrotro.appstore.pstory.model;

import java.util.List;

/**
 * Answer of the partner's /inside/api/v1/outer/work.
 */
public class ResultList extends BaseModel {
    private List<DataItem> data;

    public List<DataItem> getData() {
        return data;
    }

    public void setData(List<DataItem> data) {
        this.data = data;
    }

}
