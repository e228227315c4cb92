/*
 * Runs a paged story: page definitions are read from a JSON array into PageBean entries, and a
 * PageGroup for an entry is created through the PageLoader when the reader reaches it. asyncLoad
 * builds the starting page, the TextBar and the button group. show then raises the text bar, which
 * starts the page narration through read; when narration ends, textDown lowers the bar and unlocks
 * the buttons. The next and last buttons call nextPage, except on the last page, where next runs
 * the finish callback instead. nextPage covers the screen with the loading overlay, swaps the
 * TextBar, unloads the page left behind and loads the new one, and the loader callbacks remove the
 * overlay and raise the text again. pageIndex, the up flag and the current textBar are shared by
 * all these steps.
 */
package com.elrotro.page;

import cn.mirato.actions.BoneBindAction;
import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseSpine;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;

import com.alibaba.fastjson.JSONArray;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.elrotro.UI.GameBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PageStage extends BaseStage {
    /**
     * Index into beans and pages of the page on screen; starts at the loader's start index and
     * moves by one per nextPage.
     */
    private int pageIndex;
    /**
     * Picks one of three loading animations, idle1 to idle3, each time the overlay is shown.
     */
    private Random rd = new Random();
    /**
     * Holds the three buttons; it moves with the text bar, and its touchability is what
     * setTouchable toggles.
     */
    private BaseGroup uiGroup;
    private BaseImage btn_up, btn_last, btn_next, bg;
    private TextBar textBar;
    private GameBar gameBar;
    private BaseGroup loadingGroup;
    private BaseSpine loading;
    private BaseSound sound;


    /**
     * One slot per JSON entry, filled only when that page is created, so slots for pages not yet
     * visited stay null.
     */
    private PageGroup[] pages;
    private PageLoader pageLoader;
    private List<PageBean> beans;



    /**
     * The loading overlay is built first, from the stage size set by super. The JSON list fixes
     * pages.length, and the loader is added as an actor of this stage.
     */
    public PageStage(String name, String jsonPath, PageLoader pageLoader) {
        super(name);
        initLoading();
        pageIndex = pageLoader.getStartIndex();
        this.pageLoader = pageLoader;
        beans = new ArrayList<>();
        FileHandle fileHandle = Resource.getFile(jsonPath);
        String jsonString = fileHandle.readString();
        // Replaces the empty list; the JSON must be an array of objects mapping to PageBean, where
        // position in the array is the page index.
        beans = JSONArray.parseArray(jsonString, PageBean.class);
        pages = new PageGroup[beans.size()];

        sound = new BaseSound(this, 0.5F);
        sound.add("btn_up", "common/page/sound/sfx_btn_up.mp3");
        sound.add("btn_left", "common/page/sound/sfx_btn_left.mp3");
        sound.add("btn_right", "common/page/sound/sfx_btn_right.mp3");
        sound.add("txt_up", "common/page/sound/sfx_text_up.mp3");
        sound.add("txt_down", "common/page/sound/sfx_text_down.mp3");
        addActor(pageLoader);
    }


    /**
     * Builds the full-screen overlay shown while a page loads: a white background, ship layers,
     * two characters pinned to ship bones, and the loading animation. Children draw in the order
     * added, so shipF sits behind the characters, with ship and the loading animation in front of
     * them.
     */
    private void initLoading() {
        loadingGroup = new BaseGroup();
        bg = new BaseImage((int) getWidth(), (int) getHeight());
        bg.setColor(Color.WHITE);
        loadingGroup.addActor(bg);
        BaseSpine ship = new BaseSpine("common/page/ship.atlas");
        ship.setPosition(getWidth() / 2, 250);
        ship.playAnim("idle2", true);
        BaseSpine shipF = new BaseSpine("common/page/shipF.atlas");
        shipF.setPosition(getWidth() / 2, 250);
        shipF.playAnim("idle2", true);
        BaseSpine dog = new BaseSpine("common/page/gou.atlas", 0.2704F);
        dog.playAnim("idle", true);
        dog.addAction(BoneBindAction.create(ship.getSkeleton().findBone("maimai"), loadingGroup, 12, true));
        BaseSpine rabbit = new BaseSpine("common/page/tiantian.atlas", 0.2704F);
        rabbit.playAnim("idle", true);
        rabbit.addAction(BoneBindAction.create(ship.getSkeleton().findBone("tiantian"), loadingGroup, 12, true));
        loading = new BaseSpine("common/page/loading.atlas", 1.5F);
        loading.setPosition(getWidth() / 2, 220);
        loading.playAnim("idle" + (rd.nextInt(3) + 1), true);
        loadingGroup.addActors(shipF, dog, rabbit, ship, loading);
        // Starts fully transparent; nextPage makes it opaque when adding it, and a fade later
        // removes it.
        loadingGroup.setColor(1, 1, 1, 0);

    }

    /**
     * Each new page gets this stage and its background music and narration paths from the bean at
     * the same index, so index must be within beans.
     */
    private PageGroup createPage(int index) {
        PageGroup pageGroup = pageLoader.createPage(index);
        pageGroup.setStage(this);
        pageGroup.setBgmPath(beans.get(index).getBgmPath());
        pageGroup.setTextMusic(beans.get(index).getTextMusicPath());
        return pageGroup;
    }

    /**
     * Only the starting page is built here; other pages are built on demand in nextPage. Every
     * actor is made untouchable until show enables them.
     */
    @Override
    public void asyncLoad() {
        final PageBean pageBean = beans.get(pageIndex);

        pages[pageIndex] = createPage(pageIndex);
        pages[pageIndex].asyncLoad();
        textBar = new TextBar(pageBean.getBgPath(), pageBean.getWordPath(), pageBean.getWordVecs(), pageBean.getTimePoints(), pageBean.getChangeTimePoint(), pageBean.getIndex());
        // Starts 166.67 below its resting place; textUp moves it up by exactly this amount and
        // textDown moves it back.
        textBar.setPosition(0, -166.66667F);

        uiGroup = new BaseGroup();
        gameBar = new GameBar(this, pageIndex, pages.length);

        addActors(pages[pageIndex], textBar, uiGroup, gameBar);

        initButtons();

        for (Actor actor : getActors()) {
            actor.setTouchable(Touchable.disabled);
        }
    }

    /**
     * Buttons sit at y 138.54 inside uiGroup, which starts 138.54 lower, so their bottom edges
     * begin at stage y 0 and textUp lifts them to 133.33. The back button starts hidden and the up
     * button transparent.
     */
    private void initButtons() {
        btn_last = new BaseImage("common/page/button_last.png");
        btn_next = new BaseImage("common/page/button_next.png");
        btn_up = new BaseImage("common/page/button_up.png");
        Base.setPosInt(btn_last, getOffset(Align.left) + 10, 138.54167F, Align.bottomLeft);
        Base.setPosInt(btn_next, getOffset(Align.right) - btn_next.getWidth() - 10, 138.54167F, Align.bottomLeft);
        Base.setPosInt(btn_up, getWidth() / 2 - btn_up.getWidth() / 2, 138.54167F, Align.bottomLeft);
        btn_last.setVisible(false);
        btn_up.setColor(1, 1, 1, 0);
        uiGroup.addActors(btn_last, btn_next, btn_up);
        uiGroup.setPosition(0, -138.54167F);

        initListener();
    }

    private void initListener() {
        // One listener serves all three buttons and tells them apart by the actor it is attached
        // to. The buttons are locked first so a double tap cannot start two transitions; textUp
        // unlocks them when its move ends.
        ClickListener clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setTouchable(false);
                BaseImage clickBtn = (BaseImage) event.getListenerActor();
                if (clickBtn == btn_last) {
                    if (pageIndex != 0) {
                        nextPage(false);
                    }
                } else if (clickBtn == btn_next) {
                    // Counts each page once: times grows only while it does not exceed the current
                    // index. Example: leaving page 2 with times 2 raises it to 3; going back to
                    // page 1 and pressing next again finds 3 > 1 and adds nothing.
                    if (gameBar.getTimes() <= pageIndex) {
                        gameBar.addTimes(true);
                    }
                    // On the last page no new page loads; narration is stopped and the stage's
                    // finish callback runs with the buttons still locked.
                    if (pageIndex >= pages.length - 1) {
                        pages[pageIndex].getTextMusic().stop();
                        getOnFinish().run();
                        return;
                    } else {
                        nextPage(true);
                    }
                } else {
                    // Raises the text bar and replays the narration only when the bar is down.
                    if (!up) {
                        up = true;
                        sound.play("btn_up", false);
                        textUp();

                    }
                }

            }

        };
        btn_last.addListener(clickListener);
        btn_next.addListener(clickListener);
        btn_up.addListener(clickListener);
    }

    /**
     * Switches to the neighbouring page, forward when next is true. The old page's narration
     * callback is cleared first so its end cannot lower the new page's bar. The overlay is added
     * before the old page is removed, and pageIndex is updated before changeBar reads it.
     */
    private void nextPage(final boolean next) {
        pages[pageIndex].getTextMusic().setFinish(null);
        loadingGroup.setColor(1, 1, 1, 1);
        loading.playAnim("idle" + (rd.nextInt(3) + 1), true);
        addActor(loadingGroup);

        final int delta = next ? 1 : -1;

        final PageGroup lastPage = pages[pageIndex];
        pageIndex += delta;
        lastPage.remove();
        lastPage.PageOut();


        sound.play(next ? "btn_right" : "btn_left", false);

        // If the bar is up, it is lowered with zero duration and the bar is swapped in the
        // callback; otherwise the buttons are locked and the swap happens at once.
        if (up) {
            textDown(new Runnable() {
                @Override
                public void run() {
                    btn_up.setColor(1, 1, 1, 0);
                    changeBar();
                }
            }, true);
        } else {
            setTouchable(false);
            btn_up.setColor(1, 1, 1, 0);
            changeBar();

        }

        btn_last.setVisible(pageIndex != 0);




        // Stops before loading if the index has left the page list; the button checks in the
        // listener keep it in range.
        if (pageIndex >= pages.length || pageIndex < 0) return;



        // Frees the page just left. Example with start index 0 and 5 pages: going from 2 to 3
        // gives 3 - 0 >= 1, so page 2 is unloaded; going back from 3 to 2 gives 5 - 2 > 1, so page
        // 3 is unloaded.
        if (delta > 0 && pageIndex - pageLoader.getStartIndex() >= 1 || delta < 0 && pages.length - pageIndex > 1) {
            pageLoader.unload(pageIndex - delta);
        }
        pageLoader.load(pageIndex);


        // Replaces any earlier listener. onFinish builds the page for the reported index and hands
        // it to asyncLoad. onAsyncFinish adds the page, lifts the text bar, buttons, game bar and
        // overlay above it, fades the overlay out over 0.2 s, and then raises the text.
        pageLoader.setListener(new PageLoader.PageLoaderListener() {
            @Override
            public void onFinish(int index) {
                pages[index] = createPage(index);
                pageLoader.asyncLoad(pages[index]);
            }

            @Override
            public void onAsyncFinish(PageGroup page) {
                addActor(page);
                textBar.toFront();
                uiGroup.toFront();
                gameBar.toFront();
                loadingGroup.toFront();
                loadingGroup.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.removeActor()));

                textUp();
                page.PageIn();
            }
        });


    }

    /**
     * Affects only the buttons; pages and the text bar keep their own touch state.
     */
    private void setTouchable(boolean touchable){
        uiGroup.setTouchable(touchable?Touchable.enabled:Touchable.disabled);
    }

    private void manageAsset(final int currentIndex,final int delta){

        if (delta > 0 && currentIndex - pageLoader.getStartIndex() >= 1 || delta < 0 && pages.length - currentIndex > 1) {
            pageLoader.unload(currentIndex - delta);
        }

        pageLoader.setListener(new PageLoader.PageLoaderListener() {
            @Override
            public void onFinish(int index) {
                if (index == currentIndex+delta) {
                    pages[index] = createPage(index);
                    pageLoader.asyncLoad(pages[index]);
                }
            }

            @Override
            public void onAsyncFinish(PageGroup page) {
                if (currentIndex == pageIndex) {

                    if (currentIndex > 0 && page == pages[currentIndex-1]) {
                        btn_last.addAction(Actions.sequence(Actions.visible(true), Actions.alpha(1)));
                    }
                    if (currentIndex < pages.length - 1 && page == pages[currentIndex+1]) {
                        btn_next.addAction(Actions.sequence(Actions.visible(true), Actions.alpha(1)));
                    }
                }

            }
        });

        if (currentIndex >= pages.length - 1) {
            btn_next.addAction(Actions.sequence(Actions.visible(true), Actions.alpha(1)));
        }

        if (delta > 0 && currentIndex < pages.length - 1 || delta < 0 && currentIndex > pageLoader.getStartIndex()) {
            pageLoader.load(currentIndex + delta);
        }
        pages[currentIndex - delta] = createPage(currentIndex - delta);
        pageLoader.asyncLoad(pages[currentIndex - delta]);



    }

    /**
     * Raises the buttons by 133.33 and the text bar by 166.67. The buttons unlock only after their
     * 0.5 s delay and move, and narration starts through read once the bar is up. up is set at
     * once, so another tap on the up button is ignored.
     */
    private void textUp() {
        sound.play("txt_up", false);
        uiGroup.addAction(Actions.sequence(Actions.delay(0.1F), Actions.moveBy(0, 133.33334F, 0.4F), Actions.run(new Runnable() {
            @Override
            public void run() {
                setTouchable(true);
            }
        })));
        btn_up.addAction(Actions.alpha(0, 0.3F));
        up = true;
        textBar.addAction(Actions.sequence(Actions.moveBy(0, 166.66667F, 0.5F), Actions.run(new Runnable() {
            @Override
            public void run() {
                btn_up.setTouchable(Touchable.disabled);
                read();
            }
        })));
    }

    /**
     * Lowers the buttons and text bar by the amounts textUp raised them. With change true, both
     * moves take no time, the buttons stay locked and the page's finish callback is skipped;
     * nextPage uses this mode. With change false, the buttons unlock and the page's finish
     * callback runs once the bar is down.
     */
    private void textDown(final Runnable run, final boolean change) {
        sound.play("txt_down", false);
        up = false;
        uiGroup.addAction(Actions.sequence(Actions.moveBy(0, -133.33334F, change ? 0 : 0.4F), Actions.delay(change ? 0 : 0.1F), Actions.run(new Runnable() {
            @Override
            public void run() {
                if (change) {
                    setTouchable(false);
                } else {
                    setTouchable(true);
                }
            }
        })));
        textBar.addAction(Actions.sequence(Actions.moveBy(0, -166.66667F, change ? 0 : 0.5F), Actions.run(new Runnable() {
            @Override
            public void run() {
                // Restores the first word group and the timers so the next raise replays from the
                // start.
                textBar.reset();
                btn_up.addAction(Actions.alpha(1, 0.3F));
                btn_up.setTouchable(Touchable.enabled);
                if (run != null) {
                    run.run();
                }
                if (!change) {
                    if (pages[pageIndex].getFinish() != null) {
                        pages[pageIndex].getFinish().run();
                    }
                }
            }
        })));
    }


    /**
     * Starts the TextBar highlight clock and the page narration together. When narration ends, the
     * buttons are locked and the bar is lowered in normal mode, which unlocks them again.
     */
    public void read() {
        textBar.setStart(true);
        pages[pageIndex].getTextMusic().play(new Runnable() {
            @Override
            public void run() {
                uiGroup.setTouchable(Touchable.disabled);
                textDown(null, false);
            }
        });

        pages[pageIndex].show();
    }

    /**
     * Builds a fresh TextBar for the current index, so pageIndex must already name the new page.
     * The overlay is brought to the front so the new bar, added last, stays hidden under it.
     */
    private void changeBar() {
        PageBean bean = beans.get(pageIndex);
        textBar.remove();
        textBar.dispose();
        textBar = new TextBar(bean.getBgPath(), bean.getWordPath(), bean.getWordVecs(), bean.getTimePoints(), bean.getChangeTimePoint(), bean.getIndex());
        textBar.setPosition(0, -166.66667F);
        addActor(textBar);
        loadingGroup.toFront();
    }

    /**
     * Runs after asyncLoad: unlocks every actor, then locks just the buttons until textUp's move
     * finishes.
     */
    @Override
    public void show() {
        super.show();
        for (Actor actor : getActors()) {
            actor.setTouchable(Touchable.enabled);
        }
        uiGroup.setTouchable(Touchable.disabled);
        textUp();

        pages[pageIndex].PageIn();

    }

    public TextBar getTextBar() {
        return textBar;
    }

    public BaseImage getBtn_up() {
        return btn_up;
    }

    /**
     * Unloads only the current page through the loader, then disposes every page that was created.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (pageLoader != null) {
            pageLoader.unload(pageIndex);
            pageLoader.dispose();
        }
        if (loadingGroup != null) {
            loadingGroup.dispose();
        }
        if (pages != null) {
            for (PageGroup page : pages) {
                if (page != null) {
                    page.dispose();
                }
            }
        }
    }

    /**
     * True while the text bar is raised or rising; set by textUp and the up button, cleared by
     * textDown.
     */
    private boolean up;

    public boolean isUp() {
        return up;
    }

    /**
     * Completed pages as an integer percentage of the game bar maximum, rounded down: 3 of 8 gives
     * 300 / 8 = 37.
     */
    @Override
    public int getScore() {
        return gameBar.getTimes() * 100 / gameBar.getMaxTimes();
    }
}
