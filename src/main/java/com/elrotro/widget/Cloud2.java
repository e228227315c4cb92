package com.elrotro.widget;

import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.elrotro.R.R;

/**
 * Clouds drifting across the upper part of a game's background: count clouds of the shared cloud
 * images, each at a random scale between minScale and maxScale; with fixed they stay where they are
 * put, otherwise each drifts to the left edge of the parent and comes back in from the right.
 */
public class Cloud2 extends BaseGroup {
    private static final String[] CLOUDS = {R.common.cloud.CLOUD0_PNG, R.common.cloud.CLOUD1_PNG,
            R.common.cloud.CLOUD2_PNG, R.common.cloud.CLOUD3_PNG, R.common.cloud.CLOUD4_PNG, R.common.cloud.CLOUD5_PNG};

    public Cloud2(Group parent, int count, boolean fixed, float minScale, float maxScale) {
        Resource.getResource().addDir(R.common.cloud.class);
        Resource.getResource().finishLoading();
        setTouchable(Touchable.disabled);
        float w = parent.getWidth() > 0 ? parent.getWidth() : cn.mirato.utils.BaseGame.WIDTH;
        float h = parent.getHeight() > 0 ? parent.getHeight() : cn.mirato.utils.BaseGame.HEIGHT;
        setSize(w, h);
        for (int i = 0; i < count; i++) {
            final BaseImage cloud = new BaseImage(CLOUDS[i % CLOUDS.length]);
            cloud.setScale(MathUtils.random(minScale, maxScale));
            cloud.setPosition(w * (i + 0.5f) / count, h * MathUtils.random(0.65f, 0.85f));
            addActor(cloud);
            if (!fixed) {
                drift(cloud, w);
            }
        }
    }

    private void drift(final BaseImage cloud, final float w) {
        float speed = MathUtils.random(10f, 25f);
        float distance = cloud.getX() + cloud.getWidth() * cloud.getScaleX();
        cloud.addAction(Actions.sequence(
                Actions.moveTo(-cloud.getWidth() * cloud.getScaleX(), cloud.getY(), distance / speed),
                Actions.moveTo(w, cloud.getY()),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        drift(cloud, w);
                    }
                })));
    }
}
