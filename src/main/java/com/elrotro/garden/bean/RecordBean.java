package com.elrotro.garden.bean;

/**
 * A lesson pack installed on this device: its id and the dex and zip versions it has.
 */
public class RecordBean {
    private String class_id;
    private int dex_version;
    private int zip_version;

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public int getDex_version() {
        return dex_version;
    }

    public void setDex_version(int dex_version) {
        this.dex_version = dex_version;
    }

    public int getZip_version() {
        return zip_version;
    }

    public void setZip_version(int zip_version) {
        this.zip_version = zip_version;
    }
}
