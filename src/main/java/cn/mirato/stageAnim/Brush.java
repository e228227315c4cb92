package cn.mirato.stageAnim;

import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.elrotro.R.R;

/**
 * Stage change: a paint brush stroke sweeps over the old stage from the left and off the new one to
 * the right.
 */
public class Brush extends SpineAnim {
    private final BaseImage stroke;

    public Brush() {
        TextureAtlas atlas = Resource.getResource().get(R.common.stageAnim.brush.BRUSH_ATLAS);
        stroke = new BaseImage(atlas.getRegions().first());
        stroke.setSize(getWidth(), getHeight());
        addActor(stroke);
        sounds.add("in", R.common.stageAnim.brush.SFX_IN_MP3);
        sounds.add("out", R.common.stageAnim.brush.SFX_OUT_MP3);
    }

    @Override
    public void loading(BaseStage stage, Runnable listener) {
        stage.addActor(this);
        stroke.setX(0);
        if (listener != null) listener.run();
    }

    @Override
    public void in(BaseStage stage, Runnable listener) {
        stage.addActor(this);
        sounds.play("in", false);
        stroke.setX(-getWidth());
        stroke.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.6f), Actions.run(listener)));
    }

    @Override
    public void out(BaseStage stage, final Runnable listener) {
        stage.addActor(this);
        sounds.play("out", false);
        stroke.addAction(Actions.sequence(Actions.moveTo(getWidth(), 0, 0.6f), Actions.run(new Runnable() {
            @Override
            public void run() {
                remove();
                if (listener != null) listener.run();
            }
        })));
    }
}
