/*
 * A lotus-leaf sentence-ordering round game: each round draws one of six sentences, puts its two
 * halves on two draggable leaves, and the player drops them onto two fixed spots. Control runs
 * from show's intro music into roundStart. The shared touch listener then detects when both leaves
 * sit on distinct spots and schedules dragOver. A correct order ends in roundEnd, which starts the
 * next round or plays the closing music; a wrong order replays the same sentence. setAllTouchable
 * gates all input on gameGroup and always pairs it with resetting or restarting the timer that
 * repeats the spoken sentence.
 */
package com.elrotro.g028;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseMusic;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseSpine;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.TimeListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.elrotro.UI.GameBar;
import com.elrotro.widget.Cloud2;
import com.elrotro.widget.Ribbon;
import com.elrotro.widget.SpineGroup;

public class Stage028 extends BaseStage {

	/**
	 * Incremented once per wrong dragOver; each costs 3 score points.
	 */
	private int wrongNum;

	/**
	 * Filled with six sentences in initSound, which asyncLoad runs before initStage shuffles it.
	 * One is removed per round, so no sentence repeats.
	 */
	private Array<Sentence> sentences = new Array<>();
	private BaseSound sounds;
	private BaseGroup gameGroup;
	private GameBar bar;
	private LotusLeafSpineGroup leaf1, leaf2;
	private BaseImage sentenceImage1, sentenceImage2;

	private ClickListener clickListener;
	private TimeListener timeListener;
	/**
	 * Centres of the two drop spots; the index is the sentence half that belongs there, 0 on the
	 * left, 1 on the right.
	 */
	private Vector2[] targetPos = {new Vector2(634, 307), new Vector2(1015, 465)};
	private Sentence currentSentence;

	private SpineGroup frog;
	private BaseImage period;

	public Stage028(String name) {
		super(name);
	}

	@Override
	public void asyncLoad() {
		initSound();
		initStage();
	}

	@Override
	public void show() {
		super.show();

		playBgm("ch4/g028/sound/l00lz001_lvo_bgm.mp3", -1);

		BaseMusic bm = new BaseMusic(this, "ch4/g028/sound/lvo_begin.mp3", 1f);
		bm.play(new Runnable() {
			@Override
			public void run() {
				roundStart();
			}
		});
	}

	@Override
	public int getScore() {
		// Integer maths, e.g. 5 of 6 rounds with 2 mistakes gives 500/6 = 83, minus 6 = 77, then
		// clamped to 0..100.
		return MathUtils.clamp(bar.getTimes() * 100 / bar.getMaxTimes() - wrongNum * 3, 0, 100);
	}

	private void initStage() {
		sentences.shuffle();

		//game
		gameGroup = new BaseGroup();
		gameGroup.setSize(getWidth(), getHeight());

		//bar
		bar = new GameBar(this, 0, 6);

		//timeListener
		timeListener = new TimeListener(8) {
			@Override
			public void timeUp() {
				playQuizSound();
				timeListener.reStart();
			}
		};

		addActors(gameGroup, bar, timeListener);

		//sky
		BaseImage sky = new BaseImage("ch4/g028/image/rgb888_bg.png");
		sky.setPosition(0, gameGroup.getHeight(), Align.topLeft);

		//sun
		BaseSpine sun = new BaseSpine("ch4/g028/anim/sun.atlas");
		sun.playAnim("animation", true);
		sun.setPosition(500, 830);

		//cloud
		Cloud2 cloud2 = new Cloud2(gameGroup, 3, false, 0.9f, 1.2f);

		//sea
		BaseImage sea = new BaseImage("ch4/g028/image/shui_mian.png");
		BaseSpine water1 = new BaseSpine("ch4/g028/anim/shui.atlas");
		water1.playAnim("animation", true);
		// Random start times keep the two water loops out of step.
		water1.getState().getCurrent(0).setTrackTime(MathUtils.random(1f));
		water1.setPosition(0, 0);
		BaseSpine water2 = new BaseSpine("ch4/g028/anim/shui2.atlas");
		water2.playAnim("animation", true);
		water2.getState().getCurrent(0).setTrackTime(MathUtils.random(1f));
		water2.setPosition(660, 540);

		//island
		BaseImage island1 = new BaseImage("ch4/g028/image/dao_1.png");
		BaseImage island2 = new BaseImage("ch4/g028/image/dao_2.png");
		island2.setPosition(675, 580);

		//leaf
		BaseGroup leafShadow1 = new BaseGroup();
			// Drop-spot visual: the leaf picture plus a sentence image, centred on targetPos[0]
			// and faded in and out per round through this group.
			BaseImage leafBg1 = new BaseImage("ch4/g028/image/l00lz001_lotus_leaf.png");
			leafShadow1.addActor(leafBg1);
			leafShadow1.setSize(leafBg1.getWidth(), leafBg1.getHeight());
			sentenceImage1 = new BaseImage();
			leafShadow1.addActor(sentenceImage1);
			Base.setPosInt(leafShadow1, targetPos[0].x, targetPos[0].y, Align.center);
			leafShadow1.setOrigin(Align.center);

		BaseGroup leafShadow2 = new BaseGroup();
			BaseImage leafBg2 = new BaseImage("ch4/g028/image/l00lz001_lotus_leaf.png");
			leafShadow2.addActor(leafBg2);
			sentenceImage2 = new BaseImage();
			leafShadow2.addActor(sentenceImage2);
			leafShadow2.setSize(leafBg2.getWidth(), leafBg2.getHeight());
			Base.setPosInt(leafShadow2, targetPos[1].x, targetPos[1].y, Align.center);
			leafShadow2.setOrigin(Align.center);

		// The same polygon instance is handed to both leaves.
		Polygon polygon = new Polygon(new float[] {249,580,933,611,1335,466,1335,82,249,320});
		leaf1 = new LotusLeafSpineGroup(polygon);
		leaf1.setPosition(new Vector2(252, 448));
		// getListener returns one cached listener for both leaves, which tells them apart through
		// getListenerActor.
		leaf1.addListener(getListener());
		leaf2 = new LotusLeafSpineGroup(polygon);
		leaf2.setPosition(new Vector2(869, 129));
		leaf2.addListener(getListener());

		//frog
		frog = new SpineGroup("ch4/g028/anim/frog.atlas");
		frog.getSpine().setSkin(MathUtils.randomBoolean()? "frog1" : "frog2");
		frog.setSizeToSpine();
		frog.setPosition(195, 80);
		frog.playAnim("idle", true);

		//lotus
		gameGroup.addActors(sky, sun, cloud2, sea, water1, water2, island1, island2, leafShadow1, leafShadow2, leaf1, leaf2, frog);
		float[] scales = new float[]	 {0.8f			, 0.65f				, 0.75f					};
		Vector2[] lotusPositions = new Vector2[] {new Vector2(1290, 340), new Vector2(230, 340), new Vector2(140, 420)	};
		for (int i=0; i<scales.length; i++) {
			SpineGroup lotus = new SpineGroup("ch4/g028/anim/l00lz001_lotus.atlas");
			lotus.setScale(scales[i]);
			lotus.setFlipX(true);
			lotus.playAnim("idle", true);
			Vector2 lotusPos = lotusPositions[i];
			lotus.setPosition(lotusPos.x, lotusPos.y);
			// Each lotus is inserted directly after island2, so it draws below the drop spots, and
			// later lotuses draw beneath earlier ones.
			gameGroup.addActorAfter(island2, lotus);
		}

		//period
		period = new BaseImage("ch4/g028/image/ju.png");

		// Input stays off until roundStart turns it on.
		setAllTouchable(false);
	}

	private void initSound() {
		sounds = new BaseSound(this);
		sounds.add("jump", "ch4/g028/sound/l00lz001_sfx_frogjump.mp3", 1);
		sounds.add("into_water", "ch4/g028/sound/l00lz001_sfx_into_water.mp3", 1);
		sounds.add("pickup", "ch4/g028/sound/l00lz001_sfx_pickup.mp3", 1);
		sounds.add("implant", "ch4/g028/sound/l00lz001_sfx_implant.mp3", 1);
		sounds.add("sfx_right", "ch4/g028/sound/l00lz001_sfx_right.mp3", 1);
		sounds.add("sfx_wrong", "ch4/g028/sound/l00lz001_sfx_wrong.mp3", 1);
		sounds.add("implant2", "ch4/g028/sound/sfx_fangruwuxiaoweizhi.mp3", 1);
		sounds.add("in", "ch4/g028/sound/sfx_qingwatiaochu.mp3", 1);
		sounds.add("show", "ch4/g028/sound/l00lz001_sfx_show.mp3");
		sounds.add("prompt", "ch4/g028/sound/svo_prompt.mp3");
		sounds.add("right1", "ch4/g028/sound/svo_right1.mp3");
		sounds.add("right2", "ch4/g028/sound/svo_right2.mp3");
		sounds.add("wrong1", "ch4/g028/sound/svo_wrong1.mp3");
		sounds.add("wrong2", "ch4/g028/sound/svo_wrong2.mp3");
		for (int i=0; i<6; i++) {
			Sentence sentence = new Sentence(i);
			sentences.add(sentence);
			// Registers keys s0..s5, which playQuizSound and dragOver build from the sentence
			// index.
			sounds.add("s" + i, sentence.getSentenceSoundPath(), 1);
		}
	}

	private ClickListener getListener() {
		if (clickListener != null) return clickListener;
		clickListener = new ClickListener() {
			private Vector2 offset;

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only the first pointer may pick up a leaf.
				if (pointer > 0) return false;
				// Blocks grabbing the other leaf mid-drag; the current drag keeps its events
				// because touchDown returning true gives this listener the touch focus.
				setAllTouchable(false);
				// Grab point in leaf-local coordinates, subtracted in touchDragged so the leaf
				// does not jump to the finger.
				offset = new Vector2(x, y);
				LotusLeafSpineGroup leaf = (LotusLeafSpineGroup) event.getListenerActor();
				leaf.clearActions();
				leaf.toFront();
				// -1 marks the leaf as not placed on any spot.
				leaf.setCurrentIndex(-1);
				sounds.play("pickup", false);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				LotusLeafSpineGroup leaf = (LotusLeafSpineGroup) event.getListenerActor();
				Vector2 pos = new Vector2(leaf.getX(Align.center), leaf.getY(Align.center));
				boolean bingo = false;
				boolean isComplete = false;
				for (int i=0; i<targetPos.length; i++) {
					Vector2 target = targetPos[i];
					// Snap radius of 100; the spots are about 412 apart, so at most one can match.
					// A centre at (700,350) is about 79 from (634,307) and snaps to slot 0.
					if (pos.dst(target) < 100) {
						bingo = true;
						sounds.play("implant", false);
						leaf.setPosition(target.x, target.y, Align.center);
						leaf.setCurrentIndex(i);

						//两叶就位
						LotusLeafSpineGroup otherLeaf;
						if (leaf == leaf1) otherLeaf = leaf2;
						else otherLeaf = leaf1;

						// Dropping onto the spot the other leaf already holds sends that leaf
						// back.
						if (otherLeaf.getCurrentIndex() == i) {
							otherLeaf.toFront();
							otherLeaf.reset();
						} else {
							int index1 = leaf1.getCurrentIndex();
							int index2 = leaf2.getCurrentIndex();
							// Both placed on different spots: touch stays off, and dragOver judges
							// the order after 0.5 s.
							if (index1 != -1 && index2 != -1 && index1 != index2) {
								isComplete = true;
								gameGroup.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
									@Override
									public void run() {
										dragOver();
									}
								})));
							}
						}
						break;
					}
				}

				if (bingo) {
					if (!isComplete) setAllTouchable(true);
				} else {
					sounds.play("implant2", false);
					// Missed every spot: the leaf goes back, and touch returns after 0.5 s.
					leaf.reset();

					gameGroup.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
						@Override
						public void run() {
							setAllTouchable(true);
						}
					})));
				}
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				// Drag coordinates are leaf-local; removing the grab offset and converting to the
				// parent gives the leaf's new position.
				Vector2 localPos = new Vector2(x, y).sub(offset);
				event.getListenerActor().localToParentCoordinates(localPos);
				event.getListenerActor().setPosition(localPos.x, localPos.y);
			}
		};
		return clickListener;
	}

	private void dragOver() {
		// The order is right only if each leaf sits on its own right index.
		boolean success = leaf1.getCurrentIndex() == leaf1.getRightIndex() && leaf2.getCurrentIndex() == leaf2.getRightIndex();

		if (success) {
			sounds.play("sfx_right", false);
			sounds.play("right" + MathUtils.random(1, 2), false);

			//left zuo you
			if (leaf1.getRightIndex() != 0) {
				LotusLeafSpineGroup temp = leaf1;
				leaf1 = leaf2;
				leaf2 = temp;
			}

			BaseImage image1 = leaf1.getWordImage();
			BaseImage image2 = leaf2.getWordImage();
			leaf1.setWordFollow(false);
			leaf2.setWordFollow(false);
			image1.toFront();
			image2.toFront();

			// Centres the joined halves around mid-screen at 70% height. With widths 200 and 300,
			// offsetX = 50, so image1 spans w/2-250..w/2-50 and image2 spans w/2-50..w/2+250. The
			// leaf position is subtracted from each screen point.
			float offsetX = image2.getWidth() / 2f - image1.getWidth() / 2;
			image1.addAction(Actions.moveToAligned(getWidth()/2 - leaf1.getX() - offsetX, getHeight() * 0.7f - leaf1.getY(), Align.right, 0.5f));
			image2.addAction(Actions.moveToAligned(getWidth()/2 - leaf2.getX() - offsetX, getHeight() * 0.7f - leaf2.getY(), Align.left, 0.5f));

			// Right after the joined pair (w/2+250 in that example), bottom-aligned with image1.
			period.setPosition(getWidth()/2 + (image1.getWidth() + image2.getWidth()) / 2, getHeight() * 0.7f - image1.getHeight() / 2);
			Base.intPos(period);
			period.setColor(1, 1, 1, 0);
			period.addAction(Actions.delay(0.5f, Actions.fadeIn(0.2f)));
			// The full sentence is spoken once the words have settled.
			gameGroup.addAction(Actions.delay(2f, Actions.run(new Runnable() {
				@Override
				public void run() {
					sounds.play("s" + currentSentence.getIndex(), false);
				}
			})));

			frog.toFront();
			// Re-adds the period, removed each roundStart, just beneath the frog.
			frog.getParent().addActorBefore(frog, period);
			sentenceImage1.getParent().addAction(Actions.fadeOut(0.3f));
			sentenceImage2.getParent().addAction(Actions.fadeOut(0.3f));
			bar.addTimes(true);

			sounds.play("jump", false);
			frog.playAnim("jump", false, 0, new Runnable() {
				@Override
				public void run() {
					gameGroup.addAction(Actions.delay(2f, Actions.run(new Runnable() {
						@Override
						public void run() {
							roundEnd();
						}
					})));
				}
			});

			// The sequence runs the leaf reactions at 0.9 s and 2.0 s, one after the other.
			gameGroup.addAction(Actions.sequence(
				Actions.delay(0.9f, Actions.run(new Runnable() {
					@Override
					public void run() {
						sounds.play("jump", false);
						leaf1.playAnim("in", false, 0, new Runnable() {
							@Override
							public void run() {
								leaf1.playAnim("idle", true);
							}
						});
					}
				})),
				Actions.delay(1.1f, Actions.run(new Runnable() {
					@Override
					public void run() {
						sounds.play("jump", false);
						leaf2.playAnim("in", false, 0, new Runnable() {
							@Override
							public void run() {
								leaf2.playAnim("idle", true);
							}
						});
					}
				}))
			));
		} else {
			// Wrong order: the leaves go back, the frog dives and re-enters, and the round repeats
			// with the same sentence.
			wrongNum++;
			setWrong(currentSentence.getWrongId());
			sounds.play("sfx_wrong", false);
			sounds.play("wrong" + MathUtils.random(1, 2), false);

			leaf1.reset();
			leaf2.reset();
			// Drops anything still queued on gameGroup before queueing the splash sound.
			gameGroup.clearActions();
			gameGroup.addAction(Actions.delay(1f, Actions.run(new Runnable() {
				@Override
				public void run() {
					sounds.play("into_water", false);
				}
			})));
			frog.playAnim("diving", false, 0, new Runnable() {
				@Override
				public void run() {
					// The skin change and re-entry run on the next frame, not inside the diving
					// finish callback.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							sounds.play("in", false);
							frog.getSpine().setSkin(MathUtils.randomBoolean()? "frog1" : "frog2");
							frog.playAnim("in", false, 0, new Runnable() {
								@Override
								public void run() {
									frog.playAnim("idle", true);

									playQuizSound();
									setAllTouchable(true);
								}
							});
							// Applies the new animation at once so the first drawn frame shows it.
							frog.act(0);
						}
					});
				}
			});
		}
	}

	/**
	 * Input and the repeat timer always change together.
	 */
	private void setAllTouchable(boolean flag) {
		if (flag) {
			gameGroup.setTouchable(Touchable.enabled);
			timeListener.reStart();
		}
		else {
			gameGroup.setTouchable(Touchable.disabled);
			timeListener.reset();
		}
	}

	private void roundStart() {
		// The first round skips the re-entry; the frog is already idling from initStage.
		if (bar.getTimes() != 0) {
			sounds.play("in", false);
			frog.getSpine().setSkin(MathUtils.randomBoolean()? "frog1" : "frog2");
			frog.playAnim("in", false, 0, new Runnable() {
				@Override
				public void run() {
					frog.playAnim("idle", true);
				}
			});
			frog.act(0);
		}

		int random = MathUtils.random(0, sentences.size-1);
		currentSentence = sentences.get(random);
		sentences.removeIndex(random);

		sounds.play("show", false);

		// Picks at random which leaf carries which half; the second argument becomes that leaf's
		// right index, e.g. true gives leaf1 half 0.
		boolean flag = MathUtils.randomBoolean();

		//leaf set word
		leaf1.setWordImage(currentSentence.getSentenceImagePath(flag? 0 : 1), flag? 0 : 1);
		leaf2.setWordImage(currentSentence.getSentenceImagePath(flag? 1 : 0), flag? 1 : 0);

		//leaf set sound
		leaf1.setSoundName("s" + currentSentence.getIndex() + "_" + (flag? 0 : 1));
		leaf2.setSoundName("s" + currentSentence.getIndex() + "_" + (flag? 1 : 0));

		//leaf reset
		leaf1.setWordFollow(true);
		leaf2.setWordFollow(true);
		leaf1.reset();
		leaf2.reset();

		//sentence images on the leaf shadows
		float x = sentenceImage1.getParent().getWidth() / 2f;
		float y = sentenceImage1.getParent().getHeight() / 2f;

		sentenceImage1.setDrawable(currentSentence.getSentenceImagePath(2));
		sentenceImage2.setDrawable(currentSentence.getSentenceImagePath(3));

		Base.setPosInt(sentenceImage1, x, y, Align.center);
		Base.setPosInt(sentenceImage2, x, y, Align.center);
		sentenceImage1.getParent().addAction(Actions.fadeIn(0.3f));
		sentenceImage2.getParent().addAction(Actions.fadeIn(0.3f));

		// Clears the period left from the previous success.
		period.remove();

		playQuizSound();
		setAllTouchable(true);
	}

	private void roundEnd() {
		// After the bar's last round, a score of 80 or more earns the ribbon and success music.
		if (bar.getTimes() >= bar.getMaxTimes()) {
			if (getScore() >= 80) {
				Ribbon.show(this);
				BaseMusic bm = new BaseMusic(this, "ch4/g028/sound/lvo_success.mp3");
				bm.play(getOnFinish());
			} else {
				BaseMusic bm = new BaseMusic(this, "ch4/g028/sound/lvo_fail.mp3");
				bm.play(getOnFinish());
			}
		} else {
			roundStart();
		}
	}

	private void playQuizSound() {
		playSound("s" + currentSentence.getIndex());
	}

	private void playSound(String soundName) {
		// Stops every playing sound first so repeated prompts never overlap.
		sounds.stop();
		sounds.play(soundName, false);
	}
}
