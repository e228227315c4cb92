package com.elrotro.garden.bean;

/**
 * Avatar upload response: the stored picture's URL.
 */
public class AvatarBean extends BResponceBean {
    private String headPortraitUrl;

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }
}
