/*
 * Runs a level-based colouring game. An intro video plays, then the game layer fades in, and each
 * level shows a target image inside a paint canvas that the player colours with a pencil, an
 * eraser and eight palette colours. CanvasGameStage builds the layer, buttons, tools, palette and
 * sounds. The inner Canvas turns scene2d touches, or points from a platform drawing listener, into
 * strokes on a Pixmap and copies that Pixmap into a Texture at each stroke step. While painting,
 * Canvas samples the target image on a grid and ticks off samples of one target colour near the
 * stroke; past 90 percent it calls finishCanvas, which flies a spine part onto the target spine
 * and advances through gameOver, until an end video plays. The shared flag gameStart gates input:
 * it is cleared while animations or strokes run and set again when they end.
 */
package com.elrotro.canvasHH;

import cn.mirato.actions.AccelerateAction;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseSpine;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;

import com.alibaba.fastjson.JSON;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.elrotro.mgarden.utils.platform.IDrawingDataListener;
import com.elrotro.videoPlayer.VideoPlayer;
import com.elrotro.widget.SpineGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CanvasGameStage extends BaseStage {

    /**
     * Internal path of the level JSON, read in asyncLoad.
     */
    private String jsonPath;
    /**
     * Level data parsed from jsonPath. initStage, nextLevel, finishCanvas and gameOver all read
     * it, so it must be filled before show runs.
     */
    private CanvasGameBean gameBean;
    /**
     * Zero-based index into gameBean.getParts(). gameOver increments it after each finished part;
     * nextLevel and finishCanvas read the part at this index.
     */
    private int level;

    private BaseSpine targetSpine; //目标动画
    private BaseImage targetImg; //目标
    private Canvas canvas; //涂色区域
    private SpineGroup parts; //碎片动画节点
    private BaseSpine tx; //涂色动画
    private BaseSound sounds;
    /**
     * Holds the task image and, for each finished level, a spine placed at that part's getPos();
     * clicking it plays a scale pop.
     */
    private Group task;

    /**
     * Currently selected tool and palette swatch. The click handlers compare against these to
     * ignore re-clicks and to slide the previous choice back.
     */
    private BaseImage lastToolImg;
    private BaseImage lastColorImg;

    /**
     * Layer for all gameplay actors. It starts fully transparent, fades in when the intro video
     * ends and fades out before the end video.
     */
    private Group game;
    private VideoPlayer player;

    private TextureAtlas atlas;

    /**
     * Input gate checked by every click handler and by both Canvas input paths. It stays false
     * until the first level's image has popped in, and again while any animation or stroke is
     * running.
     */
    private boolean gameStart;
    /**
     * Brush radius in canvas pixmap pixels, used by both pencil and eraser.
     */
    private int defaultRadius=5;

    /**
     * Only stores the path; level data is loaded in asyncLoad and actors are built in show.
     */
    public CanvasGameStage(String name, String jsonPath) {
        super(name);
        this.gameStart=false;
        this.jsonPath=jsonPath;
    }

    @Override
    public void show() {
        super.show();
        // initStage must run first: it creates canvas, which initTools and initColors configure,
        // and game, which all three add their actors to.
        initStage();
        atlas = Resource.getResource().get("common/canvasHH/imgs/packer.atlas");
        initButtons(atlas);
        initTools(atlas);
        initColors(atlas);
        initSound();

        player.play();
        player.setOnPrepare(new Runnable() {
            @Override
            public void run() {
                player.play();
            }
        });
        // When the intro video ends, the game layer fades in from alpha 0 over 0.3 s. Only then do
        // the background music and the first level start, and the first level is what eventually
        // sets gameStart to true.
        player.setOnFinish(new Runnable() {
            @Override
            public void run() {
                game.addAction(Actions.sequence(Actions.fadeIn(0.3f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        CanvasGameStage.this.playBgm("common/canvasHH/musics/bgm_canvas.mp3",0.3f);
                        nextLevel();
                    }
                })));
            }
        });
    }

    @Override
    public void asyncLoad() {
        // Parses the level JSON into CanvasGameBean with fastjson; initStage reads gameBean, so
        // this must complete before show.
        gameBean= JSON.parseObject(Gdx.files.internal(jsonPath).readString(),CanvasGameBean.class);

    }

    /**
     * Adds the video player first, then the initially invisible game layer above it with
     * background, target spine, task group and canvas. It also creates the parts and tx spines,
     * which finishCanvas adds later.
     */
    private void initStage() {
        player = BaseGame.EVENT.createVideoPlayer();
        player.setSize(getWidth(), getHeight());
        player.prepare(Resource.getResource().file(gameBean.getStartVideoPath()));
        addActor(player);

        game = new Group();
        game.setSize(getWidth(), getHeight());
        // Alpha 0 hides this layer, which is added after the player and so draws over it, until
        // the intro finishes.
        game.setColor(1, 1, 1, 0);
        addActor(game);

        BaseImage bg=new BaseImage("common/canvasHH/imgs/rgb888_bg.png");
        game.addActor(bg);

        task = new Group();
        targetSpine = new BaseSpine(gameBean.getTargetSpinePath());
        targetSpine.playAnim("idle1", true);
        targetSpine.setPosition(401, 268);
        game.addActor(targetSpine);
        BaseImage taskImg=new BaseImage(gameBean.getTaskPath());
        task.addActor(taskImg);
        task.setSize(taskImg.getWidth(),taskImg.getHeight());
        // A centred origin makes the click pop scale around the middle of the task image.
        task.setOrigin(Align.center);
        task.setPosition(230, 118);
        game.addActor(task);
        task.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the first touch or the mouse (pointer 0 or below) is accepted. gameStart is
                // cleared during the 0.4 s pop so other taps are ignored, then set again at its
                // end.
                if (event.getPointer() <= 0 && gameStart) {
                    gameStart=false;
                    sounds.stop("task");
                    sounds.play("task", false);
                    task.toFront();
                    task.addAction(Actions.sequence(Actions.scaleTo(1.2f,1.2f,0.2f),Actions.scaleTo(1f,1f,0.2f)
                    ,Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            gameStart=true;
                        }
                    })));
                }
            }
        });
        // The canvas is 567 px square at (598,125), and its pixmap has the same size, so
        // actor-local coordinates map one to one onto pixmap pixels once y is flipped.
        canvas = new Canvas(567, 567);
        canvas.setPosition(598, 125);
        game.addActor(canvas);

        // targetImg is a child of canvas, so Canvas.draw paints it first and the stroke texture
        // over it; its drawable is set per level in nextLevel.
        targetImg = new BaseImage();
        canvas.addActor(targetImg);
        // Canvas runs this from touchUp once enough target samples are covered.
        canvas.setOnFinish(new Runnable() {
            @Override
            public void run() {
                finishCanvas();
            }
        });

        // Both spines are created here but added to game only in finishCanvas; parts is re-added
        // each level and removed after its flight.
        parts = new SpineGroup(gameBean.getPartsSpinePath());
        tx = new BaseSpine("common/canvasHH/anims/guang.json");
    }

    /**
     * Lays out back, share, delete and save in a row with top edge at y=796, all routed through
     * one listener that dispatches on the actor's name.
     */
    private void initButtons(TextureAtlas atlas) {
        Array<BaseImage> buttons = new Array<BaseImage>();
        BaseImage back = new BaseImage(atlas.findRegion("ic_back"));
        BaseImage share = new BaseImage(atlas.findRegion("ic_share"));
        BaseImage delete = new BaseImage(atlas.findRegion("ic_delete"));
        BaseImage save = new BaseImage(atlas.findRegion("ic_save"));

        back.setName("back");
        share.setName("share");
        delete.setName("delete");
        save.setName("save");

        buttons.addAll(back, share, delete, save);

        ClickListener clickListener=new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Each accepted press clears gameStart. Every branch sets it back except back,
                // which leaves the stage, and save, whose finishCanvas chain re-enables input
                // through nextLevel.
                if (event.getPointer() <= 0&&gameStart) {
                    gameStart=false;
                    Actor button = event.getListenerActor();
                    button.clearActions();
                    button.addAction(Actions.sequence(Actions.scaleTo(1.2f,1.2f,0.15f),Actions.scaleTo(1f,1f,0.15f)));
                    switch (button.getName()) {
                        case "back":
                            onBack();
                            break;
                        case "share":
                            gameStart=true;
                            break;
                        case "delete":
                            sounds.play("delete", false);
                            // Only the paint is wiped; restPoints keep their progress because
                            // clearCanvas does not reset them.
                            canvas.clearCanvas();
                            gameStart=true;
                            break;
                        case "save":
                            finishCanvas();
                            break;
                        default:
                            gameStart=true;
                    }
                }
            }
        };

        // Buttons go left to right: the first top-left corner sits at x=366, and each next one
        // starts 138 px right of the previous right edge. With 60 px wide icons, the second starts
        // at 366+60+138=564.
        for (int i = 0; i < buttons.size; i++) {
            buttons.get(i).setPosition(
                    i > 0 ? buttons.get(i - 1).getX(Align.right) + 138 : 366, 796, Align.topLeft);
            buttons.get(i).setOrigin(Align.center);
            buttons.get(i).addListener(clickListener);
            game.addActor(buttons.get(i));
        }
    }

    /**
     * Stacks pencil and eraser at the right edge, makes pencil the starting tool, and shares one
     * listener that slides the chosen tool 44 px further left.
     */
    private void initTools(TextureAtlas atlas) {
        Array<BaseImage> tools = new Array<BaseImage>();
        BaseImage pencil = new BaseImage(atlas.findRegion("ic_pencil"));
        BaseImage eraser = new BaseImage(atlas.findRegion("ic_eraser"));

        pencil.setName("pencil");
        eraser.setName("eraser");

        tools.addAll(pencil, eraser);

        ClickListener clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.getPointer() <= 0&&gameStart) {
                    BaseImage tool = (BaseImage) event.getListenerActor();
                    // Re-clicking the current tool does nothing. Otherwise the old tool slides
                    // back to getWidth()-124 and the new one to getWidth()-168, both over 0.2 s.
                    if (tool != lastToolImg) {
                        gameStart=false;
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
                                // Pencil restores lastColor, which the eraser leaves untouched, so
                                // painting resumes with the last chosen palette colour.
                                canvas.radius = defaultRadius;
                                canvas.setCanvasColor(canvas.lastColor);
                                gameStart=true;
                                break;
                            case "eraser":
                                sounds.play("eraser", false);
                                // The eraser paints transparent pixels and keeps lastColor for the
                                // pencil.
                                canvas.radius = defaultRadius;
                                canvas.pixmap.setColor(Color.CLEAR);
                                gameStart=true;
                                break;
                            default:
                                gameStart=true;
                        }
                    }
                }
            }
        };

        for (int i = 0; i < tools.size; i++) {
            // All tools share x=getWidth()-124. Pencil's top edge is at y=510, and each next
            // tool's top edge sits 50 px below the previous tool's bottom edge.
            tools.get(i).setPosition(getWidth() - 124, i > 0 ? tools.get(i - 1).getY() - 50 : 510, Align.topLeft);
            tools.get(i).setOrigin(Align.center);
            tools.get(i).addListener(clickListener);
            game.addActor(tools.get(i));
        }


        // Sets the same start state as a pencil click, without the sounds; the brush colour itself
        // comes from initColors, which runs next.
        lastToolImg = pencil;
        pencil.setPosition(getWidth() - 168, pencil.getY());
        canvas.radius = defaultRadius;
    }

    /**
     * Creates eight swatches named color1 to color8 from atlas regions of the same names, lays
     * them out in a row, and marks the last one as selected with its value set on the canvas.
     */
    private void initColors(TextureAtlas atlas) {
        Array<BaseImage> colors = new Array<BaseImage>();
        for (int i = 0; i < 8; i++) {
            BaseImage colorImg = new BaseImage(atlas.findRegion("color" + (i + 1)));
            colorImg.setName("color" + (i + 1));
            colors.add(colorImg);
        }

        ClickListener clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.getPointer() <= 0&&gameStart) {
                    BaseImage color = (BaseImage) event.getListenerActor();
                    // A new swatch lowers the previous one back to top y 94 and raises the chosen
                    // one to top y 109. It then plays the click clip and the swatch's voice clip,
                    // whose key is the image name.
                    if (lastColorImg != color) {
                        gameStart=false;
                        if (lastColorImg != null) {
                            lastColorImg.clearActions();
                            lastColorImg.addAction(Actions.moveToAligned(lastColorImg.getX(), 94, Align.topLeft, 0.2f, Interpolation.sineOut));
                        }
                        lastColorImg = color;
                        color.clearActions();
                        color.addAction(Actions.moveToAligned(color.getX(), 109, Align.topLeft, 0.2f, Interpolation.sineOut));
                        sounds.play("click_color", false);
                        sounds.play(color.getName(), false);
                        // Each name maps to a fixed RGBA8888 value; setCanvasColor also stores
                        // that value in lastColor.
                        switch (color.getName()) {
                            case "color1":
                                canvas.setCanvasColor(0x02f4ffff);
                                break;
                            case "color2":
                                canvas.setCanvasColor(0x2ca2f9ff);
                                break;
                            case "color3":
                                canvas.setCanvasColor(0x2d65b2ff);
                                break;
                            case "color4":
                                canvas.setCanvasColor(0xffcc53ff);
                                break;
                            case "color5":
                                canvas.setCanvasColor(0xff9c32ff);
                                break;
                            case "color6":
                                canvas.setCanvasColor(0xb7640bff);
                                break;
                            case "color7":
                                canvas.setCanvasColor(0xd0dae7ff);
                                break;
                            case "color8":
                                canvas.setCanvasColor(0x262d4bff);
                                break;
                        }
                        gameStart=true;
                    }
                }
            }
        };

        for (int i = 0; i < colors.size; i++) {
            // Swatches start at x=294, and each next one starts 3 px right of the previous right
            // edge, all with top edge at y=95.
            colors.get(i).setPosition(i > 0 ? colors.get(i - 1).getX(Align.right) + 3 : 294, 95, Align.topLeft);
            colors.get(i).setOrigin(Align.center);
            colors.get(i).addListener(clickListener);
            game.addActor(colors.get(i));
        }

        // The last swatch starts selected: it is raised to top y 110, and its value becomes the
        // first brush colour and lastColor.
        BaseImage black = colors.peek();
        lastColorImg = black;
        black.setPosition(black.getX(), 110, Align.topLeft);
        canvas.setCanvasColor(0x262d4bff);
    }

    /**
     * Registers every clip key used by sounds.play in this class. The keys color1 to color8 must
     * match the palette image names, because the colour listener plays color.getName() directly.
     */
    private void initSound() {
        sounds = new BaseSound(this);
        sounds.add("new", "common/canvasHH/musics/sfx_chuxian.mp3");
        sounds.add("click_color", "common/canvasHH/musics/sfx_click_color.mp3");
        sounds.add("click_tool", "common/canvasHH/musics/sfx_click_tool.mp3");
        sounds.add("delete", "common/canvasHH/musics/sfx_delete.mp3");
        sounds.add("draw", "common/canvasHH/musics/sfx_draw.mp3");
        sounds.add("draw2", "common/canvasHH/musics/sfx_draw2.mp3");
        sounds.add("setup", "common/canvasHH/musics/sfx_setup.mp3");

        sounds.add("pencil", "common/canvasHH/musics/svo_pencil.mp3");
        sounds.add("eraser", "common/canvasHH/musics/svo_eraser.mp3");
        sounds.add("task", "common/canvasHH/musics/svo_task.mp3");

        sounds.add("color1", "common/canvasHH/musics/svo_color1.mp3");
        sounds.add("color2", "common/canvasHH/musics/svo_color2.mp3");
        sounds.add("color3", "common/canvasHH/musics/svo_color3.mp3");
        sounds.add("color4", "common/canvasHH/musics/svo_color4.mp3");
        sounds.add("color5", "common/canvasHH/musics/svo_color5.mp3");
        sounds.add("color6", "common/canvasHH/musics/svo_color6.mp3");
        sounds.add("color7", "common/canvasHH/musics/svo_color7.mp3");
        sounds.add("color8", "common/canvasHH/musics/svo_color8.mp3");
    }


    /**
     * Shows the current part's image centred in the canvas and pops it in from scale 0.5 and alpha
     * 0 over 0.3 s, enabling input when the pop ends. It passes the same image and its sampling
     * settings to Canvas.setTarget.
     */
    private void nextLevel() {
        targetImg.setDrawable(gameBean.getParts().get(level).getImgPath());
        targetImg.setOrigin(Align.center);
        targetImg.setPosition(canvas.getWidth() / 2, canvas.getHeight() / 2, Align.center);
        // Truncating to whole pixels keeps the drawn image aligned with the integer targetX and
        // targetY used for pixel sampling.
        targetImg.setPosition((int) targetImg.getX(), (int) targetImg.getY());
        targetImg.setColor(1, 1, 1, 0);
        // Scale is applied around the centred origin, and getX and getY ignore scale, so the
        // values passed to setTarget below are those of the full-size image.
        targetImg.setScale(0.5f);
        targetImg.addAction(Actions.sequence(
                Actions.parallel(Actions.scaleTo(1, 1, 0.3f, Interpolation.sineOut),
                        Actions.fadeIn(0.3f)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        gameStart = true;
                    }
                })
        ));
        // targetY converts the image's top edge from actor y-up to pixmap rows counted from the
        // top. For a 300 px tall image, the bottom truncates to 133 and the top is 433, so targetY
        // = 567-433 = 134.
        canvas.setTarget(
                gameBean.getParts().get(level).getImgPath(),
                (int) targetImg.getX(),
                (int) (canvas.getHeight() - targetImg.getY(Align.top)),
                gameBean.getParts().get(level).getTargetColor(),
                gameBean.getParts().get(level).getDensity()
        );
    }

    /**
     * Runs when a level's painting passes the threshold or when save is pressed. It clears the
     * paint, fades the target image, plays the parts spine at the canvas centre, flies it to a
     * bone of the target spine, marks the level in the task group, and calls gameOver 2 s later.
     */
    private void finishCanvas() {
        sounds.play("setup", false);
        canvas.clearCanvas();
        targetImg.addAction(Actions.fadeOut(0.05f));

        parts.getSpine().setSkin(gameBean.getParts().get(level).getPartsSpineSkin());
        parts.getSpine().setPosition(0, 0);
        parts.setSize(0, 0);
        // Resetting scale to 1 undoes the previous level's scaleTo, so each burst starts at normal
        // size.
        parts.setScale(1);
        parts.setPosition(canvas.getX(Align.center), canvas.getY(Align.center));
        game.addActor(parts);
        tx.setPosition(parts.getX(), parts.getY());
        game.addActor(tx);
        // tx plays its animation once at the same point and removes itself when done.
        tx.playAnim("animation", false, 0f, new Runnable() {
            @Override
            public void run() {
                tx.remove();
            }
        });
        parts.playAnim("ok", false, 0f, new Runnable() {

            @Override
            public void run() {
                // The bone position is read after the ok animation ends, treated as local to
                // targetSpine and converted to stage coordinates. game is never moved, so these
                // equal the coordinates parts uses inside game.
                Vector2 offset = new Vector2(
                        targetSpine.getSkeleton().findBone(gameBean.getParts().get(level).getBoneName()).getWorldX(),
                        targetSpine.getSkeleton().findBone(gameBean.getParts().get(level).getBoneName()).getWorldY());
                targetSpine.localToStageCoordinates(offset);
                float scale = gameBean.getParts().get(level).getScale();
                // The flight and the scale to this part's own scale run together over 0.8 s.
                parts.addAction(Actions.sequence(
                        Actions.parallel(
                                AccelerateAction.create(new Vector2(-500, 500), offset, 1, 0, 0.8f),
                                Actions.scaleTo(scale, scale, 0.8f)
                        ),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                parts.remove();
                                BaseSpine right=new BaseSpine("common/canvasHH/anims/right1.json");
                                right.setPosition(gameBean.getParts().get(level).getPos().x,gameBean.getParts().get(level).getPos().y);
                                right.playAnim("idle",false);
                                task.addActor(right);
                                // The part's animation is queued on track 3 behind whatever that
                                // track is playing, leaving other tracks running.
                                targetSpine.getState().addAnimation(3, gameBean.getParts().get(level).getTargetSpineAnimName(), false, 0);
                                // Gives the queued animation 2 s before gameOver advances the
                                // level.
                                targetSpine.addAction(Actions.delay(2,Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        gameOver();
                                    }
                                })));
                            }
                        })
                ));
            }
        });
    }

    /**
     * Advances level. While parts remain, it loads the next one after 1 s; otherwise it plays the
     * success sound and the target's closing animations, then switches to the end video.
     */
    private void gameOver() {
        level++;
        // With three parts, levels 0, 1 and 2 are played, and the increment to 3 reaches the end
        // branch.
        if (level >= gameBean.getParts().size()) {
            ((Sound)Resource.getResource().get(gameBean.getSuccessSFX())).play(1);
            targetSpine.playAnim("setupok", false, new Runnable() {
                @Override
                public void run() {
                    targetSpine.playAnim("idle2", true);
                    targetSpine.addAction(Actions.delay(1f,Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // Waits the configured success music duration plus 1 s, on top of the
                            // earlier 1 s delay, so about duration+2 s after idle2 starts, before
                            // preparing the end video.
                            targetSpine.addAction(Actions.delay(gameBean.getSuccessMusicDuration()+1, Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    player.prepare(Resource.getResource().file(gameBean.getEndVideoPath()));
                                    player.setOnPrepare(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Once the end video is prepared, all stage music
                                            // stops, the game layer fades out and the video plays;
                                            // when it ends, onBack runs. gameStart stays false, so
                                            // no input reaches the game again.
                                            for (int i=0;i<getBaseMusics().size;i++)
                                                getBaseMusics().get(i).stop();
                                            game.addAction(Actions.fadeOut(0.3f));
                                            player.play();
                                        }
                                    });
                                    player.setOnFinish(new Runnable() {
                                        @Override
                                        public void run() {
                                            onBack();
                                        }
                                    });
                                }
                            })));
                        }
                    })));
                }
            });
        } else {
            // The 1 s pause runs on the stage itself; nextLevel re-enables input after the new
            // image has popped in.
            addAction(Actions.delay(1, Actions.run(new Runnable() {
                @Override
                public void run() {
                    nextLevel();
                }
            })));
        }
    }

    /**
     * Releases and detaches the video player; nulling it keeps a second dispose from reaching it
     * again.
     */
    @Override
    public void dispose() {
        super.dispose();
        if(player!=null){
            player.dispose();
            player.remove();
            player=null;
        }

    }

    /**
     * Tally of one exact RGBA8888 value in the target image: how many grid samples had it and
     * where they are.
     */
    private class PixelData {
        int count;
        int color = Integer.MAX_VALUE;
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
            // Formats the value both as float channels and as Color's hex string for console
            // output.
            Color c = new Color();
            Color.rgba8888ToColor(c, color);
            String str = "(" + c.r + "," + c.g + "," + c.b + "," + c.a + ")";
            return "像素的信息 " +
                    "color:" + color +
                    "\t" + str + "\t" + c.toString() +
                    "\tcount:" + count;
        }
    }

    /**
     * Paint surface. A Pixmap the size of the actor receives strokes and is uploaded to a Texture
     * drawn over the children, while a grid of target-colour samples tracks progress.
     */
    private class Canvas extends Group implements Disposable {

        private Pixmap target;
        private int targetColor;
        private int targetX;
        private int targetY;
        private int density;
        private boolean isFinish;
        /**
         * Set by the tool handlers; it is also the half-width of the quad drawn between drag
         * points.
         */
        private int radius = defaultRadius;
        private InputListener inputListener;
        private IDrawingDataListener iDrawingDataListener;
        private Runnable onFinish;

        /**
         * Reused corner buffer for the stroke quad in touchDragged, so a drag step allocates no
         * corners.
         */
        private Vector2[] vs = {
                new Vector2(), new Vector2(),
                new Vector2(), new Vector2()
        };
        /**
         * Previous stroke point in pixmap coordinates, with y counted down from the top.
         */
        private Vector2 last = new Vector2();
        /**
         * specialPoints holds every grid sample of targetColor. restPoints starts with the same
         * Vector2 objects and loses one per hit, so the ratio of their sizes gives progress.
         */
        private Array<Vector2> specialPoints = new Array<Vector2>();
        private Array<Vector2> restPoints = new Array<Vector2>();
        private Pixmap pixmap;
        private Texture texture;
        /**
         * Last palette colour. The eraser changes the pixmap colour without touching it, and
         * pencil and clearCanvas restore it.
         */
        private int lastColor;

        Canvas(int width, int height) {
            setSize(width, height);
            pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
            // With Blending None, fills overwrite pixels, so drawing with Color.CLEAR erases to
            // transparency instead of leaving pixels unchanged.
            pixmap.setBlending(Pixmap.Blending.None);
            // The texture is created from the empty pixmap; later strokes reach it only through
            // texture.draw.
            texture = new Texture(pixmap);
            setOrigin(Align.center);

            initListener();
        }

        /**
         * Wires two input paths into the same touchDown, touchDragged and touchUp: scene2d touches
         * on this actor, and externally reported points when the platform provides a drawing
         * manager.
         */
        private void initListener() {
            inputListener = new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Returning true claims the touch, so scene2d sends this listener the later
                    // drag and up events for it; that is why those two need no gameStart check.
                    if (pointer <= 0 && texture != null && pixmap != null&&gameStart) {
                        Canvas.this.touchDown((int) x, (int) y);
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    Canvas.this.touchDragged((int) x, (int) y);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    Canvas.this.touchUp((int) x, (int) y);
                }
            };

            addListener(inputListener);

            iDrawingDataListener = new IDrawingDataListener() {

                // getWidth() is already 567 here, because the constructor sizes the actor before
                // initListener, so scale = 567/8000, about 0.0709.
                private Vector2 topLeft = new Vector2(600, 1484);
                private float scale = getWidth() / 8000f;

                private boolean isUp = true;

                @Override
                public void onDrawingDataChange(final int pointX, final int pointY, final int action, long timestamp) {
                    // Posted to the render thread because the handlers draw into the pixmap and
                    // upload the texture, which needs the GL context.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            Vector2 input = new Vector2(pointX, pointY);
                            // Maps into actor coordinates with y up: (600,1484) lands at (0,567),
                            // the canvas top-left, and a point 100 units to its right lands about
                            // 7 px right.
                            input.sub(topLeft).scl(scale, -scale).add(0, getHeight());
                            int x = MathUtils.round(input.x);
                            int y = MathUtils.round(input.y);
                            if (action > 0) {// down or move
                                // down
                                if (isUp) {
                                    // While input is locked, downs and moves are dropped, and the
                                    // next incoming point retries the down.
                                    if (gameStart) {
                                        isUp = false;
                                        touchDown(x, y);
                                    }
                                } else {
                                    // moving
                                    touchDragged(x, y);
                                }
                            } else {
                                // up
                                if (!isUp) {
                                    isUp = true;
                                    touchUp(x, y);
                                }
                            }
                        }
                    });

                }
            };

            // Registered only when the platform returns a drawing manager; otherwise only scene2d
            // touches paint.
            if (BaseGame.EVENT.getRyDrawingManager(Gdx.app) != null) {
                BaseGame.EVENT.getRyDrawingManager(Gdx.app).setDrawingDataListener(iDrawingDataListener);
            }

        }

        /**
         * Starts a stroke: plays the draw sound, locks other input, paints one dab and tests it
         * against the target samples.
         */
        private void touchDown(int x, int y) {
            sounds.play("draw", false);
            gameStart=false;
            // Flips y because pixmap row 0 is at the top and is drawn at the top of the texture,
            // while actor y grows upward. On the 567 px canvas, touch y=500 becomes row 67.
            int i = pixmap.getHeight() - y;
            pixmap.fillCircle(x, i, radius);
            texture.draw(pixmap, 0, 0);
            // Converts to coordinates relative to the target image's top-left before judging.
            judgePoints(x - targetX, i - targetY);
            last.set(x, i);
        }

        /**
         * Joins last to the new point with a filled quad of width 2*radius, made from two
         * triangles, caps it with a circle, then samples along the segment for progress.
         */
        private void touchDragged(int x, int y) {
            int i = pixmap.getHeight() - y;
            Vector2 vector2 = new Vector2(x, i);
            vector2.sub(last);
            float angle = vector2.angleRad();
            float width = vector2.len();
            // Corners are built along the x axis from the origin, then rotated by the segment
            // angle and shifted to last. A 10 px move straight right with radius 5 gives (0,-5),
            // (0,5), (10,-5) and (10,5), offset by last.
            vs[0].set(0, -radius);
            vs[1].set(0, radius);
            vs[2].set(width, -radius);
            vs[3].set(width, radius);
            for (Vector2 vec : vs) {
                vec.rotateRad(angle);
                vec.add(last);
                // Only y below 0 is clamped to row 0; x and large y values are passed on
                // unchanged.
                if (vec.y < 0)
                    vec.y = 0;
            }
            pixmap.fillTriangle((int) vs[0].x, (int) vs[0].y, (int) vs[1].x, (int) vs[1].y, (int) vs[2].x, (int) vs[2].y);
            pixmap.fillTriangle((int) vs[3].x, (int) vs[3].y, (int) vs[1].x, (int) vs[1].y, (int) vs[2].x, (int) vs[2].y);
            pixmap.fillCircle(x, i, radius);
            texture.draw(pixmap, 0, 0);
            Vector2 temp = new Vector2();
            // Samples every 2*density px along the segment, endpoints included. Width 40 and
            // density 5 give 40/2/5+1 = 5 samples at fractions 0, 0.25, 0.5, 0.75 and 1; zero
            // width gives one sample at last.
            int size = ((int) (width / 2 / density) + 1);
            for (int i1 = 0; i1 < size; i1++) {
                temp.set(vector2).scl(width > 0 ? i1 * 2 * density / width : 0).add(last).sub(targetX, targetY);
                judgePoints((int) temp.x, (int) temp.y);
            }
            // Updated only after the loop, because the samples are measured from the previous
            // point.
            last.set(x, i);
        }

        /**
         * Ends a stroke. Past the threshold, it keeps input locked and runs onFinish, which is
         * finishCanvas in this stage; otherwise it unlocks input.
         */
        private void touchUp(int x, int y) {
            if (isFinish) {
                gameStart=false;
                if (onFinish != null) {
                    onFinish.run();
                }
            } else{
                gameStart=true;
            }
        }

        /**
         * Ignored once the pixmap is disposed; otherwise sets the brush colour and remembers it as
         * lastColor.
         */
        void setCanvasColor(int color) {
            if (pixmap != null) {
                pixmap.setColor(color);
                lastColor=color;
            }
        }

        void clearCanvas() {
            if (pixmap != null) {
                pixmap.setColor(Color.CLEAR);
                pixmap.fill();
                // Sets the brush back to lastColor after the transparent fill. restPoints are not
                // touched, so progress survives a clear.
                pixmap.setColor(lastColor);
                texture.draw(pixmap, 0, 0);
            }
        }

        void setOnFinish(Runnable onFinish) {
            this.onFinish = onFinish;
        }

        /**
         * Groups grid samples of the target image by exact RGBA value and prints the four most
         * frequent groups. It then replaces target with small circles marking those samples in
         * green, red, orange and blue, and draws the result onto the texture at the target offset.
         */
        private void showPixelData() {
            final ArrayList<PixelData> pixels = new ArrayList<PixelData>();
            for (int i = 0; i < target.getWidth(); i += density) {
                for (int j = 0; j < target.getHeight(); j += density) {
                    int c = target.getPixel(i, j);
                    boolean isGet = false;
                    // Linear search over the groups seen so far, so cost grows with the number of
                    // distinct colours.
                    for (int k = 0; k < pixels.size(); k++) {
                        if (pixels.get(k).color == c) {
                            isGet = true;
                            pixels.get(k).add(new Vector2(i, j));
                            break;
                        }
                    }
                    if (!isGet) {
                        PixelData pixelData = new PixelData(c);
                        pixelData.add(new Vector2(i, j));
                        pixels.add(pixelData);
                    }
                }
            }
            Collections.sort(pixels, new Comparator<PixelData>() {
                @Override
                public int compare(PixelData pixelData, PixelData t1) {
                    // Orders groups by count, largest first.
                    return pixelData.count < t1.count ? 1 : (pixelData.count == t1.count ? 0 : -1);
                }
            });


            // This clears target itself, so sampling it afterwards no longer sees the loaded
            // image.
            target.setColor(Color.CLEAR);
            target.fill();
            // Expects at least four distinct sampled colours; with fewer, pixels.get(i) throws
            // IndexOutOfBoundsException.
            for (int i = 0; i < 4; i++) {
                System.out.println(pixels.get(i).toString());
                switch (i) {
                    case 0:
                        target.setColor(Color.rgba8888(Color.GREEN));
                        break;
                    case 1:
                        target.setColor(Color.rgba8888(Color.RED));
                        break;
                    case 2:
                        target.setColor(Color.rgba8888(Color.ORANGE));
                        break;
                    case 3:
                        target.setColor(Color.rgba8888(Color.BLUE));
                        break;
                    default:
                        break;
                }
                for (int j = 0; j < pixels.get(i).vector2Array.size; j++) {
                    int x = (int) pixels.get(i).vector2Array.get(j).x;
                    int y = (int) pixels.get(i).vector2Array.get(j).y;
                    target.drawCircle(x, y, 1);
                }
            }

            pixels.clear();
            texture.draw(target, targetX, targetY);
        }

        /**
         * Samples target on a grid of step density starting at (0,0) and keeps the pixels exactly
         * equal to targetColor. A 200 by 100 image at density 10 gives 20 x 10 = 200 samples to
         * test.
         */
        private void resetSpecialPoints() {
            specialPoints.clear();
            restPoints.clear();
            for (int i = 0; i < target.getWidth(); i += density) {
                for (int j = 0; j < target.getHeight(); j += density) {
                    int c = target.getPixel(i, j);
                    if (c == targetColor) {
                        Vector2 vector2 = new Vector2(i, j);
                        // The same Vector2 goes into both arrays; restPoints only drops
                        // references, so specialPoints stays the full set.
                        specialPoints.add(vector2);
                        restPoints.add(vector2);
                    }
                }
            }
        }

        /**
         * Marks at most one remaining sample as hit, the first in restPoints lying strictly within
         * density px of (x,y) on both axes, then recomputes isFinish.
         */
        private void judgePoints(int x, int y) {
            // Skips points more than density outside the target image, where no sample can be
            // close enough.
            if (x < -density || y < -density || x > target.getWidth() + density || y > target.getHeight() + density)
                return;
            Vector2 temp = new Vector2();
            for (int i = 0; i < restPoints.size; i++) {
                temp.set(restPoints.get(i)).sub(x, y);
                if (temp.x > -density && temp.x < density && temp.y > -density && temp.y < density) {
                    restPoints.removeIndex(i);
                    break;
                }
            }
            // Finished once more than 90% of samples are hit. With 100 samples, 10 left gives
            // exactly 0.9, which is not enough, while 9 left is; with no samples the ratio is NaN
            // and isFinish stays false.
            isFinish = ((1f - restPoints.size * 1f / specialPoints.size) > 0.9f );
        }

        /**
         * @param path        目标图片路径
         * @param targetX     目标图片左上角在画布像素坐标中的 x
         * @param targetY     目标图片左上角在画布像素坐标中的 y
         * @param targetColor 需要判定是否完成的颜色值
         * @param density     采样点间距
         */
        void setTarget(String path, int targetX, int targetY, int targetColor, int density) {
            // The old target pixmap is disposed before the new image loads, and isFinish is
            // cleared so the new level cannot finish on its first touchUp.
            isFinish = false;
            if (target != null) {
                target.dispose();
                target = null;
            }
            target = new Pixmap(Resource.getResource().file(path));
            // Blending affects only drawing on target, which in this class only showPixelData
            // does; getPixel reads are unaffected.
            target.setBlending(Pixmap.Blending.None);
            this.targetColor = targetColor;
            this.targetX = targetX;
            this.targetY = targetY;
            this.density = density;
            resetSpecialPoints();
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Children, including targetImg, draw first, so the painted texture lies on top of
            // them.
            super.draw(batch, parentAlpha);
            if (texture != null) {
                Color c = batch.getColor();
                Color color = getColor();
                // Tints the texture with the actor colour times the inherited alpha, so fades of
                // the game layer also fade the painting; the batch colour is restored afterwards.
                batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
                batch.draw(texture,getX(),getY());
                batch.setColor(c);
            }
        }

        /**
         * Frees the pixmaps and the texture and nulls them; the scene2d touchDown null checks then
         * reject further painting.
         */
        @Override
        public void dispose() {
            if (pixmap != null) {
                pixmap.dispose();
                pixmap = null;
            }
            if (target != null) {
                target.dispose();
                target = null;
            }
            if (texture != null) {
                texture.dispose();
                texture = null;
            }
        }
    }
}
