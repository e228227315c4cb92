package cn.mirato.stageAnim;

import com.elrotro.R.R;

/** Stage change: an excavator digs through the screen while a duck watches. */
public class Excavator extends SkeletonStageAnim {
    public Excavator() {
        super(null, R.common.stageAnim.exvactor.EXVACATOR_ATLAS,
                R.common.stageAnim.exvactor.SFX_PASS_ROOTER_MP3, R.common.stageAnim.exvactor.SFX_PASS_ROOTER_MP3);
    }
}
