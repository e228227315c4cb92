/*
 * Image button whose Function value picks both its picture and its click action. BACK is the only
 * value: it shows back.png and calls the screen's onBack(false). Each click first disables touch,
 * and nothing here re-enables it, so the button acts once.
 */
package com.elrotro.widget;

import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseScreen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class FunctionButton extends BaseImage {
    private Function function;

    public FunctionButton(Function function) {
        this.function = function;

        switch (function) {
            case BACK:
                setDrawable("common/ui/game/back.png");
                break;
        }

        initListener();
    }

    private void initListener() {
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setTouchable(Touchable.disabled);
                switch (function) {
                    case BACK:
                        BaseScreen.getScreen().onBack(false);
                        break;
                }
            }
        });
    }

    public static enum Function {
        BACK
    }
}
