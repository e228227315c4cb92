/*
 * Holds what BuildWriteBean.build returns for WordLibrary: the WriteBean with the word nodes and
 * asset paths, the image pack indexed by level, the texture map given to the progress bar, and an
 * array of classes. All four are plain get and set pairs with no checks.
 */
package com.elrotro.WriteLibrary;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.elrotro.canvasXZDemo.WriteBean;

import java.util.HashMap;

public  class WordLibraryData  {
    private WriteBean bean;
    private Class[] imgClz;

    private HashMap<String, TextureRegion> regionMap;

    private String[] imgPack;

    public WriteBean getBean() {
        return bean;
    }

    public void setBean(WriteBean bean) {
        this.bean = bean;
    }

    public Class[] getImgClz() {
        return imgClz;
    }

    public void setImgClz(Class[] imgClz) {
        this.imgClz = imgClz;
    }

    public HashMap<String, TextureRegion> getRegionMap() {
        return regionMap;
    }

    public void setRegionMap(HashMap<String, TextureRegion> regionMap) {
        this.regionMap = regionMap;
    }

    public String[] getImgPack() {
        return imgPack;
    }

    public void setImgPack(String[] imgPack) {
        this.imgPack = imgPack;
    }
}
