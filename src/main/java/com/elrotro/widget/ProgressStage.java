/*
 * Builds a loading-screen stage: a dark gray full-screen backdrop with looping Spine animations
 * picked from the current event's class id. It shows either one centered robot, or a walking duck
 * stacked over a loading animation. Everything is created in the constructor, and dispose logs
 * before handing off to the base stage.
 */
package com.elrotro.widget;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Align;

import java.util.Locale;

public class ProgressStage extends BaseStage{
    public ProgressStage(){
        super("progressStage");
        // A 1x1 pixel texture scaled by the stage's width and height fills the whole screen; the
        // pixmap can be disposed once the Texture has been built from it.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(.1f, .1f, .1f, 1);
        pixmap.fill();
        BaseImage bg = new BaseImage(new Texture(pixmap));
        pixmap.dispose();
        bg.setScale(getWidth(),getHeight());
        addActor(bg);
        // Lowercasing with Locale.ENGLISH keeps this substring check independent of the device
        // locale.
        if(BaseGame.EVENT.getClassId().toLowerCase(Locale.ENGLISH).contains("lo")){
            SpineGroup robot = new SpineGroup("common/progress/robot.atlas");
            robot.setSizeToSpine();
            robot.setPosition(getWidth() * 0.5f, getHeight() * 0.5f , Align.center);
            robot.playAnim("idle",true);
            addActor(robot);
        } else {
            SpineGroup duck = new SpineGroup("common/progress/yazi.atlas", 0.6f);
            duck.setSizeToSpine();
            // The duck's bottom edge sits at 45% of the height and the loading animation's top
            // edge at 42%, leaving a small gap between them.
            duck.setPosition(Base.w2px(0.5f),Base.h2px(0.45f),Align.bottom);
            SpineGroup loading = new SpineGroup("common/progress/loading.atlas");
            loading.setSizeToSpine();
            loading.setPosition(getWidth() * 0.5f, getHeight() * 0.42f,Align.top);
            addActor(duck);
            addActor(loading);
            duck.playAnim("walk",true);
            loading.playAnim("idle",true);
        }
    }

    public void setProgress(float progress){

    }

    @Override
    public void dispose() {
        Gdx.app.log("ProgressStage","dispose");
        super.dispose();
    }

}
