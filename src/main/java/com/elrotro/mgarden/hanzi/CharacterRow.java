/*
 * Shows one lesson's row: a background, a numbered badge and five character tiles. Giving the row
 * a lesson id string checks whether that lesson's dex file exists, greys the row if it does not,
 * and copies the id onto every tile's name and bean. One click listener serves all five tiles and
 * is attached only while the row is on a stage. A click on a downloaded row hands the tile's bean
 * to the select listener; a click on a locked row plays a guide voice.
 */
package com.elrotro.mgarden.hanzi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.data.ChineseBean;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.DisposableImage;

import java.io.File;

public class CharacterRow extends Group {
    /**
     * Resolved once, when the class is first used, so the platform must be ready before the first
     * row is created.
     */
    private final static String classesDir = Platform.get().getAppManager().getAbsPath() + "classes" + File.separator;
    /**
     * Tint for the background and tile frames of rows whose lesson is not downloaded.
     */
    private final static Color lockedColor = new Color(0x9c9c9cff);
    private Array<CharacterTile> tiles = new Array<CharacterTile>(5);
    private int rowIndex;
    private CharacterSelectListener selectListener;
    /**
     * Set only in setUserObject and false until then; while false, clicks play a voice instead of
     * selecting.
     */
    private boolean downloaded;
    private DisposableImage background;
    private DisposableImage lessonBadge;

    public CharacterRow(final int rowIndex, BitmapFont font) {
        super();
        this.rowIndex = rowIndex;

        setSize(450, 120);

        background = new DisposableImage("classes/wm/imgs/zi_yi_huang-di.png");
        background.setSize(450, 119);
        addActor(background);

        // The badge image is chosen by 1-based row number, so row index 0 loads 1_ke.png; it is
        // centered in the 80-pixel left column.
        lessonBadge = new DisposableImage("classes/wm/imgs/" + (this.rowIndex + 1) + "_ke.png");
        lessonBadge.setPosition((80 - lessonBadge.getWidth()) / 2f, (this.getHeight() - lessonBadge.getHeight()) / 2f);
        addActor(lessonBadge);

        for (int i = 0; i < 5; ++i) {
            CharacterTile tile = new CharacterTile(rowIndex + 1, i + 1, font);
            // Tiles start at x 80, past the badge column, with 4-pixel gaps, and are centered
            // vertically.
            tile.setPosition((tile.getWidth() + 4) * i + 80, (this.getHeight() - tile.getHeight()) / 2f);
            addActor(tile);
            tiles.add(tile);
        }
    }

    @Override
    public void setUserObject(Object object) {
        super.setUserObject(object);
        if (null != object) {
            if (object instanceof String) {
                // Only ids starting with l00xz decide the lock state; any other string still
                // renames the tiles below.
                if (((String) object).startsWith("l00xz")) {
                    downloaded = new File(classesDir + object + File.separator + object + ".dex").exists();
                    if (!downloaded) {
                        background.setColor(CharacterRow.lockedColor);
                        for (CharacterTile tile : tiles) {
                            tile.selectFrame.setColor(CharacterRow.lockedColor);
                        }
                    }
                }
                // The cast relies on each tile still holding the bean its constructor set.
                for (CharacterTile tile : tiles) {
                    // Every tile is named with the row id, which its bean (made before) takes too.
                    tile.setName(String.valueOf(object));
                    ((ChineseBean) tile.getUserObject()).setClassId(tile.getName());
                }
            }
        }
    }

    /**
     * One listener instance serves all five tiles. getListenerActor tells which tile was clicked,
     * and that tile's bean is what gets passed on.
     */
    final ClickListener tileClickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // With no select listener set, clicks do nothing, even on locked rows.
            if (null != selectListener) {
                Object object = event.getListenerActor().getUserObject();
                if (downloaded) {
                    if (null != object && object instanceof ChineseBean) {
                        selectListener.onBeanSelected((ChineseBean) object);
                    }
                } else {
                    // The locked-row voice plays only when the row sits on the garden screen's
                    // stage.
                    if(null != getStage() && getStage() instanceof CharacterGardenScreen) {
                        ((CharacterGardenScreen)getStage()).playSound("music/voice/svo_fl_guide3.mp3");
                    }
                }
            }
        }
    };

    public void setSelectListener(CharacterSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    protected void setStage(Stage stage) {
        // The shared listener is attached when the row joins a stage and removed when it leaves,
        // so a detached row ignores clicks.
        super.setStage(stage);
        for (CharacterTile tile : tiles) {
            if (null != stage) {
                tile.addListener(tileClickListener);
            } else {
                tile.removeListener(tileClickListener);
            }
        }
    }

    public interface CharacterSelectListener {
        void onBeanSelected(ChineseBean chineseBean);
    }
}
