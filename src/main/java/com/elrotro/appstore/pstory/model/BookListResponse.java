package com.elrotro.appstore.pstory.model;

import java.util.List;

/**
 * Answer of /book/getWorksByCatsId: the stories of one category.
 */
public class BookListResponse extends BaseModel {
    private List<StoryInfo> info;

    public List<StoryInfo> getInfo() {
        return info;
    }

    public void setInfo(List<StoryInfo> info) {
        this.info = info;
    }

}
