package com.elrotro.appstore.pstory.model;

import java.util.List;

/**
 * Answer of /store/order/findThirdSoList.
 */
public class OrderListResponse extends BaseModel {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }


    public static class Info {
        private List<Order> list;
        private int total;

        public List<Order> getList() {
            return list;
        }

        public void setList(List<Order> list) {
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
