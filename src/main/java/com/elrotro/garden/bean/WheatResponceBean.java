package com.elrotro.garden.bean;

import com.elrotro.mgarden.bean.GoodsBean;

import java.util.List;

/**
 * Kernel goods list response.
 */
public class WheatResponceBean extends BResponceBean {
    private List<GoodsBean> list;

    public List<GoodsBean> getList() {
        return list;
    }

    public void setList(List<GoodsBean> list) {
        this.list = list;
    }
}
