package cn.mirato.stageAnim;

import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.elrotro.widget.SpineGroup;

/**
 * A stage change played by one full-screen skeleton over a background: "in" covers the old stage,
 * "loading" loops while the next one waits, "out" uncovers the new stage. The sounds are played as
 * the skeleton enters and leaves.
 */
abstract class SkeletonStageAnim extends SpineAnim {
    private final SpineGroup spine;
    private final String inSound;
    private final String outSound;

    SkeletonStageAnim(String bgPath, String atlasPath, String inSoundPath, String outSoundPath) {
        setTouchable(Touchable.enabled);
        if (bgPath != null) {
            BaseImage bg = new BaseImage(bgPath);
            bg.setSize(getWidth(), getHeight());
            bg.setVisible(false);
            bg.setName("bg");
            addActor(bg);
        }
        spine = new SpineGroup(atlasPath);
        spine.getSpine().setPosition(getWidth() / 2, getHeight() / 2);
        addActor(spine);
        inSound = inSoundPath;
        outSound = outSoundPath;
        if (inSoundPath != null) sounds.add("in", inSoundPath);
        if (outSoundPath != null && !outSoundPath.equals(inSoundPath)) sounds.add("out", outSoundPath);
    }

    @Override
    public void loading(BaseStage stage, Runnable listener) {
        stage.addActor(this);
        spine.playAnim("loading", true);
        if (listener != null) listener.run();
    }

    @Override
    public void in(BaseStage stage, final Runnable listener) {
        stage.addActor(this);
        if (findActor("bg") != null) findActor("bg").setVisible(true);
        if (inSound != null) sounds.play("in", false);
        // The listener starts "out" on this same skeleton, so it runs on the next frame, after this
        // completion has been handled.
        spine.playAnim("in", false, new Runnable() {
            @Override
            public void run() {
                Gdx.app.postRunnable(listener);
            }
        });
    }

    @Override
    public void out(BaseStage stage, final Runnable listener) {
        stage.addActor(this);
        if (outSound != null) sounds.play(outSound.equals(inSound) ? "in" : "out", false);
        spine.playAnim("out", false, new Runnable() {
            @Override
            public void run() {
                if (findActor("bg") != null) findActor("bg").setVisible(false);
                remove();
                if (listener != null) listener.run();
            }
        });
    }
}
