package com.elrotro.mgarden.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import appserver.AppServer;
import com.elrotro.mgarden.gallery.GalleryItem;
import com.elrotro.mgarden.gallery.GalleryScreen;
import com.elrotro.mgarden.home.HomeRig;
import com.elrotro.mgarden.utils.ui.TouchDimButton;
import java.io.File;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 40 and 41: a painting drawn by touch is saved, uploaded after the confirm dialog, and then
 * listed in the gallery of the same user.
 */
@RunWith(RobolectricTestRunner.class)
public class PaintGalleryTest {
    AppServer server;
    HomeRig rig;

    @Before
    public void setUp() throws Exception {
        server = AppServer.shared();
        rig = new HomeRig();
        rig.signUp(server, "13700000040");
    }

    @Test
    public void aPaintingIsDrawnUploadedAndListed() throws Exception {
        PaintPage page = new PaintPage();
        rig.show(page);
        page.onInit();
        page.enableAllTouch();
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
        String uid = com.elrotro.mgarden.utils.netutils.UserInfo.get().getUid();
        rig.until(() -> server.user(uid).getJSONArray("drawings").size() == 1);

        GalleryScreen gallery = new GalleryScreen();
        rig.show(gallery);
        gallery.onInit();
        gallery.enableAllTouch();
        List<GalleryItem> items = HomeRig.all(gallery.getRoot(), GalleryItem.class);
        rig.until(() -> items.get(0).isVisible() && !items.get(1).isVisible());
        assertEquals(6, items.size());
    }
}
