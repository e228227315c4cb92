/*
 * Shows a horizontal strip image in a scroll pane five cells wide, with a frame that highlights
 * one cell and an info image above it. reNew builds or rebuilds the content. setNum moves the
 * frame to a cell and scrolls to keep it in view, and reset parks the frame off to the left.
 */
package com.elrotro.canvasXZDemo;

import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;

public class ScrollBank extends BaseGroup {
    private int count;
    private BaseImage frame;
    private BaseGroup group;
    private BaseImage info;
    private ScrollPane pane;
    /**
     * Cell size and gap: five 55-wide cells with four 3-pixel gaps make the 287-pixel width set in
     * reNew.
     */
    private float width = 55.0f;
    private float height = 57.0f;
    private float space = 3.0f;
    /**
     * Highlighted cell, or −1 when none is highlighted.
     */
    private int current = -1;

    public ScrollBank(String imgPath, String infoPath, int count) {
        reNew(imgPath, infoPath, count);
    }

    public void reNew(String imgPath, String infoPath, int count) {
        this.count = count;
        setSize(287.0f, 57.0f);
        BaseImage bg = new BaseImage(imgPath, Texture.TextureFilter.Linear);
        // On a repeated call the previous pane and info image are removed before new ones are
        // made.
        if (this.pane != null) {
            this.pane.remove();
            this.info.remove();
        }
        this.group = new BaseGroup();
        this.pane = new ScrollPane(this.group);
        this.pane.setSize((this.width * 5.0f) + (this.space * 4.0f), this.height);
        this.group.addActor(bg);
        this.group.setSize(bg.getWidth(), bg.getHeight());
        // Only horizontal scrolling is allowed.
        this.pane.setScrollingDisabled(false, true);
        this.info = new BaseImage(infoPath, Texture.TextureFilter.Linear);
        // Centres the info image's bottom edge 100 pixels above the strip, using the 287-pixel
        // width set just above.
        this.info.setPosition(getWidth() / 2.0f, 100.0f, Align.bottom);
        this.frame = new BaseImage("common/canvasXZ/xz/img/show_frame.png", Texture.TextureFilter.Linear);
        // An x of −200 parks the frame left of the strip until setNum places it.
        this.frame.setPosition(-200.0f, -3.0f);
        this.group.addActor(this.frame);
        addActors(this.pane, this.info);
    }

    public void setNum(int num) {
        this.current = num;
        // Cells are 58 pixels apart, 55 wide plus the 3-pixel gap; cell 0 puts the frame at −3 and
        // cell 6 at 345, beyond the 287-pixel view.
        int x = (num * 58) - 3;
        this.frame.setPosition(x, -3.0f);
        // scroll so the highlight frame stays inside the visible area
        if (this.frame.getX(Align.left) + this.group.getX() > this.pane.getWidth()) {
            this.pane.scrollTo(this.frame.getX(Align.right), 0.0f, 0.0f, 0.0f);
        } else if (this.frame.getX(Align.right) + this.group.getX() < 0.0f) {
            this.pane.scrollTo(this.frame.getX(Align.left), 0.0f, 0.0f, 0.0f);
        } else if (this.frame.getX(Align.right) + this.group.getX() > this.pane.getWidth()) {
            this.pane.scrollTo(this.frame.getX(Align.right), 0.0f, 0.0f, 0.0f);
        } else if (this.frame.getX(Align.left) + this.group.getX() < 0.0f) {
            this.pane.scrollTo(this.frame.getX(Align.left), 0.0f, 0.0f, 0.0f);
        }
    }

    public void reset() {
        // Clears the highlight and parks the frame at the same hidden spot that reNew uses.
        this.current = -1;
        this.frame.setPosition(-200.0f, -3.0f);
    }
}
