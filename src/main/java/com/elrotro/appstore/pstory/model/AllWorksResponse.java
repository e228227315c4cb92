package com.elrotro.appstore.pstory.model;

import java.util.List;

/**
 * Answer of /book/getAllWorks: one page of stories and the total count.
 */
public class AllWorksResponse extends BaseModel {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }


    public static class Info {
        private List<StoryInfo> list;
        private int total;

        public List<StoryInfo> getList() {
            return list;
        }

        public void setList(List<StoryInfo> list) {
            this.list = list;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

    }

}
