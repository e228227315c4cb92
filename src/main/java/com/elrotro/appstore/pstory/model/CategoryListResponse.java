package com.elrotro.appstore.pstory.model;

import java.util.List;

/**
 * Answer of /book/getAllCats.
 */
public class CategoryListResponse extends BaseModel {
    private List<Category> info;

    public List<Category> getInfo() {
        return info;
    }

    public void setInfo(List<Category> info) {
        this.info = info;
    }

}
