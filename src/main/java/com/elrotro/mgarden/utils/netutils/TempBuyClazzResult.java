package com.elrotro.mgarden.utils.netutils;

import java.util.List;

/**
 * Reply of the bought-goods request: the ids of the goods the user has paid for.
 */
public class TempBuyClazzResult extends NetResult {
    private List<String> info;

    public List<String> getInfo() {
        return info;
    }

    public void setInfo(List<String> info) {
        this.info = info;
    }
}
