/*
 * Builds the character garden screen: a scrolling list of 40 five-character rows, a five-slot
 * answer tray, a search bar, and submit and back buttons. Picking a character in a downloaded row
 * adds it to the tray. Submit then checks that lesson l00xz999 is installed and current and starts
 * it with the tray's JSON. isClassReady is the shared gate: it either reports ready, or shows a
 * toast or a download dialog, and enableAllTouch runs it once on its own. Assets loaded in the
 * constructor are released in dispose, and both exits dispose the screen from the transition
 * callback.
 */
package com.elrotro.mgarden.hanzi;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.R.R;
import com.elrotro.mgarden.scene.download.DataUpdateDialog;
import com.elrotro.mgarden.scene.writing.WriteMedalScreen;
import com.elrotro.mgarden.data.ChineseBean;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.ui.ScrollPanel;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.netutils.ClassResult;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.SceneTransition;
import com.elrotro.mgarden.utils.ui.TouchDimButton;
import com.elrotro.mgarden.utils.ui.Toaster;

import java.io.File;

import net.mwplay.nativefont.NativeFont;
import net.mwplay.nativefont.NativeTextField;

public class CharacterGardenScreen extends BaseStage2 {
    /**
     * Characters in lesson order, five per row. CharacterTile reads index (row-1)*5+(column-1),
     * and the search turns an index back into a row by dividing by 5.
     */
    public static String characters = "\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341\u4e0a\u4e0b\u5927\u5c0f\u5b50\u5f00\u5173\u51fa\u5165\u95e8\u5929\u4e91\u5c71\u6728\u7530\u65e5\u6708\u6c34\u706b\u571f\u591a\u5c11\u7537\u5973\u540d\u8033\u53e3\u7259\u5934\u76ee\u624b\u5fc3\u8db3\u6b63\u957f\u5c3a\u672c\u4e66\u5200\u76ae\u5df4\u53ef\u5de5\u751f\u5e72\u53f8\u8f66\u9f50\u536b\u53d1\u866b\u725b\u9a6c\u7f8a\u5154\u8349\u82d7\u679c\u79be\u74dc\u9e1f\u9c7c\u8d70\u5750\u98de\u830e\u53f6\u82b1\u6839\u79cd\u96f7\u7535\u98ce\u96e8\u77f3\u6625\u590f\u79cb\u51ac\u96ea\u9ad8\u4f4e\u82f9\u6843\u6854\u6211\u4f60\u4ed6\u5979\u5b69\u7b14\u5177\u7eb8\u6674\u7ba1\u80d6\u7626\u817f\u809a\u80a9\u8116\u810f\u6d17\u6d01\u4e71\u5706\u5f62\u5de7\u62fc\u642d\u5e08\u4fdd\u8ba4\u5783\u79ef\u5343\u4e50\u722a\u5f13\u5361\u8089\u7c73\u7389\u4e38\u53c9\u5355\u540a\u5458\u4ea4\u4f17\u4e1c\u5357\u897f\u5317\u8863\u5408\u65e0\u91d1\u4e39\u5411\u767d\u7070\u91cc\u89d2\u52fa\u82e6\u97ed\u82bd\u76d0\u9171\u793c\u6e34\u676f\u7897\u997f\u6cb9\u80e1\u7c89\u67ff\u6a61\u6ed1\u68af\u8df3\u9a91\u62cd\u67dc\u6905\u5899\u5e3d\u978b\u54ed\u6012\u7ba1\u7b77\u58f6\u864e\u8c61\u9f9f\u96c0\u718a\u86c7\u8c79\u7f9a\u7334\u72ee\u74f6\u7cd6\u918b\u9178\u8fa3";
    private BitmapFont font;

    private DataUpdateDialog downloadDialog;
    private Sound voice;
    private AnswerTray tray;
    private ScrollPanel scrollPanel;

    /**
     * Holds the 40 rows built in onInit; each carries its lesson id as its user object.
     */
    private Array<CharacterRow> rows = new Array<>(40);
    /**
     * Cleared by the first enableAllTouch, so the readiness check and any dialog it opens run once
     * per screen.
     */
    private boolean needsCheck = true;
    private NativeFont textFont = new NativeFont();
    /**
     * Makes the guide voice on the first pick play only once per screen instance.
     */
    private boolean guidePlayed;

    public CharacterGardenScreen() {
        super();

        textFont.setSize(30);
        textFont.setTextColor(Color.BLACK);
        textFont.appendText("");

        // Every asset loaded or preloaded here is unloaded in dispose; keep the two lists in step
        // when adding audio.
        Assets.getInstance().loadClass(R.classes.wm.class);
        Assets.getInstance().preloadMusic("music/voice/svo_fl_guide11.mp3");
        Assets.getInstance().preloadMusic("music/voice/svo_fl_guide12.mp3");
        Assets.getInstance().preloadMusic("music/voice/svo_fl_guide2.mp3");
        Assets.getInstance().preloadMusic("music/voice/svo_fl_guide3.mp3");

        guidePlayed = false;
    }

    @Override
    public void dispose() {
        super.dispose();
        Assets.getInstance().unloadClass(R.classes.wm.class);
        Assets.getInstance().unloadMusic("music/voice/svo_fl_guide11.mp3");
        Assets.getInstance().unloadMusic("music/voice/svo_fl_guide12.mp3");
        Assets.getInstance().unloadMusic("music/voice/svo_fl_guide2.mp3");
        Assets.getInstance().unloadMusic("music/voice/svo_fl_guide3.mp3");
        // Exceptions from either font's dispose are ignored, so one failure does not stop the
        // other font from being disposed.
        try {
            if (null != font)
                font.dispose();
        } catch (Exception e) {
        }
        try {
            if(null != textFont)
                textFont.dispose();
        } catch (Exception e) {
        }
    }

    @Override
    public void playSound(String path) {
        // Stopping the previous voice keeps guide clips from overlapping; if the lookup gives
        // null, nothing plays.
        if (null != voice) voice.stop();
        voice = (Sound) Assets.getInstance().get(path);
        if (null != voice) {
            voice.play();
        }
    }

    @Override
    public void onInit() {
        // One bitmap font is shared by every row tile and the tray.
        font = (BitmapFont) Assets.getInstance().get("classes/wm/imgs/mm.fnt");
        DisposableImage background = new DisposableImage("classes/wm/imgs/bg.png");
        addActor(background);
        background.setSize(getWidth(), getHeight());

        Table container = new Table();
        for (int i = 0; i < 40; ++i) {
            final CharacterRow characterRow = new CharacterRow(i, font);
            container.add(characterRow);
            // Lesson ids are zero-padded to three digits: row 0 gets l00xz001, row 9 gets l00xz010
            // and row 39 gets l00xz040. Setting the id also locks the row and stamps each tile's
            // bean, so it has to come after the row is built.
            characterRow.setUserObject("l00xz0" + (i + 1 < 10 ? "0" : "") + (i + 1));
            characterRow.setSelectListener(new CharacterRow.CharacterSelectListener() {
                @Override
                public void onBeanSelected(ChineseBean chineseBean) {
                    // tray is assigned further down in onInit, but this callback only fires on a
                    // click, after onInit has returned.
                    tray.addBean(chineseBean);
                    if(!guidePlayed) {
                        guidePlayed = true;
                        playSound("music/voice/svo_fl_guide2.mp3");
                    }
                }
            });
            rows.add(characterRow);
            // One row per table line, so the rows stack vertically at 120 pixels each.
            container.row();
        }

        Group bGroup = new Group();
        DisposableImage frame = new DisposableImage("classes/wm/imgs/bg_lan.png");
        bGroup.setSize(frame.getWidth(), frame.getHeight());
        bGroup.addActor(frame);

        final Group lockImageGroup = new Group();
        DisposableImage frame2 = new DisposableImage("classes/wm/imgs/zou_suo_kuang.png");
        lockImageGroup.setSize(frame2.getWidth(), frame2.getHeight());
        lockImageGroup.addActor(frame2);
        // Centered horizontally and placed 10 pixels below the top of the list frame.
        lockImageGroup.setPosition((bGroup.getWidth() - lockImageGroup.getWidth()) / 2f, bGroup.getHeight() - lockImageGroup.getHeight() - 10f);

        TextField.TextFieldStyle style = new TextField.TextFieldStyle();
        style.cursor = new TextureRegionDrawable(new TextureRegion((Texture) Assets.getInstance().get("classes/wm/imgs/shu_gang.png")));
        style.font = textFont;
        style.fontColor = Color.BLACK;
        style.messageFont = textFont;
        final NativeTextField inputField = new NativeTextField("", style);
        // The text field takes 70% of the bar's width, leaving the right side for the magnifier
        // icon.
        inputField.setSize((float) (lockImageGroup.getWidth() * 0.7), lockImageGroup.getHeight() - 10f);
        inputField.setPosition(10f, 0);
        lockImageGroup.addActor(inputField);

        final DisposableImage search = new DisposableImage("classes/wm/imgs/fsng_da_jing.png");
        search.setScale(0.8f);
        search.setPosition(lockImageGroup.getWidth() - search.getWidth(), 0);
        lockImageGroup.addActor(search);
        search.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Each typed character found in the list moves the scroll, so when several match,
                // the last one sets the final position.
                String text = inputField.getText();
                if (null != text && text.length() > 0) {
                    for (int i = 0; i < text.length(); ++i) {
                        int position = characters.indexOf(text.charAt(i));
                        // Example: index 12 gives 12 / 5 = 2, so the list scrolls to 240, the top
                        // of the third row.
                        if (-1 != position) {
                            // position = 0 -> set p 0       -> 1 row
                            // position < 5 rowheight * 0    -> 1 row
                            // position < 10 rowheight * 1   -> 2 row
                            scrollPanel.setScrollY((position / 5) * 120);
                        }
                    }
                }
            }
        });

        scrollPanel = new ScrollPanel(container);
        // The panel runs from 10 pixels above the frame's bottom up to the lower edge of the
        // search bar.
        scrollPanel.setSize(bGroup.getWidth(), bGroup.getHeight() - 20f - lockImageGroup.getHeight());
        scrollPanel.setPosition((bGroup.getWidth() - scrollPanel.getWidth()) / 2f, 10f);
        bGroup.addActor(scrollPanel);
        // Added after the panel so the search bar draws over it.
        bGroup.addActor(lockImageGroup);
        addActor(bGroup);
        bGroup.setPosition(763, (getHeight() - bGroup.getHeight()) / 2f);


        Group tmpGroup = new Group();
        DisposableImage tmpFrame = new DisposableImage("classes/wm/imgs/lan_kuang.png");
        tmpGroup.addActor(tmpFrame);
        tmpGroup.setSize(tmpFrame.getWidth(), tmpFrame.getHeight());
        tmpGroup.setPosition(227f, (this.getHeight() - tmpGroup.getHeight()) / 2);
        addActor(tmpGroup);

        DisposableImage image = new DisposableImage("classes/wm/imgs/an_niu-huang.png");
        image.setPosition(30f, tmpGroup.getHeight() - 20f - image.getHeight());
        tmpGroup.addActor(image);

        tray = new AnswerTray(font);
        // The tray's bottom edge is set at 70% of the height left below the image, which keeps the
        // tray under the image.
        tray.setPosition((tmpGroup.getWidth() - tray.getWidth()) / 2f, (image.getY() - tray.getHeight()) * 0.7f);
        tmpGroup.addActor(tray);

        final TouchDimButton redbtn = new TouchDimButton("classes/wm/imgs/an_niu-hong.png");
        // Sits below the tray with a gap of 0.2 button heights.
        redbtn.setPosition((tmpGroup.getWidth() - redbtn.getWidth()) / 2f, tray.getY() - redbtn.getHeight() * 1.2f);
        tmpGroup.addActor(redbtn);
        redbtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clearing actions cancels a pending delayed voice from an earlier empty submit,
                // so repeated taps don't queue clips.
                redbtn.clearActions();
                if (isClassReady()) {
                    String json = tray.toJsonString();
                    // An empty tray becomes "[]", so any JSON shorter than 10 characters counts as
                    // nothing picked. That case plays one guide voice now and a second one 2.4
                    // seconds later.
                    if (json.length() < 10) {
                        playSound("music/voice/svo_fl_guide11.mp3");
                        redbtn.addAction(Actions.delay(2.4f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                playSound("music/voice/svo_fl_guide12.mp3");
                            }
                        })));
                    } else {
                        // The picked characters go to the lesson as JSON; isClassReady has just
                        // confirmed that its dex file is present with no pending update.
                        Platform.get().getAppManager().startClass("l00xz999", json);
                    }
                }
            }
        });

        DisposableImage head = new DisposableImage("classes/wm/imgs/biao_ti1.png");
        head.setPosition((getWidth() - head.getWidth()) / 2f, 710);
        addActor(head);

        DisposableImage btnBack = new DisposableImage("classes/wm/imgs/an_niu_fan_hui.png");
        btnBack.setPosition(getLeftInset() + 130, getHeight() - btnBack.getHeight() - 10);
        addActor(btnBack);
        btnBack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The next screen is set first, and this screen is disposed only in the callback
                // handed to the transition.
                WriteMedalScreen mainMenuScreen = new WriteMedalScreen();
                GameLauncher.getInstance().dataStore.setNextScreen(mainMenuScreen);
                SceneTransition.transition(CharacterGardenScreen.this, GameLauncher.getInstance().dataStore, new Runnable() {
                    @Override
                    public void run() {
                        CharacterGardenScreen.this.dispose();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same path as the on-screen back button; a change to one should be matched in the other.
        WriteMedalScreen mainMenuScreen = new WriteMedalScreen();
        GameLauncher.getInstance().dataStore.setNextScreen(mainMenuScreen);
        SceneTransition.transition(CharacterGardenScreen.this, GameLauncher.getInstance().dataStore, new Runnable() {
            @Override
            public void run() {
                CharacterGardenScreen.this.dispose();
            }
        });
    }

    @Override
    public void enableAllTouch() {
        super.enableAllTouch();
        if (needsCheck) {
            needsCheck = false;
            // The result is ignored; the call runs only to show the toast or the download dialog
            // at startup.
            isClassReady();
        }
    }

    public boolean isClassReady() {
        // Readiness depends on lesson l00xz999 in the XZ map, the same lesson the submit button
        // starts.
        ClassResult.ClassInfo classInfo = ClassManager.getInstance().getLessonMap(ClassManager.ClassType.XZ).get("l00xz999");
        if (classInfo == null) {
            // No entry means the lesson isn't offered at all, so the user gets a toast and no
            // download starts.
            Toaster.show(this, "\u8be5\u7248\u672c\u4e0d\u652f\u6301\u8be5\u529f\u80fd!");
            return false;
        }
        // Ready only when the dex file exists and neither the zip nor the dex update flag equals
        // 1, so a pending update counts as not ready.
        if (new File(Platform.get().getAppManager().getAbsPath() + "classes"
                + File.separator + "l00xz999" + File.separator + "l00xz999.dex").exists() &&
                1 != classInfo.getZip_update() && 1 != classInfo.getDex_update()) {
            return true;
        }
        // A dialog still on a stage is raised instead of a second one being stacked; a detached or
        // never-made dialog is replaced.
        if (null != downloadDialog && null != downloadDialog.getStage()) {
            downloadDialog.toFront();
        } else {
            downloadDialog = new DataUpdateDialog(this, ClassManager.ClassType.XZ);
        }
        return false;
    }
}
