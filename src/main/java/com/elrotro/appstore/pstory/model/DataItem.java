package com.elrotro.appstore.pstory.model;

import java.util.List;

/**
 * A work as the partner's /inside/api/v1/outer/work answers it; price in fen.
 */
public class DataItem {
    private String workId;
    private String name;
    private String icon;
    private String description;
    private int price;
    private List<AudioDetail> audios;

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public List<AudioDetail> getAudios() {
        return audios;
    }

    public void setAudios(List<AudioDetail> audios) {
        this.audios = audios;
    }

}
