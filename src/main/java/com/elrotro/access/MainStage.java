/*
 * Builds the chapter-selection stage: a horizontally scrolling background that holds chapter
 * buttons, plus an experience bar and, in some setups, a bag. asyncLoad builds everything; the
 * background fade-in then drives one action sequence that clears the previous screen, pops the
 * chapters in one by one, flies in the exp bar and finally calls show(), which turns touch on.
 * setLockState recomputes lock flags, unlockCursor and complete on each show, reading from the
 * database, the market preferences or test. unlockCursor picks the chapter that the idle button
 * animation plays on and where refresh scrolls to. setExp stores a pending exp change that the
 * next refresh hands to the exp bar.
 */
package com.elrotro.access;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseDb;
import cn.mirato.utils.BaseEvent;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.TimeListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.elrotro.UI.ExpBar;
import com.elrotro.widget.Bag;

public class MainStage extends BaseStage {
	private Config conf;
	/**
	 * Set by the constructor and cleared in dispose, so getInstance returns null after dispose.
	 */
	private static MainStage instance;
	protected BaseSound sounds;
	private BaseGroup scrollGroup;
	private ScrollPane scroll;
	/**
	 * The background is shifted left by this amount and the scroll content is twice this narrower,
	 * so 60 px at each image edge lie outside the scrollable range.
	 */
	private static final int overScrollX = 60;
	private TimeListener chapterButtonAnim;
	private ChapterGroup[] chapters;
	private ExpBar expBar;
	private boolean loadFinish;
	private long lastTime;
	/**
	 * Index of the furthest unlocked chapter; setLockState sets it to chapters.length once the
	 * course is complete, which stops the button animation.
	 */
	private int unlockCursor = 0;
	private int exp;
	/**
	 * A value of -1 means no exp change is waiting for refresh.
	 */
	private int expIndex = -1;
	private boolean scrolled;
	private boolean complete;
	private Bag bag;

	public MainStage(Config cfg) {
		super("MainStage");
		instance = this;
		conf = cfg;
		// Touch stays off until show() runs at the end of the intro sequence.
		this.getRoot().setTouchable(Touchable.disabled);
	}

	public static MainStage getInstance() {
		return instance;
	}

	@Override
	public void asyncLoad() {
		initStage();
		initSound();
		this.loadFinish = true;
	}

	private void initStage() {
		// The first animation fires after 0 or 1 s, then repeats every 2 to 3 s, but only while
		// unlockCursor is a valid chapter index.
		chapterButtonAnim = new TimeListener(MathUtils.random(0, 1)) {
			@Override
			public void timeUp() {
				if (unlockCursor < chapters.length) {
					chapters[unlockCursor].playButtonAnim();
					chapterButtonAnim.setSeconds(MathUtils.random(2, 3));
					chapterButtonAnim.reStart();
				}
			}
		};
		this.addActor(chapterButtonAnim);
		// 滚动层
		scrollGroup = new BaseGroup();
		scroll = new ScrollPane(scrollGroup);
		scroll.setWidth(getWidth() - getOffset(Align.left) * 2);
		scroll.setHeight(getHeight());
		Base.setPosInt(scroll, getOffset(Align.left), 0, Align.bottom | Align.left);
		this.addActor(scroll);
		// 背景
		final BaseImage bg = new BaseImage(conf.bgPath);
		bg.setColor(1, 1, 1, 0);
		bg.setPosition(-overScrollX, 0);
		scrollGroup.setWidth(bg.getWidth() - 2 * overScrollX);
		scrollGroup.setHeight(bg.getHeight());
		scrollGroup.addActor(bg);

		scrollGroup.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Any touch marks the view as user-scrolled, so the delayed auto-scroll in refresh
				// is skipped; returning false leaves the touch unclaimed.
				scrolled = true;
				return false;
			}

		});

		ParallelAction para = Actions.parallel();
		int chapterIndexStart;
		// A negative pyLevel shows every configured chapter; otherwise a three-chapter window is
		// used, e.g. pyLevel 1 reads config entries 3, 4 and 5.
		if (conf.pyLevel < 0) {
			chapters = new ChapterGroup[conf.buttonPath.length];
			chapterIndexStart = 0;
		} else {
			if (BaseGame.EVENT.getClassType() != BaseEvent.ClassType.PY) {
				Gdx.app.log("warm", "合并了2，3级，但又不是拼音课程？");
				return;
			}
			chapters = new ChapterGroup[3];
			chapterIndexStart = conf.pyLevel * 3;
		}

		// Without configured scales, every chapter gets scale 1.
		if (conf.scale == null) {
			conf.scale = new float[conf.buttonPath.length];
			for (int i = 0; i < conf.scale.length; i++) {
				conf.scale[i] = 1;
			}
		}
		
		for (int i = 0; i < chapters.length; i++) {
			String skinName = conf.skinName == null ? null : conf.skinName[(chapterIndexStart + i)];
			chapters[i] = new ChapterGroup(chapterIndexStart + i, conf.buttonPath[(chapterIndexStart + i)], skinName, conf.scale[(chapterIndexStart + i)]);
			// Config y is measured from the top of the stage and is converted here to libGDX's
			// bottom-up y.
			chapters[i].setPosition(conf.chapterPos[(chapterIndexStart + i)].x,
					getHeight() - conf.chapterPos[(chapterIndexStart + i)].y);
			chapters[i].setOrigin(Align.center);
			// Scale starts at 0; the pop to 1.2 over 0.3 s, then back to 1 over 0.18 s, plays once
			// the chapter is added to scrollGroup.
			chapters[i].setScale(0);
			chapters[i].addAction(Actions.sequence(
					Actions.scaleTo(1.2f, 1.2f, 0.3f),
					Actions.scaleTo(1, 1, 0.18f)));
			final int index = i;
			// Chapter i is added (i+1)*0.25 s after the parallel action starts, so three chapters
			// appear at 0.25, 0.5 and 0.75 s.
			para.addAction(Actions.delay((index + 1) * 0.25f,
					Actions.run(new Runnable() {
						@Override
						public void run() {
							sounds.play("init", false);
							scrollGroup.addActor(chapters[index]);
						}
					})));
		}
		setLockState();
		// 经验条
		if (BaseGame.EVENT.isMTOS()) {
			expBar = new ExpBar(
					getInstance(),
					BaseGame.EVENT.getScheduleClassBean().getClsUnlockExp(),
					BaseDb.getInstance().getAlgorithmSysBean()
					.getUnLockExp());
		} else {
			expBar = new ExpBar(getInstance());
		}
		Base.setPosInt(expBar, this.getWidth() / 2, this.getOffset(Align.top),
				Align.top);
		// The exp bar comes in after the last chapter; with three chapters that is at 1.0 s.
		para.addAction(Actions
				.delay((chapters.length + 1) * 0.25f, Actions.run(new Runnable() {
					@Override
					public void run() {
						expBar.addAction(Actions.sequence(Actions.moveBy(80, 0,
								0.3f), Actions.moveBy(-80, 0, 0.1f)));
						addActor(expBar);
						sounds.play("flyIn", false);
					}
				})));

		// The sequence waits for the 0.5 s fade, then clears the previous screen, then waits for
		// every staggered action in para to finish before the final step.
		bg.addAction(Actions.sequence(Actions.alpha(1f, 0.5f), Actions.run(new Runnable() {
					public void run() {
						BaseScreen.getScreen().clearLast();
					}
				}), para, Actions.run(new Runnable() {
					public void run() {
						// The bag is created only for courses that are not pinyin courses and run
						// in MTOS mode.
						if (BaseGame.EVENT.getClassType() != BaseEvent.ClassType.PY) {
							if (BaseGame.EVENT.isMTOS()) {
								bag = new Bag(MainStage.getInstance());
								bag.init();
								addActor(bag.getIcon());
								bag.setEnable(BaseDb.getInstance().allChapterComplete(
										BaseGame.EVENT.getClassId(), BaseGame.EVENT.getUid()));
							}
						}
						show();
					}
				})));
	}

	private void initSound() {

		sounds = new BaseSound(getInstance());
		sounds.add("svo_locked", "common/mainStage/svo_locked.mp3", 0.8f, 5f);
		sounds.add("click", "common/mainStage/sfx_menu_select.mp3", 1.0f);
		sounds.add("star", "common/mainStage/sfx_level_full_star.mp3", 0.6f);
		sounds.add("drop", "common/mainStage/sfx_window_up.mp3", 1.0f);
		sounds.add("fall", "common/mainStage/sfx_window_down.mp3", 1.0f);
		sounds.add("init", "common/mainStage/sfx_button_in.mp3", 1.0f);
		sounds.add("flyIn", "common/mainStage/sfx_bar_flyin.mp3", 1.0f);
	}

	/** 异步加载是否完成 */
	public boolean loadFinish() {
		return this.loadFinish;
	}

	@Override
	public void show() {
		super.show();
		playBgm(conf.bgmPath);
		// Lock state is recomputed before refresh because refresh scrolls to
		// chapters[unlockCursor].
		setLockState();
		refresh();
		checkBag();
		this.getRoot().setTouchable(Touchable.enabled);
	}

	private void refresh() {
		this.scrolled = false;
		if (expIndex >= 0) {
			// The chapter centre is in its parent's coordinates; converting it through the parent
			// gives the stage point where the exp bar animation starts.
			Vector2 stageVector2 = new Vector2(chapters[expIndex].getX(Align.center),
					chapters[expIndex].getY(Align.center));
			expBar.setExp(new Vector2(chapters[expIndex].getParent()
					.localToStageCoordinates(stageVector2)), exp);
			expIndex = -1;
		}
		// Only the full-course layout auto-scrolls after 1 s and restarts the button animation.
		if (conf.pyLevel < 0) {
			// 当前进度在屏幕中间
			scrollGroup.clearActions();
			scrollGroup.addAction(Actions.delay(1f, Actions.run(new Runnable() {
				@Override
				public void run() {
					if (!scrolled && !complete
							&& BaseScreen.getScreen().currentChapter() == null) {
						// Scrolling to the chapter centre minus half the stage width puts the
						// unlocked chapter in the middle of the screen.
						scroll.scrollTo(
								chapters[unlockCursor].getX(Align.center)
								- MainStage.this.getWidth() * 0.5f, 0,
								MainStage.this.getWidth(),
								MainStage.this.getHeight());
					}
					chapterButtonAnim.setSeconds(MathUtils.random(0, 1));
					chapterButtonAnim.reStart();
				}
			})));
		}
	}

	private void checkBag() {
		// The bag is revealed once, on the first show where the course is complete and the bag is
		// still disabled.
		if (complete && bag != null && !bag.isEnable()) {
			bag.setEnable(true);
			bag.show(0, this);
		}
	}

	@Override
	public void hide() {
		super.hide();
		chapterButtonAnim.reset();
	}

	/** 更新章节锁定状态 */
	protected void setLockState() {
		// Chapter 0 is always open; chapter i opens when the previous chapter has a nonzero
		// completion record, and unlockCursor ends at the highest such index.
		if (BaseGame.EVENT.isProduct()) {
			for (int i = 0; i < chapters.length; i++) {
				// 设置解锁游标
				boolean comp;
				if (i > 0) {
					comp = BaseDb.getInstance().queryChapterComp(BaseGame.EVENT.getUid(),
							chapters[i - 1].getName()) != 0;
					if (comp) {
						unlockCursor = i;
					}
				} else {
					comp = true;
					chapters[i].setLock(false);
					unlockCursor = i;
				}
				// 设置锁定状态
				if(BaseGame.EVENT.isSuperUser()){
					chapters[i].setLock(false);
				}else {
					chapters[i].setLock(!comp);
				}
				// 设置奖励
				if (BaseGame.EVENT.isMTOS()) {
					int coin = BaseDb.getInstance().getChCanGetCoin(
							BaseGame.EVENT.getUid(), chapters[i].getName());
					chapters[i].setCoin(coin);
				}
			}
			// The course counts as complete when the last shown chapter is done.
			complete = BaseDb.getInstance()
					.queryChapterComp(BaseGame.EVENT.getUid(), chapters[chapters.length - 1].getName()) != 0;
		} else if (BaseGame.EVENT.isMarket()) {
			// Scores are stored per chapter name in a preferences file for each class; a score of
			// 80 or more counts as complete, so a score of 75 keeps the next chapter locked.
			Preferences preferences = Gdx.app.getPreferences("elrotro_market_"
					+ BaseGame.EVENT.getClassId());
			for (int i = 0; i < chapters.length; i++) {
				// 设置解锁游标
				boolean comp;
				if (i > 0) {
					comp = preferences.getInteger(chapters[i - 1].getName(), 0) >= 80;
					if (comp) {
						unlockCursor = i;
					}
				} else {
					comp = true;
					chapters[i].setLock(false);
					unlockCursor = i;
				}
				// 设置锁定状态
				chapters[i].setLock(!comp);
			}
			complete = preferences.getInteger(chapters[chapters.length - 1].getName(), 0) >= 80;
		} else {
			test(20);
		}
		// Moving the cursor past the last index stops the button animation and the auto-scroll
		// target.
		if (complete) {
			unlockCursor = chapters.length;
		}

	}

	/**
	 * 测试锁定效果用
	 * 
	 * @param chapterIndex
	 *            小于0时随机章节，不小于章节数时全部解锁
	 */
	private void test(int chapterIndex) {
		// 设置解锁游标
		if (chapterIndex < 0) {
			// A negative index picks a random cursor from 1 to length-1, and an index of length or
			// more unlocks everything.
			unlockCursor = MathUtils.random(1, chapters.length - 1);
		} else if (chapterIndex < chapters.length) {
			unlockCursor = chapterIndex;
		} else {
			unlockCursor = chapters.length;
		}

		for (int i = 0; i < chapters.length; i++) {
			// 设置锁定状态
			chapters[i].setLock(i > unlockCursor);
			// 设置奖励
			int random = MathUtils.random(3, 16);
			// Chapters before the cursor get 3 to 16 coins; the rest get 20.
			chapters[i].setCoin(i < unlockCursor ? random : 20);
		}
		complete = unlockCursor >= chapters.length;
	}

	public boolean isComplete() {
		return complete;
	}

	/**
	 * Remembers the index of the chapter whose name matches; if no name matches, any earlier
	 * pending index is kept.
	 */
	public void setExp(String chapterId, int exp) {
		for (int i = 0; i < chapters.length; i++) {
			if (chapters[i].getName().equals(chapterId)) {
				expIndex = i;
				break;
			}
		}
		// Stored exp only rises: a call with 40 after 60 leaves 60.
		if (this.exp < exp) {
			this.exp = exp;
		}
	}

	@Override
	public boolean onBack() {
		// Back first closes an open bag; otherwise two presses within 2500 ms exit, e.g. presses
		// at 0 and 2000 ms exit, but 0 and 3000 ms only show the message again.
		if (bag != null && bag.isShow()) {
			bag.hide();
		} else {
			long currentTime = System.currentTimeMillis();
			if ((currentTime - lastTime) <= 2500) {
				Gdx.app.exit();
			} else {
				BaseGame.EVENT.showText("再按一次退出此课程", 1500);
				lastTime = currentTime;
			}
		}
		return false;
	}

	@Override
	public void dispose() {
		Gdx.app.log("MainStage", "dispose");
		conf = null;
		expBar = null;
		chapters = null;
		scrollGroup.dispose();
		scroll = null;
		instance = null;
		super.dispose();
	}
}
