/*
 * Builds a drawing screen from a background, a fixed-size PaintCanvas under a shadow overlay, and
 * toolbar controls for back, save, clear, eight colours and pen or eraser. Touch goes straight to
 * the canvas's own listener, while pen-device samples arrive in onDrawingDataChange, are mapped to
 * canvas pixels and posted to the render thread as remote stroke calls. Saving first writes the
 * PNG through the canvas and then, after a dialog is confirmed, sends it as base64 with NetApi.
 * The constructor loads the fp assets, onInit builds the UI and registers this page as the drawing
 * listener, and dispose undoes both.
 */
package com.elrotro.mgarden.paint;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.R.R;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.screen.page.DrawingPage;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.netutils.NetResult;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.platform.IDrawingDataListener;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.DrawingConnectButton;
import com.elrotro.mgarden.utils.ui.PopupDialog;
import com.elrotro.mgarden.utils.ui.SceneTransition;
import com.elrotro.mgarden.utils.ui.TouchDimButton;
import com.elrotro.mgarden.utils.ui.Toaster;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Free-paint page. It takes input from touch and from an external pen device, and can upload the
 * result.
 */
public class PaintPage extends BaseStage2 implements IDrawingDataListener {

    /**
     * Created in buildCanvas and then used by hit, the toolbar listeners and the runnables posted
     * from onDrawingDataChange.
     */
    private PaintCanvas canvas;
    /**
     * Filled in order color1 to color8; the colour click handler finds the clicked button here by
     * name, and the layout loop places each one after the previous.
     */
    private final Array<Actor> colorButtons = new Array<Actor>(8);
    // scale from pen device coordinates to canvas coordinates
    private static float SCALE_X = 0.07826706f;
    /**
     * Multiplies the inverted device x, while SCALE_X multiplies the device y.
     */
    private static float SCALE_Y = 0.06640841f;
    /**
     * Scratch vector reused for every sample, so only the final int copies px and py may leave
     * onDrawingDataChange.
     */
    private Vector2 lastPoint = new Vector2();
    /**
     * Tracks an open pen stroke as seen on the device thread, which can run ahead of the canvas;
     * it chooses whether a pressed sample starts or extends a stroke.
     */
    private boolean remoteDrawing;

    /**
     * Stays null until onInit, which is why enableAllTouch checks it.
     */
    private DrawingConnectButton connectIcon;
    /**
     * One id per page instance, so repeated uploads from the same page reuse the same drawId,
     * fileName and playId.
     */
    private String drawId = UUID.randomUUID().toString();

    /**
     * Loads the fp asset group that dispose unloads later.
     */
    public PaintPage(){
        Assets.getInstance().load(R.classes.fp.class);
    }

    @Override
    public void onInit() {
        // Must run before buildToolbar, because buildToolbar calls canvas.setPenMode, which uses
        // the pixmap made when the canvas is added to the stage.
        buildCanvas();
        connectIcon = new DrawingConnectButton("classes/fp/imgs/ic_connect_no.png");
        // Top-right corner, 20 px in from the right inset and from the top edge.
        connectIcon.setPosition(getRightInset() - connectIcon.getWidth() - 20, getHeight() - connectIcon.getHeight() - 20);
        addActor(connectIcon);
        // From here on, pen samples reach onDrawingDataChange; dispose clears this again so later
        // samples stop posting work to a disposed canvas.
        Platform.get().getAppManager().getRyDrawingManager().setDrawingDataListener(this);
        buildToolbar();
    }

    @Override
    public void dispose(){
        // Page resources are released first, then the pen listener is removed and the fp assets
        // are unloaded.
        super.dispose();
        Platform.get().getAppManager().getRyDrawingManager().setDrawingDataListener(null);
        Assets.getInstance().unload(R.classes.fp.class);
    }

    /**
     * The semi-transparent shadow image lies over the canvas. Redirecting its hits to the canvas
     * lets drawing go through it.
     */
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        Actor actor = super.hit(x, y, touchable);
        // The null check covers hits on empty space; any other actor is returned unchanged.
        if (actor != null && "shadow".equalsIgnoreCase(actor.getName())) return canvas;
        return actor;
    }

    void buildCanvas() {
        // Actors draw in the order they are added, so the background goes first and the canvas,
        // shadow and frame pieces stack above it.
        DisposableImage bg = new DisposableImage((Texture) Assets.getInstance().get("classes/fp/imgs/ben_zi.png"));
        addActor(bg);
        canvas = new PaintCanvas();
        // This must be set before addActor, because PaintCanvas.setStage sizes its pixmap from it.
        canvas.setSize(1011, 657);
        // The shadow is given the same origin, so it covers the canvas exactly.
        canvas.setPosition(228, 85);
        addActor(canvas);
        DisposableImage shadow = new DisposableImage((Texture) Assets.getInstance().get("classes/fp/imgs/ying_yin.png"));
        shadow.setName("shadow");
        shadow.setPosition(228, 85);
        shadow.getColor().a = 0.9f;
        addActor(shadow);
        DisposableImage top = new DisposableImage((Texture) Assets.getInstance().get("classes/fp/imgs/ui_shang.png"));
        // The top frame is centred and flush with the top edge.
        top.setPosition((getWidth() - top.getWidth()) / 2, getHeight() - top.getHeight());
        addActor(top);
        DisposableImage bottom = new DisposableImage((Texture) Assets.getInstance().get("classes/fp/imgs/ui_xia.png"));
        // The bottom frame is centred and pushed down by 30% of its own height, so part of it
        // hangs below the screen.
        bottom.setPosition((getWidth() - bottom.getWidth()) / 2, -bottom.getHeight() * 0.3f);
        addActor(bottom);
    }

    void buildToolbar() {
        final TouchDimButton backButton = new TouchDimButton((Texture) Assets.getInstance().get("classes/fp/imgs/back.png"));
        backButton.setPosition(350f, getHeight() - backButton.getHeight() - 5);
        addActor(backButton);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                DrawingPage page = new DrawingPage();
                // The next screen is set in the data store before the transition, and this page is
                // disposed only once the transition has finished.
                GameLauncher.getInstance().dataStore.setNextScreen(page);
                SceneTransition.transition(PaintPage.this, GameLauncher.getInstance().dataStore, new Runnable() {
                    @Override
                    public void run() {
                        dispose();
                    }
                });
            }
        });
        final TouchDimButton saveButton = new TouchDimButton((Texture) Assets.getInstance().get("classes/fp/imgs/save.png"));
        saveButton.setPosition((getWidth() - saveButton.getWidth()) / 2, getHeight() - saveButton.getHeight() - 5);
        addActor(saveButton);
        final TouchDimButton closeButton = new TouchDimButton((Texture) Assets.getInstance().get("classes/fp/imgs/close.png"));
        // Placed 270 px to the right of the save button; clearing also empties the stroke list, so
        // a save right after it is refused.
        closeButton.setPosition(saveButton.getX() + saveButton.getWidth() + 270, getHeight() - closeButton.getHeight() - 5);
        addActor(closeButton);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                canvas.clearCanvas();
            }
        });
        final TouchDimButton okButton = new TouchDimButton((Texture) Assets.getInstance().get("classes/fp/imgs/ok.png"));
        // Hidden from the start; its click handler is the same as saveButton's.
        okButton.setVisible(false);
        okButton.setPosition(closeButton.getX() + closeButton.getWidth() + 140, getHeight() - okButton.getHeight() - 5);
        addActor(okButton);
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // saveDrawing returns false when no finished stroke exists, and then a toast is
                // shown instead of the upload dialog.
                if (canvas.saveDrawing()) {
                    uploadDrawing();
                }else{
                    Toaster.show(PaintPage.this,"再画几笔保存！");
                }
            }
        });
        saveButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (canvas.saveDrawing()) {
                    uploadDrawing();
                }else{
                    Toaster.show(PaintPage.this,"再画几笔保存！");
                }
            }
        });
        for (int i = 1; i <= 8; i++) {
            // Each button's texture and name come from the same index, and the name later selects
            // its colour value.
            DisposableImage colorButton = new DisposableImage((Texture) Assets.getInstance().get("classes/fp/imgs/color" + i + ".png"));
            addActor(colorButton);
            colorButton.setName("color" + i);
            colorButtons.add(colorButton);
            colorButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Selection is shown by height: the chosen button rises to y = 15 and the
                    // others drop back to 0. The colour is applied only after the rise finishes,
                    // and clicking an already raised button does nothing.
                    final String name = event.getListenerActor().getName();
                    for (final Actor otherAction : colorButtons) {
                        if (otherAction.getName().equalsIgnoreCase(name)) {
                            // Only a button resting at y = 0 animates.
                            if (otherAction.getY() == 0) {
                                otherAction.addAction(Actions.sequence(Actions.moveTo(otherAction.getX(), 15, 0.3f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Packed RGBA8888 values for the Color constructor; color8
                                        // and any other name fall back to 255.
                                        canvas.setBrushColor(new Color(name.equalsIgnoreCase("color1") ? 12713983 :
                                                name.equalsIgnoreCase("color2") ? -91881217 :
                                                        name.equalsIgnoreCase("color3") ? -2162433 :
                                                                name.equalsIgnoreCase("color4") ? -2033300993 :
                                                                        name.equalsIgnoreCase("color5") ? 1879010047 :
                                                                                name.equalsIgnoreCase("color6") ? -651417089 :
                                                                                        name.equalsIgnoreCase("color7") ? 1749155839 :
                                                                                                255));
                                    }
                                })));
                            }
                        } else {
                            // Every other button that is not already at 0 slides down, so at most
                            // one button ends up raised.
                            if (otherAction.getY() != 0) {
                                otherAction.addAction(Actions.sequence(Actions.moveTo(otherAction.getX(), 0, 0.3f)));
                            }
                        }
                    }
                }
            });
        }
        for (int i = 0; i < colorButtons.size; i++) {
            if (i == 0) {
                // The first button sits at x = 290 and each later one 5 px past the previous
                // button's right edge; for example, with 80 px buttons the second is at 375.
                colorButtons.get(i).setPosition(290, 0);
            } else {
                colorButtons.get(i).setPosition(colorButtons.get(i - 1).getX() + 5 + colorButtons.get(i - 1).getWidth(), 0);
            }
        }
        // The last button starts raised and sets the matching initial colour, 0xff.
        colorButtons.get(colorButtons.size - 1).addAction(Actions.sequence(Actions.moveTo(colorButtons.get(colorButtons.size - 1).getX(), 15, 0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                canvas.setBrushColor(new Color(0xff));
            }
        })));
        final DisposableImage paintButton = new DisposableImage((Texture) Assets.getInstance().get("classes/fp/imgs/ic_paint.png"));
        // Anchored by its top-left corner, 124 px left of the right inset; the eraser sits 50 px
        // below it.
        paintButton.setPosition(getRightInset() - 124, 510, Align.topLeft);
        addActor(paintButton);
        final DisposableImage eraserButton = new DisposableImage((Texture) Assets.getInstance().get("classes/fp/imgs/ic_eraser.png"));
        eraserButton.setPosition(getRightInset() - 124, paintButton.getY() - 50, Align.topLeft);
        addActor(eraserButton);
        // Mode is also shown by position: the active tool sits 36 px further left. The mode switch
        // runs only after the slide finishes.
        paintButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The pen is already active when it sits at rightInset - 160, so the slide and the
                // mode switch are skipped.
                if (paintButton.getX() != getRightInset() - 160) {
                    paintButton.addAction(Actions.sequence(Actions.moveTo(getRightInset() - 160, paintButton.getY(), 0.3f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            canvas.setPenMode();
                        }
                    })));
                }
                // The eraser returns to the inactive column at rightInset - 124.
                if (eraserButton.getX() != getRightInset() - 124) {
                    eraserButton.addAction(Actions.moveTo(getRightInset() - 124, eraserButton.getY(), 0.3f));
                }
            }
        });
        // Pen is placed as active without animation, to match the initial canvas mode.
        paintButton.setPosition(getRightInset() - 160, paintButton.getY());
        // This also selects the small brush, to match the pen button's active position.
        canvas.setPenMode();
        eraserButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The mirror of the pen handler: the eraser becomes active and the pen slides
                // back.
                if (eraserButton.getX() != getRightInset() - 160) {
                    eraserButton.addAction(Actions.sequence(Actions.moveTo(getRightInset() - 160, eraserButton.getY(), 0.3f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            canvas.setEraserMode();
                        }
                    })));
                }
                if (paintButton.getX() != getRightInset() - 124) {
                    paintButton.addAction(Actions.moveTo(getRightInset() - 124, paintButton.getY(), 0.3f));
                }
            }
        });
    }

    /**
     * Uploads happen only after the dialog is confirmed. The image is read from the file that
     * saveDrawing just wrote.
     */
    private void uploadDrawing() {
        // Nothing is sent unless the dialog's confirm action runs.
        PopupDialog d = new PopupDialog();
        addActor(d);
        d.setConfirmAction(new Runnable() {
            @Override
            public void run() {
                final Map map = new HashMap<>();
                map.put("clzType", "HH");
                map.put("uid", UserInfo.get().getUid());
                map.put("token", UserInfo.get().getToken());
                // drawId, fileName and playId all come from one per-page UUID.
                map.put("drawId", drawId);
                map.put("fileName", drawId + ".png");
                map.put("playId", drawId);
                // This reads the PNG that saveDrawing just wrote, so it relies on the save having
                // succeeded first.
                map.put("base64String", canvas.exportBase64());
                NetApi.postForResult("myt_das/gradePaintAction_uploadDrawTraj.do", map, new NetApi.ResultCallback2<NetResult>() {
                    @Override
                    public void success(NetResult data) {
                        // A result of 1 is the only success value shown to the user. Any other
                        // value on success is silent.
                        if (1 == data.getResult()) {
                            Toaster.show(PaintPage.this, "作品已保存至我的作品");
                        }
                    }

                    @Override
                    public void fail(NetResult data) {
                        // The base handling runs first, and a toast with the description follows
                        // only when a result object is present.
                        super.fail(data);
                        if (data != null) {
                            Toaster.show(PaintPage.this, "保存失败:" + data.getDescription());
                        }
                    }
                });
            }
        });
    }

    /**
     * Called from the device's listener thread. Canvas work is posted to the render thread. The
     * first pressed sample starts a stroke, later pressed samples extend it, and the first
     * zero-pressure sample ends it. Axes are swapped and y is inverted against 9035 before
     * scaling.
     */
    @Override
    public void onDrawingDataChange(int x, int y, int pressure, long time) {
        // lastPoint is written here; the posted runnables use copies of its coordinates, so a
        // newer sample that arrives before they run cannot change the coordinates they use.
        if (pressure > 0) {
            // Example: a sample with x = 8035 and y = 1000 gives (1000, 1000) after the swap and
            // inversion, then about (78.27, 66.41) after scaling, so px = 78 and py = 66.
            lastPoint.x = y;
            lastPoint.y = 9035 - x;
            lastPoint.x = lastPoint.x * SCALE_X;
            lastPoint.y = lastPoint.y * SCALE_Y;
            final int px = (int) lastPoint.x;
            final int py = (int) lastPoint.y;
            // A second or later pressed sample extends the stroke through remoteTouchUp.
            if (remoteDrawing) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        canvas.remoteTouchUp(px, py);
                    }
                });
            } else {
                // The flag is set before posting, so a following sample posts remoteTouchUp even
                // if this runnable has not run yet; posted runnables run in order, so the down
                // call still comes first.
                remoteDrawing = true;
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        canvas.remoteTouchDown(px, py);
                    }
                });
            }
        } else {
            // A zero-pressure sample with no open stroke is ignored.
            if (remoteDrawing) {
                remoteDrawing = false;
                // The lift point goes through the same swap, inversion and scaling as a pressed
                // sample.
                lastPoint.x = y;
                lastPoint.y = 9035 - x;
                lastPoint.x = lastPoint.x * SCALE_X;
                lastPoint.y = lastPoint.y * SCALE_Y;
                final int px = (int) lastPoint.x;
                final int py = (int) lastPoint.y;
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        canvas.remoteTouchDragged(px, py);
                    }
                });
            }
        }
    }


    @Override
    public void enableAllTouch() {
        super.enableAllTouch();
        // This avoids a null call if the method runs before onInit has created the icon.
        if (connectIcon != null) {
            connectIcon.refreshWhenManagerReady();
        }
    }


    @Override
    public void onBackPressed() {
        // Does the same as the back button: it goes to DrawingPage and disposes this page after
        // the transition.
        DrawingPage page = new DrawingPage();
        GameLauncher.getInstance().dataStore.setNextScreen(page);
        SceneTransition.transition(PaintPage.this, GameLauncher.getInstance().dataStore, new Runnable() {
            @Override
            public void run() {
                dispose();
            }
        });
    }


}
