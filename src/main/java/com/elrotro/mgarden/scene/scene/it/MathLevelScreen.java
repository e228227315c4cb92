/*
 * Builds the math lesson menu screen. The constructor queues this class type's asset bundle.
 * onInit lays out the background tabs, one lesson button per entry in points, a connect icon and a
 * back button. dispose releases the bundle again.
 */
package com.elrotro.mgarden.scene.scene.it;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.elrotro.mgarden.R.R;
import com.elrotro.mgarden.scene.download.ClazzButton;
import com.elrotro.mgarden.scene.download.LessonPage;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.DrawingConnectButton;
import com.elrotro.mgarden.utils.ui.SkeletonGroup;

public class MathLevelScreen extends LessonPage {
    /**
     * Button positions with y counted from the top. onInit flips them with getHeight() - y, so
     * (231, 397) lands 397 units below the top edge.
     */
    static final Vector2[] points = new Vector2[]{
        new Vector2(231, 397),
        new Vector2(651, 653),
        new Vector2(1117, 313),
        new Vector2(1640, 404),
        new Vector2(2001, 640),
        new Vector2(2159, 238),
        new Vector2(2559, 426)
    };
    private DrawingConnectButton connectIcon;

    public MathLevelScreen() {
        super(ClassManager.ClassType.ZM);
        Assets.getInstance().load(R.classes.zm.class);
    }

    @Override
    public void onInit() {
        super.onInit();

        initTabs("classes/zm/imgs/rgb888_bj_1.png", "classes/zm/imgs/rgb888_bj_2.png");

        // lesson items
        for (int i = 0; i < points.length; i++) {
            SkeletonGroup skeletonGroup = new SkeletonGroup("classes/zm/anims/anniu.json");
            // Unit numbers start at 1, so the seven points give lessons 1 to 7.
            ClazzButton clazz = new ClazzButton(skeletonGroup, i + 1,
                "MA", "classes/zm/imgs/math.atlas", -45f, 0f, 1.0f);
            clazz.setPosition(points[i].x, getHeight() - points[i].y);
            clazz.setName(buildUnitName(i + 1));
            lessonItems.add(clazz);
            contentTable.addActor(clazz);
        }

        connectIcon = new DrawingConnectButton("classes/zm/imgs/ic_connect_no.png");
        // Top-right corner: 20 units in from the right inset, and raised so the icon's top sits 20
        // units above the screen height.
        connectIcon.setPosition(getRightInset() - connectIcon.getWidth()-20,
            getHeight() - connectIcon.getHeight() + 20);
        addActor(connectIcon);

        // The back button uses this class's math atlas, which is loaded with this screen's assets.
        initBackButton((TextureAtlas) Assets.getInstance().get("classes/zm/imgs/math.atlas"),  new Runnable() {
            @Override
            public void run() {
                // Backing out disposes this screen, which also unloads the class assets in
                // dispose() below.
                dispose();
            }
        });

        initLayout();
    }

    @Override
    public void enableAllTouch() {
        if (connectIcon != null) {
            // The icon refreshes before touch is re-enabled, so its state is current once input
            // resumes.
            connectIcon.refreshWhenManagerReady();
        }
        super.enableAllTouch();
    }

    @Override
    public void dispose() {
        super.dispose();
        Assets.getInstance().unload(R.classes.zm.class);
    }
}
