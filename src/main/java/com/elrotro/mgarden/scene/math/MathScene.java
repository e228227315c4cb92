/*
 * Shows the math lesson map. The constructor loads the sz class assets, and onInit places one
 * animated ClazzButton for each entry of points inside the content table. onInit then adds a back
 * button and a connect icon in the top-right corner before calling initLayout. enableAllTouch
 * refreshes that icon, and dispose unloads the sz assets after the parent's disposal.
 */
package com.elrotro.mgarden.scene.math;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.elrotro.mgarden.R.R;
import com.elrotro.mgarden.scene.download.ClazzButton;
import com.elrotro.mgarden.scene.download.LessonPage;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.ui.DrawingConnectButton;
import com.elrotro.mgarden.utils.ui.SkeletonGroup;

public class MathScene extends LessonPage {
    private DrawingConnectButton connectIcon;

    public MathScene() {
        super(ClassManager.ClassType.NM);
        assets.load(R.classes.sz.class);
    }

    @Override
    public void onInit() {
        super.onInit();

        initTabs("classes/sz/imgs/rgb565_bj.png");
        for (int i = 0; i < points.length; i++) {
            SkeletonGroup bg = new SkeletonGroup("classes/sz/anims/anniu.json");
            ClazzButton btn = new ClazzButton(bg, i + 1, "MA", "classes/sz/imgs/math.atlas", -45, 0, 1);
            // Each button's y is flipped from the top-measured point into bottom-up stage
            // coordinates.
            btn.setPosition(points[i].x, getHeight() - points[i].y);
            // Buttons are numbered from 1, so the name and the ClazzButton index agree.
            btn.setName(buildUnitName(i + 1));
            lessonItems.add(btn);
            contentTable.addActor(btn);
        }

        if (getScaleFactor() < 0.8) {
            // When the scale factor is under 0.8, the scroll view is moved to start at the left
            // inset.
            scrollView.setX(getLeftInset());
        }

        initBackButton((TextureAtlas) assets.get("classes/sz/imgs/math.atlas"), new Runnable() {
            @Override
            public void run() {
                dispose();
            }
        });

        connectIcon = new DrawingConnectButton("classes/sz/imgs/ic_connect_no.png");
        // Sits 20 pixels inside the right inset and extends 20 pixels above the top edge.
        connectIcon.setPosition(getRightInset() - connectIcon.getWidth() - 20, getHeight() - connectIcon.getHeight() + 20);
        addActor(connectIcon);

        initLayout();
    }

    @Override
    public void enableAllTouch() {
        super.enableAllTouch();
        // connectIcon stays null until onInit has run, so calls made earlier skip the refresh.
        if (connectIcon != null) {
            connectIcon.refreshWhenManagerReady();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        assets.unload(R.classes.sz.class);
    }

    // Button positions, y measured from the top edge
    static final Vector2[] points = new Vector2[]{
            new Vector2(133, 461),
            new Vector2(443, 258),
            new Vector2(831, 326),
            new Vector2(592, 627),
            new Vector2(998, 697),
            new Vector2(1208, 408),
    };
}
