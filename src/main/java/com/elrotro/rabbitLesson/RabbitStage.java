/*
 * Runs a lesson stage built from a JSON list of terms. Each term gets a group of word-part images,
 * plus an optional picture, and its own sound clip. show() plays background music and an intro
 * voice before starting the first term. showTerm() plays the term's sound twice, and on the second
 * playback showWord() pulses each part in step with the term's time points. After the last part,
 * nextLevel() cross-fades to the next group or finishes the stage. level, index and length are the
 * shared cursor that these callbacks advance.
 */
package com.elrotro.rabbitLesson;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseMusic;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;
import cn.mirato.utils.TimeListener;

import com.alibaba.fastjson.JSONArray;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.elrotro.UI.GameBar;
import com.elrotro.widget.Ribbon;
import com.elrotro.widget.SpineGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RabbitStage extends BaseStage {
	private List<Term> terms;
	private BaseImage[][] wordImg;
	private BaseImage bg;
	private BaseImage[] pictures;

	private BaseMusic begin,end;

	private GameBar bar;

	private float[][] timePoint;


	private SpineGroup rabbit;

	private int level = 0;

	private BaseGroup[] termGroups;

	private String bMPath = "common/rabbitStage/lvo_begin.mp3";

	private String jsonPath;
	private BaseSound sound;
	private HashMap<String,Float> soundMap;

	private enum ReadType {normal, vowel, initial}

	private ReadType type = ReadType.normal;

	private TimeListener timer;

	public RabbitStage(String name,String jsonPath) {
		super(name);
		this.jsonPath = jsonPath;
		terms = new ArrayList<>();
		FileHandle rabbitFileHandler = Resource.getFile(jsonPath);
		String s = rabbitFileHandler.readString();
		terms = JSONArray.parseArray(s, Term.class);
		rabbit = new SpineGroup("common/rabbitStage/tuzi052.atlas");
		bg = new BaseImage("common/rabbitStage/rgb888_bg.png");
	}

	public RabbitStage(String name,String jsonPath,String bMPath) {
		this(name,jsonPath);
		this.bMPath = bMPath;
	}

	@Override
	public void asyncLoad() {
		// Each time it fires it wakes BaseGame.EVENT and restarts itself, so it repeats until
		// nextLevel pauses it at the end of the chapter.
		timer = new TimeListener(20) {
			@Override
			public void timeUp() {
				BaseGame.EVENT.wake(true);
				timer.reStart();
			}
		};
		addActor(timer);

		begin = new BaseMusic(this, bMPath);
		end = new BaseMusic(this, "common/rabbitStage/lvo_end.mp3");
		bar = new GameBar(this, 0, terms.size());
		rabbit.setPosition(1026, 0);
		rabbit.playAnim("idle",true);
		addActors(bg, rabbit, bar);
		initTerm();
	}

	private void initTerm() {
		int i;
		BaseImage img;
		wordImg = new BaseImage[terms.size()][];
		pictures = new BaseImage[terms.size()];
		termGroups = new BaseGroup[terms.size()];
		timePoint = new float[terms.size()][];
		sound = new BaseSound(this);
		soundMap = new HashMap<>();
		for (i = 0; i < terms.size(); i++) {
			Term t = terms.get(i);
			String name = t.getName();
			String[] names = name.split("_");
			Vector2 startVec;
			// Centres the row of parts on topCenter.x. For example, with x=600, width 100 and
			// three parts, the start is 600 - 100*2/2 = 500, so the parts sit at 500, 600 and 700.
			startVec = new Vector2(t.getTopCenter().x - t.getWidth() * (names.length - 1) / 2, t.getTopCenter().y);
			wordImg[i] = new BaseImage[names.length];
			termGroups[i] = new BaseGroup();
			// Part j is timed from timePoint[j] to timePoint[j+1], so the term's list must hold at
			// least names.length + 1 values.
			timePoint[i] = new float[names.length + 1];
			int j;
			for (j = 0; j < names.length; j++) {
				// Assets sit beside the JSON file: "rabbit.json" in jsonPath is swapped for the
				// img/ or sound/ subpath.
				img = new BaseImage(jsonPath.replace("rabbit.json", "img/" + names[j] + ".png"));
				Base.setPosInt(img, startVec.x + t.getWidth() * j, startVec.y, Align.top);
				wordImg[i][j] = img;
				termGroups[i].addActor(img);
			}
			for (j = 0; j <= names.length; j++) {
				timePoint[i][j] = t.getTimePoint().get(j);
			}
			if (t.getImgVec() != null) {
				img = new BaseImage(jsonPath.replace("rabbit.json", "img/p_" + name + ".png"));
				Base.setPosInt(img, t.getImgVec().x, t.getImgVec().y, Align.bottomLeft);
				pictures[i] = img;
				termGroups[i].addActor(img);
			}
			List<Term.Offset> offsets = t.getOffsets();
			// Each offset names a part by index and shifts it after its aligned placement.
			for (j = 0; j < offsets.size(); j++) {
				BaseImage image = wordImg[i][offsets.get(j).getIndex()];
				float x = image.getX()+offsets.get(j).getOffset().x;
				float y = image.getY();
				image.setPosition(x,y+offsets.get(j).getOffset().y);
			}
			sound.add(name, jsonPath.replace("rabbit.json", "sound/svo_" + name + ".mp3"));
			// The last time point is used as the clip's length when showTerm schedules the second
			// playback.
			soundMap.put(name, t.getTimePoint().get(t.getTimePoint().size() - 1));
		}
		// Every group starts transparent, and only the first is added now; nextLevel adds the rest
		// one at a time.
		for (BaseGroup g : termGroups) {
			g.setColor(1, 1, 1, 0);
		}
		termGroups[0].setColor(1, 1, 1, 1);
		addActor(termGroups[0]);
		// Re-raised after adding a group so the rabbit is drawn over the words.
		rabbit.toFront();
	}

	private void showTerm() {
		// Track 1 loops the mouth animation over the teach animation while the term is spoken.
		rabbit.playAnim("teach", false, rabbit.animRun("teach_idle", true));
		rabbit.getSpine().getState().addAnimation(1, "mouth", true, 0f);
		rabbit.addAction(Actions.delay(0.6f, Actions.run(new Runnable() {
			@Override
			public void run() {
				sound.play(terms.get(level).getName(), false);
				// The replay waits for the clip length plus 0.5 s, then resets the shared
				// index/length cursor for this level.
				bg.addAction(Actions.delay(soundMap.get(terms.get(level).getName()) + 0.5f, Actions.run(new Runnable() {
					@Override
					public void run() {
						sound.play(terms.get(level).getName(), false);
						index = 0;
						length = wordImg[level].length;
						showWord();
					}
				})));
			}
		})));
	}

	int index, length;

	private void showWord() {
		// true only for the last part of the current term.
		final boolean finish = index + 1 == length;
		wordImg[level][index].setOrigin(Align.bottom);
		// Two branches run in parallel. The 0.5 s pulse ends the term if this is the last part.
		// The delay lasts this part's time span and then moves to the next part. For example, with
		// time points [0, 0.4, 1.0], part 1 follows 0.4 s after part 0. Part 1 is last, so its
		// delay branch does nothing and its pulse triggers nextLevel.
		wordImg[level][index].addAction(Actions.parallel(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.3f), Actions.scaleTo(1f, 1f, 0.2f), Actions.run(new Runnable() {
			@Override
			public void run() {
				if (finish) {
					bar.addTimes(true);
					rabbit.playAnim("idle",true);
					rabbit.getSpine().getState().clearTrack(1);
					nextLevel();
				}
			}
		})), Actions.delay(timePoint[level][index + 1] - timePoint[level][index], Actions.run(new Runnable() {
			@Override
			public void run() {
				if (!finish) {
					index++;
					showWord();
				}
			}
		}))));


	}

	private void nextLevel() {
		level++;
		// After the last term, the last stage of the chapter shows the ribbon, pauses the timer
		// and plays the end voice before onFinish. Any other stage calls onFinish after 3 s.
		if (level >= wordImg.length) {
			int size = BaseScreen.getScreen().currentChapter().getStages().size;
			if(BaseScreen.getScreen().currentChapter().getStages().get(size-1) == BaseScreen.getScreen().currentStage()){
				Ribbon.show(this);
				timer.pause();
				end.play(getOnFinish());
			}else{
				bg.addAction(Actions.delay(3,Actions.run(getOnFinish())));
			}
		} else {
			addActor(termGroups[level]);
			rabbit.toFront();
			// After 2 s, the new group fades in over 0.5 s and the previous one fades out and is
			// removed. showTerm starts 0.5 s after the fade-in.
			termGroups[level].addAction(Actions.sequence(Actions.delay(2), Actions.alpha(1, 0.5f), Actions.delay(0.5f), Actions.run(new Runnable() {
				@Override
				public void run() {
					showTerm();
				}
			})));
			termGroups[level - 1].addAction(Actions.sequence(Actions.delay(2), Actions.alpha(0, 0.5f), Actions.removeActor()));
		}
	}

	@Override
	public void show() {
		super.show();
		playBgm("common/rabbitStage/bgm.mp3");
		// The mouth loops during the intro voice, and its track is cleared when the voice
		// finishes.
		rabbit.getSpine().getState().addAnimation(1, "mouth", true, 0f);
		begin.play(new Runnable() {
			@Override
			public void run() {
				rabbit.getSpine().getState().clearTrack(1);
				bg.addAction(Actions.delay(0.5f,Actions.run(new Runnable() {
					@Override
					public void run() {
						showTerm();
					}
				})));
			}
		});
		timer.start();
	}
}
