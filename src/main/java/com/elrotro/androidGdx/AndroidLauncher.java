package com.elrotro.androidGdx;

import cn.mirato.utils.BaseEvent;
import cn.mirato.utils.BaseGame;

import com.badlogic.gdx.backends.android.AndroidApplication;

public class AndroidLauncher extends BaseLauncher {


    public AndroidLauncher(AndroidApplication androidApplication) {
        super(androidApplication);
    }

    @Override
    protected BaseGame initGame() {
        BaseGame baseGame =null;
        try {
            // The entry class name is built from the event's class id, e.g. an id "abc" loads
            // com.elrotro.abc.MainGame, which needs a public constructor taking a BaseEvent.
            Class<BaseGame> claz = (Class<BaseGame>) Class.forName("com.elrotro." + event.getClassId()+ ".MainGame");
            //传递 event的实现 给入口类
            baseGame = claz.getConstructor(BaseEvent.class).newInstance(event);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the screen finishes while it is being created, so the null game returned
            // here never draws a frame.
            app.finish();
        }
        return baseGame;
    }


}
