/*
 * Draws one character cell: a selection frame that sets the tile's size, with the character label
 * centered on it. The tile carries a ChineseBean for that character as its user object. Row and
 * column are 1-based and pick one character from the shared string, five per row.
 */
package com.elrotro.mgarden.hanzi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.elrotro.mgarden.data.ChineseBean;
import com.elrotro.mgarden.utils.ui.DisposableImage;

public class CharacterTile extends Group {
    private int rowNumber;
    private int column;
    /**
     * Package-visible so rows can tint the frame and the tray can animate and retext the label.
     */
    DisposableImage selectFrame;
    Label label;

    public CharacterTile(int rowNumber, int column, BitmapFont font) {
        super();
        this.rowNumber = rowNumber;
        this.column = column;

        selectFrame = new DisposableImage("classes/wm/imgs/zi_yi_xuan_zhong.png");
        // The tile's size comes from the frame image, and the row and tray both space their tiles
        // from it.
        setSize(selectFrame.getWidth(), selectFrame.getHeight());
        addActor(selectFrame);

        Label.LabelStyle style = new Label.LabelStyle();
        style.fontColor = Color.BLACK;
        style.font = font;
        // five characters per row: pick the one at this row and column
        label = new Label(CharacterGardenScreen.characters.substring((this.rowNumber - 1) * 5 + (this.column - 1), (this.rowNumber - 1) * 5 + this.column), style);
        // Centered on the frame, then raised 5 pixels.
        label.setPosition(this.getWidth() / 2f, this.getHeight() / 2f, Align.center);
        label.setY(label.getY() + 5f);
        // Row 3, column 2 gives index 11, so the label, its user object and the bean all hold
        // substring(11, 12).
        label.setUserObject(CharacterGardenScreen.characters.substring((this.rowNumber - 1) * 5 + (this.column - 1), (this.rowNumber - 1) * 5 + this.column));
        addActor(label);

        // getName() is still unset while the constructor runs; the row sets the bean's class id when it names the tile.
        setUserObject(new ChineseBean(rowNumber, column, CharacterGardenScreen.characters.substring((this.rowNumber - 1) * 5 + (this.column - 1), (this.rowNumber - 1) * 5 + this.column), this.getName()));
    }
}
