/*
 * Plays randomly chosen encouragement, praise, pass and "here" voice clips through one shared
 * BaseSound, with English variants. The constructor registers each clip under a type name plus a
 * 1-based number and stores each Type's clip count. play uses that count to pick a clip and each
 * Type's last play time to throttle repeats. The actor is added to a stage only so its delayed
 * callback action can run. dispose releases the sound and forgets the singleton.
 */
package com.elrotro.widget;

import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseStage;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class PraiseVoice extends Actor {
    private static PraiseVoice instance;
    /**
     * Prefixes must spell the Type constant names, because play builds keys as type.name() +
     * number, for example "en_praise" + "7".
     */
    private String EN = "en_", ENCOURAGE = "encourage", PASS = "pass", PRAISE = "praise", HERE = "here";
    private BaseSound sound = new BaseSound(1);

    public PraiseVoice() {
        add(ENCOURAGE + "1", "common/sound/encourage/svo_encourage_1.mp3", 1);
        add(ENCOURAGE + "2", "common/sound/encourage/svo_encourage_2.mp3", 1);
        add(ENCOURAGE + "3", "common/sound/encourage/svo_encourage_3.mp3", 1);
        add(ENCOURAGE + "4", "common/sound/encourage/svo_encourage_4.mp3", 1);
        add(ENCOURAGE + "5", "common/sound/encourage/svo_encourage_5.mp3", 1);
        add(ENCOURAGE + "6", "common/sound/encourage/svo_encourage_6.mp3", 1);

        add(PRAISE + "1", "common/sound/encourage/svo_praise_1.mp3", 1);
        add(PRAISE + "2", "common/sound/encourage/svo_praise_2.mp3", 1);
        add(PRAISE + "3", "common/sound/encourage/svo_praise_3.mp3", 1);
        add(PRAISE + "4", "common/sound/encourage/svo_praise_4.mp3", 1);
        add(PRAISE + "5", "common/sound/encourage/svo_praise_5.mp3", 1);

        add(PASS + "1", "common/sound/encourage/svo_pass_1.mp3", 1);
        add(PASS + "2", "common/sound/encourage/svo_pass_2.mp3", 1);

        add(HERE + "1", "common/sound/encourage/svo_here_1.mp3", 1);
        add(HERE + "2", "common/sound/encourage/svo_here_2.mp3", 1);

        add(EN + ENCOURAGE + "1", "common/sound/encourage/svo_en_encourage1.mp3", 1);
        add(EN + ENCOURAGE + "2", "common/sound/encourage/svo_en_encourage2.mp3", 1);
        add(EN + ENCOURAGE + "3", "common/sound/encourage/svo_en_encourage3.mp3", 1);

        add(EN + PRAISE + "1", "common/sound/encourage/svo_en_praise1.mp3", 1);
        add(EN + PRAISE + "2", "common/sound/encourage/svo_en_praise2.mp3", 1);
        add(EN + PRAISE + "3", "common/sound/encourage/svo_en_praise3.mp3", 1);
        add(EN + PRAISE + "4", "common/sound/encourage/svo_en_praise4.mp3", 1);
        add(EN + PRAISE + "5", "common/sound/encourage/svo_en_praise5.mp3", 1);
        add(EN + PRAISE + "6", "common/sound/encourage/svo_en_praise6.mp3", 1);
        add(EN + PRAISE + "7", "common/sound/encourage/svo_en_praise7.mp3", 1);
        add(EN + PRAISE + "8", "common/sound/encourage/svo_en_praise8.mp3", 1);
        add(EN + PRAISE + "9", "common/sound/encourage/svo_en_praise9.mp3", 1);
        add(EN + PRAISE + "10", "common/sound/encourage/svo_en_praise10.mp3", 1);
        add(EN + PRAISE + "11", "common/sound/encourage/svo_en_praise11.mp3", 1);
        add(EN + PRAISE + "12", "common/sound/encourage/svo_en_praise12.mp3", 1);

        // These counts must match the clips registered per prefix, since play draws a number from
        // 1 to size inclusive. Adding a clip without raising its count leaves that clip
        // unreachable.
        Type.encourage.size = 6;
        Type.pass.size = 2;
        Type.praise.size = 5;
        Type.here.size = 2;
        Type.en_encourage.size = 3;
        Type.en_praise.size = 12;
    }

    private void add(String name, String path, float volume) {
        sound.add(name, path, 0.5f);
    }

    /**
     * Created on first use and again after dispose, which re-registers every clip.
     */
    public static PraiseVoice getInstance() {
        if (instance == null) {
            instance = new PraiseVoice();
        }

        return instance;
    }

    public void play(BaseStage stage, Type type) {
        play(stage, type, null);
    }

    /**
     * In teacher mode no sound plays, and a given callback runs at once on the calling thread.
     */
    public void play(BaseStage stage, Type type, Runnable run) {
        if (BaseGame.EVENT.isTeacher()) {
            if (run != null) {
                run.run();
            }

            return;
        }

        // Without a callback, a type plays only if more than 3000 ms have passed since its last
        // play. For example, praise at 0 ms, again at 2000 ms is skipped, and again at 3500 ms
        // plays. A callback always plays. The timer lives on the enum constant, so it is shared
        // across stages but separate per type.
        if (System.currentTimeMillis() - type.lastPlayTime > 3000 || run != null) {
            type.lastPlayTime = System.currentTimeMillis();
            // Adding the actor moves it onto this stage so its actions tick. With a callback, the
            // callback runs after 1.5 s and the actor then removes itself; without one, it stays
            // where it is.
            stage.addActor(this);
            String name = type.name() + MathUtils.random(1, type.size);
            sound.play(name, false);

            if (run != null) {
                addAction(Actions.sequence(Actions.delay(1.5f, Actions.run(run)), Actions.removeActor()));
            }
        }
    }

    public BaseSound getSound() {
        return sound;
    }

    /**
     * The Type counts and last play times live on the enum constants, so they survive dispose.
     */
    public static void dispose() {
        if (instance != null && instance.getSound() != null) {
            instance.getSound().dispose();
        }

        instance = null;
    }

    /**
     * Each constant carries mutable static state: the time of its last play and the clip count set
     * by the constructor, which is 0 until the first instance exists.
     */
    public static enum Type {
        encourage, pass, praise, here, en_encourage, en_praise;
        long lastPlayTime;
        int size;
    }
}
