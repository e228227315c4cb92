/*
 * A modal overlay for choosing one of eight level cards in a chapter, starting from the selection
 * stored under a preference key built from the level key, chapter name and user id. Attaching it
 * to a stage builds a dimmed backdrop, the panel, a close button and a horizontally scrolling row
 * of cards. Tapping a card expands it and collapses the one selected before. Tapping the button of
 * an expanded card saves the choice, uploads it and closes. Removal from the stage runs the
 * dismiss or exit callback and disposes the dialog.
 */
package com.elrotro.mgarden.popup;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.elrotro.mgarden.ui.ScrollPanel;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.TouchDimButton;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.lock.LevelManager;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.netutils.UserInfo;

public class StageChangeDialog extends Group implements Disposable {
    private Texture backgroundTexture;
    private Array<Group> cards = new Array<Group>();
    private float cardsWidth;
    private float titleY;
    /**
     * Zero-based card index, 0 to 7; it is the index into cards and the name "Lv" + (index + 1).
     */
    private int selectedIndex;
    private ClassManager.ClassType chapter;

    /**
     * Seconds for every expand and collapse animation.
     */
    final float animDuration = 0.2f;

    private Runnable exitCallback;
    private Runnable dismissCallback;

    public StageChangeDialog(ClassManager.ClassType chapter) {
        // A stored value of 14, for instance, becomes index 3, the fourth card.
        selectedIndex = PreferenceStore.getSettingsPreferences().getInteger(PreferenceStore.levelPrefKey + chapter.name() + UserInfo.get().getUid(), PreferenceStore.maLevel1);
        // a confirmed selection is stored with an offset of 11
        if (selectedIndex > 10) selectedIndex -= 11;
        this.chapter = chapter;
    }

    @Override
    protected void setStage(Stage stage) {
        // Group also calls this with null when the dialog is removed from its stage, so this
        // method handles both building and teardown.
        super.setStage(stage);
        if (stage != null) {
            setSize(stage.getWidth(), stage.getHeight());

            // A 3x3 half-transparent black pixmap, used as a nine-patch with one-pixel borders,
            // stretches to cover the whole screen. The pixmap can be freed once it has been
            // uploaded to the texture, but the texture is kept until dispose.
            Pixmap pixmap = new Pixmap(3, 3, Pixmap.Format.RGBA4444);
            pixmap.setColor(0.0f, 0.0f, 0.0f, 0.5f);
            pixmap.fill();
            backgroundTexture = new Texture(pixmap);
            NinePatchDrawable back = new NinePatchDrawable(new NinePatch(backgroundTexture, 1, 1, 1, 1));
            pixmap.dispose();
            DisposableImage dim = new DisposableImage(back);
            dim.setSize(getWidth(), getHeight());
            addActor(dim);

            buildLayout(stage);
        } else {
            // The dismiss callback takes precedence; the close button clears it so that the exit
            // callback runs instead.
            if (dismissCallback != null) {
                dismissCallback.run();
            } else if (exitCallback != null) {
                exitCallback.run();
            }
            dispose();
        }
    }

    private void buildLayout(Stage stage) {
        Group parentGroup = new Group();
        parentGroup.setSize(1084, 646);
        // Centres the fixed-size panel in the stage.
        parentGroup.setPosition((getWidth() - parentGroup.getWidth()) / 2, (getHeight() - parentGroup.getHeight()) / 2);
        addActor(parentGroup);

        parentGroup.addActor(new DisposableImage("main/imgs/LevelSelect/stage_change_pic_bg.png"));

        DisposableImage title = new DisposableImage("main/imgs/LevelSelect/stage_change_pic_title.png", Texture.TextureFilter.Linear);
        title.setPosition(0, parentGroup.getHeight() - title.getHeight());
        parentGroup.addActor(title);

        TextureAtlas commonAtlas = Assets.getInstance().get("parents/main/parent.atlas");
        TouchDimButton closeButton = new TouchDimButton(commonAtlas.findRegion("ic_remove"));
        // Places the close button 28 units in from the panel's top-right corner.
        closeButton.setPosition(parentGroup.getWidth() - closeButton.getWidth() - 28, parentGroup.getHeight() - closeButton.getHeight() - 28);
        closeButton.setName("closeBtn");
        closeButton.addListener(closeClickListener);
        parentGroup.addActor(closeButton);

        cardsWidth = parentGroup.getWidth();
        titleY = title.getY();

        Table cardsTable = new Table();
        // Every card gets a left pad of 40, which the scroll offset after the delay below
        // subtracts again.
        cardsTable.defaults().expandX().padLeft(40);
        addCards(cardsTable);

        final ScrollPanel scrollPanel = new ScrollPanel(cardsTable) {
            @Override
            protected float getScrollLimit() {
                return super.getScrollLimit();
            }
        };
        // The scroll area ends at the bottom of the title, so cards never cover it. Only
        // horizontal scrolling is enabled.
        scrollPanel.setSize(parentGroup.getWidth() - 20, titleY);
        scrollPanel.setPosition(10, 10);
        scrollPanel.setScrollingDisabled(false, true);
        parentGroup.addActor(scrollPanel);

        // scroll so that the selected card is shown
        addAction(Actions.sequence(
                Actions.delay(0.05f,
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Vector2 vec2 = new Vector2();
                        cards.get(selectedIndex).localToParentCoordinates(vec2);
                        scrollPanel.scrollToX(vec2.x - 40);
                    }
                }))));
    }

    ClickListener cardClickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            String name = event.getListenerActor().getName();
            // A card named "Lv3" gives substring "3" and index 2.
            int cardIndex = Integer.parseInt(name.substring(2)) - 1;
            selectCard(cardIndex);
        }
    };

    /**
     * Each card must be in cards before expandCard runs, since expandCard looks it up by index.
     */
    void addCards(Table cardsTable) {
        for (int i = 1; i <= 8; i++) {
            Group card = createCard(i);
            card.setName("Lv" + i);
            cardsTable.add(card);
            cards.add(card);

            // Only the stored selection starts expanded; the other cards keep their collapsed
            // layout from createCard.
            if (i - 1 == selectedIndex) {
                expandCard(selectedIndex);
            }
        }
    }

    private void expandCard(int index) {
        final Group card = cards.get(index);

        Actor block = card.findActor("block");
        // Shrinks the block to a 60-high band at the card's top. The title is scaled to 0.7 and
        // centred in that band; the band's bottom is at 321, so its top is at 381, the same top
        // edge as the 130-high band in collapseCard (251 + 130).
        block.addAction(Actions.parallel(
                Actions.sizeTo(block.getWidth(), 60, animDuration),
                Actions.moveTo(block.getX(), card.getHeight() - 60, animDuration)));

        Actor levelTitle = card.findActor("levelTitle");
        levelTitle.addAction(Actions.parallel(
                Actions.scaleTo(0.7f, 0.7f, animDuration),
                Actions.moveTo((card.getWidth() - levelTitle.getWidth() * 0.7f) / 2, (60 - levelTitle.getHeight() * 0.7f) / 2 + 321, animDuration)));

        // The short title is hidden at once; the detail image grows to 192 high and takes its
        // place.
        card.findActor("contentTitle").setVisible(false);

        ((Button) card.findActor("showDetailBtn")).setChecked(true);

        Actor contentDetail = card.findActor("contentDetail");
        contentDetail.addAction(Actions.parallel(
                Actions.sizeTo(contentDetail.getWidth(), 192, animDuration)));

        card.findActor("border").setVisible(true);
    }

    private void collapseCard(int index) {
        final Group card = cards.get(index);

        Actor block = card.findActor("block");
        block.addAction(Actions.parallel(
                Actions.sizeTo(block.getWidth(), 130, animDuration),
                Actions.moveTo(block.getX(), card.getHeight() - 130, animDuration)));

        Actor levelTitle = card.findActor("levelTitle");
        levelTitle.addAction(Actions.parallel(
                Actions.scaleTo(1.0f, 1.0f, animDuration),
                Actions.moveTo((card.getWidth() - levelTitle.getWidth()) / 2, (130 - levelTitle.getHeight()) / 2 + 251, animDuration)));

        ((Button) card.findActor("showDetailBtn")).setChecked(false);

        Actor contentDetail = card.findActor("contentDetail");
        // The short title reappears only after the detail has shrunk to zero, so the two are never
        // drawn on top of each other.
        contentDetail.addAction(Actions.sequence(
                Actions.sizeTo(contentDetail.getWidth(), 0, animDuration),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        card.findActor("contentTitle").setVisible(true);
                    }
                })));

        card.findActor("border").setVisible(false);
    }

    private void selectCard(int index) {
        expandCard(index);

        // Expanding first and collapsing only a different card means tapping the selected card
        // again just replays its expansion.
        if (selectedIndex != index) {
            collapseCard(selectedIndex);
        }

        selectedIndex = index;
    }

    ClickListener checkClickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // The button's own listener was added first and has already flipped its state.
            // Unchecked therefore means the click hit an expanded card's enter button, and checked
            // means a collapsed card's button; that click also bubbles up to the card's listener,
            // which selects the card.
            boolean checked = ((Button) event.getListenerActor()).isChecked();
            if (!checked) {
                Preferences prefs = PreferenceStore.getSettingsPreferences();
                // The index is saved with the 11 offset that the constructor strips off, then
                // flushed before the level is uploaded.
                prefs.putInteger(PreferenceStore.levelPrefKey + chapter.name() + UserInfo.get().getUid(), selectedIndex + 11);
                prefs.flush();
                LevelManager.getInstance().uploadLevel(chapter, UserInfo.get().getUid());
                close();
            }
        }
    };

    private Group createCard(int index) {
        Group card = new Group();

        // The card index (1 to 8) picks the matching region in each atlas, so all four atlases
        // need a region for every index.
        TextureAtlas atlas = Assets.getInstance().get("main/imgs/LevelSelect/card.atlas");
        DisposableImage cardImage = new DisposableImage(atlas.findRegion("stage_change_pic_card", index));
        card.setSize(cardImage.getWidth(), cardImage.getHeight());
        card.addActor(cardImage);
        card.addListener(cardClickListener);

        DisposableImage border = new DisposableImage("main/imgs/LevelSelect/stage_change_pic_card_border.png");
        // The border sits 10 left and 15 below the card's origin and is shown only while the card
        // is expanded.
        border.setPosition(card.getX() - 10, card.getY() - 15);
        border.setVisible(false);
        border.setName("border");
        card.addActor(border);

        DisposableImage block = new DisposableImage("main/imgs/LevelSelect/stage_change_pic_block.png");
        block.setY(card.getHeight() - block.getHeight());
        block.setName("block");
        card.addActor(block);

        atlas = Assets.getInstance().get("main/imgs/LevelSelect/level.atlas");
        DisposableImage levelTitle = new DisposableImage(atlas.findRegion("stage_change_pic_level", index));
        levelTitle.setPosition((block.getWidth() - levelTitle.getWidth()) / 2, (block.getHeight() - levelTitle.getHeight()) / 2 + block.getY());
        levelTitle.setName("levelTitle");
        card.addActor(levelTitle);

        atlas = Assets.getInstance().get("main/imgs/LevelSelect/title.atlas");
        DisposableImage contentTitle = new DisposableImage(atlas.findRegion("stage_change_title", index));
        // Centres the short title horizontally and vertically in the area below the block, shifted
        // up by 75/2.
        contentTitle.setPosition((card.getWidth() - contentTitle.getWidth()) / 2, (card.getHeight() - block.getHeight() + 75 - contentTitle.getHeight()) / 2);
        contentTitle.setName("contentTitle");
        card.addActor(contentTitle);

        Button.ButtonStyle buttonStyle = new Button.ButtonStyle();

        Texture texture = Assets.getInstance().get("main/imgs/LevelSelect/stage_change_ic_check.png");
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The up style shows the check icon for collapsed cards; the checked style shows the enter
        // icon for the expanded card.
        buttonStyle.up = new TextureRegionDrawable(new TextureRegion(texture));
        texture = Assets.getInstance().get("main/imgs/LevelSelect/stage_change_ic_enter.png");
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        buttonStyle.checked = new TextureRegionDrawable(new TextureRegion(texture));

        Button showDetailBtn = new Button(buttonStyle);
        showDetailBtn.setPosition((card.getWidth() - showDetailBtn.getWidth()) / 2, 35);
        showDetailBtn.setName("showDetailBtn");
        showDetailBtn.addListener(checkClickListener);
        card.addActor(showDetailBtn);

        atlas = Assets.getInstance().get("main/imgs/LevelSelect/detail.atlas");
        DisposableImage contentDetail = new DisposableImage(atlas.findRegion("stage_change_detail", index));
        contentDetail.setPosition(0, 98);
        // The detail starts 0 high, so it is invisible until expandCard animates it to 192.
        contentDetail.setSize(contentDetail.getWidth(), 0);
        contentDetail.setName("contentDetail");
        card.addActor(contentDetail);

        return card;
    }

    ClickListener closeClickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Dropping the dismiss callback makes removal run the exit callback instead.
            dismissCallback = null;
            close();
        }
    };

    boolean closing;

    void close() {
        // The flag stops a second fade from being queued. Disabling touch blocks card and button
        // taps during the fade, and removeActor leads to setStage(null) and so to the callbacks
        // and dispose.
        if (!closing) {
            setTouchable(Touchable.disabled);

            closing = true;
            addAction(Actions.sequence(
                    Actions.fadeOut(0.3f),
                    Actions.removeActor()));
        }
    }

    public void setDismissCallback(Runnable callback) {
        this.dismissCallback = callback;
    }

    public void setExitCallback(Runnable callback) {
        this.exitCallback = callback;
    }

    @Override
    public void dispose() {
        // Removes all children and actions before freeing the backdrop texture. The atlas and card
        // textures come from Assets and are not freed here.
        clear();
        if (backgroundTexture != null) {
            backgroundTexture.dispose();
        }
    }
}
