/*
 * Base page that keeps its own BaseStage and plays background music while shown. setStage must
 * come first, because it supplies the sound handle and the stage every BaseMusic here is built
 * with. PageIn starts music from bgmPath. PageOut stops the stage sounds, stops and disposes each
 * music the stage tracks, then disposes the page and drops the stage.
 */
package com.elrotro.page;

import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseMusic;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseStage;

public class PageGroup extends BaseGroup {
    private BaseStage stage;
    private String bgmPath;
    private BaseMusic bgm;
    private BaseMusic textMusic;
    protected BaseSound sound;
    private Runnable finish;

    public BaseMusic getTextMusic() {
        return textMusic;
    }

    public BaseMusic getBgm() {
        return bgm;
    }

    public void setBgm(BaseMusic bgm) {
        this.bgm = bgm;
    }

    public void setTextMusic(String textMusicPath) {
        // Built with the stored stage, so setStage must be called first or the music gets a null
        // stage.
        textMusic = new BaseMusic(stage, textMusicPath);
    }

    public Runnable getFinish() {
        return finish;
    }

    public void setFinish(Runnable finish) {
        this.finish = finish;
    }

    public void setStage(BaseStage stage) {
        this.stage = stage;
        sound = stage.getSounds();
    }

    /**
     * Returns the stage passed to setStage, not the actor's own stage; it is null after dispose.
     */
    @Override
    public BaseStage getStage() {
        return stage;
    }

    public String getBgmPath() {
        return bgmPath;
    }

    public void setBgmPath(String bgmPath) {
        this.bgmPath = bgmPath;
        if (bgmPath != null) {
            bgm = new BaseMusic(stage, bgmPath, .5f);
        }
    }

    public void show() {

    }

    protected void PageIn() {
        if (bgmPath != null) {
            // Builds a fresh BaseMusic from bgmPath rather than reusing the one setBgmPath made,
            // replacing the bgm field.
            bgm = new BaseMusic(stage, bgmPath, .5f);
            bgm.play(true);
        }
    }

    protected void PageOut() {
        sound.stop();
        for (BaseMusic music : getStage().getBaseMusics()) {
            music.stop();
            music.dispose();
        }
        // Must come last: dispose nulls the stage that getStage read in the loop above.
        dispose();
    }

    public void asyncLoad() {

    }

    @Override
    public void dispose() {
        super.dispose();
        stage = null;
    }
}
