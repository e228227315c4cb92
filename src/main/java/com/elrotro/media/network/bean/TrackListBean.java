package com.elrotro.media.network.bean;

import com.elrotro.media.Track;

import java.util.List;

/**
 * Answer of myt_market/clazzAction_getStoryClassListByType.do: result 1 is success, -1 a session
 * that has ended; list holds the stories of the requested season.
 */
public class TrackListBean {
    private int result;
    private String description;
    private List<Track> list;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Track> getList() {
        return list;
    }

    public void setList(List<Track> list) {
        this.list = list;
    }
}
