/*
 * Draws a building background with five animated subject tiles, one per ClassType, placed from
 * parallel static tables indexed by slot. Tapping a tile reports its ClassType to the
 * SubjectListener, if one is set. startAutoPlay loads five voice clips and then, every 8 s, plays
 * one tile's voice in a reshuffled order, so each tile plays once per round of five. stopAll
 * unloads the clips, cancels that timer and stops every tile's sound. clickChineseTile replays a
 * click on the CH tile's "tv" child.
 */
package com.elrotro.mgarden.popup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.DisposableImage;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;

public class SubjectBuildingGroup extends Group {
    /**
     * Slot coordinates are measured from the background's top edge, and the constructor flips y;
     * for example, slot 0 at (306, 126) gets y = height - 126 - tile height.
     */
    static Vector2[] slotPositions = new Vector2[]{
            new Vector2(306, 126),
            new Vector2(639, 126),
            new Vector2(181, 342),
            new Vector2(473, 342),
            new Vector2(765, 342)
    };

    /**
     * The six static arrays are parallel: index i of each describes the same tile, and
     * slotPositions drives the loop, so every array needs at least its length.
     */
    static String[] animationPaths = new String[]{
            "main/anims/others/tv.json",
            "main/anims/others/tv.json",
            "main/anims/others/tv.json",
            "main/anims/others/tv.json",
            "main/anims/others/tv.json"
    };
    static ClassManager.ClassType[] subjects = new ClassManager.ClassType[]{
            ClassManager.ClassType.CH,
            ClassManager.ClassType.SE,
            ClassManager.ClassType.HI,
            ClassManager.ClassType.GE,
            ClassManager.ClassType.LI
    };
    static String[] subjectCodes = {
            "guoxue",
            "kexue",
            "lishi",
            "dili",
            "shenghuo"
    };
    static String[] idleAnimation = {
            "idle3",
            "idle3",
            "idle3",
            "idle3",
            "idle3"
    };

    static String[] activeAnimation = {
            "idle1",
            "idle1",
            "idle1",
            "idle1",
            "idle1",
    };

    SubjectListener listener;
    private Array<VoiceLine> items = new Array<VoiceLine>(5);
    /**
     * Tile indices left in the current round; pop takes them from the end.
     */
    Array<Integer> shuffleQueue = new Array<Integer>();

    public SubjectBuildingGroup() {
        DisposableImage background = new DisposableImage("main/imgs/bk_building.png");
        setSize(background.getWidth(), background.getHeight());
        addActor(background);
        for (int idx = 0; idx < slotPositions.length; idx++) {
            // This final copy is captured by the callback, so each tile reports its own type.
            final ClassManager.ClassType type = subjects[idx];
            VoiceLine voice = new VoiceLine(animationPaths[idx], new Runnable() {
                @Override
                public void run() {
                    // The listener is read at click time, so setListener may be called after
                    // construction.
                    if (listener != null) {
                        listener.onSelect(type);
                    }
                }
            }, idleAnimation[idx], activeAnimation[idx], subjectCodes[idx]);
            voice.setUserObject(type);
            // Naming each tile after its enum lets clickChineseTile find it with
            // findActor(CH.name()).
            voice.setName(type.name());
            voice.setPosition(slotPositions[idx].x, getHeight() - slotPositions[idx].y - voice.getHeight());
            addActor(voice);
            items.add(voice);
        }
    }

    public void setListener(SubjectListener listener) {
        this.listener = listener;
    }

    /**
     * 模拟点击：国学的电视机～
     */
    public void clickChineseTile(InputEvent event, float x, float y) {
        Actor tvChn_ = this.findActor(ClassManager.ClassType.CH.name());
        if (tvChn_ != null && tvChn_ instanceof VoiceLine) {
            // Invokes each ClickListener on the tile's "tv" child directly, with the caller's
            // event and coordinates, bypassing stage input.
            Array<EventListener> arr = ((VoiceLine) tvChn_).findActor("tv").getListeners();
            if (arr != null && arr.size != 0) {
                for (EventListener listener : arr) {
                    if (listener instanceof ClickListener) {
                        ((ClickListener) listener).clicked(event, x, y);
                    }
                }
            }

        }
    }


    public interface SubjectListener {
        void onSelect(ClassManager.ClassType subject);
    }

    public void stopAll() {
        // These unloads mirror the loads in startAutoPlay, so the two path lists must stay in
        // step.
        Assets.getInstance().unload("music/voice/svo_ch.mp3");
        Assets.getInstance().unload("music/voice/svo_kxts.mp3");
        Assets.getInstance().unload("music/voice/svo_lj.mp3");
        Assets.getInstance().unload("music/voice/svo_ls.mp3");
        Assets.getInstance().unload("music/voice/svo_sh.mp3");
        // Removing actions cancels the repeating timer, so no further voice starts.
        clearActions();
        if (items == null || items.size == 0) {
            return;
        }
        for (VoiceLine item : items) {
            item.stopSound();
        }
    }

    public void startAutoPlay() {
        Assets.getInstance().load("music/voice/svo_ch.mp3");
        Assets.getInstance().load("music/voice/svo_kxts.mp3");
        Assets.getInstance().load("music/voice/svo_lj.mp3");
        Assets.getInstance().load("music/voice/svo_ls.mp3");
        Assets.getInstance().load("music/voice/svo_sh.mp3");
        // Clearing first keeps repeated calls from stacking several timers.
        clearActions();
        // The queue survives stop and start, so a new start continues the current round.
        if (shuffleQueue.size == 0) {
            for (int i = 0; i < 5; i++) {
                shuffleQueue.add(i);
            }
            shuffleQueue.shuffle();
        }

        // The delay comes before each run, so the first voice plays 8 s after the start.
        addAction(Actions.repeat(RepeatAction.FOREVER, Actions.delay(8, run(new Runnable() {
            @Override
            public void run() {
                Vector2 vector2 = localToStageCoordinates(new Vector2(getWidth() / 2, getHeight() / 2));
                // The turn is skipped when the group's centre lies horizontally outside the stage;
                // no index is consumed, so the round resumes once the group is back in view.
                if (vector2.x < 0 || vector2.x > getStage().getWidth()) {
                    return;
                }
                if (shuffleQueue.size == 0) {
                    for (int i = 0; i < 5; i++) {
                        shuffleQueue.add(i);
                    }
                    shuffleQueue.shuffle();
                }
                // After a shuffle such as [3,0,4,1,2], the turns play 2, 1, 4, 0, 3, and then the
                // queue is refilled.
                int i = shuffleQueue.pop();
                items.get(i).playVoice();
            }
        }))));
    }
}
