/*
 * Builds a parent-facing profile stage with two tabs: one panel shows the account phone, nickname,
 * gender and birthday, and the other holds password change and logout. onInit lays out the frame
 * once and passes the atlas to buildTabs, whose tab listeners swap one cached panel at a time into
 * a shared content group. Each profile edit goes through UserApi.updateUserField, and the label
 * and the UserInfo singleton change only in its success callback. PasswordDialog and
 * NicknameDialog are overlays placed on this stage. They share the font and the cursor texture
 * held in this screen's fields, which dispose releases.
 */
package com.elrotro.mgarden.parentlock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.elrotro.mgarden.screens.login.LoginStage;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.SceneTransition;
import com.elrotro.mgarden.utils.ui.SceneUtils;
import com.elrotro.mgarden.utils.ui.TouchDimButton;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.netutils.NetResult;
import com.elrotro.mgarden.utils.netutils.UserApi;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.netutils.UserResult;
import com.elrotro.mgarden.utils.platform.Platform;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.mwplay.nativefont.NativeFont;
import net.mwplay.nativefont.NativeLabel;
import net.mwplay.nativefont.NativeTextField;

public class ProfileScreen extends BaseStage2 {
	/**
	 * Shared by every label, checkbox and text field on this screen and in both dialogs. It is
	 * created in onInit, then disposed and set to null in dispose.
	 */
	NativeFont font;
	/**
	 * Created lazily by the first PasswordDialog and handed to each NicknameDialog, which builds
	 * its own local cursor while this is still null. Its texture is disposed in dispose.
	 */
	TextureRegionDrawable cursorDrawable;
	/**
	 * Set on the first onInit so that a repeated call returns early and does not add a second copy
	 * of the frame and tabs.
	 */
	private boolean initialized;
	/**
	 * Width of the upper content background, set in buildTabs. Both panel builders size their rows
	 * from it, so they must run after buildTabs has assigned it.
	 */
	private float contentWidth;

	@Override
	public void onInit() {
		if (initialized) {
			return;
		}
		initialized = true;
		font = new NativeFont();
		// Size 22 matches the 22 px that the panels subtract when they centre labels vertically in
		// their rows.
		font.setSize(22);
		// The appended characters include the digits and every character of the two gender
		// checkbox labels built in buildPersonalPanel.
		font.appendText("1234567890.王小帅小王子公主");
		TextureAtlas atlas = (TextureAtlas) Assets.getInstance().load("parents/main/parent.atlas");
		//add content
		DisposableImage background = new DisposableImage(new NinePatchDrawable(new NinePatch(atlas.findRegion("bg_title"), 20, 20, 1,
				20)));
		// The title bar is 111 px tall, spans the stage width minus the left inset on both sides,
		// and is pinned to the top edge.
		background.setSize(getWidth() - getLeftInset() * 2, 111);
		background.setPosition(getLeftInset(), getHeight() - background.getHeight());
		addActor(background);

		DisposableImage background2 = new DisposableImage(new NinePatchDrawable(new NinePatch(atlas.findRegion("bg_content"), 30, 30, 30,
				30)));
		// The content background runs from y = 0 up to 5 px below the title bar, hence height
		// minus 111 minus 5.
		background2.setSize(getWidth() - getLeftInset() * 2, getHeight() - 111 - 5);
		background2.setPosition(getLeftInset(), 0);
		addActor(background2);
		//返回键
		final DisposableImage backButton = new DisposableImage(atlas.findRegion("ic_back"));
		backButton.setPosition(getLeftInset() + 30, getHeight() - 92);

		addActor(backButton);
		// touchDown returns true, so this listener receives the release wherever the pointer ends.
		// Releasing anywhere after a press on the arrow restores the tint and leaves the screen.
		backButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				backButton.getColor().r = 0.8f;
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				backButton.getColor().r = 1;
				onBackPressed();
			}
		});
		DisposableImage title = new DisposableImage(atlas.findRegion("ic_personal_title"));
		// Centred inside the title bar on both axes.
		title.setPosition(background.getX() + (background.getWidth() - title.getWidth()) / 2,
				background.getY() + (background.getHeight() - title.getHeight()) / 2);
		addActor(title);
		buildTabs(atlas);
	}

	/**
	 * Builds the tab strip, the upper content background, three connector lines and the content
	 * group, then selects the baby-information tab. It also sets contentWidth, which both panel
	 * builders read.
	 */
	public void buildTabs(final TextureAtlas atlas) {
		//add tabs
		final Group tabs = new Group();
		TextureAtlas.AtlasRegion ready = atlas.findRegion("tab_aby_information_selected");
		TextureAtlas.AtlasRegion button = atlas.findRegion("tab_aby_information_unselected");
		// The group is as wide as the wider of the two info-tab regions. Each tab is placed at x =
		// group width minus its own width, so both tabs share a right edge.
		tabs.setWidth(Math.max(ready.getRegionWidth(), button.getRegionWidth()));
		final Image image1 = new Image(atlas.findRegion("tab_account_management_unselected"));
		image1.setPosition(tabs.getWidth() - image1.getWidth(), 0);
		// The user object holds the region name of the tab's unselected look. Both tab handlers
		// and the initial selection read it back to restore every tab except the chosen one.
		image1.setUserObject("tab_account_management_unselected");
		final Image image = new Image(button);
		image.setUserObject("tab_aby_information_unselected");
		// The info tab sits 0.9 of its own height above the account tab, so the two overlap by
		// 10%. Calling toFront on selection decides which tab draws over the overlap.
		image.setPosition(tabs.getWidth() - image.getWidth(), image1.getY() + image.getHeight() * 0.9f);
		tabs.addActor(image1);
		tabs.addActor(image);
		tabs.setHeight(297);
		// The group is 297 px tall and its top edge sits 145 px below the stage top.
		tabs.setPosition(getLeftInset(), getHeight() - 145 - tabs.getHeight());
		addActor(tabs);
		Image upperBackground = new Image(new NinePatchDrawable(new NinePatch(atlas.findRegion("bg_content_upper"), 30, 30, 30, 30)));
		// The x position leaves a 10 px gap after the tabs, so the extra 30 subtracted here leaves
		// a 20 px margin on the right, stopping at width minus inset minus 20.
		upperBackground.setSize(getWidth() - getLeftInset() * 2 - tabs.getWidth() - 30, 603);
		contentWidth = upperBackground.getWidth();
		// With a height of 603, the top edge lands at height minus 142.
		upperBackground.setPosition(tabs.getX() + tabs.getWidth() + 10, getHeight() - 745);
		addActor(upperBackground);
		Image lineImage = new Image(new TextureRegionDrawable(atlas.findRegion("line_connect")));
		// The three connector lines are spaced 85 px apart, starting at height minus 225. They are
		// centred on a point 10 px right of the tab group's right edge.
		lineImage.setPosition(tabs.getX() + tabs.getWidth() - lineImage.getWidth() / 2 + 10, getHeight() - 225);
		addActor(lineImage);
		Image lineImage1 = new Image(new TextureRegionDrawable(atlas.findRegion("line_connect")));
		lineImage1.setPosition(lineImage.getX(), lineImage.getY() - 85);
		addActor(lineImage1);
		Image lineImage2 = new Image(new TextureRegionDrawable(atlas.findRegion("line_connect")));
		lineImage2.setPosition(lineImage.getX(), lineImage1.getY() - 85);
		addActor(lineImage2);
		final Group contentGroup = new Group();
		// The 20 px inset on each side gives 603 - 40 = 563, the height both panels are built
		// with.
		contentGroup.setSize(upperBackground.getWidth() - 40, upperBackground.getHeight() - 40);
		contentGroup.setPosition(upperBackground.getX() + 20, upperBackground.getY() + 20);
		addActor(contentGroup);
		image1.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				image1.getColor().r = 0.8f;
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				image1.getColor().r = 1;
				image1.toFront();
				image1.setDrawable(new TextureRegionDrawable(atlas.findRegion("tab_account_management_selected")));
				for (Actor actor1 : tabs.getChildren()) {
					if (actor1 != image1) {
						Image tab = (Image) actor1;
						tab.setDrawable(new TextureRegionDrawable(atlas.findRegion("" + actor1.getUserObject())));
					}
				}
				// clear only detaches the current panel. The builders return their cached
				// instance, so switching back shows the same panel with its labels and checkbox
				// states as they were left.
				contentGroup.clear();
				contentGroup.addActor(buildPasswordPanel(atlas));
			}
		});
		image.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				image.getColor().r = 0.8f;
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				image.getColor().r = 1;
				image.toFront();

				image.setDrawable(new TextureRegionDrawable(atlas.findRegion("tab_aby_information_selected")));
				for (Actor actor1 : tabs.getChildren()) {
					if (actor1 != image) {
						Image tab = (Image) actor1;
						tab.setDrawable(new TextureRegionDrawable(atlas.findRegion("" + actor1.getUserObject())));
					}
				}
				contentGroup.clear();
				contentGroup.addActor(buildPersonalPanel(atlas));
			}
		});
		// Repeats the info-tab handler's steps so the screen opens with that tab selected and the
		// personal panel shown.
		image.toFront();

		image.setDrawable(new TextureRegionDrawable(atlas.findRegion("tab_aby_information_selected")));
		for (Actor actor1 : tabs.getChildren()) {
			if (actor1 != image) {
				Image button1 = (Image) actor1;
				button1.setDrawable(new TextureRegionDrawable(atlas.findRegion("" + actor1.getUserObject())));
			}
		}
		contentGroup.clear();
		contentGroup.addActor(buildPersonalPanel(atlas));

	}

	/**
	 * Cache for buildPasswordPanel; null until that tab is first opened.
	 */
	Group passwordPanel;

	/**
	 * Builds the personal panel once and caches it. Four 120 px rows are stacked 15 px apart from
	 * the top of the 563 px panel, at y = 428, 293, 158 and 23.
	 */
	Group buildPersonalPanel(final TextureAtlas atlas) {
		if (personalPanel == null) {
			personalPanel = new Group();
			personalPanel.setSize(contentWidth, 563);
			final Group phone = new Group();
			phone.setSize(contentWidth - 100, 120);
			Image input = new Image(new NinePatchDrawable(new NinePatch(atlas.findRegion("bg_setting_list"), 10, 10, 10, 10)));
			input.setSize(contentWidth - 100, 120);
			phone.addActor(input);
			phone.setPosition(50, personalPanel.getHeight() - 15 - phone.getHeight());
			Image phoneHint = new Image(atlas.findRegion("txt_user"));
			phoneHint.setPosition(50, (phone.getHeight() - phoneHint.getHeight()) / 2);
			phone.addActor(phoneHint);
			final NativeLabel label = new NativeLabel(UserInfo.get().getPhone(), font, Color.BLACK);
			// Read-only phone value at three quarters of the row width. (120 - 22) / 2 = 49
			// centres the 22 px font vertically.
			label.setPosition(phone.getWidth() * 3 / 4, (phone.getHeight() - 22) / 2);
			phone.addActor(label);
			personalPanel.addActor(phone);
			final Group nickname = new Group();
			nickname.setSize(contentWidth - 100, 120);
			Image image = new Image(new NinePatchDrawable(new NinePatch(atlas.findRegion("bg_setting_list"), 10, 10, 10, 10)));
			image.setSize(contentWidth - 100, 120);
			nickname.addActor(image);
			nickname.setPosition(50, phone.getY() - 15 - nickname.getHeight());
			Image nicknameHint = new Image(atlas.findRegion("txt_nickname"));
			nicknameHint.setPosition(50, (nickname.getHeight() - nicknameHint.getHeight()) / 2);
			nickname.addActor(nicknameHint);
			final NativeLabel nicknameLabel = new NativeLabel(UserInfo.get().getAlias(), font, Color.BLACK);
			// Reuses the phone row's geometry, which is valid because every row is the same 120 px
			// high and equally wide.
			nicknameLabel.setPosition(phone.getWidth() * 3 / 4, (phone.getHeight() - 22) / 2);
			nickname.addActor(nicknameLabel);
			nickname.addListener(new ClickListener() {
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					nickname.getColor().r = 1;
					final NicknameDialog dialog = new NicknameDialog(ProfileScreen.this, nicknameLabel.getText().toString(), cursorDrawable,
							font);
					// Runs only when the dialog closes with changed, non-blank text. At that point
					// the dialog's user object holds the new nickname.
					dialog.setOnConfirm(new Runnable() {
						@Override
						public void run() {
							// A loading overlay covers the row during the request. The label and
							// UserInfo change only in success, so a failed request leaves the old
							// nickname on screen.
							UserApi.updateUserField(UserInfo.get().getUid(), UserInfo.get().getToken(), "user.alias",
									"" + dialog.getUserObject(), new NetApi.ResultCallback2(
											SceneUtils.createLoadingOverlay(nickname)) {
										@Override
										public void success(NetResult result) {
											UserResult.UpdateInfoResult result1 = (UserResult.UpdateInfoResult) result;
											onUpdateResult(result1);
										}

										public void onUpdateResult(UserResult.UpdateInfoResult result) {
											nicknameLabel.setText("" + dialog.getUserObject());
											UserInfo.get()
													.setAlias("" + dialog.getUserObject());
											UserInfo.init(UserInfo.get());
										}

									});
						}
					});
				}

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					nickname.getColor().r = 0.8f;
					return true;
				}
			});
			personalPanel.addActor(nickname);
			final Group sex = new Group();
			sex.setSize(contentWidth - 100, 120);
			Image image2 = new Image(new NinePatchDrawable(new NinePatch(atlas.findRegion("bg_setting_list"), 10, 10, 10, 10)));
			image2.setSize(contentWidth - 100, 120);
			sex.addActor(image2);
			sex.setPosition(50, nickname.getY() - 15 - sex.getHeight());
			Image image3 = new Image(atlas.findRegion("txt_gender"));
			image3.setPosition(50, (sex.getHeight() - image3.getHeight()) / 2);
			CheckBox.CheckBoxStyle boxStyle = new CheckBox.CheckBoxStyle();
			boxStyle.checkboxOff = new TextureRegionDrawable(atlas.findRegion("ic_unselected"));
			boxStyle.checkboxOn = new TextureRegionDrawable(atlas.findRegion("ic_selected"));
			boxStyle.font = font;
			boxStyle.fontColor = Color.BLACK;
			final CheckBox boy = new CheckBox("小王子", boxStyle);
			boy.setOrigin(Align.center);
			boy.setPosition(nicknameLabel.getX(), (sex.getHeight() - boy.getHeight()) / 2);
			sex.addActor(boy);
			final CheckBox girl = new CheckBox("小公主", boxStyle);
			girl.setOrigin(Align.center);
			girl.setPosition(boy.getX() + boy.getWidth() + 57, (sex.getHeight() - boy.getHeight()) / 2);
			sex.addActor(girl);
			// A sex value of 1 checks the boy box; any other value, including 0, checks the girl
			// box.
			boolean b = UserInfo.get().getSex() == 1;
			boy.setChecked(b);
			girl.setChecked(!b);

			boy.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (!boy.isChecked()) {
						boy.setChecked(true);
					} else {
						girl.setChecked(false);
						UserApi.updateUserField(UserInfo.get().getUid(), UserInfo.get().getToken(), "user.sex", "1", new NetApi.ResultCallback2(
								SceneUtils.createLoadingOverlay(sex)) {
							@Override
							public void success(NetResult result) {
								UserResult.UpdateInfoResult result1 = (UserResult.UpdateInfoResult) result;
								onUpdateResult(result1);
							}

							public void onUpdateResult(UserResult.UpdateInfoResult result) {
								UserInfo.get().setSex(1);
								UserInfo.init(UserInfo.get());
							}

							@Override
							public void fail(NetResult result) {
								boy.setChecked(false);
								girl.setChecked(true);
							}
						});
					}
				}

			});
			girl.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (!girl.isChecked()) {
						girl.setChecked(true);
					} else {
						boy.setChecked(false);
						// Sends "0" for the girl box. On failure the boy box is checked again.
						UserApi.updateUserField(UserInfo.get().getUid(), UserInfo.get().getToken(), "user.sex", "0", new NetApi.ResultCallback2(
								SceneUtils.createLoadingOverlay(sex)) {
							@Override
							public void success(NetResult result) {
								UserResult.UpdateInfoResult result1 = (UserResult.UpdateInfoResult) result;
								onUpdateResult(result1);
							}

							public void onUpdateResult(UserResult.UpdateInfoResult result) {
								UserInfo.get().setSex(0);
								UserInfo.init(UserInfo.get());
							}

							@Override
							public void fail(NetResult result) {
								boy.setChecked(true);
								girl.setChecked(false);
							}

						});
					}
				}
			});
			// Added after the checkboxes, so the gender label draws above them.
			sex.addActor(image3);
			personalPanel.addActor(sex);
			final Group birth = new Group();
			birth.setSize(contentWidth - 100, 120);
			Image image4 = new Image(new NinePatchDrawable(new NinePatch(atlas.findRegion("bg_setting_list"), 10, 10, 10, 10)));
			image4.setSize(contentWidth - 100, 120);
			birth.addActor(image4);
			birth.setPosition(50, sex.getY() - 15 - birth.getHeight());
			Image image5 = new Image(atlas.findRegion("txt_birthday"));
			image5.setPosition(50, (birth.getHeight() - image5.getHeight()) / 2);
			birth.addActor(image5);
			// Shown when the stored birthday is zero or negative.
			String text = "2016年1月1日";
			long dob = UserInfo.get().getBirthday();
			if (dob > 0) {
				Calendar cal = Calendar.getInstance();
				// The stored value is milliseconds since the epoch, read in the default time zone.
				// Calendar.MONTH is zero-based, hence the + 1: a date on 5 March 2016 gives
				// "2016年3月5日".
				cal.setTime(new Time(dob));
				text = cal.get(Calendar.YEAR) + "年" + (cal.get(Calendar.MONTH) + 1) + "月" + cal.get(Calendar.DAY_OF_MONTH) + "日";
			}
			final NativeLabel birthLabel = new NativeLabel(text, font, Color.BLACK);
			birthLabel.setPosition(birth.getWidth() * 3 / 4, (phone.getHeight() - 22) / 2);
			birth.addActor(birthLabel);
			personalPanel.addActor(birth);
			birth.addListener(new ClickListener() {
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					birth.getColor().r = 1;
					// Calling super keeps ClickListener's press tracking, so clicked fires only
					// for a release over the row, unlike the nickname row.
					super.touchUp(event, x, y, pointer, button);
				}

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					birth.getColor().r = 0.8f;
					return super.touchDown(event, x, y, pointer, button);
				}

				@Override
				public void clicked(InputEvent event, float x, float y) {
					// The platform date picker gets a title and the current label text as its
					// starting value, and it reports the chosen text to input.
					Platform.get()
							.getAppManager()
							.showDataSelector("选择宝宝生日", birthLabel.getText().toString(), new Input.TextInputListener() {
								@Override
								public void input(final String text) {
									// When parsing, MM and dd also accept single digits, so
									// "2016年3月5日" parses. A parse failure or any other exception
									// is printed and nothing is sent, so the label stays
									// unchanged.
									SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
									try {
										final Date date = format.parse(text);
										UserApi.updateUserField(UserInfo.get().getUid(), UserInfo.get().getToken(), "user.birthday",
												"" + date.getTime(), new NetApi.ResultCallback2() {
													@Override
													public void success(NetResult result) {
														UserResult.UpdateInfoResult result1 = (UserResult.UpdateInfoResult) result;
														onUpdateResult(result1);
													}

													public void onUpdateResult(UserResult.UpdateInfoResult result) {
														birthLabel.setText(text);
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

		}
		return personalPanel;
	}

	Group personalPanel;

	/**
	 * Builds the password panel once and caches it. It holds a modify-password row at y = 428, a
	 * hidden modify-user row at y = 293, and a logout button centred at y = 100.
	 */
	Group buildPasswordPanel(final TextureAtlas atlas) {
		if (passwordPanel == null) {
			passwordPanel = new Group();
			passwordPanel.setSize(contentWidth, 563);
			Group modifyPassword = new Group();
			modifyPassword.setSize(contentWidth - 100, 120);
			Image input = new Image(new NinePatchDrawable(new NinePatch(atlas.findRegion("bg_setting_list"), 10, 10, 10, 10)));
			input.setSize(contentWidth - 100, 120);
			modifyPassword.addActor(input);
			modifyPassword.setPosition(50, passwordPanel.getHeight() - 15 - modifyPassword.getHeight());
			Image phoneHint = new Image(atlas.findRegion("txt_password_modify"));
			phoneHint.setPosition(50, (modifyPassword.getHeight() - phoneHint.getHeight()) / 2);
			modifyPassword.addActor(phoneHint);
			Image icon = new Image(atlas.findRegion("ic_enter"));
			icon.setPosition(modifyPassword.getWidth() - icon.getWidth() - 50, (modifyPassword.getHeight() - icon.getHeight()) / 2);
			modifyPassword.addActor(icon);
			Group modifyUser = new Group();
			// Hidden, yet still added to the panel below.
			modifyUser.setVisible(false);
			modifyUser.setSize(contentWidth - 100, 120);
			Image input2 = new Image(new NinePatchDrawable(new NinePatch(atlas.findRegion("bg_setting_list"), 10, 10, 10, 10)));
			input2.setSize(contentWidth - 100, 120);
			modifyUser.addActor(input2);
			modifyUser.setPosition(50, modifyPassword.getY() - 15 - modifyUser.getHeight());
			icon = new Image(atlas.findRegion("ic_enter"));
			icon.setPosition(modifyUser.getWidth() - icon.getWidth() - 50, (modifyUser.getHeight() - icon.getHeight()) / 2);
			modifyUser.addActor(icon);
			Image phoneHint2 = new Image(atlas.findRegion("txt_user_modify"));
			phoneHint2.setPosition(50, (modifyUser.getHeight() - phoneHint2.getHeight()) / 2);
			modifyUser.addActor(phoneHint2);
			// If the phone stored in the "user" preferences starts with "4", the modify-password
			// row is never added. An empty stored value does not start with "4", so the row is
			// shown.
			if (!Gdx.app.getPreferences("user").getString("phone", "").startsWith("4")) {
				passwordPanel.addActor(modifyPassword);
			}
			passwordPanel.addActor(modifyUser);
			modifyPassword.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Checked again at tap time against UserInfo. A null phone counts as allowed.
					if (UserInfo.get().getPhone() == null || !UserInfo.get().getPhone().startsWith("4")) {
						// Only the title font is set; PasswordDialog reuses it as the font for all
						// its text fields and labels.
						Window.WindowStyle style = new Window.WindowStyle();
						style.titleFont = font;
						PasswordDialog dialog = new PasswordDialog(atlas, style);
						dialog.show(ProfileScreen.this);
					}
				}
			});

			modifyUser.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
				}
			});
			final Image image1 = new Image(atlas.findRegion("button_user_back"));
			image1.setPosition((passwordPanel.getWidth() - image1.getWidth()) / 2, 100);
			passwordPanel.addActor(image1);
			image1.addListener(new ClickListener() {
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					image1.getColor().r = 1;
					// Clears the "user" preferences and flushes so the cleared state is persisted.
					// UserInfo is then reset to null before LoginStage is queued in dataStore.
					Preferences preferences = Gdx.app.getPreferences("user");
					preferences.clear();
					preferences.flush();
					UserInfo.get();
					UserInfo.init(null);
					GameLauncher.getInstance().dataStore.setNextScreen(new LoginStage());
					// The runnable passed to the transition disposes this screen.
					SceneTransition.transition(ProfileScreen.this, GameLauncher.getInstance().dataStore, new Runnable() {
						@Override
						public void run() {
							dispose();
						}
					});
				}

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					image1.getColor().r = 0.8f;
					return true;
				}
			});
		}
		return passwordPanel;
	}


	@Override
	public void dispose() {
		if (font != null) {
			font.dispose();
			font = null;
		}
		if (cursorDrawable != null) {
			cursorDrawable.getRegion().getTexture().dispose();
		}
		GameLauncher.getInstance().mainScreen = null;
		releaseStaleTextures();
	}

	@Override
	public void onBackPressed() {
		// Returns to the launcher's tutorialScreen and disposes this screen through the runnable
		// passed to the transition.
		SceneTransition.transition(this, GameLauncher.getInstance().tutorialScreen, new Runnable() {
			@Override
			public void run() {
				dispose();
			}
		});
	}

	/**
	 * Password reset overlay driven by an SMS code. The phone is fixed to the account's number,
	 * sendCode starts a 60-second countdown and requests a code, and complete checks the inputs
	 * locally before calling resetPassword. On success it logs out as the logout button does.
	 */
	class PasswordDialog extends Dialog {
		@Override
		protected void setStage(Stage stage) {
			super.setStage(stage);
		}

		TextureAtlas userAtlas;
		NativeTextField phoneField;
		TouchDimButton sendCode;
		NativeLabel codeLabel;
		NativeLabel message;

		public PasswordDialog(TextureAtlas atlas, Window.WindowStyle style) {
			super("", style);
			setStyle(style);
			// 487 x 487 with an empty title.
			setSize(487, 487);
			setBackground(new NinePatchDrawable(new NinePatch(atlas.findRegion("bg_popup"), 5, 5, 5, 5)));
			final TouchDimButton close = new TouchDimButton(atlas.findRegion("ic_remove"));
			close.setPosition(getWidth() - close.getWidth() - 10, getHeight() - close.getHeight() - 10);
			addActor(close);
			close.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Hides the on-screen keyboard before the dialog so it does not stay open over
					// the stage.
					Gdx.app.getInput().setOnscreenKeyboardVisible(false);
					PasswordDialog.this.hide();
				}
			});
			addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (!(x < 0) && !(y < 0) && !(x > getWidth()) && y > getHeight()) {
					}
				}
			});
			Image image = new Image(atlas.findRegion("txt_password_modify"));
			image.setPosition((getWidth() - image.getWidth()) / 2, getHeight() - 62 - image.getHeight());
			addActor(image);
			userAtlas = (TextureAtlas) Assets.getInstance().load("parents/user.atlas");
			TextField.TextFieldStyle style1 = new TextField.TextFieldStyle();
			NinePatchDrawable drawable = new NinePatchDrawable(new NinePatch(userAtlas.findRegion("user_input_box"), 10, 10, 10, 10));
			drawable.setLeftWidth(10);
			drawable.setRightWidth(10);
			style1.background = drawable;
			// RGB 127, 92, 31 is used for both typed text and hint text.
			style1.fontColor = new Color(127 / 255f, 92 / 255f, 31 / 255f, 1);
			if (cursorDrawable == null) {
				// A 2 x 20 solid cursor. The pixmap can be disposed once the Texture has been
				// built from it, while the texture lives on in the screen's field.
				Pixmap pixmap = new Pixmap(2, 20, Pixmap.Format.RGBA8888);
				pixmap.setColor(Color.argb8888(0, 183 / 255f, 238 / 255f, 1));
				pixmap.fill();

				cursorDrawable = new TextureRegionDrawable(new TextureRegion(new Texture(pixmap)));
				pixmap.dispose();
			}
			style1.cursor = cursorDrawable;

			style1.messageFont = style.titleFont;
			style1.font = style.titleFont;
			style1.messageFontColor = new Color(127 / 255f, 92 / 255f, 31 / 255f, 1);
			phoneField = new NativeTextField("", style1);
			phoneField.setTextFieldFilter(new TextField.TextFieldFilter.DigitsOnlyFilter());
			// Untouchable and prefilled with the account phone, so the code and reset requests
			// always use that number.
			phoneField.setTouchable(Touchable.disabled);
			phoneField.setText(UserInfo.get().getPhone());
			// Width 292.2 centred in 487 gives a left edge of (487 - 292.2) / 2 = 97.4, the margin
			// reused for the code field and the send button.
			phoneField.setWidth(292.2f);
			phoneField.setPosition((getWidth() - phoneField.getWidth()) / 2, image.getY() - 40 - phoneField.getHeight());
			phoneField.setMessageText("请输入手机号");
			addActor(phoneField);
			sendCode = new TouchDimButton(userAtlas.findRegion("button_user_code"));
			sendCode.setUserObject(phoneField.getText());
			// The button's right edge sits at 487 - 97.4 = 389.6, matching the phone field. The
			// code field is 292.2 minus the button width minus 10, so field, gap and button fill
			// the same row width.
			sendCode.setPosition(getWidth() - 97.4f - sendCode.getWidth(),
					phoneField.getY() - 12 - sendCode.getHeight() - (phoneField.getHeight() - sendCode.getHeight()) / 2);
			addActor(sendCode);
			codeLabel = new NativeLabel("发送验证码", (NativeFont) style1.font, Color.WHITE);
			codeLabel.setScale(0.8f);
			// Centres the label assuming 22 px per character. "发送验证码" has 5 characters, so it is
			// treated as 110 px wide; the +17 offset is applied to y.
			codeLabel.setPosition(sendCode.getX() + (sendCode.getWidth() - codeLabel.getText().length() * 22) / 2,
					sendCode.getY() + (sendCode.getHeight() - 22) / 2 + 17);
			codeLabel.setSize(0, 0);
			addActor(codeLabel);
			message = new NativeLabel("", (NativeFont) style1.font);
			addActor(message);
			// sendCodeListener is a field initializer, which runs before this constructor body, so
			// it is already assigned here. startCountdown removes and re-adds this same instance.
			sendCode.addListener(sendCodeListener);
			final NativeTextField codeField = new NativeTextField("", style1);
			codeField.setTextFieldFilter(SceneUtils.createTextFilter());
			codeField.setWidth(292.2f - sendCode.getWidth() - 10);
			codeField.setPosition(97.4f, phoneField.getY() - 12 - codeField.getHeight());
			codeField.setMessageText("请输入验证码");
			addActor(codeField);
			final NativeTextField passwordField = new NativeTextField("", style1);
			passwordField.setWidth(292.2f);
			passwordField.setTextFieldFilter(SceneUtils.createTextFilter());
			passwordField.setPosition((getWidth() - passwordField.getWidth()) / 2, codeField.getY() - 12 - passwordField.getHeight());
			passwordField.setMessageText("请输入密码");
			passwordField.setPasswordCharacter('•');
			passwordField.setPasswordMode(true);
			addActor(passwordField);
			final NativeTextField confirmPasswordField = new NativeTextField("", style1);
			confirmPasswordField.setTextFieldFilter(SceneUtils.createTextFilter());
			confirmPasswordField.setWidth(292.2f);
			confirmPasswordField.setPosition((getWidth() - confirmPasswordField.getWidth()) / 2,
					passwordField.getY() - 12 - confirmPasswordField.getHeight());
			confirmPasswordField.setMessageText("请确认密码");
			confirmPasswordField.setPasswordCharacter('•');
			confirmPasswordField.setPasswordMode(true);
			addActor(confirmPasswordField);
			final TouchDimButton complete = new TouchDimButton(userAtlas.findRegion("button_user_determine_identifying_code"));
			complete.setPosition((getWidth() - complete.getWidth()) / 2, 60);
			addActor(complete);
			complete.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					String phone = phoneField.getText();
					String code = codeField.getText();
					String p1 = passwordField.getText();
					String p2 = confirmPasswordField.getText();
					// The checks run in order and only the first failure is shown. A 10-digit
					// phone fails here whatever the other fields hold. Only lengths are checked:
					// 11 digits, a 4-character code, a 6-character password, and an exact match
					// with the confirmation.
					if (phone == null || phone.length() < 11) {
						showMessage("请输入正确的手机号码", Color.RED);
					} else if (code == null || code.length() < 4) {
						showMessage("请输入正确的验证码", Color.RED);
					} else if (p1 == null || p1.length() < 6) {
						showMessage("密码成都太短，请重新输入", Color.RED);
					} else if (!p1.equals(p2)) {
						showMessage("两次密码输入不一致，请重新输入", Color.RED);
					} else {
						// Clears any earlier error before the request starts.
						showMessage("", Color.WHITE);
						UserApi.resetPassword(phone, p1, code, new NetApi.ResultCallback2<NetResult>(
								SceneUtils.createLoadingOverlay(complete)) {
							@Override
							public void success(NetResult result) {
								showMessage("密码修改成功，请重新登录", Color.RED);
								// With no input processor set, taps are ignored during the
								// one-second delay before logout.
								Gdx.input.setInputProcessor(null);
								addAction(Actions.delay(1, Actions.run(new Runnable() {
									@Override
									public void run() {
										// Unqualified dispose below resolves to
										// ProfileScreen.dispose, since Dialog declares no such
										// method. getStage is read right after hide, so it must
										// still return this screen for the cast.
										hide();
										Preferences preferences = PreferenceStore.getUserPreferences();
										preferences.clear();
										preferences.flush();
										UserInfo.init(null);
										GameLauncher.getInstance().dataStore.setNextScreen(new LoginStage());
										SceneTransition.transition((BaseStage2) PasswordDialog.this.getStage(), GameLauncher.getInstance()
												.dataStore, new Runnable() {
											@Override
											public void run() {
												dispose();
											}
										});
									}
								})));
							}

							@Override
							public void fail(NetResult result) {
								// Appends the server's description to the failure text.
								showMessage("密码修改失败 " + result.getDescription(), Color.RED);
							}
						});
					}
				}
			});
		}

		void showMessage(String text, Color color) {
			message.setText(text);
			message.setColor(color);
			// Sizing to the preferred size first lets the Align.bottom anchor place the text
			// centred at half the width, 25 px from the bottom.
			message.setSize(message.getPrefWidth(), message.getPrefHeight());
			message.setPosition(getWidth() * 0.5f, 25, Align.bottom);
		}

		ClickListener sendCodeListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The countdown starts before the request, so the button is disabled at once
				// whatever the result, and the code is sent to the phone field's text.
				startCountdown();
				UserApi.requestVerificationCode(phoneField.getText(), new NetApi.ResultCallback2<NetResult>(
						SceneUtils.createLoadingOverlay(sendCode)) {
					@Override
					public void success(NetResult result) {
						// On success the loading overlay is removed here.
						// ResultCallback2 removes its loading overlay before success runs.
					}

				});
			}
		};

		/**
		 * Removes the listener so taps do nothing, then runs 60 one-second ticks that each
		 * decrement the counter kept in the label's user object. The first tick shows 59 and the
		 * last shows 0, then the listener, look and text are restored.
		 */
		void startCountdown() {
			sendCode.removeListener(sendCodeListener);
			codeLabel.setUserObject(60);
			sendCode.setDrawable(new TextureRegionDrawable(userAtlas.findRegion("button_user_code_disabled")));
			// Drops any countdown still running before starting a new one.
			codeLabel.clearActions();
			codeLabel.addAction(Actions.sequence(Actions.repeat(60, Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
				@Override
				public void run() {
					codeLabel.setUserObject(((Integer) codeLabel.getUserObject()) - 1);
					codeLabel.setText("" + codeLabel.getUserObject());
					// Digits are centred at 11 px per character, so "59" is treated as 22 px wide.
					codeLabel.setPosition(sendCode.getX() + (sendCode.getWidth() - codeLabel.getText().length() * 11) / 2,
							sendCode.getY() + (sendCode.getHeight() - 22) / 2 + 17);
					codeLabel.setSize(0, 0);
				}
			}))), Actions.run(new Runnable() {
				@Override
				public void run() {
					sendCode.addListener(sendCodeListener);
					sendCode.setDrawable(new TextureRegionDrawable(userAtlas.findRegion("button_user_code")));
					codeLabel.setText("发送验证码");
					codeLabel.setPosition(sendCode.getX() + (sendCode.getWidth() - codeLabel.getText().length() * 22) / 2,
							sendCode.getY() + (sendCode.getHeight() - 22) / 2 + 17);
					codeLabel.setSize(0, 0);
				}
			})));
		}


	}

	/**
	 * Overlay nickname editor: a dimming mask plus a 430 x 200 panel that slides from the top edge
	 * to the centre. close slides it back, and close(true) reports a changed nickname through the
	 * user object and onConfirm. The class is static, so the font and cursor are passed in instead
	 * of read from the screen.
	 */
	static class NicknameDialog extends Group implements Disposable {
		Runnable onConfirm;

		public void setOnConfirm(Runnable onConfirm) {
			this.onConfirm = onConfirm;
		}

		public NicknameDialog(final BaseStage2 stage, final String nickname, TextureRegionDrawable textureRegionDrawable,
							  BitmapFont font) {
			// Kept so that close can tell whether the text actually changed.
			this.originalNickname = nickname;
			atlas = (TextureAtlas) Assets.getInstance().load("parents/user.atlas");
			setSize(stage.getWidth(), stage.getHeight());

			DisposableImage image = new DisposableImage(new NinePatchDrawable(new NinePatch(atlas.findRegion("bg_user"),
					30, 30, 30, 30)));
			image.setSize(430, 200);
			setSize(image.getWidth(), image.getHeight());

			DisposableImage close = new DisposableImage("parents/setting/ps_button_close.png");
			close.setPosition(getWidth() - close.getWidth(), getHeight() - close.getHeight());
			close.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					Gdx.app.getInput().setOnscreenKeyboardVisible(false);
					close(false);
				}
			});
			// Starts flush with the top of the stage; the moveTo action below slides it to the
			// centre over 0.5 s.
			setPosition((stage.getWidth() - getWidth()) / 2, stage.getHeight() - getHeight());
			addActor(image);
			addActor(close);
			if (mask == null) {
				// A 1 x 1 image stretched over the whole stage. It starts fully transparent and
				// fades to half alpha over 0.5 s.
				mask = new DisposableImage(1, 1);
				mask.setColor(Color.CLEAR);
				mask.setSize(stage.getWidth(), stage.getHeight());
			}
			mask.addAction(Actions.alpha(0.5f, 0.5f));
			addAction(Actions.sequence(Actions.moveTo((stage.getWidth() - getWidth()) / 2, (stage.getHeight() - getHeight()) / 2, 0.5f)));
			addAction(Actions.fadeIn(0.5f));
			mask.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
				}
			});
			// The mask is added before the panel, so the panel draws above it.
			stage.addActor(mask);
			stage.addActor(this);
			// With no cursor passed in, a 2 x 20 cursor is built here and kept only in this
			// dialog's text field style, not in the screen's cursorDrawable field.
			if (textureRegionDrawable == null) {
				Pixmap pixmap = new Pixmap(2, 20, Pixmap.Format.RGBA8888);
				pixmap.setColor(Color.argb8888(0, 183 / 255f, 238 / 255f, 1));
				pixmap.fill();

				textureRegionDrawable = new TextureRegionDrawable(new TextureRegion(new Texture(pixmap)));

				pixmap.dispose();
			}
			TextField.TextFieldStyle style1 = new TextField.TextFieldStyle();
			style1.cursor = textureRegionDrawable;
			style1.font = font;
			NinePatchDrawable drawable = new NinePatchDrawable(new NinePatch(atlas.findRegion("user_input_box"), 10, 10, 10, 10));
			drawable.setLeftWidth(10);
			drawable.setRightWidth(10);
			style1.background = drawable;
			style1.fontColor = new Color(127 / 255f, 92 / 255f, 31 / 255f, 1);
			style1.messageFontColor = new Color(127 / 255f, 92 / 255f, 31 / 255f, 1);
			nicknameField = new NativeTextField(nickname, style1);
			nicknameField.setTextFieldFilter(SceneUtils.createTextFilter());
			nicknameField.setMessageText("输入昵称");
			nicknameField.setWidth(getWidth() - 150);
			nicknameField.setPosition((getWidth() - nicknameField.getWidth()) / 2, getHeight() - nicknameField.getHeight() - 50);
			nicknameField.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					nicknameField.setText("");
				}
			});
			addActor(nicknameField);
			TouchDimButton complete = new TouchDimButton("parents/setting/ps_button_sure.png");
			complete.setPosition((getWidth() - complete.getWidth()) / 2, nicknameField.getY() - 10 - complete.getHeight());
			complete.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					close(true);
				}
			});
			addActor(complete);
		}

		String originalNickname;

		/**
		 * Fades the mask and panel and disables touch so a second close cannot start. It then
		 * slides the panel back to the top before cleaning up. For example, with original "Tom",
		 * confirming "Tom" or "  " reports nothing, while "Ann" sets the user object to "Ann" and
		 * runs onConfirm.
		 */
		void close(final boolean save) {
			mask.addAction(Actions.alpha(0.0f, 0.5f));
			addAction(Actions.fadeOut(0.5f));
			setTouchable(Touchable.disabled);
			addAction(Actions.sequence(Actions.moveTo((getStage().getWidth() - getWidth()) / 2, getStage().getHeight() - getHeight(), 0.5f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							mask.remove();
							if (save && !originalNickname.equals(nicknameField.getText()) && nicknameField.getText().trim().length() != 0) {
								setUserObject(nicknameField.getText());
								if (onConfirm != null) {
									onConfirm.run();
								}
							}
							// remove passes a null stage to setStage, which disposes the mask.
							remove();
						}
					})));

		}

		@Override
		protected void setStage(Stage stage) {
			super.setStage(stage);
			if (stage == null) {
				dispose();
			} else {
				setTouchable(Touchable.enabled);
			}
		}

		DisposableImage mask;
		TextureAtlas atlas;
		private final NativeTextField nicknameField;

		@Override
		public void dispose() {
			if (mask != null) {
				mask.dispose();
				mask = null;
			}
		}
	}
}
