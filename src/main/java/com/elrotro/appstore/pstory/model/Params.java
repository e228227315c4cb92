package com.elrotro.appstore.pstory.model;

/**
 * Goods parameters of a /pay/buyGoods order.
 */
public class Params {
    private String[] paramsArray;

    public String[] getParamsArray() {
        return paramsArray;
    }

    public void setParamsArray(String[] paramsArray) {
        this.paramsArray = paramsArray;
    }

}
