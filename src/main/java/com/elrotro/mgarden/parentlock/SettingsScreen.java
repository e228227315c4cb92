/*
 * Builds the parent settings stage: a column of five image tabs on the left and a content pane on
 * the right that shows one prebuilt panel at a time. The panels cover account details, sound and
 * parent-password switches, learning time, version information and logout. onInit creates the
 * fonts, separator texture, pane and panels once, then simulates a click on the first tab; from
 * then on tabClickListener swaps panels and keeps one tab checked. Account edits go through
 * UserApi and update UserInfo on success, while the switches write to the settings preferences or
 * to BaseLearningControl. Leaving by back, logout or a successful password change runs a
 * SceneTransition whose callback disposes this screen.
 */
package com.elrotro.mgarden.parentlock;

import com.alibaba.fastjson.JSON;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.popup.UpdateDialog;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.SceneUtils;
import com.elrotro.mgarden.utils.ui.SceneTransition;
import com.elrotro.mgarden.utils.ui.Toaster;
import com.elrotro.mgarden.utils.ui.TouchDimButton;
import com.elrotro.mgarden.utils.netutils.ClassResult;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.netutils.NetResult;
import com.elrotro.mgarden.utils.netutils.UserApi;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.netutils.UserResult;
import com.elrotro.mgarden.utils.platform.BaseLearningControl;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.screens.login.LoginStage;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.mwplay.nativefont.NativeFont;
import net.mwplay.nativefont.NativeLabel;
import net.mwplay.nativefont.NativeTextField;

/**
 * 家长设置界面
 */
public class SettingsScreen extends BaseStage2 {
    /**
     * Starts false, and onInit sets it to true before building anything. No shown code sets it
     * back, dispose included.
     */
    private boolean initialized;
    /**
     * Vertical space between sidebar tabs. The tab loop adds it to each button's height to get the
     * step from one row to the next.
     */
    private int buttonGap = 30;
    /**
     * Holds only the tab buttons. tabClickListener walks its children to uncheck the others, and
     * the instanceof check skips any child that is not a Button.
     */
    private Group sidebar;
    /**
     * Holds at most one panel at a time. All five panels copy its 710 by 420 size when they are
     * built, so it must exist before any create method runs.
     */
    private Group contentPane;
    /**
     * Used for the account, about and nickname-dialog text. The labels built from it pass their
     * own white colour.
     */
    NativeFont titleFont;
    /**
     * Becomes the title font of ChangePasswordDialog's window style, which the dialog then uses
     * for all its text fields and labels.
     */
    NativeFont labelFont;
    /**
     * Shared by every separator line on the account and about panels. It is created once in
     * onInit, and each line wraps it in its own NinePatch.
     */
    Texture blackTexture;
    /**
     * One instance serves all five tabs. It tells them apart through event.getListenerActor(),
     * which is the button the listener is attached to, so a tap anywhere on a tab resolves to that
     * tab.
     */
    ClickListener tabClickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Actor actor = event.getListenerActor();
            // A tab that is already checked is not reloaded. Only an unchecked tab swaps the
            // content pane to the Group stored as its user object.
            if (actor instanceof Button && !((Button) actor).isChecked()) {
                ((Button) actor).setChecked(true);
                // The panels stay alive as the buttons' user objects, so clearing only detaches
                // the old panel. Its widgets and their state are reused when its tab is picked
                // again.
                if (contentPane != null && contentPane.getChildren().size != 0) {
                    contentPane.clear();
                }
                // The cast relies on every tab's user object being one of the Groups set in
                // onInit.
                Group content = (Group) actor.getUserObject();
                contentPane.addActor(content);
            }
            // This unchecks every other sidebar button, so exactly one tab stays selected.
            for (Actor act : sidebar.getChildren()) {
                if (actor != act && act instanceof Button && ((Button) act).isChecked()) {
                    ((Button) act).setChecked(false);
                }
            }
        }
    };

    /**
     * Builds the screen in this order: background and title, back button, sidebar and content
     * pane, then the five panels and their tabs. Later steps read earlier results, such as the
     * title's y for the back button and contentPane's size for each panel.
     */
    @Override
    public void onInit() {
        // The guard keeps a second onInit call from creating the fonts, texture and actors again.
        if (!initialized) {
            initialized = true;

            // A size-30 font whose own colour is black. Every label built from it passes white
            // instead.
            titleFont = new NativeFont();
            titleFont.setColor(new Color(Color.BLACK));
            titleFont.setSize(30);
            titleFont.appendText("星河");


            // A smaller size-20 font in dark brown, RGB 72, 31 and 4 out of 255. The
            // change-password dialog reuses the same colour for its field text.
            labelFont = new NativeFont();
            labelFont.setColor(new Color(72f / 0xff, 31f / 0xff, 4f / 0xff, 1f));
            labelFont.setSize(20);
            labelFont.appendText("星河");


            // This small black texture backs the 1-pixel separator lines drawn through NinePatch.
            // The pixmap is disposed once the texture has been created from it.
            Pixmap pixmap = new Pixmap(3, 3, Pixmap.Format.RGBA4444);
            pixmap.setColor(new Color(Color.BLACK));
            pixmap.fill();
            blackTexture = new Texture(pixmap);
            pixmap.dispose();


            // The background is added first, so every actor added later draws above it.
            DisposableImage background = new DisposableImage("parents/setting/ps_bg.png");

            addActor(background);
            DisposableImage title = new DisposableImage("parents/title_setting.png");
            // Centred horizontally, with its top edge 30 units below the stage's top edge.
            title.setPosition((getWidth() - title.getWidth()) / 2, getHeight() - title.getHeight() - 30);
            // With the origin at the centre, the 1.2 scale set below grows the title about its
            // middle instead of its lower-left corner, so the title stays centred.
            title.setOrigin(Align.center);
            addActor(title);
            title.setScale(1.2f);

            TextureAtlas atlas = (TextureAtlas) Assets.getInstance().get("parents/main/parent.atlas");
            TouchDimButton backBtn = new TouchDimButton(atlas, "ic_back");
            // The left edge is 40 units inside the stage's left inset, and the button sits 30
            // units below the title's bottom.
            backBtn.setPosition(40 + getLeftInset(), title.getY() - 30);
            addActor(backBtn);

            sidebar = new Group();
            // The sidebar is 180 wide and 420 tall, the same height as contentPane, with its
            // lower-left corner at (249, 150).
            sidebar.setSize(180, 420);
            sidebar.setPosition(249, 150);
            addActor(sidebar);


            contentPane = new Group();
            contentPane.setSize(710, 420);
            // The content pane starts 30 units to the right of the sidebar: 249 + 180 + 30 = 459.
            contentPane.setPosition(sidebar.getX() + sidebar.getWidth() + 30, sidebar.getY());
            addActor(contentPane);


            // The two icon arrays and the contents array are matched by index, so each list must
            // keep the same length and the same tab order.
            String[] selectedIcons = {
                    "parents/setting/ps_sidebar_info_selected.png",
                    "parents/setting/ps_sidebar_set_selected.png",
                    "parents/setting/ps_sidebar_time_contract_selected.png",
                    "parents/setting/ps_sidebar_version_selected.png",
                    "parents/setting/ps_sidebar_account_selected.png",
            };
            String[] unselectedIcons = {
                    "parents/setting/ps_sidebar_info_unselected.png",
                    "parents/setting/ps_sidebar_set_unselected.png",
                    "parents/setting/ps_sidebar_time_contract_unselected.png",
                    "parents/setting/ps_sidebar_version_unselected.png",
                    "parents/setting/ps_sidebar_account_unselected.png",
            };
            // The panels are built here, so contentPane and the fonts must already exist, because
            // every panel sizes itself from contentPane.
            Group[] contents = new Group[]{createAccountPanel(),
                    createMusicPanel(),
                    createTimePanel(),
                    createAboutPanel(),
                    createLogoutPanel()
            };
            // Each tab button is stacked down from the top of the sidebar: y = 420 - h - i * (h +
            // 30). With a button height of 60, the tab at i = 1 lands at y = 270.
            for (int i = 0; i < selectedIcons.length; i++) {
                // Each tab gets its own style. The selected image draws while the tab is checked
                // and the unselected image otherwise.
                Button.ButtonStyle style = new Button.ButtonStyle();
                style.checked = new TextureRegionDrawable(new TextureRegion((Texture) Assets.getInstance().get(selectedIcons[i])));
                style.up = new TextureRegionDrawable(new TextureRegion((Texture) Assets.getInstance().get(unselectedIcons[i])));

                Button button = new Button(style);
                button.setPosition(0, sidebar.getHeight() - button.getHeight() - i * (button.getHeight() + buttonGap));
                sidebar.addActor(button);
                // The panel travels with the button as its user object, and tabClickListener uses
                // it to know what to show.
                button.setUserObject(contents[i]);
                // This removes the Button's own click handling, so only tabClickListener changes a
                // tab's checked state and which panel is shown.
                button.clearListeners();
                button.addListener(tabClickListener);
                // The first tab's listener is called by hand with a synthetic event, so the
                // account panel is placed in contentPane before the user touches anything.
                if (i == 0) {
                    // Select the first tab by simulating a click on it
                    Array<EventListener> listeners = button.getListeners();
                    // Only ClickListeners are called, and after clearListeners the only one left
                    // is tabClickListener. The event carries just its listener actor, with
                    // coordinates of zero.
                    for (EventListener listener : listeners) {
                        if (listener instanceof ClickListener) {
                            InputEvent event = new InputEvent();
                            event.setListenerActor(button);
                            ((ClickListener) listener).clicked(event, 0, 0);
                        }
                    }
                }
            }
            // A tap on the back icon reuses onBackPressed, so it leaves through the same
            // transition and disposal.
            backBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Builds four 628 by 105 rows, stacked top to bottom, for phone, nickname, sex and birthday.
     * With the panel 420 high, the rows sit at y 315, 210, 105 and 0, all at x = (710 - 628) / 2 =
     * 41. Nickname and birthday edits change UserInfo and the label only after the server reports
     * success. The sex rows switch the display first and switch it back on failure.
     */
    private Group createAccountPanel() {
        Group settingContent = new Group();
        settingContent.setSize(contentPane.getWidth(), contentPane.getHeight());

        Group lineUser = new Group();
        lineUser.setSize(628, 105);
        lineUser.setPosition((settingContent.getWidth() - lineUser.getWidth()) / 2, settingContent.getHeight() - lineUser.getHeight());
        settingContent.addActor(lineUser);

        DisposableImage userImage = new DisposableImage("parents/setting/ps_txt_user.png");
        userImage.setPosition(0, (lineUser.getHeight() - userImage.getHeight()) / 2);
        lineUser.addActor(userImage);
        // The phone label is added only when a non-empty phone is known. Otherwise the row shows
        // just its caption image.
        if (UserInfo.get() != null && UserInfo.get().getPhone() != null && UserInfo.get().getPhone().length() != 0) {
            NativeLabel userId = new NativeLabel(UserInfo.get().getPhone(), titleFont, Color.WHITE);
            // Right-aligned in the row and centred vertically. The same pattern places every value
            // label in this panel.
            userId.setPosition(lineUser.getWidth() - userId.getWidth(), (lineUser.getHeight() - userId.getHeight()) / 2);
            lineUser.addActor(userId);
        }


        final Group lineNickname = new Group();
        lineNickname.setSize(lineUser.getWidth(), lineUser.getHeight());
        lineNickname.setPosition(lineUser.getX(), settingContent.getHeight() - lineUser.getHeight() * 2);
        settingContent.addActor(lineNickname);

        DisposableImage nickNameImg = new DisposableImage("parents/setting/ps_txt_nickname.png");
        nickNameImg.setPosition(0, (lineNickname.getHeight() - nickNameImg.getHeight()) / 2);
        lineNickname.addActor(nickNameImg);
        // With no user, the row gets no label and no click listener, so the nickname cannot be
        // edited.
        if (UserInfo.get() != null) {
            final NativeLabel nickName = new NativeLabel(UserInfo.get().getAlias(), titleFont, new Color(Color.WHITE));
            nickName.setPosition(lineNickname.getWidth() - nickName.getWidth(), (lineNickname.getHeight() - nickName.getHeight()) / 2);
            lineNickname.addActor(nickName);


            lineNickname.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The dialog opens with the label's current text. After confirmation, the
                    // chosen value is read back as the dialog's user object.
                    final ProfileScreen.NicknameDialog dlg = new ProfileScreen.NicknameDialog(SettingsScreen.this, nickName.getText().toString(), null, titleFont);
                    dlg.setOnConfirm(new Runnable() {
                        @Override
                        public void run() {
                            // The callback is given a loading overlay on the nickname row. Because
                            // the label and UserInfo change only in success, a failed request
                            // leaves the old alias on screen.
                            UserApi.updateUserField(UserInfo.get().getUid(), UserInfo.get().getToken(), "user.alias", "" + dlg.getUserObject(), new NetApi.ResultCallback2<UserResult.UpdateInfoResult>(SceneUtils.createLoadingOverlay(lineNickname)) {
                                @Override
                                public void success(UserResult.UpdateInfoResult result) {
                                    // UserInfo is re-initialised both before and after the alias
                                    // is set. Only the second call carries the new alias.
                                    UserInfo.init(UserInfo.get());
                                    nickName.setText("" + dlg.getUserObject());
                                    // The label is measured again before it is re-aligned, so an
                                    // alias of any length still ends at the row's right edge.
                                    nickName.resetWidthAndHeight();
                                    nickName.setPosition(lineNickname.getWidth() - nickName.getWidth(), (lineNickname.getHeight() - nickName.getHeight()) / 2);
                                    UserInfo.get().setAlias("" + dlg.getUserObject());
                                    UserInfo.init(UserInfo.get());
                                }
                            });
                        }
                    });
                }
            });
        }

        final Group lineSex = new Group();
        lineSex.setSize(lineUser.getWidth(), lineUser.getHeight());
        lineSex.setPosition(lineUser.getX(), settingContent.getHeight() - lineUser.getHeight() * 3);
        settingContent.addActor(lineSex);

        DisposableImage sexImg = new DisposableImage("parents/setting/ps_txt_gender.png");
        sexImg.setPosition(0, (lineSex.getHeight() - sexImg.getHeight()) / 2);
        lineSex.addActor(sexImg);

        if (UserInfo.get() != null) {

            final Group genderGirl = new Group();
            genderGirl.setWidth(138);
            // The girl option is right-aligned in the row at x = 628 - 138 = 490, level with the
            // caption image's y.
            genderGirl.setPosition(lineSex.getWidth() - genderGirl.getWidth(), sexImg.getY());
            lineSex.addActor(genderGirl);

            DisposableImage genderGirlImg = new DisposableImage("parents/setting/ps_txt_gender_girl.png");
            // Inside each option the text image is right-aligned. The radio button added next has
            // no position set, so it sits at the option's left, at (0, 0).
            genderGirlImg.setPosition(genderGirl.getWidth() - genderGirlImg.getWidth(), 0);
            genderGirl.addActor(genderGirlImg);
            Button.ButtonStyle btnGenderStyle = new Button.ButtonStyle();
            btnGenderStyle.checked = new TextureRegionDrawable(new TextureRegion((Texture) Assets.getInstance().get("parents/setting/ps_gender_selected.png")));
            btnGenderStyle.up = new TextureRegionDrawable(new TextureRegion((Texture) Assets.getInstance().get("parents/setting/ps_gender_unselected.png")));
            final Button btnGirl = new Button(btnGenderStyle);
            // The radio buttons are disabled, so taps reach only the group's listener, and that
            // listener decides the checked state.
            btnGirl.setDisabled(true);
            // Child order matters: the text image is child 0 and the button is child 1. The code
            // below finds each button with getChildren().get(1).
            genderGirl.addActor(btnGirl);


            final Group genderBoy = new Group();
            // The boy option sits to the left of the girl option, with a 70-unit gap: 628 - 138*2
            // - 70 = 282.
            genderBoy.setPosition(lineSex.getWidth() - genderGirl.getWidth() * 2 - 70, sexImg.getY());
            genderBoy.setWidth(genderGirl.getWidth());
            lineSex.addActor(genderBoy);

            DisposableImage genderBoyImg = new DisposableImage("parents/setting/ps_txt_gender_boy.png");
            genderBoyImg.setPosition(genderBoy.getWidth() - genderBoyImg.getWidth(), 0);
            genderBoy.addActor(genderBoyImg);
            // Both radio buttons share one style, so they look the same and differ only in checked
            // state.
            final Button btnBoy = new Button(btnGenderStyle);
            btnBoy.setDisabled(true);
            genderBoy.addActor(btnBoy);

            // A sex value of 1 selects boy. Any other value selects girl.
            boolean bChecked = UserInfo.get().getSex() == 1;
            ((Button) genderBoy.getChildren().get(1)).setChecked(bChecked);
            ((Button) genderGirl.getChildren().get(1)).setChecked(!bChecked);

            genderBoy.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The selection is switched before the request is sent. The fail callback
                    // switches it back, so the display stays the same as the stored sex.
                    if (!((Button) genderBoy.getChildren().get(1)).isChecked()) {
                        ((Button) genderGirl.getChildren().get(1)).setChecked(false);
                        ((Button) genderBoy.getChildren().get(1)).setChecked(true);
                        // The server receives the sex as the string "1", and the callback is given
                        // a loading overlay on the sex row.
                        UserApi.updateUserField(UserInfo.get().getUid(), UserInfo.get().getToken(), "user.sex", "1", new NetApi.ResultCallback2<UserResult.UpdateInfoResult>(SceneUtils.createLoadingOverlay(lineSex)) {
                            @Override
                            public void success(UserResult.UpdateInfoResult result) {
                                // The stored sex in UserInfo changes only after the server accepts
                                // the update.
                                UserInfo.get().setSex(1);
                                UserInfo.init(UserInfo.get());
                            }

                            @Override
                            public void fail(NetResult result) {
                                ((Button) genderBoy.getChildren().get(1)).setChecked(false);
                                ((Button) genderGirl.getChildren().get(1)).setChecked(true);
                            }
                        });
                    }
                }
            });
            genderGirl.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // This mirrors the boy listener: it sends "0", stores 0 on success and
                    // restores the boy selection on failure.
                    if (!((Button) genderGirl.getChildren().get(1)).isChecked()) {
                        ((Button) genderBoy.getChildren().get(1)).setChecked(false);
                        ((Button) genderGirl.getChildren().get(1)).setChecked(true);
                        UserApi.updateUserField(UserInfo.get().getUid(), UserInfo.get().getToken(), "user.sex", "0", new NetApi.ResultCallback2<UserResult.UpdateInfoResult>(SceneUtils.createLoadingOverlay(lineSex)) {
                            @Override
                            public void success(UserResult.UpdateInfoResult result) {
                                UserInfo.get().setSex(0);
                                UserInfo.init(UserInfo.get());
                            }

                            @Override
                            public void fail(NetResult result) {
                                ((Button) genderBoy.getChildren().get(1)).setChecked(true);
                                ((Button) genderGirl.getChildren().get(1)).setChecked(false);
                            }
                        });
                    }
                }
            });
        }


        Group lineBirthday = new Group();
        lineBirthday.setSize(lineUser.getWidth(), lineUser.getHeight());
        // The birthday row sits at y = 0, the bottom of the panel, because 420 - 4 * 105 = 0. This
        // keeps it 105 below the sex row like the other rows.
        lineBirthday.setPosition(lineUser.getX(), 0);
        settingContent.addActor(lineBirthday);


        DisposableImage birthdayImg = new DisposableImage("parents/setting/ps_txt_birthday.png");
        birthdayImg.setPosition(0, (lineBirthday.getHeight() - birthdayImg.getHeight()) / 2);
        lineBirthday.addActor(birthdayImg);
        // This text is shown when no user is loaded.
        String s = "2016年1月1日";
        if (UserInfo.get() != null) {
            long birthDay = UserInfo.get().getBirthday();
            // A missing or non-positive birthday is shown as today's date.
            if (birthDay <= 0) {
                birthDay = System.currentTimeMillis();
            }
            if (birthDay > 0) {
                // The fields are read in the device's default time zone. Calendar months start at
                // 0, hence the + 1, and the numbers are not zero-padded, so March shows as 3.
                Calendar cd = Calendar.getInstance();
                cd.setTime(new Time(birthDay));
                s = cd.get(Calendar.YEAR) + "年" + (cd.get(Calendar.MONTH) + 1) + "月" + cd.get(Calendar.DAY_OF_MONTH) + "日";
            }
        }

        final NativeLabel birthday = new NativeLabel(s, titleFont, new Color(Color.WHITE));
        birthday.setPosition(lineBirthday.getWidth() - birthday.getWidth(), (lineBirthday.getHeight() - birthday.getHeight()) / 2);
        lineBirthday.addActor(birthday);

        lineBirthday.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The picker is given the label's current text and reports its choice through the
                // listener below. A cancel does nothing.
                Platform.get().getAppManager().showDataSelector("选择宝宝生日", birthday.getText().toString(), new Input.TextInputListener() {
                    @Override
                    public void input(final String text) {
                        // The picker's text is parsed in the same year/month/day form shown in the
                        // label. A parse failure is only logged, and nothing is sent.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                        try {
                            final Date date = format.parse(text);
                            // The birthday is sent as epoch milliseconds in a decimal string. This
                            // request is the only account edit here that passes no loading
                            // overlay.
                            UserApi.updateUserField(UserInfo.get().getUid(), UserInfo.get().getToken(), "user.birthday", "" + date.getTime(), new NetApi.ResultCallback2<UserResult.UpdateInfoResult>() {
                                @Override
                                public void success(UserResult.UpdateInfoResult result) {
                                    // The label takes the picker's text exactly as given, and
                                    // UserInfo stores the parsed time.
                                    birthday.setText(text);
                                    UserInfo.get().setBirthday(date.getTime());
                                    UserInfo.init(UserInfo.get());
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void canceled() {

                    }
                });
            }
        });
        // Three separators are drawn, one at each boundary between the four 105-high rows, at y =
        // 420 - i*105 - 1.
        for (int i = 1; i < 4; i++) {
            DisposableImage line = new DisposableImage(new NinePatchDrawable(new NinePatch(blackTexture, 1, 1, 1, 1)));
            // Each separator stretches a NinePatch of the shared black texture to the row width of
            // 628 by a height of 1.
            line.setSize(lineUser.getWidth(), 1);
            line.setPosition(lineUser.getX(), settingContent.getHeight() - i * lineUser.getHeight() - 1);
            settingContent.addActor(line);
        }
        return settingContent;
    }

    /**
     * Builds the sound panel from the settings preferences. With the combined layout, a second
     * switch for the parent-password keyboard sits beside the music switch. Each switch reads its
     * saved value when the panel is built and writes it back on every change.
     */
    private Group createMusicPanel() {
        Group musicPanel = new Group();
        musicPanel.setSize(contentPane.getWidth(), contentPane.getHeight());
        final Preferences settings = PreferenceStore.getSettingsPreferences();
        // A status of 1 or a missing key shows the combined music and parent-password layout. Any
        // other value shows the music switch alone, centred.
        boolean isOpenParent = settings.getInteger("PARENT_PASSWORD_STATUS", 1) == 1;
        // Logs the status at debug level. The log does not affect the layout.
        Gdx.app.debug("调试", "开启家长：" + settings.getInteger("PARENT_PASSWORD_STATUS", 1));
        DisposableImage title = new DisposableImage(isOpenParent ? "parents/setting/ps_txt_switch.png" : "parents/setting/ps_txt_music.png");
        // The title is centred horizontally in the 710-wide panel. Its y of 368 or 353 depends on
        // the chosen layout.
        title.setPosition((musicPanel.getWidth() - title.getWidth()) / 2, isOpenParent ? 368 : 353);
        musicPanel.addActor(title);

        Button.ButtonStyle btnMusicStyle = new Button.ButtonStyle();
        if (isOpenParent) {
            Gdx.app.debug("调试", "开启家长：" + settings.getInteger("PARENT_PASSWORD_STATUS", 1));
            btnMusicStyle.checked = new TextureRegionDrawable(new TextureRegion((Texture) Assets.getInstance().get("parents/setting/ps_ic_music_open.png")));
            btnMusicStyle.up = new TextureRegionDrawable(new TextureRegion((Texture) Assets.getInstance().get("parents/setting/ps_ic_music_close.png")));
        } else {
            btnMusicStyle.checked = new TextureRegionDrawable(new TextureRegion((Texture) Assets.getInstance().get("parents/setting/ps_music_open.png")));
            btnMusicStyle.up = new TextureRegionDrawable(new TextureRegion((Texture) Assets.getInstance().get("parents/setting/ps_music_close.png")));
        }
        // In the combined layout the music switch sits at (100, 26), and the password switch
        // follows to its right. On its own, the switch is centred horizontally at y = 50.
        final Button musicBtn = new Button(btnMusicStyle);
        if (isOpenParent) {
            musicBtn.setPosition(100, 26);
        } else {
            musicBtn.setPosition((musicPanel.getWidth() - musicBtn.getWidth()) / 2, 50);
        }

        // Background music defaults to on when the preference has never been written.
        boolean enable = settings.getBoolean("sp_bg_music_enable", true);
        // The saved state is applied before the ChangeListener is attached, so restoring it does
        // not write the value back or flush.
        if (enable) {
            musicBtn.setChecked(true);
        }
        musicBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Each toggle writes its value and flushes at once, so the setting survives if the
                // app is killed.
                settings.putBoolean("sp_bg_music_enable", musicBtn.isChecked());
                settings.flush();
            }
        });
        musicPanel.addActor(musicBtn);


        if (isOpenParent) {
            Button.ButtonStyle btnParentStyle = new Button.ButtonStyle();
            btnParentStyle.checked = new TextureRegionDrawable(new TextureRegion((Texture) Assets.getInstance().get("parents/setting/ps_ic_parent_password_open.png")));
            btnParentStyle.up = new TextureRegionDrawable(new TextureRegion((Texture) Assets.getInstance().get("parents/setting/ps_ic_parent_password_close.png")));
            final Button buttonParent = new Button(btnParentStyle);
            // Placed 100 units to the right of the music switch's right edge, at the same height.
            buttonParent.setPosition(musicBtn.getX() + musicBtn.getWidth() + 100, musicBtn.getY());
            musicPanel.addActor(buttonParent);


            // The parent-password keyboard also defaults to on when its key has never been
            // written.
            boolean enableParent = settings.getBoolean("sp_parent_pwd_keyboard_enable", true);
            if (enableParent) {
                buttonParent.setChecked(true);
            }
            buttonParent.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    settings.putBoolean("sp_parent_pwd_keyboard_enable", buttonParent.isChecked());
                    settings.flush();
                }
            });
        }
        return musicPanel;
    }

    /**
     * Builds the learning-time panel: a master switch and six mutually exclusive duration buttons
     * for 15 to 40 minutes in steps of 5. The switch calls BaseLearningControl.close and turns
     * touch on or off for the duration buttons. A tap on a new duration saves it, together with a
     * rest time of 5, through BaseLearningControl.
     */
    private Group createTimePanel() {
        Group timePanel = new Group();
        timePanel.setSize(contentPane.getWidth(), contentPane.getHeight());
        DisposableImage title = new DisposableImage("parents/setting/ps_txt_time_contract.png");
        title.setPosition(105, 355);
        timePanel.addActor(title);

        final Preferences preferences = PreferenceStore.getSettingsPreferences();

        Button.ButtonStyle style = new Button.ButtonStyle();
        style.checked = new TextureRegionDrawable(new TextureRegion((Texture) Assets.getInstance().get("parents/setting/ps_clock_open.png")));
        style.up = new TextureRegionDrawable(new TextureRegion((Texture) Assets.getInstance().get("parents/setting/ps_clock_close.png")));
        final Button learningTimeControlSwitch = new Button(style);
        // The switch sits at (40, 50), and the caption image and duration buttons are placed to
        // its right.
        learningTimeControlSwitch.setPosition(40, 50);
        timePanel.addActor(learningTimeControlSwitch);

        // The stored key means closed, so it is inverted. When the key is missing, the control is
        // treated as off.
        boolean enable = !preferences.getBoolean("isCloseLearningControl", true);
        if (enable) {
            learningTimeControlSwitch.setChecked(true);
        }

        DisposableImage sub = new DisposableImage("parents/setting/ps_txt_time_selection.png");
        sub.setPosition(278, 80);

        timePanel.addActor(sub);

        Button.ButtonStyle timeBtnStyle = new Button.ButtonStyle();
        // The duration buttons reuse the gender radio images, so they look like the sex selector.
        timeBtnStyle.checked = new TextureRegionDrawable(new TextureRegion((Texture) Assets.getInstance().get("parents/setting/ps_gender_selected.png")));
        timeBtnStyle.up = new TextureRegionDrawable(new TextureRegion((Texture) Assets.getInstance().get("parents/setting/ps_gender_unselected.png")));

        // Only 15, 20, 25, 30, 35 or 40 minutes match a button. Any other stored value leaves all
        // six unchecked.
        int learnTime = preferences.getInteger("learnTime", 15);

        final Array<Button> buttonArray = new Array<Button>(6);
        for (int i = 0; i < 6; i++) {
            Button button = new Button(timeBtnStyle);
            if (learnTime == 15 + i * 5) {
                button.setChecked(true);
            }
            // The minutes value is stored as the button's user object, and the click listener
            // saves it from there. For i = 0 to 5 this gives 15, 20, 25, 30, 35 and 40.
            button.setUserObject(15 + i * 5);
            // The buttons form two columns at x 308 and 511 and three rows at y 198, 138 and 78.
            // For example, i = 3 is placed at (511, 138).
            button.setPosition(308 + (i + 2) % 2 * 203, 198 - i / 2 * 60);
            timePanel.addActor(button);
            buttonArray.add(button);
            // Duration buttons accept touches only while the time-control switch is on. The
            // switch's listener below keeps this in step.
            button.setTouchable(learningTimeControlSwitch.isChecked() ? Touchable.enabled : Touchable.disabled);
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Button bt = (Button) event.getListenerActor();
                    // The click has already toggled the button. If it is now unchecked, the user
                    // tapped the current choice, and it is re-checked. Otherwise the new duration
                    // is saved with a fixed rest time of 5, and the other buttons are cleared.
                    if (!bt.isChecked()) {
                        Gdx.app.debug("调试SettingsCenterStage", "点击当前已经选中的按钮");
                        bt.setChecked(true);
                    } else {
                        Gdx.app.debug("调试SettingsCenterStage", "保存的时间:" + bt.getUserObject());
                        BaseLearningControl.saveLearnTime(Gdx.app, (Integer) bt.getUserObject());
                        BaseLearningControl.saveRestTime(Gdx.app, 5);
                        // Every other button that is still checked is cleared, which leaves the
                        // tapped one as the only checked duration.
                        for (Button bt2 : buttonArray) {
                            // The user objects are boxed Integers compared with !=. Each button
                            // gets its own boxing of a value from 15 to 40, and all of those
                            // values fall in the Integer cache, so equal values share one
                            // instance.
                            if (bt.getUserObject() != bt2.getUserObject() && bt2.isChecked()) {
                                bt2.setChecked(false);
                            }
                        }
                    }
                }
            });
        }

        learningTimeControlSwitch.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The helper receives the inverse of the switch, matching the closed-meaning key
                // read above. When the switch is checked the control is on, so close receives
                // false.
                BaseLearningControl.close(Gdx.app, !learningTimeControlSwitch.isChecked());
                for (Button bt2 : buttonArray) {
                    bt2.setTouchable(learningTimeControlSwitch.isChecked() ? Touchable.enabled : Touchable.disabled);
                }
            }
        });
        return timePanel;
    }

    private Group createAboutPanel() {
        Group aboutPanel = new Group();
        aboutPanel.setSize(contentPane.getWidth(), contentPane.getHeight());


        // The resource version comes from the cached "common" JSON. If nothing is cached, the
        // label shows the not-detected text instead.
        ClassResult.CommonInfo common = JSON.parseObject(Gdx.app.getPreferences("class").getString("common", ""), ClassResult.CommonInfo.class);
        String zipVersionName = "未检测到资源";
        if (common != null) {
            // The zip version is shown with ".0.0" appended. For example, 3 becomes "V3.0.0".
            zipVersionName = common.getZip_version() + ".0.0";
        }

        NativeLabel versionName = new NativeLabel("资源版本：V" + zipVersionName, titleFont, new Color(Color.WHITE));
        versionName.setPosition(40, 363);
        aboutPanel.addActor(versionName);

        final NativeLabel aboutVersionName = new NativeLabel("系统版本：V" + Platform.get().getAppManager().versionName(), titleFont, new Color(Color.WHITE));
        aboutVersionName.setPosition(40, versionName.getY() - aboutVersionName.getHeight() - 20);

        aboutPanel.addActor(aboutVersionName);
        final TouchDimButton checkUpdate = new TouchDimButton("parents/setting/ps_button_check_update.png");
        // The update button sits at x = 470 on the system-version line's y, so the two share a
        // row.
        checkUpdate.setPosition(470, aboutVersionName.getY());
        aboutPanel.addActor(checkUpdate);

        checkUpdate.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Android builds on the "baidu" channel use that channel's updater. All other
                // builds use UpdateDialog.
                if (Gdx.app.getType() == Application.ApplicationType.Android && Platform.get().getAppManager().getChannel().equalsIgnoreCase("baidu")) {
                    Platform.get().getAppManager().baiduUpdate(Gdx.app, true);
                } else {
                    UpdateDialog.checkUpdate(SettingsScreen.this, true, checkUpdate);
                }
            }
        });

        DisposableImage line = new DisposableImage(new NinePatchDrawable(new NinePatch(blackTexture, 1, 1, 1, 1)));
        line.setSize(628, 1);
        // The separator starts at the labels' left edge, x = 40, 20 units below the update button.
        // It is 628 wide, like the account rows.
        line.setPosition(aboutVersionName.getX(), checkUpdate.getY() - 20);
        aboutPanel.addActor(line);

        DisposableImage about = new DisposableImage("parents/setting/ps_txt_about.png");
        // The about image is anchored at y = 30, near the bottom of the panel.
        about.setPosition(line.getX(), 30);
        aboutPanel.addActor(about);

        return aboutPanel;
    }

    /**
     * Builds two buttons side by side and centred vertically: change password at x = 90 and log
     * out at x = 398. Change password opens ChangePasswordDialog on this stage. Log out clears the
     * saved user, resets UserInfo, and moves to the launcher's loading screen if one exists,
     * otherwise to a new LoginStage.
     */
    private Group createLogoutPanel() {
        Group logoutPanel = new Group();
        logoutPanel.setSize(contentPane.getWidth(), contentPane.getHeight());
        final TouchDimButton changePassword = new TouchDimButton("parents/setting/ps_ic_modify_password.png");
        changePassword.setPosition(90, (logoutPanel.getHeight() - changePassword.getHeight()) / 2);
        logoutPanel.addActor(changePassword);

        TouchDimButton logout = new TouchDimButton("parents/setting/ps_ic_logout.png");
        logout.setPosition(398, changePassword.getY());
        logoutPanel.addActor(logout);
        changePassword.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Accounts whose phone begins with "4" are treated as guests. They get a toast
                // instead of the dialog, and the button is also hidden below.
                if (UserInfo.get() != null && UserInfo.get().getPhone() != null && UserInfo.get().getPhone().startsWith("4")) {
                    Toaster.show(SettingsScreen.this, "游客不能修改密码");
                    return;
                }
                // A fresh style whose title font is labelFont. The dialog takes all its text fonts
                // from this style and casts them to NativeFont, so the font must be one.
                Window.WindowStyle style = new Window.WindowStyle();
                style.titleFont = labelFont;

                final ChangePasswordDialog dialog = new ChangePasswordDialog("", style);
                dialog.show(SettingsScreen.this);
            }
        });
        if (UserInfo.get() != null && UserInfo.get().getPhone() != null && UserInfo.get().getPhone().startsWith("4")) {
            changePassword.setVisible(false);
        }
        logout.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Logging out clears the stored user preferences and replaces UserInfo with an
                // empty instance before switching screens.
                final Preferences prefs = Gdx.app.getPreferences("user");
                // Flushing right after clearing writes the empty user preferences at once.
                prefs.clear();
                prefs.flush();
                UserInfo.get().setToken(null);
                UserInfo.get();
                UserInfo.init(new UserInfo());
                // The next screen is stored in the launcher's dataStore, which is the target of
                // the transition below.
                if (GameLauncher.getInstance().loadingScreen != null) {
                    GameLauncher.getInstance().dataStore.setNextScreen(GameLauncher.getInstance().loadingScreen);
                } else {
                    GameLauncher.getInstance().dataStore.setNextScreen(new LoginStage());
                }
                // This screen, and the tutorial screen if one exists, are disposed only after the
                // transition ends, so neither is released while it is still being drawn.
                SceneTransition.transition(SettingsScreen.this, GameLauncher.getInstance().dataStore, new Runnable() {
                    @Override
                    public void run() {

                        SettingsScreen.this.dispose();
                        if (GameLauncher.getInstance().tutorialScreen != null) {
                            GameLauncher.getInstance().tutorialScreen.dispose();
                        }
                    }
                });
            }
        });
        return logoutPanel;
    }

    /**
     * Releases the stage first, then each font in its own try block, so a failure disposing one
     * font still lets the other font and the rest of the cleanup run. Back, logout and a
     * successful password change all reach this from a transition callback.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (titleFont != null) {
            try {
                titleFont.dispose();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        if (labelFont != null) {
            try {
                labelFont.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The launcher's stageScreen reference is cleared so that nothing reaches this disposed
        // stage again.
        GameLauncher.getInstance().stageScreen = null;


        releaseStaleTextures();
    }

    @Override
    public void onBackPressed() {
        // Back returns to the tutorial screen and disposes this screen once the transition
        // completes.
        SceneTransition.transition(this, GameLauncher.getInstance().tutorialScreen, new Runnable() {
            @Override
            public void run() {
                SettingsScreen.this.dispose();
            }
        });
    }

    /**
     * 修改密码对话框
     */
    class ChangePasswordDialog extends Dialog {
        /**
         * A field, not a local, because sendCodeListener reads its text when the code is
         * requested.
         */
        NativeTextField phoneField;
        /**
         * Kept as a field so startCountdown can remove this exact instance and re-add it when the
         * countdown ends.
         */
        ClickListener sendCodeListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The countdown starts before the request, which removes this listener, so
                // repeated taps cannot send several code requests.
                startCountdown();
                // The request sends the phone field's current text, with a loading overlay on the
                // send-code button handed to the callback.
                UserApi.requestVerificationCode(phoneField.getText(), new NetApi.ResultCallback2<NetResult>(SceneUtils.createLoadingOverlay(sendCodeButton)) {
                    @Override
                    public void success(NetResult result) {
                        // ResultCallback2 removes its loading overlay before success runs.
                    }
                });
            }
        };

        @Override
        protected void setStage(Stage stage) {
            super.setStage(stage);
        }

        /**
         * Switches between the click and unclick images as a countdown starts and ends.
         */
        TouchDimButton sendCodeButton;
        /**
         * Carries the remaining seconds as its user object while a countdown runs.
         */
        NativeLabel countdownLabel;
        /**
         * Shows validation and result text. showMessage resizes it and centres it again on every
         * call.
         */
        NativeLabel messageLabel;

        /**
         * Lays out a reset-password form at fixed coordinates on its background image: a close
         * button at (946, 519) and four fields stacked down from the phone field at (517, 479).
         * The user enters a phone number, a verification code requested through the send-code
         * button, and the new password twice. On success the sure button logs the user out to a
         * new LoginStage.
         */
        public ChangePasswordDialog(String title, Window.WindowStyle windowStyle) {
            super(title, windowStyle);
            setStyle(windowStyle);

            setBackground(new TextureRegionDrawable(new TextureRegion((Texture) Assets.getInstance().get("parents/setting/ps_bg_modify_password.png"))));

            TouchDimButton closeButton = new TouchDimButton("parents/setting/ps_button_close.png");
            closeButton.setPosition(946, 519);
            addActor(closeButton);
            closeButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The on-screen keyboard is hidden before closing, so it does not stay open
                    // over the settings screen.
                    Gdx.app.getInput().setOnscreenKeyboardVisible(false);
                    hide();
                }
            });
            TextField.TextFieldStyle txtFieldStyle = new TextField.TextFieldStyle();
            TextureRegionDrawable drawableTxtFiled = new TextureRegionDrawable(new TextureRegion((Texture) Assets.getInstance().get("parents/setting/ps_textfield_long.png")));
            // Keeps the typed text 20 units in from each side of the field image.
            drawableTxtFiled.setLeftWidth(20);
            drawableTxtFiled.setRightWidth(20);
            txtFieldStyle.background = drawableTxtFiled;

            txtFieldStyle.messageFont = windowStyle.titleFont;
            txtFieldStyle.messageFontColor = new Color(72f / 0xff, 31f / 0xff, 4f / 0xff, 1f);

            txtFieldStyle.font = windowStyle.titleFont;
            txtFieldStyle.fontColor = new Color(72f / 0xff, 31f / 0xff, 4f / 0xff, 1f);

            String phone = "";
            if (UserInfo.get() != null && UserInfo.get().getPhone() != null) {
                phone = UserInfo.get().getPhone();
            }

            phoneField = new NativeTextField(phone, txtFieldStyle);
            // A known phone number locks the field. Only a user with no stored phone can type one.
            phoneField.setTouchable(phone.length() != 0 ? Touchable.disabled : Touchable.enabled);
            phoneField.setPosition(517, 479);
            // The phone field accepts digits only. The sure button later requires at least 11
            // characters.
            phoneField.setTextFieldFilter(new TextField.TextFieldFilter.DigitsOnlyFilter());
            phoneField.setWidth(360);
            phoneField.setMessageText("请输入手机号");
            addActor(phoneField);

            final NativeTextField codeField = new NativeTextField("", txtFieldStyle);
            // The code field sits 8 units below the phone field, and both password fields follow
            // with the same gap.
            codeField.setPosition(phoneField.getX(), phoneField.getY() - 8 - codeField.getHeight());
            codeField.setTextFieldFilter(SceneUtils.createTextFilter());
            codeField.setWidth(200);
            codeField.setMessageText("请输入验证码");
            addActor(codeField);

            sendCodeButton = new TouchDimButton("parents/setting/ps_button_vcode_click.png");
            // The send-code button is placed 6 units inside the right end of the phone field's 360
            // width, on the code field's row, to the right of the 200-wide code field.
            sendCodeButton.setPosition(phoneField.getX() + phoneField.getWidth() - sendCodeButton.getWidth() - 6, codeField.getY() + 4);
            addActor(sendCodeButton);
            sendCodeButton.addListener(sendCodeListener);
            // The label shares the field font and colour. It starts as the send prompt and later
            // shows the countdown.
            countdownLabel = new NativeLabel("发送验证码", (NativeFont) txtFieldStyle.font, txtFieldStyle.fontColor);
            countdownLabel.setPosition(sendCodeButton.getX() + (sendCodeButton.getWidth() - countdownLabel.getWidth()) / 2, sendCodeButton.getY() + sendCodeButton.getHeight() - countdownLabel.getHeight() + 6);
            addActor(countdownLabel);
            // The label is shrunk to zero size after it is positioned, so it takes no touches away
            // from the send-code button underneath.
            countdownLabel.setSize(0, 0);
            countdownLabel.setColor(Color.RED);
            // Starts empty with no position. showMessage places it when there is text to show.
            messageLabel = new NativeLabel("", (NativeFont) txtFieldStyle.font);
            addActor(messageLabel);

            final NativeTextField passwordField = new NativeTextField("", txtFieldStyle);
            passwordField.setPosition(phoneField.getX(), codeField.getY() - 8 - passwordField.getHeight());
            passwordField.setTextFieldFilter(SceneUtils.createTextFilter());
            passwordField.setWidth(phoneField.getWidth());
            passwordField.setMessageText("请输入密码");
            // Both password fields mask their input with a bullet character.
            passwordField.setPasswordCharacter('•');
            passwordField.setPasswordMode(true);
            addActor(passwordField);

            final NativeTextField confirmPasswordField = new NativeTextField("", txtFieldStyle);
            confirmPasswordField.setPosition(phoneField.getX(), passwordField.getY() - 8 - confirmPasswordField.getHeight());
            confirmPasswordField.setTextFieldFilter(SceneUtils.createTextFilter());
            confirmPasswordField.setWidth(phoneField.getWidth());
            confirmPasswordField.setMessageText("请确认密码");
            confirmPasswordField.setPasswordCharacter('•');
            confirmPasswordField.setPasswordMode(true);
            addActor(confirmPasswordField);

            final TouchDimButton sureButton = new TouchDimButton("parents/setting/ps_button_sure.png");
            // The sure button sits at (618, 189), below the four fields.
            sureButton.setPosition(618, 189);
            addActor(sureButton);
            sureButton.addListener(new ClickListener() {
                // The timer starts when the dialog is built. Clicks in the first second, and any
                // click within one second of the last accepted one, are ignored.
                long lastClickTime = System.nanoTime();

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (Math.abs(System.nanoTime() - lastClickTime) < 1000000000) {
                        return;
                    }
                    lastClickTime = System.nanoTime();
                    // The four fields are read and then checked in order, stopping at the first
                    // failure: a phone of at least 11 characters, a code of at least 4, a password
                    // of at least 6, and then two matching passwords. Only when all four pass is
                    // the message cleared and the request sent.
                    String phone = phoneField.getText();
                    String vCode = codeField.getText();
                    String pass = passwordField.getText();
                    String confirmPass = confirmPasswordField.getText();
                    //校验
                    if (phone == null || phone.length() < 11) {
                        showMessage("请输入正确的手机号码", Color.RED);
                    } else if (vCode == null || vCode.length() < 4) {
                        showMessage("请输入正确的验证码", Color.RED);
                    } else if (pass == null || pass.length() < 6) {
                        showMessage("密码成都太短，请重新输入", Color.RED);
                    } else if (!pass.equals(confirmPass)) {
                        showMessage("两次密码输入不一致，请重新输入", Color.RED);
                    } else {
                        showMessage("", Color.WHITE);
                        // resetPassword receives the phone, the new password and the code, with a
                        // loading overlay on the sure button.
                        UserApi.resetPassword(phone, pass, vCode, new NetApi.ResultCallback2<NetResult>(SceneUtils.createLoadingOverlay(sureButton)) {
                            @Override
                            public void success(NetResult result) {
                                showMessage("密码修改成功，请重新登录", Color.RED);
                                // Input is cut off for the one-second delay, so nothing can be
                                // pressed while the success message is shown before the user is
                                // sent back to login.
                                Gdx.input.setInputProcessor(null);
                                // After one second the dialog hides, the user preferences are
                                // cleared, UserInfo is set to null, and the stage moves to a new
                                // LoginStage.
                                ChangePasswordDialog.this.addAction(Actions.delay(1, Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // ResultCallback2 removes its loading overlay before success runs.
                                        hide();
                                        final Preferences prefs = PreferenceStore.getUserPreferences();
                                        prefs.clear();
                                        prefs.flush();
                                        UserInfo.init(null);
                                        GameLauncher.getInstance().dataStore.setNextScreen(new LoginStage());
                                        // The transition starts from the stage the dialog is shown
                                        // on, cast to BaseStage2, which is this settings screen.
                                        SceneTransition.transition((BaseStage2) ChangePasswordDialog.this.getStage(), GameLauncher.getInstance().dataStore, new Runnable() {
                                            @Override
                                            public void run() {

                                                // Here the tutorial screen is disposed before this
                                                // screen, the reverse of the order in the logout
                                                // path.
                                                if (GameLauncher.getInstance().tutorialScreen != null) {
                                                    GameLauncher.getInstance().tutorialScreen.dispose();
                                                }
                                                SettingsScreen.this.dispose();
                                            }
                                        });
                                    }
                                })));
                            }

                            @Override
                            public void fail(NetResult result) {
                                // The server's description is appended after the failure text.
                                showMessage("密码修改失败 " + result.getDescription(), Color.RED);
                            }
                        });

                    }
                }
            });
        }


        /**
         * Sizing the label to its preferred size first lets the Align.bottom placement centre the
         * new text's real width.
         */
        void showMessage(String msg, Color color) {
            messageLabel.setText(msg);
            messageLabel.setColor(color);
            messageLabel.setSize(messageLabel.getPrefWidth(), messageLabel.getPrefHeight());
            // The message is centred horizontally on the dialog, with its bottom edge at y = 120.
            messageLabel.setPosition(getWidth() * 0.5f, 120, Align.bottom);
        }

        /**
         * The send-code button stays inactive for 60 one-second ticks. The label counts down from
         * 60, and the listener and active image come back at the end.
         */
        void startCountdown() {
            // With the listener removed first, taps during the countdown send no request.
            sendCodeButton.removeListener(sendCodeListener);
            countdownLabel.setUserObject(60);
            sendCodeButton.setDrawable(new TextureRegionDrawable(new TextureRegion((Texture) Assets.getInstance().get("parents/setting/ps_button_vcode_unclick.png"))));

            // Any earlier countdown action is cleared before the new one is added, so two
            // countdowns never run together.
            countdownLabel.clearActions();
            countdownLabel.addAction(Actions.sequence(
                    Actions.repeat(60, Actions.sequence(
                            Actions.delay(1),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // Touch is turned off on every tick, starting one second after
                                    // the countdown begins.
                                    sendCodeButton.setTouchable(Touchable.disabled);
                                    // The count falls from 59 down to 0. After the 60th tick the
                                    // label briefly shows "0" before the final step replaces it.
                                    countdownLabel.setUserObject((Integer) countdownLabel.getUserObject() - 1);
                                    countdownLabel.setText("" + countdownLabel.getUserObject());
                                    // The label is centred using a guessed width of 11 per
                                    // character. For example, "59" is taken as 22 units wide.
                                    countdownLabel.setPosition(sendCodeButton.getX() + (sendCodeButton.getWidth() - countdownLabel.getText().length() * 11) / 2, sendCodeButton.getY() + (sendCodeButton.getHeight() - 22) / 2 + 17);
                                    countdownLabel.setSize(0, 0);
                                }
                            })
                    )),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // The final step restores touch, the same listener instance and the
                            // active image.
                            sendCodeButton.setTouchable(Touchable.enabled);
                            sendCodeButton.addListener(sendCodeListener);
                            sendCodeButton.setDrawable(new TextureRegionDrawable(new TextureRegion((Texture) Assets.getInstance().get("parents/setting/ps_button_vcode_click.png"))));
                            countdownLabel.setText("发送验证码");
                            // The restored text is centred using 22 units per character, a wider
                            // step than the countdown digits.
                            countdownLabel.setPosition(sendCodeButton.getX() + (sendCodeButton.getWidth() - countdownLabel.getText().length() * 22) / 2, sendCodeButton.getY() + (sendCodeButton.getHeight() - 22) / 2 + 17);
                            countdownLabel.setSize(0, 0);


                        }
                    })));
        }
    }

}
