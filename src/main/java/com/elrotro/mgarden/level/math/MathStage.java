/*
 * Drives the math course stage: it loads and unloads the math asset groups, draws a sky and cloud
 * backdrop, and builds the paged course list with a row of page dots and a bottom menu bar. The
 * stored level is read from settings preferences under a key built from the class type name and
 * user id. It sets pageMode, which decides how many dots are shown and the first page the scroll
 * may rest on. refreshUnitStates sets pageMode before rebuilding the dots, jumps to the level's
 * first page, binds lock states to each page and moves the mascot. onPageChanged keeps the scroll
 * from going below that first page and maps the page index to a dot index for the highlight.
 */
package com.elrotro.mgarden.level.math;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.elrotro.mgarden.R.R;
import com.elrotro.mgarden.scene.download.BasePageStage;
import com.elrotro.mgarden.scene.download.CourseDownloadGroup;
import com.elrotro.mgarden.scene.download.MenuBar;
import com.elrotro.mgarden.popup.ScrollingBackground;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.lock.LevelManager;
import com.elrotro.mgarden.utils.lock.LockManager;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.PagedScroll;

import java.lang.reflect.Field;

public class MathStage extends BasePageStage {

	/**
	 * Starts as level 1, which shows all 36 dots with no page offset, until refreshUnitStates
	 * loads the stored level.
	 */
	private int pageMode = PreferenceStore.maLevel1;

	public MathStage() {
		super(ClassManager.ClassType.MA);
		// Shuffles the static background path lists shared by all MathLevelGroup instances before
		// this stage creates any page, so its pages see the new order.
		MathLevelGroup.qianjingBgPaths.shuffle();
		MathLevelGroup.yuanjingBgPaths.shuffle();
	}

	public static void disposeFont() {
		// Loads the math asset group and the cloud texture that layoutPages uses; dispose unloads
		// both again.
		Assets.getInstance().loadGroup(R.classes.math.class);
		Assets.getInstance().loadTexture("classes/enlish/imgs/rgb4444_bg_cloud.png");
	}

	@Override
	public void dispose() {
		// Base cleanup runs first, then the math music, math and common groups and the cloud
		// texture are unloaded before stale textures are released.
		super.dispose();
		Assets.getInstance().unloadGroup(R.music.ma.class);
		Assets.getInstance().unloadGroup(R.classes.math.class);
		Assets.getInstance().unloadGroup(R.classes.common.class);
		Assets.getInstance().unloadTexture("classes/enlish/imgs/rgb4444_bg_cloud.png");
		releaseStaleTextures();
	}

	@Override
	protected void layoutPages() {
		// A 3x3 solid sky-blue pixmap becomes a nine-patch with 1-pixel borders, so stretching it
		// to 1423x400 scales only the centre pixel.
		Pixmap pixmap = new Pixmap(3, 3, Pixmap.Format.RGB888);
		pixmap.setColor(0.63529414f, 0.8901961f, 0.95686275f, 1);
		pixmap.fill();

		DisposableImage bg = new DisposableImage(new NinePatchDrawable(new NinePatch(new Texture(pixmap), 1, 1, 1, 1)));
		// The Texture has already taken the pixel data, so the pixmap can be freed right away.
		pixmap.dispose();
		bg.setPosition(0, 400);
		bg.setSize(1423, 400);
		addActor(bg);
		Actor bottomBg = new ScrollingBackground(new Texture("classes/enlish/imgs/rgb4444_bg_cloud.png"));
		addActor(bottomBg);
		// Raises the cloud strip 40 units above where ScrollingBackground placed it.
		bottomBg.setPosition(bottomBg.getX(), bottomBg.getY() + 40);

		initMascot();
	}

	@Override
	public void onInit() {
		super.onInit();
		Preferences prf = PreferenceStore.getSettingsPreferences();

		// The key joins levelPrefKey, the class type name and the user id, so each user keeps a
		// separate level; a missing key gives level 1.
		int storedLevel = prf.getInteger(PreferenceStore.levelPrefKey + pageType.name() + UserInfo.get().getUid(), PreferenceStore.maLevel1);
        // Stored values equal to bitOne, bitTwo or bitFour are rewritten to level 1, flushed and
        // uploaded, so the later read in refreshUnitStates sees level 1.
        if (storedLevel == PreferenceStore.bitOne || storedLevel == PreferenceStore.bitTwo || storedLevel == PreferenceStore.bitFour) {
            prf.putInteger(PreferenceStore.levelPrefKey + pageType.name() + UserInfo.get().getUid(), PreferenceStore.maLevel1);
            prf.flush();
            LevelManager.getInstance().uploadLevel(pageType, UserInfo.get().getUid());
        }

		textureAtlas = Assets.getInstance().getAtlas("classes/math/imgs/math.atlas");

		// The back button only disposes this stage.
		initBackButton(textureAtlas, new Runnable() {
			@Override
			public void run() {
				dispose();
			}
		});

		initLayout();

		pageController = new MenuBar(Assets.getInstance().getAtlas("classes/math/imgs/option.atlas"), "ic_option_ma", "ic_option_selected_effect");
		pageController.setName("l00ma");
		pageController.setPosition(188, 0);
		addActor(pageController);
		pageController.setListener(this);

		pageController.selectItem(0);
	}

	@Override
	protected void onPagesReady() {
		// Old dots are removed before rebuilding, since this runs again whenever refreshUnitStates
		// reloads with a new level.
		if (pageActors.size > 0) {
			for (Actor p : pageActors) {
				p.remove();
			}
			pageActors.clear();
		}
		// The highlight is created once and kept across rebuilds, unlike the dots.
		if (highlight == null) {
			highlight = new DisposableImage("classes/math/imgs/ic_page_break_selected.png");
			addActor(highlight);
		}
		// Each level shows 36 dots minus its starting page offset used in onPageChanged and
		// refreshUnitStates: 36, 31, 26, 21, 17, 13, 8 or 4 dots for offsets 0, 5, 10, 15, 19, 23,
		// 28 and 32, so dot count plus offset is 36 in every mode.
		if (pageMode == PreferenceStore.maLevel1) {
			for (int index = 0; index < 36; index++) {
				DisposableImage pb = new DisposableImage("classes/math/imgs/ic_page_break_unselected.png");
				// Dots are centred on y 180, the first centred at x 226, each step being one dot
				// width plus a 20-unit gap; with a 20-wide dot, index 2 puts its left edge at 226
				// - 10 + 80 = 296.
				pb.setPosition(226f - pb.getWidth() / 2 + (pb.getWidth() + 20) * index, 180f - pb.getHeight() / 2);
				addActor(pb);
				pageActors.add(pb);
				pb.toFront();
			}
		} else if (pageMode == PreferenceStore.maLevel2) {
			for (int index = 0; index < 31; index++) {
				DisposableImage pb = new DisposableImage("classes/math/imgs/ic_page_break_unselected.png");
				pb.setPosition(226f - pb.getWidth() / 2 + (pb.getWidth() + 20) * index, 180f - pb.getHeight() / 2);
				addActor(pb);
				pageActors.add(pb);
				pb.toFront();
			}
		} else if (pageMode == PreferenceStore.maLevel3) {
			for (int index = 0; index < 26; index++) {
				DisposableImage pb = new DisposableImage("classes/math/imgs/ic_page_break_unselected.png");
				pb.setPosition(226f - pb.getWidth() / 2 + (pb.getWidth() + 20) * index, 180f - pb.getHeight() / 2);
				addActor(pb);
				pageActors.add(pb);
				pb.toFront();
			}
		} else if (pageMode == PreferenceStore.maLevel4) {
			for (int index = 0; index < 21; index++) {
				DisposableImage pb = new DisposableImage("classes/math/imgs/ic_page_break_unselected.png");
				pb.setPosition(226f - pb.getWidth() / 2 + (pb.getWidth() + 20) * index, 180f - pb.getHeight() / 2);
				addActor(pb);
				pageActors.add(pb);
				pb.toFront();
			}
		} else if (pageMode == PreferenceStore.maLevel5) {
			for (int index = 0; index < 17; index++) {
				DisposableImage pb = new DisposableImage("classes/math/imgs/ic_page_break_unselected.png");
				pb.setPosition(226f - pb.getWidth() / 2 + (pb.getWidth() + 20) * index, 180f - pb.getHeight() / 2);
				addActor(pb);
				pageActors.add(pb);
				pb.toFront();
			}
		} else if (pageMode == PreferenceStore.maLevel6) {
			for (int index = 0; index < 13; index++) {
				DisposableImage pb = new DisposableImage("classes/math/imgs/ic_page_break_unselected.png");
				pb.setPosition(226f - pb.getWidth() / 2 + (pb.getWidth() + 20) * index, 180f - pb.getHeight() / 2);
				addActor(pb);
				pageActors.add(pb);
				pb.toFront();
			}
		} else if (pageMode == PreferenceStore.maLevel7) {
			for (int index = 0; index < 8; index++) {
				DisposableImage pb = new DisposableImage("classes/math/imgs/ic_page_break_unselected.png");
				pb.setPosition(226f - pb.getWidth() / 2 + (pb.getWidth() + 20) * index, 180f - pb.getHeight() / 2);
				addActor(pb);
				pageActors.add(pb);
				pb.toFront();
			}
		} else if (pageMode == PreferenceStore.maLevel8) {
			for (int index = 0; index < 4; index++) {
				DisposableImage pb = new DisposableImage("classes/math/imgs/ic_page_break_unselected.png");
				pb.setPosition(226f - pb.getWidth() / 2 + (pb.getWidth() + 20) * index, 180f - pb.getHeight() / 2);
				addActor(pb);
				pageActors.add(pb);
				pb.toFront();
			}
		}
		// The highlight is brought above the newly added dots and centred on the first dot, which
		// stands for the level's first page.
		highlight.toFront();
		Actor firstPageActor = pageActors.get(0);
		highlight.setPosition(firstPageActor.getX() - (highlight.getWidth() - firstPageActor.getWidth()) / 2f, firstPageActor.getY() - (highlight.getHeight() - firstPageActor.getHeight()) / 2f);
	}

	@Override
	protected CourseDownloadGroup createPage(int courseId) {
		// Page names are "l00ma" plus the 1-based course number padded to three digits: courseId 4
		// gives l00ma005, 41 gives l00ma042, 99 gives l00ma100.
		return new MathLevelGroup(this, "l00ma" + ((courseId + 1) < 10 ? "00" + (courseId + 1) : (courseId + 1) < 100 ? "0" + (courseId + 1) : (courseId + 1)), pageType, font);
	}

    @Override
    public void onPageChanged(int pageIndex) {
        // A page below the level's first page is refused: the stored page is reset to that first
        // page, and the method returns before the base handler and highlight update run.
        if (PreferenceStore.maLevel2 == pageMode) {
            if (pageIndex < 5) {
                setPageIndex(5);
                return;
            }
        } else if (PreferenceStore.maLevel3 == pageMode) {
            if (pageIndex < 10) {
                setPageIndex(10);
                return;
            }
        } else if (PreferenceStore.maLevel4 == pageMode) {
            if (pageIndex < 15) {
                setPageIndex(15);
                return;
            }
        } else if (PreferenceStore.maLevel5 == pageMode) {
            if (pageIndex < 19) {
                setPageIndex(19);
                return;
            }
        } else if (PreferenceStore.maLevel6 == pageMode) {
            if (pageIndex < 23) {
                setPageIndex(23);
                return;
            }
        } else if (PreferenceStore.maLevel7 == pageMode) {
            if (pageIndex < 28) {
                setPageIndex(28);
                return;
            }
        } else if (PreferenceStore.maLevel8 == pageMode) {
            if (pageIndex < 32) {
                setPageIndex(32);
                return;
            }
        }
        super.onPageChanged(pageIndex);
        if (highlight != null && scrollView != null) {
            // Subtracting the same offset turns the page index into a dot index, so level 3 page
            // 12 highlights dot 2.
            if (PreferenceStore.maLevel2 == pageMode) {
                pageIndex = pageIndex - 5;
            } else if (PreferenceStore.maLevel3 == pageMode) {
                pageIndex = pageIndex - 10;
            } else if (PreferenceStore.maLevel4 == pageMode) {
                pageIndex = pageIndex - 15;
            } else if (PreferenceStore.maLevel5 == pageMode) {
                pageIndex = pageIndex - 19;
            } else if (PreferenceStore.maLevel6 == pageMode) {
                pageIndex = pageIndex - 23;
            } else if (PreferenceStore.maLevel7 == pageMode) {
                pageIndex = pageIndex - 28;
            } else if (PreferenceStore.maLevel8 == pageMode) {
                pageIndex = pageIndex - 32;
            }
            Actor pageActor = pageActors.get(pageIndex);
            if (pageActor != null) {
                highlight.setPosition(pageActor.getX() - (highlight.getWidth() - pageActor.getWidth()) / 2f, pageActor.getY() - (highlight.getHeight() - pageActor.getHeight()) / 2f);
            }
        }
    }

    // Writes the scroll view's private page field through reflection
    private void setPageIndex(int pageIndex){
        try {
            // Only the stored currentPage value changes; this method neither scrolls nor calls the
            // page listener, and any reflection failure is printed and ignored, leaving the page
            // unchanged.
            Field currentPageField = PagedScroll.class.getDeclaredField("currentPage");
            currentPageField.setAccessible(true);
            currentPageField.set(scrollView, pageIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	protected void refreshUnitStates() {
		// Uses the same per-user key as onInit, defaulting to level 1.
		int level = PreferenceStore.getSettingsPreferences().getInteger(PreferenceStore.levelPrefKey + pageType.name() + UserInfo.get().getUid(), PreferenceStore.maLevel1);
		Gdx.app.debug("调试MathStage", "level: "+level);
		// pageMode must be set before onPagesReady, which sizes the dot row from it.
		pageMode = level;
		onPagesReady(); // 按当前等级生成页码
		int highIndex = calcProgressLevel(classProgress, pageType);
		unitList = LockManager.computeLockStates(Gdx.app, classProgress, pageType);
		// Jumps to the first page each level allows, the same offsets onPageChanged enforces.
		if (PreferenceStore.maLevel2 == level) {
			selectPage(5);
		} else if (PreferenceStore.maLevel3 == level) {
			selectPage(10);
		} else if (PreferenceStore.maLevel4 == level) {
			selectPage(15);
		} else if (PreferenceStore.maLevel5 == level) {
			selectPage(19);
		} else if (PreferenceStore.maLevel6 == level) {
			selectPage(23);
		} else if (PreferenceStore.maLevel7 == level) {
			selectPage(28);
		} else if (PreferenceStore.maLevel8 == level) {
			selectPage(32);
		} else {
			selectPage(0);
		}
		for (int index = 0; index < pages.values().size(); index++) {
			// Keys are parsed as course ids to pick each page's lock state; key and value arrays
			// are paired by position, which relies on both views of the same map listing entries
			// in one order.
			int courseId = Integer.parseInt(pages.keySet().toArray()[index].toString());
			Gdx.app.debug("调试MathStage", "pageHashMap: " + pages.keySet().toArray()[index] + unitList);
			((CourseDownloadGroup) pages.values().toArray()[index]).bindData(pageType, classProgress, unitList.get(courseId));
			Gdx.app.debug("调试MathStage", "refreshEnd: ");
		}
		// 处理萝卜球位置
		try {
			// The hintShown flag is forced false only while the mascot is moved, then restored to
			// its prior value, so a later move sees the original setting.
			Field hintShownField = BasePageStage.class.getDeclaredField("hintShown");
			hintShownField.setAccessible(true);
			boolean old = (Boolean) hintShownField.get(this);
			if (old) {
				hintShownField.set(this, false);
			}
			// The mascot goes to the actor found for the highest progress index computed earlier
			// from classProgress.
			Actor level_mascot = findUnlockedActor(highIndex);
			moveRemindTo(level_mascot);
			hintShownField.set(this, old);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	void selectPage(int index) {
		// The main scroll moves one stage width per page and the bottom bar 137 units per item, so
		// page 5 puts the bar at 685, before scrollToPage settles on the page.
		scrollView.setScrollX(index * getWidth()); // 选中第xx页
		pageController.getScrollPanel().setScrollX(index * 137); // 底部选中第xx页
		((PagedScroll) scrollView).scrollToPage(index);
    }
}
