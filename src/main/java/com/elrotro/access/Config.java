/*
 * Per-course settings for the chapter menu, whose loadPath lists the assets to queue: the button
 * spine data and the background.
 */
package com.elrotro.access;

import cn.mirato.utils.BaseEvent;
import cn.mirato.utils.BaseGame;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class Config {
    public String bgPath;       //关卡背景图
    public String bgmPath;      //关卡背景音乐
    public String[] buttonPath; //关卡按钮路径
    public String[] skinName;   //按钮 spine 皮肤名
    public float[] scale;       //按钮缩放比
    public Vector2[] chapterPos;//按钮在关卡的位置
    public boolean trackProcess;//是否记录学习轨迹
    @Deprecated
    public int[] pyChapters;    //皮影课关卡映射
    public int pyLevel = BaseGame.EVENT.getPyLevel();//皮影课等级
    public String logoMp4Path = null;

    public String[] loadPath() {
        Array<String> paths = new Array<>();
        // Outside the PY course, or when pyLevel is negative, every button is listed. Otherwise a
        // block of three is taken from pyLevel*3, so pyLevel 2 gives buttons 6, 7 and 8.
        if (pyLevel < 0 || BaseGame.EVENT.getClassType() != BaseEvent.ClassType.PY) {
            for (String path : buttonPath) {
                // The .atlas path is turned into the matching .json skeleton path.
                paths.add(path.replace(".atlas", ".json"));
            }
        } else {
            int start = pyLevel * 3;
            for (int i = start; i < start + 3; i++) {
                paths.add(buttonPath[i].replace(".atlas", ".json"));
            }
        }
        // The background always comes last, after the button entries.
        paths.add(bgPath);
        return paths.toArray(String.class);
    }
}
