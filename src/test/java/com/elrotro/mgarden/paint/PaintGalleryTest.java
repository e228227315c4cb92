package com.elrotro.mgarden.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import appserver.AppServer;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.elrotro.lesson.CourseStart;
import com.elrotro.mgarden.gallery.GalleryItem;
import com.elrotro.mgarden.gallery.GalleryScreen;
import com.elrotro.mgarden.home.HomeRig;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.screen.page.DrawingPage;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.netutils.NetResult;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.TouchDimButton;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Free drawing and the gallery, as a child reaches them: home hub, writing king's hub, its drawing button, the
 * drawing page; there the free-drawing button opens the painting page (a drawing made by touch is
 * saved and, after the confirm dialog, uploaded) and the "my works" button opens the gallery, which
 * lists the child's drawings from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PaintGalleryTest {

    static BaseStage2 current() {
        return GameLauncher.getInstance().getCurrentScreen();
    }

    /** Taps the picture drawn from the given file and waits for the screen it opens. */
    static BaseStage2 tapPicture(HomeRig rig, BaseStage2 stage, String path, Class<?> next) throws Exception {
        Texture texture = Assets.getInstance().get(path);
        DisposableImage picture = HomeRig.all(stage.getRoot(), DisposableImage.class).stream()
                .filter(i -> i.getDrawable() instanceof TextureRegionDrawable
                        && ((TextureRegionDrawable) i.getDrawable()).getRegion().getTexture() == texture)
                .findFirst().get();
        // on the drawing page its common pack downloads first (a dialog covers the page until then)
        tapWhenUncovered(rig, stage, picture);
        rig.until(() -> next.isInstance(current()) && current().getRoot().getTouchable() == Touchable.enabled);
        return current();
    }

    /** A finger tap on the actor once nothing covers it (dialogs close with an animation). */
    static void tapWhenUncovered(HomeRig rig, BaseStage2 stage, Actor actor) throws Exception {
        rig.until(() -> {
            Vector2 c = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            return stage.hit(c.x, c.y, true) == actor;
        });
        rig.tap(actor);
    }

    @Test
    public void aPaintingIsDrawnByTouchAndUploaded() throws Exception {
        CourseStart start = new CourseStart("13700000040");
        HomeRig rig = start.rig;
        PaintPage page = (PaintPage) tapPicture(rig, start.drawingPage(), "classes/hh/imgs/fhh.png", PaintPage.class);
        rig.frames(30);
        List<TouchDimButton> buttons = HomeRig.all(page.getRoot(), TouchDimButton.class);
        TouchDimButton save = buttons.get(1);

        // nothing drawn yet: nothing is saved
        rig.tap(save);
        assertFalse(new File(rig.root, "gallery/freePaint.png").exists());

        rig.stroke(page, 400, 300, 450, 320, 500, 360, 560, 380);
        rig.tap(save);
        assertTrue(new File(rig.root, "gallery/freePaint.png").exists());

        // the confirm button of the save dialog (its close button comes last) sends the drawing
        List<TouchDimButton> after = HomeRig.all(page.getRoot(), TouchDimButton.class);
        rig.frames(30);
        rig.tap(after.get(after.size() - 2));
        String uid = UserInfo.get().getUid();
        rig.until(() -> AppServer.shared().user(uid).getJSONArray("drawings").size() == 1);

        // back to the drawing page
        tapWhenUncovered(rig, page, buttons.get(0));
        rig.until(() -> current() instanceof DrawingPage);
    }

    /** The painting page with its first colour (black) taken up, ready for touch and the pad's pen. */
    static PaintPage paintPage(CourseStart start) throws Exception {
        PaintPage page = (PaintPage) tapPicture(start.rig, start.drawingPage(), "classes/hh/imgs/fhh.png", PaintPage.class);
        Actor black = page.getRoot().findActor("color8");
        start.rig.until(() -> black.getY() == 15 && black.getActions().size == 0);
        return page;
    }

    /** Saves the drawing with the save button and reads the saved picture back (row 0 on top, as on the canvas). */
    static Pixmap saved(HomeRig rig, PaintPage page) {
        rig.tap(HomeRig.all(page.getRoot(), TouchDimButton.class).get(1));
        return new Pixmap(new FileHandle(new File(rig.root, "gallery/freePaint.png")));
    }

    /** A tap of the pad's pen (pressed, then lifted, no move between) leaves the finger drawing. */
    @Test
    public void aPenTapLeavesTheFingerDrawing() throws Exception {
        CourseStart start = new CourseStart("13700000042");
        PaintPage page = paintPage(start);
        // pad (6035, 2000) is canvas pixel (156, 199)
        page.onDrawingDataChange(6035, 2000, 300, 1000);
        page.onDrawingDataChange(6035, 2000, 0, 1020);
        start.rig.frames(2);
        // stage (650, 500) is canvas pixel (422, 242)
        start.rig.stroke(page, 600, 500, 650, 500, 700, 500);
        assertTrue((saved(start.rig, page).getPixel(422, 242) & 0xff) > 0);
    }

    /** A finger put down while the pad's pen is drawing draws nothing, and the pen's line stays whole. */
    @Test
    public void aFingerDuringAPenStrokeLeavesThePenStroke() throws Exception {
        CourseStart start = new CourseStart("13700000043");
        PaintPage page = paintPage(start);
        // the pen across canvas row 199, from x 156 to x 313
        page.onDrawingDataChange(6035, 2000, 300, 1000);
        page.onDrawingDataChange(6035, 3000, 300, 1020);
        start.rig.frames(2);
        start.rig.stroke(page, 600, 500, 650, 500, 700, 500);
        page.onDrawingDataChange(6035, 4000, 300, 1040);
        page.onDrawingDataChange(6035, 4000, 0, 1060);
        start.rig.frames(2);
        Pixmap saved = saved(start.rig, page);
        assertEquals(0, saved.getPixel(422, 242) & 0xff);
        assertTrue((saved.getPixel(274, 199) & 0xff) > 0);
    }

    @Test
    public void theGalleryListsTheChildsDrawingsFromTheServer() throws Exception {
        CourseStart start = new CourseStart("13700000041");
        HomeRig rig = start.rig;
        // a drawing the child uploaded before, 5 by 3 pixels, sent as the painting page sends one
        Pixmap drawing = new Pixmap(5, 3, Pixmap.Format.RGBA8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        new PixmapIO.PNG().write(png, drawing);
        drawing.dispose();
        Map<String, String> form = new HashMap<>();
        form.put("clzType", "HH");
        form.put("uid", UserInfo.get().getUid());
        form.put("token", UserInfo.get().getToken());
        form.put("drawId", "d41");
        form.put("fileName", "d41.png");
        form.put("playId", "d41");
        form.put("base64String", Base64.getEncoder().encodeToString(png.toByteArray()));
        HomeRig.Reply<NetResult> sent = new HomeRig.Reply<NetResult>() {};
        NetApi.postForResult("myt_das/gradePaintAction_uploadDrawTraj.do", form, sent);
        rig.until(() -> sent.ok != null);

        GalleryScreen gallery = (GalleryScreen) tapPicture(rig, start.drawingPage(), "classes/hh/imgs/wdzp.png", GalleryScreen.class);
        List<GalleryItem> items = HomeRig.all(gallery.getRoot(), GalleryItem.class);
        assertEquals(6, items.size());
        // one tile shows, with the server's picture in it; the other five stay hidden
        rig.until(() -> HomeRig.all(items.get(0), DisposableImage.class).stream()
                .anyMatch(i -> i.getDrawable() instanceof TextureRegionDrawable
                        && ((TextureRegionDrawable) i.getDrawable()).getRegion().getTexture().getWidth() == 5));
        assertTrue(items.get(0).isVisible());
        assertFalse(items.get(1).isVisible());

        // its back arrow returns to the drawing page
        tapPicture(rig, gallery, "classes/gallery/imgs/zuo_jian.png", DrawingPage.class);
    }
}
