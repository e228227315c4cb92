/*
 * Runs a drawing stage where the player traces each level's target outline on a canvas and then
 * sees the finished part animate into place. asyncLoad parses the level description into gameBean.
 * show reads the stylus connection state, builds the scene, the top bar, a pencil tool and eight
 * color swatches, then fades in and starts level 0. The gameStart flag gates every click handler:
 * a handler clears it while its animation runs and sets it again afterwards, so taps during an
 * animation are ignored. A level ends through finishCanvas, either from save with enough progress
 * or from the canvas finish callback when a stylus is connected. After the part animations,
 * gameOver moves to the next level or calls onGameOver.
 */
package com.elrotro.canvasHH;

import cn.mirato.actions.AccelerateAction;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseMusic;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseSpine;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;

import com.alibaba.fastjson.JSON;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.utils.platform.RyConnectStateButton;
import com.elrotro.widget.FunctionButton;
import com.elrotro.widget.SpineGroup;

/**
 * Abstract stage: subclasses must implement both onFinishCanvas overloads and onGameOver, and may
 * override the empty hooks initComplexLeft, startNewLevel, onNextLevel and complexFinishDrawing.
 * It receives game-start changes from the canvas and button clicks from the top bar.
 */
public abstract class WkDrawingStage extends BaseStage implements Canvas.GameStartListener, WkDrawingTopBar.OnButtonClickListener {

    /**
     * 单一骨骼 带硬图
     */
    public static final String SINGLE_SPINE_ATTACH = "single_spine_attach";
    /**
     * 单一带骨骼 不带硬图
     */
    public static final String SINGLE_SPINE_NOATTACH = "single_spine_noattach";

    /**
     * 多种类型 阶段不带硬图
     */
    public static final String MULTI_SPINE = "multi_spine";

    /**
     * Builds the left panel the same way as MULTI_SPINE. nextLevel calls onNextLevel for it, and
     * finishCanvas hands the parts group to onFinishCanvas instead of flying the part to an
     * offset.
     */
    public static final String COMPLEX_SPINE = "complex_spine";

    /**
     * Brush radius given to the canvas at setup and each time the pencil is selected.
     */
    private int defaultRadius = 5;
    private static final String TAG = WkDrawingStage.class.getSimpleName();

    /**
     * setGameRuler always sets this to the opposite of hasConnected, and initStage passes it to
     * the canvas.
     */
    private boolean isThumbModel = false;// 是否通过缩略图的方式
    BaseImage bg1;

    private BaseSound sounds;

    private String jsonPath;
    private String gameModel;
    private String canvasType;
    /**
     * True only while input is accepted; handlers clear it during their animations and restore it
     * when they finish.
     */
    private boolean gameStart = false;// 控制游戏开始停止
    /**
     * True only when the drawing manager reports state 2. It decides whether the outline stays
     * visible on touch and whether the canvas finish callback ends the level.
     */
    private boolean hasConnected = false;//判断手写笔是否连接

    RyConnectStateButton connectStateButton;
    /**
     * Raw connection state from the last checkConnectState; it stays 0 when no drawing manager
     * exists.
     */
    private int connectState;

    /**
     * Set on the first failed save; decides whether commit_failed is stopped before it is
     * replayed.
     */
    boolean isPlaying = false;
    private boolean isColorPlaying = false;
    /**
     * Name of the last swatch sound played; it is stopped before the next swatch sound starts.
     */
    String preSound = null;

    /**
     * This constructor leaves canvasType null, and initStage passes it to the canvas unchanged.
     */
    public WkDrawingStage(String name, String jsonPath, String gameModel) {
        super(name);
        this.jsonPath = jsonPath;
        this.gameModel = gameModel;
    }

    public WkDrawingStage(String name, String jsonPath, String gameModel, String canvasType) {
        super(name);
        this.jsonPath = jsonPath;
        this.gameModel = gameModel;
        this.canvasType = canvasType;

    }

    @Override
    public void onCanvasTouchDown() {
        // Without a stylus the outline is shown while drawing; with a stylus it is hidden.
        if (!hasConnected) {
            targetImg.setVisible(true);
        } else {
            targetImg.setVisible(false);
        }
    }

    /**
     * Canvas callback: stores the flag only, without forwarding it to the canvas or the top bar.
     */
    @Override
    public void setGameStart(boolean gameStart) {
        this.gameStart = gameStart;
    }

    private Canvas canvas;
    private SpineGroup parts;
    private BaseSpine targetSpine;

    WkDrawingTopBar topBar;

    @Override
    public void onSaveClicked() {
        Gdx.app.log("wkDrawingStage", "onSaveClicked         gameStart   " + gameStart);
        canvas.getTimeListener().pause();
        if (canvas.getProgress() > 0.3) {
            gameStart = false;
            canvas.setCanvasGameStart(gameStart);
            topBar.setGameStart(gameStart);
            finishCanvas(gameModel);
            Gdx.app.log("WkdrawingStage", "save  success  gameStart  " + gameStart);
        } else {
            // The first failure just plays the sound. Later failures stop it first so repeated
            // taps restart it instead of layering copies.
            if (!isPlaying) {
                sounds.play("commit_failed", false);
                isPlaying = true;
            } else {
                sounds.stop("commit_failed");
                sounds.play("commit_failed", false);
            }
            Gdx.app.log("WkdrawingStage", "save  unsuccess    ");
            Gdx.app.log("WkdrawingStage", "save  unsuccess  gameStart  " + gameStart);
        }
    }

    @Override
    public void onDeleteClicked() {
        sounds.play("delete", false);
        canvas.getTimeListener().pause();
        canvas.getTimeListener().reset();
        canvas.clearCanvas();
        gameStart = true;
    }

    /**
     * Collects positions that share one RGBA8888 color; count always equals the number of add
     * calls. toString converts the color to float components for logging.
     */
    private class PixelData {
        int count;// 像素数量

        /**
         * This default is always replaced by the constructor argument.
         */
        int color = Integer.MAX_VALUE;// 整型的颜色值

        Array<Vector2> vector2Array = new Array<Vector2>();

        PixelData(int color) {
            this.color = color;
        }

        void add(Vector2 vector2) {
            count++;
            vector2Array.add(vector2);
        }

        @Override
        public String toString() {
            Color c = new Color();
            Color.rgba8888ToColor(c, color);
            String str = "(" + c.r + "," + c.g + "," + c.b + "," + c.a + ")";
            return "像素的信息 color:" + color + "\t" + str + "\t" + c.toString() + "\tcount:" + count;
        }
    }

    private CanvasGameBean gameBean;
    private TextureAtlas atlas;

    @Override
    public void asyncLoad() {
        gameBean = JSON.parseObject(Resource.getResource().file(jsonPath).readString(), CanvasGameBean.class);
    }

    @Override
    public void show() {
        super.show();

        connectStateButton = new RyConnectStateButton("common/wk/ic_connect_no.png");
        connectStateButton.checkState();
        connectStateButton.setPosition(1260, 670);

        checkConnectState();
        initStage(gameModel);

        atlas = Resource.getResource().get("common/canvasHH/imgs/packer.atlas");

        SoundUtils soundUtils = new SoundUtils(this);
        sounds = soundUtils.getSounds();

        topBar = new WkDrawingTopBar(this, atlas);
        topBar.addBarActor(game);
        topBar.setOnButtonClickListener(this);

        initTools(atlas);
        initColors(atlas);

        // The game group starts fully transparent. After a 0.3 s fade-in, the music starts and the
        // first level is set up, and that setup is what enables input.
        game.addAction(Actions.sequence(Actions.fadeIn(0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                playBgm("common/canvasHH/musics/bgm_game_new.mp3", 0.3f);
                nextLevel(gameModel);
            }
        })));
    }

    /**
     * With no drawing manager, setGameRuler is skipped and the defaults stay: no stylus, no
     * thumbnail mode, and the connect button visible.
     */
    private void checkConnectState() {
        if (BaseGame.EVENT.getRyDrawingManager(Gdx.app) != null) {
            connectState = BaseGame.EVENT.getRyDrawingManager(Gdx.app).getRyConnectionState();

            Gdx.app.log(TAG, "checkConnectState         connectState        " + connectState);
            setGameRuler(connectState);
        }
    }

    private void setGameRuler(int connectState) {
        // State 2 enables stylus mode. Any other value switches to thumbnail mode and hides the
        // connect button.
        if (connectState == 2) {
            hasConnected = true;
            isThumbModel = false;
        } else {
            hasConnected = false;
            isThumbModel = true;
            connectStateButton.setVisible(false);
        }
    }

    /**
     * Stage point the finished part flies to. finishCanvas sets it per mode; COMPLEX_SPINE does
     * not use it.
     */
    Vector2 offset;

    /**
     * game holds every scene actor so it fades as one unit. task holds the task image, the
     * MULTI_SPINE target spine and the right marks.
     */
    private Group game;
    private Group task;

    private BaseImage lastToolImg;

    private BaseImage lastColorImg;

    /**
     * @param gameModel 游戏模型
     */
    public void initStage(String gameModel) {
        // The order of addActor calls sets draw order: bg1, the left group, optional bg2, task,
        // then canvas on top.
        game = new Group();
        game.setSize(getWidth(), getHeight());
        // Alpha 0 so the fadeIn in show reveals the whole scene.
        game.setColor(1, 1, 1, 0);

        Group customGroup = new Group();
        customGroup.setSize(500, getHeight());

        task = new Group();

        addActor(game);
        bg1 = new BaseImage(gameBean.getBgPath1());
        game.addActor(bg1);
        game.addActor(customGroup);

        setLeftStage(customGroup, gameModel);

        if (gameBean.getBgPath2() != null) {
            BaseImage bg2 = new BaseImage(gameBean.getBgPath2());
            game.addActor(bg2);
        }
        BaseImage taskImg = new BaseImage(gameBean.getTaskPath());
        task.setSize(taskImg.getWidth(), taskImg.getHeight());
        task.setOrigin(Align.center);
        task.setPosition(230, 118);
        task.addActor(taskImg);

        game.addActor(task);

        // Tapping the task pulses it to 1.2 scale and back over 0.4 s. Input is locked during the
        // pulse, then restored and pushed to the canvas.
        task.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Pointer 0 or below is the first touch or the mouse, so extra fingers are
                // ignored.
                if (event.getPointer() <= 0) {
                    if (gameStart) {
                        gameStart = false;
                        sounds.stop("task");
                        sounds.play("task", false);
                        task.toFront();
                        task.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f), Actions.scaleTo(1, 1, 0.2f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                gameStart = true;
                                canvas.setCanvasGameStart(gameStart);
                            }
                        })));
                    }
                }
            }
        });

        // A 567 by 567 canvas; targetImg is its child, so the outline's coordinates are
        // canvas-local.
        canvas = new Canvas(this, 567, 567, hasConnected);
        canvas.setGameStartListener(this);
        canvas.setThumbModel(isThumbModel);
        canvas.setPosition(598, 125);

        canvas.setCanvasType(canvasType);
        game.addActor(canvas);

        targetImg = new BaseImage();
        canvas.addActor(targetImg);
        canvas.setHasConnect(hasConnected);
        // Finishing the drawing ends the level automatically only with a stylus; otherwise the
        // player must press save.
        canvas.setOnFinish(new Runnable() {
            @Override
            public void run() {
                if (hasConnected) {
                    finishCanvas(gameModel);
                }
            }
        });

        // parts and glowSpine are created once and reused every level; finishCanvas adds them
        // again each time.
        parts = new SpineGroup(gameBean.getPartsSpinePath());
        glowSpine = new BaseSpine("common/canvasHH/anims/guang.json");
        addActor(connectStateButton);

        FunctionButton backBtn = new FunctionButton(FunctionButton.Function.BACK);
        // Back button placed relative to the left stage offset and 60 below the top of bg1.
        backBtn.setPosition(getOffset(Align.left) + 100, bg1.getHeight() - 60f, Align.center);
        addActor(backBtn);
    }

    private void setLeftStage(Group gameGroup, String gameModel) {

        // Single-spine modes first place the target spine at the bean's position, playing
        // "unhappy", and then call the hook. Multi and complex modes only call the hook. An
        // unmatched model adds nothing.
        switch (gameModel) {
            case WkDrawingStage.MULTI_SPINE:
            case WkDrawingStage.COMPLEX_SPINE:
                initComplexLeft(gameGroup, gameBean);
                break;
            case WkDrawingStage.SINGLE_SPINE_ATTACH:
            case WkDrawingStage.SINGLE_SPINE_NOATTACH:
                targetSpine = new BaseSpine(gameBean.getTargetSpinePath());
                targetSpine.playAnim("unhappy", true);
                targetSpine.setPosition(gameBean.getTargetSpinePos().x, gameBean.getTargetSpinePos().y);
                gameGroup.addActor(targetSpine);
                initComplexLeft(gameGroup, gameBean);
                break;
        }
    }

    /**
     * Hook for the left panel; empty by default.
     */
    public void initComplexLeft(Group customGroup, CanvasGameBean gameBean) {

    }

    /**
     * Only the pencil is built. The selected tool slides left from x = width - 124 to width - 168.
     */
    private void initTools(TextureAtlas atlas) {
        Array<BaseImage> tools = new Array<>();

        BaseImage pencil = new BaseImage(atlas.findRegion("ic_pencil"));
        pencil.setName("pencil");

        tools.addAll(pencil);

        ClickListener clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.getPointer() <= 0) {
                    if (gameStart) {
                        BaseImage tool = (BaseImage) event.getListenerActor();

                        // Tapping the already selected tool does nothing. Otherwise input is
                        // locked, the previous tool slides back and the new one slides out.
                        if (tool != lastToolImg) {
                            gameStart = false;

                            if (lastToolImg != null) {
                                lastToolImg.clearActions();
                                lastToolImg.addAction(Actions.moveTo(getWidth() - 124, lastToolImg.getY(), 0.2f, Interpolation.sineOut));
                            }
                            lastToolImg = tool;
                            tool.clearActions();
                            tool.addAction(Actions.moveTo(getWidth() - 168, tool.getY(), 0.2f, Interpolation.sineOut));
                            sounds.play("click_tool", false);

                            switch (tool.getName()) {
                                case "pencil":
                                    sounds.play("pencil", false);
                                    // The pencil restores the default radius and the canvas's last
                                    // color.
                                    canvas.radius = defaultRadius;
                                    canvas.setCanvasColor(canvas.lastColor);
                                    gameStart = true;
                                    break;
                                case "eraser":
                                    sounds.play("eraser", false);
                                    gameStart = true;
                                    break;
                                default:
                                    gameStart = true;
                                    break;
                            }
                        }
                    }
                }
            }
        };

        for (int i = 0; i < tools.size; i++) {
            // Tools stack downward: the first top edge is at 510, and each next top sits 50 below
            // the previous tool's bottom.
            tools.get(i).setPosition(getWidth() - 124, i > 0 ? (tools.get(i - 1).getY() - 50) : 510, Align.topLeft);
            tools.get(i).setOrigin(Align.center);
            tools.get(i).addListener(clickListener);
            game.addActor(tools.get(i));
        }

        // The pencil starts selected, slid out with its radius set, and no sound plays.
        lastToolImg = pencil;
        pencil.setPosition(getWidth() - 168, pencil.getY());
        canvas.radius = defaultRadius;
    }

    /**
     * Builds swatches color1 to color8 from the atlas in one row. The selected swatch rises to top
     * 109, and a deselected one drops back to top 94.
     */
    private void initColors(TextureAtlas atlas) {
        Array<BaseImage> colors = new Array<>();

        for (int i = 0; i < 8; i++) {
            BaseImage colorImg = new BaseImage(atlas.findRegion("color" + (i + 1)));
            colorImg.setName("color" + (i + 1));
            colors.add(colorImg);
        }

        ClickListener clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.getPointer() <= 0) {
                    if (gameStart) {
                        // Any accepted tap, even on the current swatch, pauses and resets the
                        // canvas timer.
                        canvas.getTimeListener().pause();
                        canvas.getTimeListener().reset();
                        BaseImage color = (BaseImage) event.getListenerActor();
                        // Seeds preSound on the first tap so the stop call below always gets a
                        // name.
                        if (preSound == null) {
                            preSound = color.getName();
                        }

                        if (lastColorImg != color) {
                            gameStart = false;

                            if (lastColorImg != null) {
                                lastColorImg.clearActions();
                                lastColorImg.addAction(Actions.moveToAligned(lastColorImg.getX(), 94, Align.topLeft, 0.2f, Interpolation.sineOut));
                            }
                            lastColorImg = color;
                            color.clearActions();
                            color.addAction(Actions.moveToAligned(color.getX(), 109, Align.topLeft, 0.2f, Interpolation.sineOut));
                            sounds.play("click_color", false);
                            sounds.stop(preSound);
                            sounds.play(color.getName(), false);
                            preSound = color.getName();

                            // Each swatch name maps to a fixed RGBA8888 value; an unmatched name
                            // leaves the canvas color unchanged.
                            switch (color.getName()) {
                                case "color1":
                                    canvas.setCanvasColor(49610751);
                                    break;
                                case "color2":
                                    canvas.setCanvasColor(748878335);
                                    break;
                                case "color3":
                                    canvas.setCanvasColor(761639679);
                                    break;
                                case "color4":
                                    canvas.setCanvasColor(-3386369);
                                    break;
                                case "color5":
                                    canvas.setCanvasColor(-6540545);
                                    break;
                                case "color6":
                                    canvas.setCanvasColor(-1218180097);
                                    break;
                                case "color7":
                                    canvas.setCanvasColor(-790960129);
                                    break;
                                case "color8":
                                    canvas.setCanvasColor(640502783);
                                    break;

                            }
                            gameStart = true;
                        }
                    }
                }
            }
        };

        for (int i = 0; i < colors.size; i++) {
            // The row starts with its top-left at (294, 95), and each swatch sits 3 px right of
            // the previous one's right edge.
            colors.get(i).setPosition(i > 0 ? colors.get(i - 1).getX(Align.right) + 3 : 294, 95, Align.topLeft);
            colors.get(i).setOrigin(Align.center);
            colors.get(i).addListener(clickListener);
            game.addActor(colors.get(i));
        }

        // The last swatch, color8, starts selected and raised to top 110, with the same value its
        // case sets.
        BaseImage black = colors.peek();
        lastColorImg = black;
        black.setPosition(black.getX(), 110, Align.topLeft);
        canvas.setCanvasColor(640502783);
    }

    /**
     * Hooks for subclasses; empty by default.
     */
    public void complexFinishDrawing(SpineGroup complexSpine) {
    }

    public void startNewLevel() {

    }

    public void onNextLevel() {

    }

    /**
     * Index into gameBean.getParts(); only gameOver increments it.
     */
    private int level = 0;

    /**
     * Calls startNewLevel, runs the mode step, then scales and fades the outline in at the canvas
     * center. Input is enabled only when that 0.3 s animation ends.
     */
    public void nextLevel(String gameModel) {
        startNewLevel();
        switch (gameModel) {
            case WkDrawingStage.SINGLE_SPINE_ATTACH:
                break;
            case WkDrawingStage.SINGLE_SPINE_NOATTACH:
                break;
            case WkDrawingStage.MULTI_SPINE:
                setTargetSpine(level);
                break;
            case WkDrawingStage.COMPLEX_SPINE:
                onNextLevel();
                break;
        }

        targetImg.setDrawable(gameBean.getParts().get(level).getImgPath());
        targetImg.setOrigin(Align.center);
        targetImg.setVisible(true);
        targetImg.setPosition(canvas.getWidth() / 2, canvas.getHeight() / 2, Align.center);
        // Truncates to whole pixels so the integers passed to setTarget match where the image is
        // drawn.
        targetImg.setPosition((int) targetImg.getX(), (int) targetImg.getY());
        targetImg.setColor(1, 1, 1, 0);

        targetImg.setScale(0.5f);
        targetImg.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1, 1, 0.3f, Interpolation.sineOut), Actions.fadeIn(0.3f)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                         gameStart = true;
                        topBar.setGameStart(gameStart);
                        canvas.setCanvasGameStart(gameStart);
                    }
                })));
        // The canvas target y is measured down from the top. For a 200 by 200 image on the 567
        // canvas: x and bottom y become 183, the top is 383, and the y passed is 567 - 383 = 184.
        canvas.setTarget(gameBean.getParts().get(level).getImgPath(), (int) targetImg.getX(), (int) (canvas.getHeight() - targetImg.getY(Align.top)), gameBean.getParts().get(level).getTargetColor(), gameBean.getParts().get(level).getDensity());
    }

    private void setTargetSpine(int level) {
        // Replaces any previous target spine with this level's spine in the task group, at (80,
        // 140) and scale 0.55.
        if (targetSpine != null) {
            targetSpine.remove();
        }
        targetSpine = new BaseSpine(gameBean.getParts().get(level).getTargetSpine());
        targetSpine.playAnim("idle1", true);
        targetSpine.setPosition(80, 140);
        targetSpine.setScale(0.55f);
        task.addActor(targetSpine);
    }

    /**
     * @param gameModel 游戏模型
     */
    public void finishCanvas(String gameModel) {
        // Picks the flight target per mode. SINGLE_SPINE_ATTACH takes the bone's skeleton world
        // position and converts it to stage coordinates through targetSpine. NOATTACH copies the
        // bean's part position. MULTI uses (354, 318).
        switch (gameModel) {
            case WkDrawingStage.SINGLE_SPINE_ATTACH:
                offset = new Vector2(targetSpine.getSkeleton().findBone(gameBean.getParts().get(level).getBoneName()).getWorldX(), targetSpine.getSkeleton().findBone(gameBean.getParts().get(level).getBoneName()).getWorldY());
                targetSpine.localToStageCoordinates(offset);
                break;
            case WkDrawingStage.SINGLE_SPINE_NOATTACH:
                Vector2 partsPos = gameBean.getParts().get(level).getPartsImgPos();
                offset = new Vector2(partsPos.x, partsPos.y);
                break;
            case WkDrawingStage.MULTI_SPINE:
                offset = new Vector2(354, 318);
                break;
        }

        // Clears the drawing and fades the outline out in 0.05 s so the part animation replaces
        // it.
        sounds.play("draw_complete", false);
        canvas.clearCanvas();
        targetImg.addAction(Actions.fadeOut(0.05f));

        // Resets the reused parts group each level: this part's skin, zero size, scale 1, centered
        // on the canvas and added again on top.
        parts.getSpine().setSkin(gameBean.getParts().get(level).getPartsSpineSkin());
        parts.getSpine().setPosition(0, 0);
        parts.setSize(0, 0);
        parts.setScale(1);
        parts.setPosition(canvas.getX(Align.center), canvas.getY(Align.center));
        game.addActor(parts);

        glowSpine.setPosition(parts.getX(), parts.getY());
        game.addActor(glowSpine);

        // The glow plays once and removes itself when it ends.
        glowSpine.playAnim("animation", false, 0f, new Runnable() {
            @Override
            public void run() {
                glowSpine.remove();
            }
        });

        // After the "ok" animation: the finish sound plays, a right mark is added to task, then
        // the complex mode hands off or the part flies.
        parts.playAnim("ok", false, 0f, new Runnable() {
            @Override
            public void run() {
                float scale = gameBean.getParts().get(level).getScale();

                ((Sound) Resource.getResource().get(gameBean.getParts().get(level).getPartFinishSound())).play(1f);

                setRight(task);

                // In complex mode the subclass receives the parts group, and gameOver is not
                // called here.
                if (WkDrawingStage.COMPLEX_SPINE.equals(gameModel)) {
                    onFinishCanvas(parts, gameBean.getParts().get(level));
                } else {
                    // Over 0.8 s, an AccelerateAction built from (-500, 500) and offset runs while
                    // the part scales to the bean's scale. Then the part is removed, the subclass
                    // is called, and after successMusicDuration gameOver runs.
                    parts.addAction(Actions.sequence(Actions.parallel(
                            AccelerateAction.create(new Vector2(-500, 500), offset, Align.center, 0, 0.8f),
                            Actions.scaleTo(scale, scale, 0.8f)), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            parts.remove();
                            onFinishCanvas(targetSpine, gameBean.getParts().get(level));
                            targetSpine.addAction(Actions.delay(gameBean.getSuccessMusicDuration(), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    gameOver();
                                }
                            })));
                        }
                    })));
                }
            }
        });
    }

    /**
     * Adds a right-mark spine to the group at the current level's pos.
     */
    private void setRight(Group addedGroup) {
        BaseSpine right = new BaseSpine("common/canvasHH/anims/right1.json");
        right.setPosition(gameBean.getParts().get(level).getPos().x, gameBean.getParts().get(level).getPos().y);
        right.playAnim("idle", false);
        addedGroup.addActor(right);
    }

    /**
     * Called after a non-complex part has flown to the target spine.
     */
    public abstract void onFinishCanvas(BaseSpine targetSpine, CanvasPartsBean partsBean);

    /**
     * Called with the parts group in complex mode.
     */
    public abstract void onFinishCanvas(SpineGroup parts, CanvasPartsBean partsBean);

    /**
     * Plays the success music. When it ends, it stops every stage music, fades the game out and
     * runs the stage's onFinish callback.
     */
    public void completeFinish() {
        BaseMusic music = new BaseMusic(this, gameBean.getSuccessMusic());
        music.play(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < getBaseMusics().size; i++) {
                    getBaseMusics().get(i).stop();
                }
                game.addAction(Actions.fadeOut(0.3f));
                getOnFinish().run();
            }
        });
    }

    private BaseSpine glowSpine;

    private BaseImage targetImg;

    public void gameOver() {
        // With 3 parts, finishing index 2 makes level 3, which is at least 3, so onGameOver runs.
        // Otherwise the next level starts after 1 s.
        level++;
        if (level >= gameBean.getParts().size()) {
            onGameOver();
        } else {
            addAction(Actions.delay(1, Actions.run(new Runnable() {
                @Override
                public void run() {
                    nextLevel(gameModel);
                }
            })));
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Returns the first Area whose square, from topLeftVector2 with side sideL, contains the
     * point; edges count and null means none. A square at (0,0) with side 100 contains (100,50).
     */
    static CanvasGameStageXZL.Area computeArea(Vector2 input) {
        for (CanvasGameStageXZL.Area area : CanvasGameStageXZL.Area.values()) {
            if (area.topLeftVector2.x <= input.x && area.topLeftVector2.x + area.sideL >= input.x) {
                if (area.topLeftVector2.y <= input.y && area.topLeftVector2.y + area.sideL >= input.y) {
                    return area;
                }
            }
        }
        return null;
    }

    public abstract void onGameOver();

    /**
     * Fixed score, whatever the result.
     */
    @Override
    public int getScore() {
        return 100;
    }

    public IFinishListener iFinishListener;

    public void setiFinishListener(IFinishListener iFinishListener) {
        this.iFinishListener = iFinishListener;
    }

    /**
     * Callbacks for a finished part and for the end of all levels.
     */
    public interface IFinishListener {

        void onFinishCanvas(BaseSpine targetSpine, BaseSpine parts, CanvasPartsBean partsBean);

        void onFinishCanvas(BaseSpine targetSpine, CanvasPartsBean partsBean);

        void onGameOver();
    }
}
