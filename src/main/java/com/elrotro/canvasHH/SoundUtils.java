/*
 * Builds one BaseSound for a stage and registers a fixed set of mp3 asset paths under short string
 * keys. Callers get the BaseSound through getSounds and play or stop clips by key, as
 * WkDrawingTopBar does with "delete" and "share_failed". Every instance creates and registers its
 * own separate BaseSound, so sounds are not shared between instances.
 */
package com.elrotro.canvasHH;

import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseStage;

public class SoundUtils {

    private BaseSound sounds;

    public SoundUtils(BaseStage stage) {

        sounds = new BaseSound(stage);
        // The keys must match the names that later play and stop calls pass. A key spelled
        // differently there refers to nothing registered here.
        sounds.add("new", "common/canvasHH/musics/sfx_chuxian.mp3");
        sounds.add("click_color", "common/canvasHH/musics/sfx_click_color.mp3");
        sounds.add("click_tool", "common/canvasHH/musics/sfx_click_tool.mp3");
        sounds.add("delete", "common/canvasHH/musics/sfx_delete.mp3");
        sounds.add("draw", "common/canvasHH/musics/sfx_draw.mp3");
        sounds.add("draw2", "common/canvasHH/musics/sfx_draw2.mp3");
        sounds.add("setup", "common/canvasHH/musics/sfx_setup.mp3");
        sounds.add("pencil", "common/canvasHH/musics/svo_pencil.mp3");
        sounds.add("eraser", "common/canvasHH/musics/svo_eraser.mp3");
        sounds.add("task", "common/canvasHH/musics/svo_task.mp3");
        sounds.add("color1", "common/canvasHH/musics/svo_color1.mp3");
        sounds.add("color2", "common/canvasHH/musics/svo_color2.mp3");
        sounds.add("color3", "common/canvasHH/musics/svo_color3.mp3");
        sounds.add("color4", "common/canvasHH/musics/svo_color4.mp3");
        sounds.add("color5", "common/canvasHH/musics/svo_color5.mp3");
        sounds.add("color6", "common/canvasHH/musics/svo_color6.mp3");
        sounds.add("color7", "common/canvasHH/musics/svo_color7.mp3");
        sounds.add("color8", "common/canvasHH/musics/svo_color8.mp3");
        sounds.add("draw_complete", "common/canvasHH/musics/sfx_complete.mp3");
        sounds.add("share_failed", "common/canvasHH/musics/svo_share_failed_tip.mp3");
        sounds.add("commit_failed", "common/canvasHH/musics/svo_commit_failed_tip.mp3");

    }

    /**
     * Returns the same BaseSound on every call, so all callers of one instance work on the same
     * registered set.
     */
    public BaseSound getSounds() {
        return sounds;
    }
}
