/*
 * A listening game in which a voice names one of six words and the player taps the radish showing
 * that word. asyncLoad builds the scene and gives each radish the same click listener. After the
 * intro voice, show calls roundStart, which picks currentWord from words using bar.getTimes() and
 * enables input along with the repeating hint timer. A right tap raises the bar count, flies the
 * word image to the centre and resets the other radishes before roundEnd starts another round or
 * plays the final voice chosen by getScore. A wrong tap marks that radish as inert until the next
 * right answer, and repeated misses make the correct radish pulse.
 */
package com.elrotro.g025;

import cn.mirato.actions.AyoActions;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseMusic;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseSpine;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.TimeListener;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.Bone;
import com.elrotro.UI.GameBar;
import com.elrotro.utils.GameData;
import com.elrotro.widget.Cloud2;
import com.elrotro.widget.Ribbon;
import com.elrotro.widget.SpineGroup;

import java.util.HashMap;

public class Stage025 extends BaseStage {
	private GameBar bar;

	private BaseGroup gameGroup;
	private SpineGroup rabbit;
	private TimeListener timer;
	private BaseSound sounds;

	/**
	 * Entry i pairs with words entry i when sounds are registered, so both lists must keep the
	 * same order and this one must not be longer than words.
	 */
	private String[] soundPaths = { "ch2/g025/sound/svo_cloud.mp3",
			"ch2/g025/sound/svo_fire.mp3", "ch2/g025/sound/svo_moon.mp3",
			"ch2/g025/sound/svo_mountain.mp3", "ch2/g025/sound/svo_sun.mp3",
			"ch2/g025/sound/svo_water.mp3", };
	/**
	 * Shuffled in place at load to place the radishes, then again at each pass boundary in
	 * roundStart to order the questions.
	 */
	private Array<String> words = new Array<String>(new String[] { "cloud",
			"fire", "moon", "mountain", "sun", "water" });
	private Array<Radish> radishes = new Array<Radish>();
	private GameData gameData = new GameData();
	/**
	 * The keys must match the entries of words, because a miss looks up currentWord here and an
	 * absent key would hand null to setWrong.
	 */
	private HashMap<String, String> wrongId;
	private String currentWord;

	public Stage025(String name) {
		super(name);
	}

	@Override
	public void asyncLoad() {
		gameGroup = new BaseGroup("ch2/g025/image/bg.png");
		bar = new GameBar(this, 0, 12);

		// Each time the timer fires, the current word is replayed without the instruction voice
		// and the countdown starts again. setAllTouchable resets it whenever input is closed.
		timer = new TimeListener(5f) {

			@Override
			public void timeUp() {
				playQuizSound(false);
				timer.reStart();
			}
		};

		addActors(gameGroup, bar, timer);

		wrongId = new HashMap<String, String>();
		wrongId.put("cloud", "rz_cha0001");
		wrongId.put("sun", "rz_cha0002");
		wrongId.put("moon", "rz_cha0003");
		wrongId.put("mountain", "rz_cha0004");
		wrongId.put("water", "rz_cha0005");
		wrongId.put("fire", "rz_cha0006");

		sounds = new BaseSound(this, 1f);
		// This runs before words.shuffle below, so each word key gets its own voice; registering
		// after the shuffle would mismatch the pairs.
		for (int i = 0; i < soundPaths.length; i++) {
			sounds.add(words.get(i), soundPaths[i], 1f);
		}
		sounds.add("sfx_right", "ch2/g025/sound/l00lz001_sfx_baluobo_right.mp3", 1f);
		sounds.add("sfx_wrong", "ch2/g025/sound/l00lz001_sfx_baluobo_wrong.mp3", 1f);
		sounds.add("happy", "ch2/g025/sound/sfx_huanhu.mp3", 1f);
		
		sounds.add("prompt", "ch2/g025/sound/svo_prompt.mp3", 1f);
		
		sounds.add("right1", "ch2/g025/sound/svo_right1.mp3", 1f);
		sounds.add("right2", "ch2/g025/sound/svo_right2.mp3", 1f);
		sounds.add("right3", "ch2/g025/sound/svo_right3.mp3", 1f);
		sounds.add("right4", "ch2/g025/sound/svo_right4.mp3", 1f);
		sounds.add("wrong1", "ch2/g025/sound/svo_wrong1.mp3", 1f);
		sounds.add("wrong2", "ch2/g025/sound/svo_wrong2.mp3", 1f);
		sounds.add("wrong3", "ch2/g025/sound/svo_wrong3.mp3", 1f);
		sounds.add("wrong4", "ch2/g025/sound/svo_wrong4.mp3", 1f);

		Cloud2 cloud2 = new Cloud2(gameGroup, 3, false, 0.9f, 1.1f);
		BaseImage front = new BaseImage("ch2/g025/image/front.png");

		BaseSpine scarecrow = new BaseSpine("ch2/g025/anim/scarecrow.atlas");
		scarecrow.playAnim("idle", true);
		scarecrow.setPosition(1180, 370);
		gameGroup.addActors(cloud2, front, scarecrow);

		rabbit = new SpineGroup("ch2/g025/anim/rabbit_radish.atlas", 0.9f);
		rabbit.setSizeToSpine();
		rabbit.getSpine().setDefaultAnim("idle");
		rabbit.playAnim("idle", true);
		rabbit.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		gameGroup.addActor(rabbit);

		// Positions are measured from the top and flipped with getHeight() - y. The left column
		// sits near x 300 and the right column near x 910, on either side of the 710 split used
		// here and in the click listener.
		Vector2[] points = { new Vector2(306, 295), new Vector2(920, 309),
				new Vector2(297, 505), new Vector2(911, 519),
				new Vector2(294, 714), new Vector2(907, 729), };
		words.shuffle();
		for (int i = 0; i < words.size; i++) {
			Radish radish = new Radish();
			radish.setWord(words.get(i));
			Vector2 vector2 = points[i];
			radish.setPosition(vector2.x, getHeight() - vector2.y);
			if (radish.getX() > 710f) {
				radish.getSpine().getSkeleton().setFlipX(true);
				// After a horizontal flip the spine's x is mirrored inside the radish's width, so
				// the art stays in the same box. For example, an x of 20 in a width of 200 becomes
				// 180.
				radish.getSpine().setPosition(
						radish.getWidth() - radish.getSpine().getX(),
						radish.getSpine().getY());
			}
			radish.addListener(getListener());
			radishes.add(radish);
			gameGroup.addActor(radish);
		}

		BaseSpine grass1 = new BaseSpine("ch2/g025/anim/cao1.atlas");
		grass1.playAnim("idle", true);
		grass1.setPosition(180, -3);

		BaseSpine grass2 = new BaseSpine("ch2/g025/anim/cao2.atlas");
		grass2.playAnim("idle", true);
		grass2.setPosition(1210, 0);

		BaseSpine tree1 = new BaseSpine("ch2/g025/anim/shu1.atlas");
		tree1.playAnim("idle", true);
		tree1.setPosition(0, 480);

		BaseSpine tree2 = new BaseSpine("ch2/g025/anim/shu2.atlas");
		tree2.playAnim("idle", true);
		tree2.setPosition(1440, 570);

		gameGroup.addActors(grass1, grass2, tree1, tree2);

		// Input stays closed until roundStart runs after the intro voice.
		this.setAllTouchable(false);
	}

	private ClickListener clickListener;

	/**
	 * Created once on first use and shared by every radish; the tapped radish is recovered from
	 * the event's listener actor.
	 */
	private ClickListener getListener() {
		if (clickListener != null) {
			return clickListener;
		}

		clickListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Only the first pointer counts, so a second finger cannot start a second walk.
				if (event.getPointer() > 0)
					return;

				final Radish radish = (Radish) event.getListenerActor();

				if (radish.isWrong()) {
					return;
				}

				// Input and the timer stop for the whole animation. Only the delayed step in the
				// wrong branch or roundStart opens them again.
				setAllTouchable(false);
				rabbit.setZIndex(radish.getZIndex() - 1);
				rabbit.playAnim("walk", true);
				// For a left-column radish the rabbit stops at x + width - 40 unflipped. For a
				// right-column radish it stops at x - width - 35 flipped. In both cases it stops
				// 50 above the radish's y.
				float offsetX = 0;
				if (radish.getX() < 710f) {
					rabbit.getSpine().getSkeleton().setFlipX(false);
					offsetX = radish.getWidth() - 40;
				} else {
					rabbit.getSpine().getSkeleton().setFlipX(true);
					offsetX = -radish.getWidth() - 35;
				}
				rabbit.addAction(Actions.sequence(
						AyoActions.conSpeed(rabbit, new Vector2(radish.getX()
								+ offsetX, radish.getY() + 50), 12, 400),
						Actions.run(new Runnable() {

							@Override
							public void run() {

								if (radish.getWord().equals(currentWord)) {
									// The score is recorded against the count from before
									// bar.addTimes, which only runs once the pull-up animation
									// ends.
									gameData.right(bar.getTimes());
									addAction(Actions.delay(0.3f,
											Actions.run(new Runnable() {

												@Override
												public void run() {
													sounds.play("sfx_right",
															false);
												}
											})));
									rabbit.playAnim("pull_up", false);
									radish.playAnim("pull_up", false,
											new Runnable() {

												@Override
												public void run() {
													// The bar rises here, before roundEnd is scheduled,
													// so roundEnd and roundStart see the new count.
													bar.addTimes(true);
													sounds.play("happy", false);
													rabbit.playAnim("happy",
															false);

													// The callback resets every other radish, which
													// clears their isWrong flags and brings back word
													// images that playWrong had shrunk.
													radish.flyToCenter(
															gameGroup,
															new Runnable() {

																@Override
																public void run() {
																	for (int i = 0; i < radishes.size; i++) {
																		if (radishes
																				.get(i) != radish) {
																			radishes.get(
																					i)
																					.reset();
																		}
																	}
																}
															});
													
													// Chained delays: 0.5 s later the word is replayed,
													// 1.2 s after that a random praise voice plays, and
													// 2.5 s later roundEnd runs. Input stays closed
													// throughout.
													gameGroup.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
														
														@Override
														public void run() {
															
															playQuizSound(false);
															
															gameGroup.addAction(Actions.delay(1.2f, Actions.run(new Runnable() {
																
																@Override
																public void run() {
																	sounds.play("right"+MathUtils.random(1, 4), false);
																	gameGroup.addAction(Actions.delay(2.5f, Actions.run(new Runnable() {
																		
																		@Override
																		public void run() {
																			roundEnd();
																		}
																	})));
																}
															})));
														}
													})));

												}
											});
								} else {
									gameData.wrong(bar.getTimes());
									// The id comes from the target word, not from the word on the
									// tapped radish.
									setWrong(wrongId.get(currentWord));
									addAction(Actions.delay(0.3f,
											Actions.run(new Runnable() {

												@Override
												public void run() {
													sounds.play("sfx_wrong",
															false);
												}
											})));
									rabbit.playAnim("rooted", false);
									radish.playAnim("rooted", false,
											new Runnable() {

												@Override
												public void run() {
													rabbit.playAnim("sad",
															false);
													radish.playWrong();
													sounds.play("wrong"+MathUtils.random(1, 4), false);
													radish.playAnim("idle",
															true, 0.2f, null);

													// The hint goes to the first radish holding the
													// target word; the word list has no duplicates, so
													// that is the only one.
													if (gameData
															.isComboWrong()) {
														for (int i = 0; i < radishes.size; i++) {
															if (radishes.get(i)
																	.getWord()
																	.equals(currentWord)) {
																radishes.get(i)
																		.prompt();
																break;
															}
														}
													}
													
													// After 2 s the word is replayed and input reopens.
													// The missed radish keeps isWrong, so it ignores
													// further taps.
													gameGroup.addAction(Actions.delay(2, Actions.run(new Runnable() {
														
														@Override
														public void run() {
															playQuizSound(false);
															setAllTouchable(true);
														}
													})));
												}
											});
								}
							}
						})));
			}
		};
		return clickListener;
	}

	/**
	 * The prompt voice is stopped first so it never overlaps a replay. With needPrompt the
	 * instruction plays first and the word follows after a 2.2 s delay.
	 */
	private void playQuizSound(boolean needPrompt) {
		sounds.stop("prompt");
		if (needPrompt) {
			sounds.play("prompt", false);
			gameGroup.addAction(Actions.delay(2.2f, Actions.run(new Runnable() {
				
				@Override
				public void run() {
					sounds.play(currentWord, false);
				}
			})));
		}else{
			sounds.play(currentWord, false);
		}
	}

	/**
	 * Opening input restarts the timer. Closing it also cuts off any prompt voice that is still
	 * playing.
	 */
	private void setAllTouchable(boolean flag) {
		if (flag) {
			gameGroup.setTouchable(Touchable.enabled);
			timer.reStart();
		} else {
			sounds.stop("prompt");
			gameGroup.setTouchable(Touchable.disabled);
			timer.reset();
		}
	}

	/**
	 * The question index is bar.getTimes() % words.size, so each run of six rounds asks each word
	 * once. For example, a count of 7 asks the second word of the second shuffle. The radishes
	 * keep their own words, so reshuffling changes only the question order.
	 */
	private void roundStart() {
		if (bar.getTimes() % words.size == 0) {
			words.shuffle();
		}
		currentWord = words.get(bar.getTimes() % words.size);
		playQuizSound(bar.getTimes() == 0);

		setAllTouchable(true);
	}

	/**
	 * Once the count reaches the bar's maximum, a score of at least 80 shows the ribbon with the
	 * success voice; any lower score plays the fail voice. Both then run the stage's finish
	 * callback.
	 */
	private void roundEnd() {
		if (bar.getTimes() >= bar.getMaxTimes()) {
			if (getScore() >= 80) {
				Ribbon.show(this);
				new BaseMusic(this, "ch2/g025/sound/lvo_success.mp3")
						.play(getOnFinish());
			} else {
				new BaseMusic(this, "ch2/g025/sound/lvo_fail.mp3")
						.play(getOnFinish());
			}
		} else {
			roundStart();
		}
	}

	@Override
	public void show() {
		super.show();

		playBgm("ch2/g025/sound/l00lz001_lvo_bgm.mp3", -1);
		BaseMusic beginMusic = new BaseMusic(this,
				"ch2/g025/sound/lvo_begin.mp3", 1);
		beginMusic.setFinish(new Runnable() {

			@Override
			public void run() {
				roundStart();
			}
		});
		beginMusic.play(false);
	}

	/**
	 * Integer percentage of rounds done minus 3 per wrong tap, clamped to 0 to 100. For example,
	 * 12 of 12 rounds with 5 wrong taps gives 100 - 15 = 85.
	 */
	public int getScore() {
		return MathUtils.clamp(
				bar.getTimes() * 100 / bar.getMaxTimes()
						- gameData.getTotalWrong() * 3, 0, 100);
	}

	/**
	 * A radish spine whose word image is pinned to the skeleton's "word" bone and follows its
	 * rotation.
	 */
	private class Radish extends SpineGroup {

		private BaseImage wordImg;
		private String word;
		private boolean isWrong;

		public Radish() {
			super("ch2/g025/anim/radish.atlas");
			setSizeToSpine();
			getSpine().setDefaultAnim("idle");
			getSpine().getState().setAnimation(0, "idle", false);
			// A random start time between 0 and 1 s keeps the radishes from swaying in step.
			getSpine().getState().getCurrent(0).setTrackTime(MathUtils.random(1f));

			wordImg = new BaseImage();
			addActor(wordImg);
		}

		public String getWord() {
			return word;
		}

		public void setWord(String word) {
			this.word = word;
			// The image path comes from swapping "cloud" in the template, so "fire" gives
			// ch2/g025/image/fire.png.
			wordImg.setDrawable("ch2/g025/image/cloud.png".replace("cloud",
					word));
			wordImg.setOrigin(Align.center);
			// Old actions are cleared before binding so that two bind actions never fight over the
			// position.
			wordImg.clearActions();
			wordImg.setScale(0.3f);
			wordImg.setColor(1, 1, 1, 1);

			MyBoneBindAction myBoneBindAction = new MyBoneBindAction(this,
					"word", true);
			wordImg.addAction(myBoneBindAction);
		}

		public void flyToCenter(BaseGroup parent, final Runnable runnable) {
			wordImg.clearActions();
			// The point is converted while wordImg is still inside the radish, so reparenting does
			// not make it jump.
			Vector2 target = wordImg.localToAscendantCoordinates(parent,
					new Vector2(0, 0));
			wordImg.setPosition(target.x, target.y);
			parent.addActor(wordImg);
			wordImg.setRotation(0);
			// The image moves to the parent's centre at full scale in 0.5 s, holds for 1.5 s and
			// fades over 0.2 s. It then returns to the radish at scale 0, is bound again and grows
			// back to 0.3 after 0.5 s, and the callback runs.
			wordImg.addAction(Actions.sequence(Actions.parallel(Actions
					.moveToAligned(parent.getWidth() / 2,
							parent.getHeight() / 2, Align.center, 0.5f), Actions
					.scaleTo(1, 1, 0.5f)), Actions.delay(1.5f), Actions
					.fadeOut(0.2f), Actions.run(new Runnable() {

				@Override
				public void run() {
					addActor(wordImg);
					wordImg.clearActions();

					wordImg.setScale(0);
					wordImg.setColor(1, 1, 1, 0);

					MyBoneBindAction myBoneBindAction = new MyBoneBindAction(
							Radish.this, "word", true);
					wordImg.addAction(myBoneBindAction);

					wordImg.addAction(Actions.delay(0.5f, Actions.parallel(
							Actions.scaleTo(0.3f, 0.3f, 0.3f),
							Actions.fadeIn(0.2f))));

					playAnim("up", false, 0, new Runnable() {

						@Override
						public void run() {
							playAnim("idle", true, 0.2f, null);
						}
					});

					runnable.run();
				}
			})));
		}

		public void prompt() {
			// Three pulses from 0.3 to 0.4 and back, taking 3 s in total, which starts and ends at
			// the resting scale.
			wordImg.addAction(Actions.repeat(
					3,
					Actions.sequence(Actions.scaleTo(0.4f, 0.4f, 0.5f),
							Actions.scaleTo(0.3f, 0.3f, 0.5f))));
		}

		public void playWrong() {
			// The flag blocks taps in the click listener. The image shakes, then shrinks and fades
			// to nothing until reset brings it back.
			isWrong = true;
			wordImg.addAction(Actions.sequence(
					AyoActions.redShake(0, 0.1f, 3),
					Actions.parallel(Actions.scaleTo(0, 0, 0.2f),
							Actions.fadeOut(0.2f))));
		}

		public boolean isWrong() {
			return isWrong;
		}

		/**
		 * The bind action is left in place, so the image grows back where the bone is.
		 */
		public void reset() {
			isWrong = false;
			wordImg.addAction(Actions.parallel(Actions.scaleTo(0.3f, 0.3f, 0.3f),
					Actions.fadeIn(0.2f)));
		}
	}

	// Keeps the target actor pinned to a bone of the spine, optionally following its rotation.
	private class MyBoneBindAction extends Action {
		private Bone bone;
		private boolean rotate;
		private int alignment = Align.center;
		private SpineGroup spineParent;
		private boolean complete;

		public MyBoneBindAction(SpineGroup parent, String boneName,
				boolean rotate) {
			spineParent = parent;
			bone = parent.getSpine().getSkeleton().findBone(boneName);
			this.rotate = rotate;
		}

		@Override
		public boolean act(float delta) {
			if (complete)
				return true;
			Pool pool = getPool();
			setPool(null);
			try {
				update(delta);
			} finally {
				setPool(pool);
			}
			return false;
		}

		private void update(float delta) {
			// The skeleton's offset is added to the bone's world position to get a point in the
			// spine group. That point goes through stage coordinates into the target's parent, so
			// the two actors may sit in different groups.
			Vector2 v = new Vector2(bone.getWorldX()
					+ bone.getSkeleton().getX(), bone.getSkeleton().getY()
					+ bone.getWorldY());

			v = spineParent.localToStageCoordinates(v);
			v = target.getParent().stageToLocalCoordinates(v);
			target.setPosition(v.x, v.y, alignment);

			if (rotate) {
				// The angle is negated when the skeleton is flipped, so the word tilts with the
				// mirrored bone.
				float rotate = bone.getWorldRotationX() + spineParent.getRotation();
				target.setRotation(spineParent.getSpine().getSkeleton()
						.getFlipX() ? -rotate : rotate);
			}
		}

		public void restart() {
			super.restart();
			complete = false;
		}
	}
}
