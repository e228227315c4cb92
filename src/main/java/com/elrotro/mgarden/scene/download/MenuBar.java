package com.elrotro.mgarden.scene.download;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.elrotro.mgarden.ui.ScrollPanel;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.DisposableImage;

import java.util.LinkedHashMap;
import java.util.Map;

public class MenuBar extends Group implements Disposable {
    private TextureAtlas atlas;
    private String backRegion;
    private Array<MenuItem> items = new Array<>();
    private String itemPrefix;
    private MenuListener listener;


    /**
     * Shared by all items; the name passed on is the clicked item's full name.
     */
    protected ClickListener itemClickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Sound so = (Sound) Assets.get().load("music/voice/sfx_button_in.mp3");
            if (so != null) so.play();
            if (listener != null)
                listener.onItemClick(event.getListenerActor().getName());
        }
    };
    private ScrollPanel scrollPanel;
    private DisposableImage cover;
    private Group book;
    private float bookWidth;
    private float bookHeight;
    private DisposableImage bottom;

    public MenuBar(TextureAtlas atlas, String itemPrefix, String backRegion) {
        this.atlas = atlas;
        this.backRegion = backRegion;
        this.itemPrefix = itemPrefix;

        cover = new DisposableImage("classes/common/imgs/pic_book_open_cover.png");
        // On resize, a ScrollPanel child keeps a 130 margin from the page width and every other
        // child takes the full width, so the page art follows the close/open size animation.
        book = new Group() {
            @Override
            protected void sizeChanged() {
                for (Actor child : getChildren()) {
                    if (child instanceof ScrollPanel)
                        child.setWidth(getWidth() - 130f);
                    else
                        child.setWidth(getWidth());
                }
            }
        };
        DisposableImage showImage = new DisposableImage("classes/common/imgs/pic_book_open_show.png");
        book.setSize(showImage.getWidth(), showImage.getHeight());
        book.addActor(showImage);
        // The page is shifted right by a tenth of the cover width so the cover overlaps its left
        // edge; the bar's width adds the same amount.
        book.setX(cover.getWidth() * 0.1f);
        bookWidth = book.getWidth();
        bookHeight = book.getHeight();
        bottom = new DisposableImage("classes/common/imgs/pic_book_open_bottom.png");

        // The order of addition sets drawing order: bottom behind, the page in the middle, the
        // cover on top where it catches taps.
        addActor(bottom);
        addActor(book);
        addActor(cover);
        cover.addListener(closeListener);

        // The height is the taller of cover and page so neither is clipped.
        setSize(showImage.getWidth() + cover.getWidth() * 0.1f, Math.max(cover.getHeight(), showImage.getHeight()));
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    /**
     *
     * @param name 完整的name，包括前缀
     */
    public void setItemState(String name, StoryStates.DownloadState state) {
        for (MenuItem item : items) {
            if (item.getName().equalsIgnoreCase(name)) {
                item.setState(state);
                break;
            }
        }
    }
    /**
     * Scrolls to the chosen item and shows only its background; an index outside 0..size-1 just
     * hides every background without scrolling.
     */
    public void selectItem(int index) {
        for (int j = 0; j < items.size; ++j) {
            if (j == index) {
                // The position is the item's origin in the content table's coordinates, used as
                // the horizontal scroll target.
                Vector2 pos = new Vector2();
                items.get(j).localToParentCoordinates(pos);
                scrollPanel.scrollToX(pos.x);
                items.get(j).background.setVisible(true);
            } else {
                items.get(j).background.setVisible(false);
            }
        }
    }

    protected void addItems(Table content) {
        // Always builds exactly 36 items, using atlas regions with indexes 1 to 36 under
        // itemPrefix.
        for (int i = 1; i <= 36; i++) {
            MenuItem item = new MenuItem(atlas.findRegion(itemPrefix, i), atlas.findRegion(backRegion));
            // Item names are the bar's own name plus a three-digit index, e.g. name "story" and i
            // = 7 gives "story007", i = 12 gives "story012". The name must be set before the bar
            // reaches a stage, or the prefix is "null".
            item.setName(getName() + (i < 10 ? "00" : "0") + i);
            content.add(item);
            items.add(item);
            item.addListener(itemClickListener);
        }
    }

    /**
     * The scrolling content is built only once the bar is on a stage, so scrollPanel is null
     * before then; selectItem and getScrollPanel must not be relied on earlier.
     */
    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage != null && scrollPanel == null) {
            Table content = new Table();
            content.defaults().expandX();
            DisposableImage image = new DisposableImage(atlas.findRegion(backRegion));
            addItems(content);
            scrollPanel = new ScrollPanel(content) {
                @Override
                protected float getSnapOffset() {
                    return 0;
                }
            };
            // The panel is 130 narrower than the page, matching the width the book's sizeChanged
            // gives a ScrollPanel child, so it keeps the same width when the book is resized.
            scrollPanel.setSize(bookWidth - 130f, image.getHeight());
            scrollPanel.setScrollingDisabled(false, true);
            scrollPanel.setX(100f);
            scrollPanel.setY((book.getHeight() - scrollPanel.getHeight()) / 2f + 5f);
            book.addActor(scrollPanel);
            scrollPanel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    //点击量
                    Map<String, Object> params = new LinkedHashMap<>();
                    params.put("page_name", "2级界面");
                    params.put("module_type", "课程导航栏");
                    params.put("module_index", "scroll");
                    params.put("module_name", "导航滑动");
                    Platform.get().getAppManager().track("moduleClick", params);
                }
            });

        }
    }

    @Override
    public void dispose() {
        // Only empties the item list; the child actors stay in the group, and the images created
        // here are not disposed by this method.
        items.clear();
    }

    public ScrollPanel getScrollPanel() {
        return scrollPanel;
    }

    public interface MenuListener {
        void onItemClick(String storyId);
    }

    ClickListener closeListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Listeners are removed at once so a second tap during the 0.3 s close animation
            // cannot start another animation; the open listener is added only after the book has
            // shrunk.
            cover.clearListeners();
            Sound so = (Sound)Assets.get().load("classes/common/sound/sfx_diaji_ui.mp3");
            if (so != null) so.play();
            // Shrinks the page to the cover's size, then hides it and swaps in the closed cover
            // and bottom art.
            book.addAction(Actions.sequence(Actions.sizeTo(cover.getWidth(), cover.getHeight(), 0.3f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    book.setVisible(false);
                    cover.setDrawable(new TextureRegionDrawable(new TextureRegion((Texture) Assets.get().load("classes/common/imgs/pic_book_close_cover.png"))));
                    bottom.setDrawable(new TextureRegionDrawable(new TextureRegion((Texture) Assets.get().load("classes/common/imgs/pic_book_close_bottom.png"))));
                    cover.clearListeners();
                    cover.addListener(openListener);

                }
            })));

            //点击量
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("page_name", "2级界面");
            params.put("module_type", "课程导航栏");
            params.put("module_index", "swift");
            params.put("module_name", "导航开关");
            Platform.get().getAppManager().track("moduleClick", params);
        }
    };
    ClickListener openListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Same guard as closing: the cover takes no taps until the open animation has finished
            // and the close listener is back.
            cover.clearListeners();
            Sound so = (Sound)Assets.get().load("classes/common/sound/sfx_diaji_ui.mp3");
            if (so != null) so.play();
            book.setVisible(true);
            // The open art is swapped in first, then the page grows back to the size saved in the
            // constructor, so the cover is clickable again only when fully open.
            book.addAction(Actions.sequence(Actions.run(new Runnable() {
                @Override
                public void run() {
                    cover.setDrawable(new TextureRegionDrawable(new TextureRegion((Texture) Assets.get().load("classes/common/imgs/pic_book_open_cover.png"))));
                    bottom.setDrawable(new TextureRegionDrawable(new TextureRegion((Texture) Assets.get().load("classes/common/imgs/pic_book_open_bottom.png"))));

                }
            }), Actions.sizeTo(bookWidth, bookHeight, 0.3f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    cover.clearListeners();
                    cover.addListener(closeListener);
                }
            })));

            //点击量
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("page_name", "2级界面");
            params.put("module_type", "课程导航栏");
            params.put("module_index", "swift");
            params.put("module_name", "导航开关");
            Platform.get().getAppManager().track("moduleClick", params);
        }
    };


    static class MenuItem extends Group {
        private static final Color LOCK_COLOR = new Color(0x9c9c9cFF);
        private StoryStates.DownloadState state;
        private DisposableImage icon;
        private DisposableImage background;
        private DisposableImage lockIcon;
        private DisposableImage cartIcon;

        public MenuItem(TextureRegion region, TextureRegion backRegion) {
            this.icon = new DisposableImage(region);
            background = new DisposableImage(backRegion);
            setSize(background.getWidth(), background.getHeight());
            background.setPosition((getWidth() - background.getWidth()) / 2, 0f);
            icon.setPosition((getWidth() - icon.getWidth()) / 2, (getHeight() - icon.getHeight()) / 2);
            addActor(background);
            addActor(icon);
            lockIcon = new DisposableImage("classes/common/imgs/ic_lock_small.png");
            lockIcon.setPosition((getWidth() - lockIcon.getWidth()) / 2, (getHeight() - lockIcon.getHeight()) / 2);
            addActor(lockIcon);
            lockIcon.setVisible(false);
            cartIcon = new DisposableImage("classes/common/imgs/ic_shopping_cart_small.png");
            cartIcon.setPosition((getWidth() - cartIcon.getWidth()) / 2, (getHeight() - cartIcon.getHeight()) / 2);
            addActor(cartIcon);
            cartIcon.setVisible(false);

            // The state field starts as null, so this first call always applies and every item
            // starts dimmed.
            setState(StoryStates.DownloadState.NOT_CAN_DOWNLOAD);
        }

        public void setState(StoryStates.DownloadState state) {
            // Nothing changes when the state is the same; otherwise the icon colour and both
            // overlays are reset before the new state is applied.
            if (this.state != state) {
                this.state = state;
                icon.setColor(Color.WHITE);
                cartIcon.setVisible(false);
                lockIcon.setVisible(false);
                switch (state) {
                    case UNBUY:
                        icon.setColor(LOCK_COLOR);
                        cartIcon.setVisible(true);
                        break;
                    case BUY_UNDOWNLOAD_LOCK:
                        icon.setColor(LOCK_COLOR);
                        lockIcon.setVisible(true);
                        break;
                    case PARENTS_LOCK:
                        icon.setColor(LOCK_COLOR);
                        lockIcon.setVisible(true);
                        // The lock icon keeps this gold tint in later states, because the reset
                        // above does not restore its colour.
                        lockIcon.setColor(Color.GOLD);
                        break;
                    // These states only dim the icon and show no overlay.
                    case BUY_DOWNLOAD_UNLOCK_NOLATEST:
                        icon.setColor(LOCK_COLOR);
                        break;
                    case BUY_UNDOWNLOAD_UNLOCK:
                        icon.setColor(LOCK_COLOR);
                        break;
                    case NOT_CAN_DOWNLOAD:
                        icon.setColor(LOCK_COLOR);
                        break;
                }
            }
        }
    }
}
