package cn.mirato.stageAnim;

import com.elrotro.R.R;

/** Stage change: a plane flies over the screen trailing clouds. */
public class AirCraft extends SkeletonStageAnim {
    public AirCraft() {
        super(R.common.stageAnim.aircraft.BG_PNG, R.common.stageAnim.aircraft.AIRCRAFT_ATLAS,
                R.common.stageAnim.aircraft.SFX_ZOOM_IN_MP3, R.common.stageAnim.aircraft.SFX_ZOOM_OUT_MP3);
    }
}
