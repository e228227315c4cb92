/*
 * Runs a libGDX handwriting lesson stage. The constructor reads a JSON word list and a texture
 * atlas, finding their paths in static fields of nested classes of the lesson class. asyncLoad
 * builds the scene and show starts the first word. Each word (level) has three canvases written in
 * turn (progress 0 to 2); each canvas's completion runnable advances progress, and after the
 * third, nextLevel disposes them and builds the next word. The shared fields level, progress,
 * broken and isPrompt decide every callback, and show relies on sounds and actors that asyncLoad
 * creates.
 */
package com.elrotro.canvasXZDemo;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseMusic;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.FilterImage;
import cn.mirato.utils.Resource;

import com.alibaba.fastjson.JSON;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.elrotro.mgarden.utils.platform.RyConnectStateButton;
import com.elrotro.utils.RandomUtil;
import com.elrotro.widget.FunctionButton;
import com.elrotro.widget.Prompt;
import com.elrotro.widget.Ribbon;
import com.elrotro.widget.SpineGroup;

public class WriteStage extends BaseStage {

	//关卡数目
	private int totalLevel = 5;
	
	/**
	 * level indexes bean.getWord() and the second index of canvas; progress is the step 0..2
	 * within the level and the first index of canvas.
	 */
	private int level;
	private int progress;
	
	//拼音排列顺序
	private String[] names;
	
	//字格偏移量
	private Vector2 offset;
	
	/**
	 * Centre points of the three canvases in connected mode, indexed by progress: one above, two
	 * below on the left and right.
	 */
	private Vector2[] canvasVec = {new Vector2(916, 588), 
								   new Vector2(774, 302),
								   new Vector2(1062, 302),
								   };
	private Class<?> resClz;
	/**
	 * Nested classes loaded by name through the lesson class loader; their static String fields
	 * hold resource paths, and imgClz is handed to every canvas and prompt.
	 */
	private Class imgClz;
	private Class soundClz;
	
	private BaseImage bg, bank, grid, light1, light2;
	private BaseImage btnPrompt, btnAdjust;
	private FilterImage weapon;
	private BaseSound sound;
	private RyConnectStateButton ryButton;
	
	/**
	 * bmBegin and bmPrompt are per-word sounds indexed by level; btnBegin is indexed by skinIndex
	 * in canvasIn.
	 */
	private BaseMusic[] bmPrompt, bmBegin;
	private BaseMusic[] btnBegin;
	
	private BaseMusic again, last, adjust, begin, beginForBoard, end;
	private SpineGroup[] showWord;
	private ClickListener listener, adjustListener;
	int promptIndex = 0;
	private HanzProgressBar bar;
	/**
	 * Yields one of 0..4, which becomes skinIndex.
	 */
	private RandomUtil<Integer> util = new RandomUtil<Integer>(0, 1, 2, 3, 4);
	private int skinIndex;
	private WriteBean bean;
	private TextureAtlas atlas;
	/**
	 * Set while a prompt sound or animation runs, so nextLevel knows to stop them.
	 */
	boolean isPrompt;
	/**
	 * True when the drawing connection state is 0. It is read once in the constructor and selects
	 * the canvas classes, the grid image and whether the adjust and connection buttons appear.
	 */
	private boolean broken;
	private CanvasPrompt[] canvasPrompt;
	private FunctionButton fButton;
	/** 临摹图书1/2/3 **/
	private CanvasXZ[][] canvas;
	
	public WriteStage(String className, Class<?> cls) {
		super(className);
		this.resClz = cls;
		
		try {
			// Loading failures are only printed, leaving bean null, so the later calls on bean in
			// asyncLoad and init throw.
			imgClz = BaseGame.getLessonLoader().loadClass(cls.getName() + "$img");
			soundClz = BaseGame.getLessonLoader().loadClass(cls.getName() + "$sound");
			Class jsonClz = BaseGame.getLessonLoader().loadClass(cls.getName() + "$json");
			//加载数据
			String jsonPath = (String)jsonClz.getDeclaredField("WRITE_JSON").get(null);
			String jsonString = Resource.getResource().file(jsonPath).readString();
			bean = JSON.parseObject(jsonString, WriteBean.class);
			//加载图集
			System.out.println((String)imgClz.getDeclaredField("WRITE_ATLAS").get(null));
			atlas = new TextureAtlas(Resource.getResource().file((String)imgClz.getDeclaredField("WRITE_ATLAS").get(null)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		broken = BaseGame.EVENT.getRyDrawingManager(Gdx.app).getRyConnectionState() == 0;
		ryButton = new RyConnectStateButton(broken?"common/wk/ic_connect_no.png":"common/wk/ic_connect_yes.png");
		// -1423 + 1298 places the button 125 units left of the right-hand offset, at the top edge.
		ryButton.setPosition(getOffset(Align.right) - 1423 + 1298, getHeight(), Align.topLeft);
		
	}
	
	@Override
	public void asyncLoad() {
		bar = new HanzProgressBar(atlas, bean);
		bar.setPosition(241, getHeight() - 667-bar.getHeight());
		
		fButton = new FunctionButton(FunctionButton.Function.BACK);
		fButton.setPosition(getOffset(Align.left) + 30, getHeight() - 30, Align.topLeft);
		
		// init must run after bar is built, because it places light1, light2 and weapon at the
		// bar's right edge, and before addListener below, because it creates both listeners.
		init();
		
		bg = new BaseImage(bean.getBgPath());
		
		if (broken) {
			grid = new BaseImage("common/canvasXZ/xz/img/grid1.png");
			grid.setPosition(607, 167);
		} else {
			grid = new BaseImage("common/canvasXZ/xz/img/grid2.png");
			grid.setPosition(628, 155);
		}
		bank = new BaseImage("common/canvasXZ/xz/img/frame.png");
		bank.setPosition(248, 200);
		
		btnPrompt = new BaseImage("common/canvasXZ/xz/img/button_play.png");
		btnPrompt.setPosition(431, 369);
		btnPrompt.addListener(listener);
		// Stays disabled until promptIn's fade-in re-enables it.
		btnPrompt.setTouchable(Touchable.disabled);
		
		btnAdjust = new BaseImage("common/canvasXZ/xz/img/button_adjust.png", Texture.TextureFilter.Linear);
		btnAdjust.setPosition(getOffset(Align.right) - 1423 + 1302, 560);
		btnAdjust.addListener(adjustListener);
		btnAdjust.setTouchable(Touchable.disabled);
		
		addActor(bg);
		addActor(grid);
		addActor(bank);
		addActor(btnPrompt);
		addActor(bar);
		// Actors are drawn in the order added, so the lights sit behind weapon and fButton is on
		// top.
		addActors(light1, light2);
		addActor(weapon);
		addActor(fButton);
		
		// The connection indicator and the adjust button exist only for connected mode.
		if (!broken) {
			addActor(ryButton);
			addActor(btnAdjust);
		}
	}

	@Override
	public int getScore() {
		return 100;
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// The atlas belongs to this stage; nulling it makes a second dispose skip it.
		if (atlas != null) {
			atlas.dispose();
			atlas = null;
		}
	}
	
	private void init() {
		initListener();
		
		sound = new BaseSound(this);
		
		WriteBean.Node[] nodes = bean.getWord();
		
		bmBegin = new BaseMusic[nodes.length];
		bmPrompt = new BaseMusic[nodes.length];
		btnBegin = new BaseMusic[nodes.length];
		names = new String[nodes.length];
		
		for (int i = 0; i < nodes.length; i ++ ) {
			names[i] = nodes[i].getName();
			
			bmBegin[i] = new BaseMusic(this, nodes[i].getFirstSound());
			bmPrompt[i] = new BaseMusic(this, nodes[i].getPromptSound());
			
			// Builds numbered sound paths, for example i = 2 gives
			// "common/canvasXZ/xz/sound/lvo_begin3.mp3".
			btnBegin[i] = new BaseMusic(this, "common/canvasXZ/xz/sound/lvo_begin1.mp3".replace("begin1", "begin" + (i + 1)));
		}
		
		light1 = new BaseImage("common/canvasXZ/xz/img/light.png", Texture.TextureFilter.Linear);
		light1.setPosition(bar.getX(Align.right), bar.getY(Align.right), Align.center);
		// Alpha 0 hides the lights until the final level fades them in.
		light1.setColor(1, 1, 1, 0);
		light1.setOrigin(Align.center);
		
		light2 = new BaseImage("common/canvasXZ/xz/img/light.png", Texture.TextureFilter.Linear);
		light2.setPosition(bar.getX(Align.right), bar.getY(Align.right), Align.center);
		light2.setColor(1, 1, 1, 0);
		light2.setOrigin(Align.center);
		
		weapon = new FilterImage(bean.getWeaponPath(), Texture.TextureFilter.Linear);
		weapon.setPosition(bar.getX(Align.right), bar.getY(Align.right), Align.center);
		//灰度
		weapon.setType(FilterImage.FilterType.gray);
		Base.intPos(weapon);
		
		again = new BaseMusic(this, "common/canvasXZ/xz/sound/lvo_again.mp3");
		last = new BaseMusic(this, "common/canvasXZ/xz/sound/lvo_last.mp3");
		adjust = new BaseMusic(this, "common/canvasXZ/xz/sound/lvo_adjust_prompt.mp3");
		begin = new BaseMusic(this, bean.getBeginMusicPath());
		end = new BaseMusic(this, bean.getEndMusicPath());
		
		beginForBoard = new BaseMusic(this, "common/canvasXZ/xz/sound/lvo_begin.mp3");
		
		// Three steps per level by five levels; canvasPrompt also has five slots, matching
		// totalLevel.
		canvas = new CanvasXZ[3][5];
		
		canvasPrompt = new CanvasPrompt[5];
	}
	
	/**
	 * Creates the canvas for the current [progress][level], transparent at first, and adds it to
	 * the stage; canvasIn then fades it in and starts it.
	 */
	private void initCanvas() {
		if (broken) {
			Gdx.app.log("write", "disconnect");
			// Disconnected mode shows one canvas at a time at the grid point: CanvasXZ1 for steps
			// 0 and 1, CanvasXZ2 for step 2.
			if(progress <= 1) {
				canvas[progress][level] = new CanvasXZ1(imgClz,
						bean.getWord()[level], 
						bean.getButtonPath(), progress, 10, 
						bean.getWidth(), 
						bean.getHeight(), 
						skinIndex, new Runnable() {
					
					@Override
					public void run() {
						// The bar fraction counts finished steps out of totalLevel*3+3; for
						// example level 1, progress 2 gives (3+3)/18 = 0.333.
						bar.updateProgress((level*3 + (progress+1))*1f / (totalLevel*3+3));
						Ribbon.show(WriteStage.this);
						// progress is raised before the delayed actions run, so they reach the
						// finished canvas as progress - 1 and initCanvas builds the next step.
						progress ++;
						// bg serves as the host for timed actions; after 1 s the finished canvas
						// waits 1 s more, fades for 0.5 s, and is removed and disposed before the
						// next one appears.
						bg.addAction(Actions.delay(1, Actions.run(new Runnable() {
							
							@Override
							public void run() {
								canvas[progress - 1][level].addAction(Actions.sequence(Actions.delay(1), Actions.fadeOut(0.5f), Actions.run(new Runnable() {
									
									@Override
									public void run() {
										canvas[progress - 1][level].remove();
										canvas[progress - 1][level].dispose();
										
										initCanvas();
										canvasIn();
										
									}
								})));
							}
						})));
					}
				});
				canvas[progress][level].setPosition(bean.getGridVec().x, bean.getGridVec().y, Align.center);
				Base.intPos(canvas[progress][level]);
				canvas[progress][level].setColor(1, 1, 1, 0);
				addActor(canvas[progress][level]);
			} else {
				canvas[progress][level] = new CanvasXZ2(imgClz, bean.getWord()[level], bean.getButtonPath(), progress, 10, bean.getWidth(), bean.getHeight(), 
					skinIndex, new Runnable() {
					
					@Override
					public void run() {
						bar.updateProgress((level*3 + (progress+1))*1f / (totalLevel*3+3));
						// On the last step of a disconnected level, the bar's finish marks this
						// level red.
						bar.setFinish(new Runnable() {
							
							@Override
							public void run() {
								bar.red(level);
							}
						});
						Ribbon.show(WriteStage.this);
						progress ++;
						
						bg.addAction(Actions.delay(1, Actions.run(new Runnable() {
							
							@Override
							public void run() {
								canvas[progress - 1][level].addAction(Actions.sequence(Actions.delay(1), Actions.fadeOut(0.5f), Actions.run(new Runnable() {
									
									@Override
									public void run() {
										canvas[progress - 1][level].remove();
										canvas[progress - 1][level].dispose();
										
										// Step 2 ends the level, so control goes to nextLevel
										// instead of initCanvas.
										nextLevel();
									}
								})));
							}
						})));
					}
				});
				canvas[progress][level].setPosition(bean.getGridVec().x, bean.getGridVec().y, Align.center);
				Base.intPos(canvas[progress][level]);
				canvas[progress][level].setColor(1, 1, 1, 0);
				addActor(canvas[progress][level]);
			}
		} else {
			Gdx.app.log("write", "connect");
			// Connected mode builds CanvasXZ3 for each step; its runnable checks isSuccess to
			// choose between a ribbon and a replayed prompt.
			canvas[progress][level] = new CanvasXZ3(imgClz,bean.getWord()[level], bean.getButtonPath(), bean.getNodePath(), 2, 5, bean.getWidth(), bean.getHeight(), 
					new Runnable() {
				
				@Override
				public void run() {
					
					bar.updateProgress((level*3 + (progress+1))*1f / (totalLevel*3+3));
					bar.setFinish(new Runnable() {
						
						@Override
						public void run() {
							// progress is read when the bar's finish runs, so only a finish seen
							// during step 2 marks the level red.
							if (progress == 2) {
								bar.red(level);
							}
						}
					});
					if (canvas[progress][level].isSuccess()) {
						Ribbon.show(WriteStage.this);
						// canvasChange runs on both paths, so progress always advances; the
						// isSuccess results are read again in nextLevel.
						canvasChange();
					} else {
						// During the replay, the prompt button stays disabled until 2 s after the
						// prompt sound ends.
						btnPrompt.setTouchable(Touchable.disabled);
						
						//更新提示图标
						canvasPrompt[level].clearActions();
						canvasPrompt[level].reset();
						canvasPrompt[level].start();
						
						isPrompt = true;
						bmPrompt[level].stop();
						bmPrompt[level].play(new Runnable() {
							
							@Override
							public void run() {
								
								canvasChange();
								canvasPrompt[level].addAction(Actions.sequence(Actions.delay(2), Actions.run(new Runnable() {
									
									@Override
									public void run() {
										isPrompt = false;
										// Clears the finish runnable on the prompt sound, so a
										// later play does not rerun this chain.
										bmPrompt[level].setFinish(null);
										
										canvasPrompt[level].reset();
										btnPrompt.setTouchable(Touchable.enabled);
										
									}
								})));
							}

							
						});
					}
				}
			});
			// The three connected canvases are shown at half scale around their centres at the
			// points in canvasVec.
			canvas[progress][level].setPosition(canvasVec[progress].x, canvasVec[progress].y, Align.center);
			canvas[progress][level].setOrigin(Align.center);
			canvas[progress][level].setScale(.5f);
			Base.intPos(canvas[progress][level]);
			canvas[progress][level].setColor(1, 1, 1, 0);
			addActor(canvas[progress][level]);
		}
	}
	
	//切换字格
	private void canvasChange() {
		//停顿
		bg.addAction(Actions.delay(1.5f, Actions.run(new Runnable() {
			
			@Override
			public void run() {
				// Runs 1.5 s after a step ends; progress 3 means all three steps of the level are
				// done.
				progress ++;
				if (progress < 3) {
					initCanvas();
					canvasIn();
				} else {
					nextLevel();
				}
			}
		})));
	}
	
	private void canvasIn() {
		// Fades the canvas in over 0.5 s, then plays an intro sound chosen by progress before the
		// canvas starts taking strokes.
		canvas[progress][level].addAction(Actions.sequence(Actions.alpha(1, 0.5f), Actions.run(new Runnable() {

			@Override
			public void run() {
				
				BaseMusic begin = null;
				// Order of labels does not matter in a switch: progress 0 picks the skin's
				// numbered sound (disconnected) or beginForBoard, 2 picks last, and 1 falls to
				// default, which picks again.
				switch(progress) {
				case 0:
					if (broken) {
						begin = btnBegin[skinIndex];
					} else {
						begin = beginForBoard;
					}
					break;
				default:
					begin = again;
					break;
				case 2:
					begin = last;
					break;
				}
				begin.play(new Runnable() {
					
					@Override
					public void run() {
						// Only the first step of a word also plays that word's own opening sound.
						if (progress == 0) {
							bmBegin[level].play(new Runnable() {
								
								@Override
								public void run() {
									// On the first connected word, the adjust prompt plays before
									// writing starts, and 3 s later a click hint appears over the
									// adjust button.
									if (level == 0 && !broken) {
										adjust.play(new Runnable() {
											
											@Override
											public void run() {
												canvas[progress][level].start(true);
											}
										});
										bg.addAction(Actions.delay(3, Actions.run(new Runnable() {
											
											@Override
											public void run() {
												addActor(new Prompt(Prompt.PromptType.click, new Vector2(btnAdjust.getX(Align.center), btnAdjust.getY(Align.center))));
											}
										})));
									} else {
										canvas[progress][level].start(true);
									}
								}
							});
						} else {
							canvas[progress][level].start(true);
						}
					}
				});
			}
		})));
	}
	
	private void initListener() {
		listener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				btnPrompt.setTouchable(Touchable.disabled);
				prompt();
			}
		};
		
		adjustListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Ignores touches beyond the first pointer.
				if (event.getPointer() > 0) {
					return;
				}
				
				btnAdjust.setTouchable(Touchable.disabled);
				// Both the canvas and the button stay disabled until setAdjust's runnable
				// re-enables them.
				canvas[progress][level].setTouchable(Touchable.disabled);
				
				canvas[progress][level].setAdjust(true, new Runnable() {
					
					@Override
					public void run() {
						canvas[progress][level].setTouchable(Touchable.enabled);
						btnAdjust.setTouchable(Touchable.enabled);
					}
				});
			}
		};
	}
	
	//提示
	private void prompt() {
		// Plays the word's prompt sound and starts its prompt animation; the caller has already
		// disabled the button.
		isPrompt = true;
		bmPrompt[level].play(false);
		canvasPrompt[level].start();
	}
	
	//下一关
	private void nextLevel() {

		// level is raised first, so level - 1 refers to the finished word for the rest of the
		// method.
		level ++;
		
		// wrong stays true only if none of the three canvases reports success; the word's wrong id
		// is then recorded.
		boolean wrong = true;
		for (int i = 0; i < 3; i ++) {
			final CanvasXZ c = canvas[i][level - 1];
			if (c.isSuccess()) {
				wrong = false;
			}
			c.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {

				@Override
				public void run() {
					c.remove();
					c.dispose();
				}
			})));
		}
		
		if (wrong) {
			setWrong(bean.getWord()[level - 1].getWrongId());
		}
		
		// Stops a prompt left running from the finished word before its CanvasPrompt is faded out
		// and disposed.
		if (isPrompt) {
			isPrompt = false;
			bmPrompt[level - 1].stop();
			
			canvasPrompt[level - 1].clearActions();
			canvasPrompt[level - 1].setDrawing(false);
		}
		
		btnPrompt.setTouchable(Touchable.disabled);
		
		final CanvasPrompt c = canvasPrompt[level - 1];
		
		c.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.run(new Runnable() {
			
			@Override
			public void run() {
				c.pause();
				c.setDrawing(false);
				c.remove();
				c.dispose();
			}
		})));
		
		// After the last word, the end music plays and the bar fills to 1. When the bar finishes,
		// weapon loses its gray filter and both lights fade in and spin -360 degrees every 2 s,
		// forever.
		if (level == totalLevel) {

			end.play(getOnFinish());
			
			//进度条
			bar.updateProgress(1);
			bar.setFinish(new Runnable() {
				
				@Override
				public void run() {
					weapon.setType(FilterImage.FilterType.none);
					//星光动画
					light1.addAction(Actions.fadeIn(0.2f));
					light1.addAction(Actions.forever(Actions.rotateBy(-360, 2)));
					light2.addAction(Actions.fadeIn(0.2f));
					light2.addAction(Actions.forever(Actions.rotateBy(-360, 2)));
				}
			});
		}else {
			
			//打乱
			randomSkinIndex();
			
			//继续
			bg.addAction(Actions.sequence(Actions.delay(1, Actions.run(new Runnable() {
				
				@Override
				public void run() {
					// progress must be reset before initCanvas, which indexes canvas with it.
					progress = 0;
					//更新提示图标
					promptIndex = 0;
					initCanvas();
					
					canvasIn();
					promptIn();
				}
			}))));
		}
	}
	
	public void setOffset(Vector2 offset) {
		this.offset = offset;
	}
	
	/**
	 * Lets other code switch the adjust button's touchability.
	 */
	public void setBtnAdjustTouchable(boolean b) {
		btnAdjust.setTouchable(b?Touchable.enabled:Touchable.disabled);
	}
	
	private void promptIn() {
		// Creates the prompt for the current word at (411, 550). The button is enabled once the
		// 0.2 s fade-in ends, and again 2 s after each prompt finishes and resets.
		canvasPrompt[level] = new CanvasPrompt(imgClz, bean.getWord()[level]);
		canvasPrompt[level].setPosition(411, 550, Align.center);
		canvasPrompt[level].setColor(1, 1, 1, 0);
		canvasPrompt[level].addAction(Actions.sequence(Actions.fadeIn(0.2f), Actions.run(new Runnable() {
			
			@Override
			public void run() {
				btnPrompt.setTouchable(Touchable.enabled);
			}
		})));
		canvasPrompt[level].setOnFinish(new Runnable() {
			
			@Override
			public void run() {
				canvasPrompt[level].addAction(Actions.sequence(Actions.delay(2), Actions.run(new Runnable() {
					
					@Override
					public void run() {
						canvasPrompt[level].reset();
						btnPrompt.setTouchable(Touchable.enabled);
					}
				})));
			}
		});
		addActor(canvasPrompt[level]);
		// Keeps the prompt button above the newly added prompt actor.
		btnPrompt.toFront();
	}
	
	private void randomSkinIndex() {
		skinIndex = util.getListRandom();
	}
	
	@Override
	public boolean onBack() {
		// Records every word from the current level through index 4 as wrong; leaving at level 0
		// marks all five.
		for (int i = level; i < 5; i ++) {
			Gdx.app.log("setWrong", bean.getWord()[i].getWrongId());
			setWrong(bean.getWord()[i].getWrongId());
		}
		return super.onBack();
	}
	
	@Override
	public void show() {
		super.show();
		// randomSkinIndex must run before initCanvas because CanvasXZ1 and CanvasXZ2 receive
		// skinIndex; canvasIn waits until the opening music ends.
		promptIn();
		randomSkinIndex();
		
		initCanvas();
		begin.play(new Runnable() {
			
			@Override
			public void run() {
				canvasIn();
			}
		});
		
	}
}
