/*
 * Shows up to five picked characters in a row of slots that start empty. addBean fills the
 * leftmost free slot unless the same character is already there. Clicking a filled slot animates
 * its label away and frees the slot. toJsonString turns the beans still held, in slot order, into
 * the JSON that the screen submits. A slot's user object is its only occupancy flag: a ChineseBean
 * means filled and null means free, so every method checks for a bean before reading it.
 */
package com.elrotro.mgarden.hanzi;

import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.data.ChineseBean;

import java.util.ArrayList;

public class AnswerTray extends Group {
    /**
     * Five fixed slots, reused for the tray's whole life; filling and freeing only swap the user
     * object and label text.
     */
    private final Array<CharacterTile> tiles = new Array<CharacterTile>(5);

    public AnswerTray(BitmapFont font) {
        super();
        for (int i = 0; i < 5; ++i) {
            // Row 1, column 1 only satisfies the tile constructor; the character label and bean it
            // builds are hidden and cleared in the next loop, so every slot starts blank.
            CharacterTile characterTile = new CharacterTile(1, 1, font);
            tiles.add(characterTile);
        }

        // Each slot reserves the tile width plus 10 pixels, so five 100-wide tiles make a 550-wide
        // tray.
        float width = tiles.get(0).getWidth() + 10;
        setSize(tiles.size * width, tiles.get(0).getHeight());

        for (int i = 0; i < tiles.size; ++i) {
            final CharacterTile tile = tiles.get(i);
            tile.setOrigin(Align.center);
            tile.label.setVisible(false);
            // Slot x is a 5-pixel gap per slot plus the tile widths before it: with 100-wide tiles
            // that gives 5, 110, 215, 320 and 425.
            tile.setPosition((i + 1) * 5 + tile.getWidth() * i, 0);
            tile.setUserObject(null);
            addActor(tile);

            tile.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Only a filled slot reacts. The run action sits in the same parallel as the
                    // 0.3 s fade and shrink, so the bean and text are dropped as that animation
                    // starts.
                    if (null != tile.getUserObject() && tile.getUserObject() instanceof ChineseBean) {
                        tile.label.setOrigin(Align.center);
                        tile.label.setVisible(true);
                        tile.label.addAction(
                                Actions.sequence(
                                        Actions.parallel(
                                                Actions.fadeOut(0.3f),
                                                Actions.scaleTo(0.0f, 0.0f, 0.3f),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        tile.setUserObject(null);
                                                        tile.label.setText(null);
                                                    }
                                                })
                                        )
                                )
                        );
                    }
                }
            });
        }
    }

    public String toJsonString() {
        ArrayList<ChineseBean> beans = new ArrayList<ChineseBean>(5);
        for (CharacterTile tile : tiles) {
            if (null != tile.getUserObject() && tile.getUserObject() instanceof ChineseBean) {
                beans.add((ChineseBean) tile.getUserObject());
            }
        }
        // Free slots are skipped, so an empty tray gives an empty JSON array; the screen's submit
        // button relies on this through a length check.
        return JSONObject.toJSONString(beans);
    }

    public void addBean(ChineseBean chineseBean) {
        if (null == chineseBean) {
            return;
        }
        // Any value other than -1 means the character is already in the tray, and the add is
        // skipped.
        int existIndex = -1;
        CharacterTile anyEmptyTile = null;
        for (CharacterTile tile : tiles) {
            if (null != tile.getUserObject() && tile.getUserObject() instanceof ChineseBean) {
                ChineseBean existChineseBean = (ChineseBean) tile.getUserObject();
                // Duplicates are matched on the character text, ignoring case.
                if (existChineseBean.getChinese().equalsIgnoreCase(chineseBean.getChinese())) {
                    existIndex = 1;
                    break;
                }
            } else {
                // Only the first free slot is kept, so picks fill from left to right and a freed
                // middle slot is filled next.
                if (null == anyEmptyTile) {
                    anyEmptyTile = tile;
                }
            }
        }

        if (existIndex == -1 && null != anyEmptyTile) {
            final CharacterTile tile = anyEmptyTile;
            tile.label.setOrigin(Align.center);
            tile.label.setVisible(true);
            tile.setUserObject(chineseBean);
            tile.label.setText(chineseBean.getChinese());
            // The label is snapped to transparent and zero scale, then grown and faded in over 0.3
            // s. This undoes the faded, shrunk state left by the clear animation.
            tile.label.addAction(
                    Actions.sequence(
                            Actions.parallel(Actions.fadeOut(0f), Actions.scaleTo(0f, 0f, 0.0f)),
                            Actions.parallel(Actions.fadeIn(0.3f), Actions.scaleTo(1f, 1f, 0.3f))
                    )
            );
        }
    }
}
