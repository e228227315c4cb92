package cn.mirato.stageAnim;

import com.elrotro.R.R;

/** Stage change: a diver goes under water among bubbles. */
public class Diving extends SkeletonStageAnim {
    public Diving() {
        super(R.common.stageAnim.diving.BG_PNG, R.common.stageAnim.diving.QIANSHUI_ATLAS,
                R.common.stageAnim.diving.SFX_PASS_UNDERWATER_MP3, R.common.stageAnim.diving.SFX_PASS_UNDERWATER_MP3);
    }
}
