package cn.mirato.stageAnim;

import com.elrotro.R.R;

/** Stage change: a wave washes over the beach. */
public class Beach extends SkeletonStageAnim {
    public Beach() {
        super(R.common.stageAnim.beach.BG_PNG, R.common.stageAnim.beach.BEACH_ATLAS,
                R.common.stageAnim.beach.SFX_PASS_BEACH_MP3, R.common.stageAnim.beach.SFX_PASS_BEACH_MP3);
    }
}
