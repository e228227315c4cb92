/*
 * Shows the story cards of one English lesson, taking the lesson number from the last three
 * characters of the group's name (for example "l00en007" gives 7). onInit adds two background
 * images, and onBuild picks one of two card layouts by that number, then gives each card the
 * shared state and gesture listener. onEnter drops a title banner from above the top edge and
 * plays its voice, and onReady slides a side banner in from the right. Both banners are created on
 * first use and reset on every later entry. show preloads the lesson's voice clips and hide stops
 * the same paths.
 */
package com.elrotro.mgarden.scene.english;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Disposable;
import com.elrotro.mgarden.scene.download.CourseDownloadGroup;
import com.elrotro.mgarden.scene.download.StoryCard;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;

import net.mwplay.nativefont.NativeFont;

public class EnglishLevelPage extends CourseDownloadGroup implements Disposable {

    public EnglishLevelPage(BaseStage2 mainPage, String name, ClassManager.ClassType pageType, NativeFont font) {
        super(mainPage, name, pageType, font);
    }

    @Override
    public void onInit() {
        DisposableImage bg = new DisposableImage("classes/enlish/imgs/rgb4444_bg_prospect.png");
        addActor(bg);
        bg = new DisposableImage("classes/enlish/imgs/rgb888_bg_road.png");
        // Scene2d y grows upward, so this puts the road image's top edge 370 pixels below the top
        // of the group.
        bg.setY(getHeight() - 370 - bg.getHeight());
        addActor(bg);
    }

    @Override
    protected void onBuild() {
        // the last three characters of the name are the lesson number
        boolean half = Integer.parseInt(getName().substring(getName().length() - 3)) < 13;
        StoryCard card;
        if (half) {
            for (int i = 0; i < slotPositions.size; i++) {
                card = new StoryCard(animPaths.get(i), getName());
                card.setName("ch" + (i + 1));
                // Slot y values are measured from the top edge, so they are flipped into the
                // group's bottom-up coordinates.
                card.setPosition(slotPositions.get(i).x, getHeight() - slotPositions.get(i).y - card.getHeight());
                items.add(card);
                addActor(card);
            }
        } else {
            for (int i = 0; i < 4; i++) {
                card = new StoryCard(altAnimPaths.get(i), getName());
                card.setName("ch" + (i + 1));
                // Four cards in a row starting at x 244 with a 52-pixel gap between them, each top
                // edge 371 pixels below the group's top.
                card.setPosition(244 + (card.getWidth() + 52) * i, getHeight() - 371 - card.getHeight());
                items.add(card);
                addActor(card);
            }
        }

        // The listener has to exist before the loop below attaches it to every card.
        initGestureListener();

        for (StoryCard lessonItem : items) {
            lessonItem.applyState(state);
            lessonItem.addListener(gestureListener);
        }
    }

    @Override
    protected void onEnter() {
        if (topBanner == null) {
            String fileName = getName();
            int bookId = Integer.parseInt(fileName.substring(fileName.length() - 3));
            TextureAtlas courseAtlas = Assets.getInstance().get("classes/enlish/imgs/title.atlas");
            topBanner = new DisposableImage(courseAtlas.findRegion("title", bookId));
            addActor(topBanner);
        }
        topBanner.setVisible(true);
        // Opacity is reset and old actions are cleared so that re-entering the page does not stack
        // a second drop animation on a half-finished one.
        topBanner.getColor().a = 1;
        topBanner.clearActions();
        // Starts one banner height above the top edge. moveTo below reads getX() when the sequence
        // is built, which is already 266.
        topBanner.setPosition(266, getHeight() + topBanner.getHeight());
        topBanner.addAction(Actions.sequence(Actions.delay(0.7f, Actions.run(new Runnable() {
            @Override
            public void run() {
                Sound s = Assets.getInstance().get("classes/common/sound/sfx_paizidiaoxialai.mp3");
                if (s != null) {
                    s.play();
                }
            }
        })), Actions.moveTo(topBanner.getX(), getHeight() - topBanner.getHeight(), 0.4f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // The title voice is chosen by the last two characters of the name, and the clip
                // is kept in playingSound.
                playingSound = Assets.getInstance().get("music/en/svo_title_" + getName().substring(getName().length() - 2) + ".mp3");
                if (playingSound != null) {
                    playingSound.play();
                }
            }
        })));
    }

    @Override
    protected void onReady() {
        if (sideBanner == null) {
            String fileName = getName();
            int bookId = Integer.parseInt(fileName.substring(fileName.length() - 3));
            TextureAtlas courseAtlas = Assets.getInstance().get("classes/enlish/imgs/content.atlas");
            sideBanner = new DisposableImage(courseAtlas.findRegion("content", bookId));
            sideBanner.setVisible(false);
            addActor(sideBanner);
            // Sent behind the other children so the cards are drawn over the banner.
            sideBanner.toBack();
        }

        sideBanner.getColor().a = 1;
        sideBanner.clearActions();
        // Placed entirely past the right edge and 4 pixels below the top, hidden until the delayed
        // action below shows it.
        sideBanner.setPosition(getWidth() + sideBanner.getWidth(), getHeight() - 4 - sideBanner.getHeight());
        // After one second the banner becomes visible and slides to x 754 over 0.4 s.
        sideBanner.addAction(Actions.sequence(Actions.delay(1, Actions.run(new Runnable() {
            @Override
            public void run() {
                sideBanner.setVisible(true);
            }
        })), Actions.moveTo(754, sideBanner.getY(), 0.4f)));
    }


    @Override
    public void show() {
        // Audio is preloaded before super.show so that the clips onEnter plays are already queued.
        Assets.getInstance().preloadMusic("music/en/svo_title_" + getName().substring(getName().length() - 2) + ".mp3");
        int bookId = Integer.parseInt(getName().substring(getName().length() - 3));
        if (bookId > 12) {
            // Lessons above 12 also get a letter clip numbered from 1, for example lesson 13 gives
            // svo_letter_1.
            Assets.getInstance().preloadMusic("music/en/svo_letter_" + (bookId - 12) + ".mp3");
        }
        super.show();
    }

    @Override
    public void hide() {
        super.hide();
        // After a 0.2 s delay every card's opacity is set back to fully opaque.
        addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
            @Override
            public void run() {
                for (StoryCard item : items) {
                    item.getColor().a = 1;
                }
            }
        })));
        // Stops the same paths that show preloaded, chosen by the same name rules.
        Assets.getInstance().stopMusic("music/en/svo_title_" + getName().substring(getName().length() - 2) + ".mp3");
        int bookId = Integer.parseInt(getName().substring(getName().length() - 3));
        if (bookId > 12) {
            Assets.getInstance().stopMusic("music/en/svo_letter_" + (bookId - 12) + ".mp3");

        }
    }
}
