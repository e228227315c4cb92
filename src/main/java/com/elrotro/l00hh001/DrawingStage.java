package com.elrotro.l00hh001;

import cn.mirato.utils.BaseSpine;

import com.elrotro.canvasHH.CanvasPartsBean;
import com.elrotro.canvasHH.WkDrawingStage;
import com.elrotro.widget.SpineGroup;

/**
 * The drawing stage of this lesson: each coloured part flies to the figure, which then plays
 * the part's animation; after the last part the stage finishes on its success music.
 */
public class DrawingStage extends WkDrawingStage {

    public DrawingStage(String name, String jsonPath, String gameModel) {
        super(name, jsonPath, gameModel);
    }

    @Override
    public void onFinishCanvas(BaseSpine targetSpine, CanvasPartsBean partsBean) {
        if (partsBean.getTargetSpineAnimName() != null) {
            targetSpine.playAnim(partsBean.getTargetSpineAnimName(), true);
        }
    }

    @Override
    public void onFinishCanvas(SpineGroup parts, CanvasPartsBean partsBean) {
        // Only the complex model hands over its parts; this lesson's model never does.
    }

    @Override
    public void onGameOver() {
        completeFinish();
    }
}
