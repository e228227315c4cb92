package com.elrotro.mgarden.data;

import com.elrotro.mgarden.utils.netutils.NetResult;
import java.util.List;

/**
 * Reply of the desktop-menu request: the extra buttons of the home screen.
 */
public class MenuResponse extends NetResult {
    private List<Menu> list;

    public List<Menu> getList() {
        return list;
    }

    public void setList(List<Menu> list) {
        this.list = list;
    }

    /**
     * One home-screen button: its icon, link, place and whether a parent check guards it. Two menus are equal when all that the server sends is equal.
     */
    public static class Menu {
        private int id;
        private String iconUrl;
        private String clickUrl;
        private int isShow;
        private int positionType;
        private float positionX;
        private float positionY;
        private boolean parentCheck;
        private String iconSavePath;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public int getPositionType() {
            return positionType;
        }

        public void setPositionType(int positionType) {
            this.positionType = positionType;
        }

        public float getPositionX() {
            return positionX;
        }

        public void setPositionX(float positionX) {
            this.positionX = positionX;
        }

        public float getPositionY() {
            return positionY;
        }

        public void setPositionY(float positionY) {
            this.positionY = positionY;
        }

        public boolean isParentCheck() {
            return parentCheck;
        }

        public void setParentCheck(boolean parentCheck) {
            this.parentCheck = parentCheck;
        }

        public String getIconSavePath() {
            return iconSavePath;
        }

        public void setIconSavePath(String iconSavePath) {
            this.iconSavePath = iconSavePath;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Menu)) return false;
            Menu m = (Menu) o;
            return id == m.id && isShow == m.isShow && positionType == m.positionType
                    && positionX == m.positionX && positionY == m.positionY && parentCheck == m.parentCheck
                    && same(iconUrl, m.iconUrl) && same(clickUrl, m.clickUrl);
        }

        @Override
        public int hashCode() {
            return id;
        }

        private static boolean same(String a, String b) {
            return a == null ? b == null : a.equalsIgnoreCase(b);
        }
    }
}
