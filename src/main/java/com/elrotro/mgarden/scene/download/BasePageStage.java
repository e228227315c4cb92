/*
 * Shows a paged, horizontally scrolling list of course pages for one class type and keeps each
 * page's lock and progress state up to date. The constructor loads the shared assets and font.
 * onInit then runs the subclass hooks, builds a 36-page PagedScroll whose pages are created lazily
 * through createPage and recorded in pages, and places the "remind" hint. refreshProgress and
 * update compute progress and lock states on ClassManager.executor, then post the binding of every
 * created page back to the render thread and move the hint. onPageChanged shows only the current
 * page, and every touch spawns a star particle.
 */
package com.elrotro.mgarden.scene.download;

import cn.mirato.algorithm.SqljetDatabaseOpenHelper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.R.R;
import com.elrotro.mgarden.scene.english.EnglishLevelPage;
import com.elrotro.mgarden.utils.particle.StarParticle;
import com.elrotro.mgarden.utils.particle.TexturePool;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.lock.ClassManager.ClassType;
import com.elrotro.mgarden.utils.lock.ClassManager.ContentKind;
import com.elrotro.mgarden.utils.lock.LockManager;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.PagedScroll;
import com.elrotro.mgarden.utils.ui.SkeletonGroup;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.platform.Platform;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import net.mwplay.nativefont.NativeFont;

public class BasePageStage extends LessonPage implements MenuBar.MenuListener, PagedScroll.PageListener {
	protected ScrollPane scrollPane;
	protected DisposableImage highlight;
	/**
	 * Keyed by page index and filled only when PagedScroll asks for a page, so it holds just the
	 * pages created so far; the refresh loops bind only these.
	 */
	protected HashMap<Integer, CourseDownloadGroup> pages = new HashMap<Integer, CourseDownloadGroup>();
	/**
	 * onPageChanged reads this by page index, so entry i must be the actor for page i.
	 */
	protected Array<Actor> pageActors = new Array<Actor>(36);
	protected SkeletonGroup mascot;
	/**
	 * act subtracts this from the mascot's x each frame, so 1 moves it left and -1 moves it right.
	 */
	private int mascotDirection = 1;
	protected MenuBar pageController;
	private TexturePool starPool;
	private Vector2 touchPoint = new Vector2();
	protected NativeFont font;
	/**
	 * Makes moveRemindTo auto-scroll to the hint's page at most once.
	 */
	private boolean hintShown;

	public BasePageStage(ClassType pageType) {
		super(pageType);
		Assets.getInstance().load("classes/common/anims/fufei_a.json");
		Assets.getInstance().load("classes/common/anims/fufei_b.json");
		Assets.getInstance().loadAll(R.classes.common.imgs.class);
		Assets.getInstance().loadAll(R.classes.common.sound.class);

		// One font is shared by every page built in createPage; disposeFont releases it.
		font = new NativeFont();
		font.setColor(Color.WHITE);
		font.setSize(16);
	}

	@Override
	public void onInit() {
		// Order matters: initButtons creates scrollView and contentTable, which onPagesReady and
		// showRemindHint rely on.
		super.onInit();
		layoutPages();
		pickLatestUnlock();
		initButtons();
		onPagesReady();

		// The animation depends on pageType, and unlisted types fall back to gou.json. The anchor
		// is card "ch1" of the first page ("l00xx001"), which must already be in the stage or the
		// findActor chain throws.
		showRemindHint(pageType == ClassType.EN ? "classes/common/anims/hu.json" :
				pageType == ClassType.RZ ? "classes/common/anims/gou.json" :
				pageType == ClassType.LO ? "classes/common/anims/mao.json" :
				pageType == ClassType.MA ? "classes/common/anims/tu.json" : "classes/common/anims/gou.json",
				((Group)getRoot().findActor(pageType == ClassType.EN ? "l00en001" : pageType == ClassType.MA ? "l00ma001" : pageType == ClassType.LO ? "l00lo001" : "l00rz001"))
				.findActor("ch1"));
	}

	@Override
	protected void showRemindHint(String animPath, final Actor initPos) {
		super.showRemindHint(animPath, initPos);
		final SkeletonGroup remind = (SkeletonGroup) getRoot().findActor("remind");
		if(remind!=null) {
			// Converts the anchor's position into its grandparent's space, then centres the hint
			// on it. For example, an anchor 200 wide at scale 1 with a hint 100 wide gives x + 50;
			// y is raised by 95% of the anchor height for EN and 70% otherwise.
			Vector2 to = initPos.getParent().localToParentCoordinates(
					new Vector2(initPos.getX(), initPos.getY()));
			to.x += (initPos.getWidth() * initPos.getScaleX() - remind.getWidth()) / 2;
			to.y += initPos.getHeight() * initPos.getScaleY() * (pageType == ClassType.EN ? .95f : .7f);
			remind.setPosition(to.x, to.y);
			remind.setTouchable(Touchable.enabled);
			remind.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					remind.playAnimationThen("idle3", false, new Runnable() {
						@Override
						public void run() {
							remind.playAnimation("idle",true);
						}
					});
				}
			});
		}
	}

	@Override
	protected void moveRemindTo(Actor nextUnlocked) {
		final Actor remind = getRoot().findActor("remind");
		if(remind!=null&&nextUnlocked!=null) {
			// Cancels any move still running so repeated calls do not stack animations.
			remind.clearActions();
			Vector2 to = nextUnlocked.getParent().localToParentCoordinates(
					new Vector2(nextUnlocked.getX(), nextUnlocked.getY()));
			to.x += (nextUnlocked.getWidth() * nextUnlocked.getScaleX() - remind.getWidth()) / 2;
			to.y += nextUnlocked.getHeight() * nextUnlocked.getScaleY() * (pageType == ClassType.EN ? .95f : .7f);
			// The target page is to.x divided by the stage width; for example, x = 2500 on a
			// 1280-wide stage gives page 1. hintShown is set even when a pan or fling skipped the
			// scroll, so no auto-scroll happens later.
			if(!hintShown&&scrollView!=null&&scrollView instanceof PagedScroll) {
				if (!scrollView.isPanning() && !scrollView.isFlinging()) {
					((PagedScroll) scrollView).scrollToPage((int) (to.x / getWidth()));
				}
				hintShown = true;
			}
			remind.addAction(Actions.sequence(
					Actions.moveTo(to.x, to.y, .5f, Interpolation.circleOut),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							((SkeletonGroup)remind).playAnimationThen("idle2", false, new Runnable() {
								@Override
								public void run() {
									((SkeletonGroup)remind).playAnimation("idle",true);
								}
							});
						}
					})
					));
		}
	}

	protected void layoutPages() {
	}

	protected void initMascot() {
		if (mascot == null) {
			mascot = new SkeletonGroup("main/anims/others/plan.json");
			mascot.setPosition(400, 600);
			addActor(mascot);
			mascot.setScale(1.5f);
			mascot.playAnimation("idle", true);
		}
	}

	protected void pickLatestUnlock(){

	}

	protected CourseDownloadGroup createPage(int i) {
		// Builds the page id from i + 1 padded to three digits: i = 0 gives "l00en001", i = 41
		// gives "l00en042". It always builds an EnglishLevelPage whatever pageType is, unless a
		// subclass overrides it.
		return new EnglishLevelPage(this, "l00en" + (i + 1 < 10 ? "00" + (i + 1) : i + 1 < 100 ? "0" + (i + 1) : (i + 1)), pageType, font);
	}

	protected void initButtons() {
		PagedScroll view = new PagedScroll();
		addActor(view);
		view.addPageListener(this);
		view.setSource(new PagedScroll.PageSource() {
			@Override
			public Actor createPage(int position, Group parent) {
				CourseDownloadGroup p = BasePageStage.this.createPage(position);
				Gdx.app.debug("调试BaseClassPageStage","添加的postion: "+position);
				pages.put(position, p);
				return p;
			}

			@Override
			public int getPageCount() {
				// The page count is fixed at 36, matching the initial capacity of pageActors.
				return 36;
			}
		});
		addActor(view);
		// scrollView and contentTable are inherited fields read by act, moveRemindTo, onItemClick
		// and the refresh code.
		scrollView = view;
		contentTable = view.getTable();
	}

	@Override
	public void onPageChanged(int pageIndex) {
		if (highlight != null && scrollView != null && pageIndex < pageActors.size) {
			Actor a = pageActors.get(pageIndex);
			if (a != null)
				highlight.setPosition(a.getX() - (highlight.getWidth() - a.getWidth()) / 2, a.getY() - (highlight.getHeight() - a.getHeight()) / 2);
		}

		final Actor remind = getRoot().findActor("remind");
		// The hint plays idle2 only when its x lies in the new page's span, from width*i to
		// width*(i+1).
		if (remind != null && remind.getX() <= getWidth()*(pageIndex+1) && remind.getX() >= getWidth()*pageIndex) {
			((SkeletonGroup)remind).playAnimationThen("idle2", false, new Runnable() {
				@Override
				public void run() {
					((SkeletonGroup)remind).playAnimation("idle",true);
				}
			});
		}
		// Hides every other created page and shows the current one; a page not yet created is
		// skipped.
		for(Map.Entry<Integer,CourseDownloadGroup> item :pages.entrySet()){
			if(item.getKey()!=pageIndex){
				item.getValue().hide();
			}
		}
		if(pages.get(pageIndex)!=null){
			pages.get(pageIndex).show();
		}
		if (pageController != null) pageController.selectItem(pageIndex);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (scrollView != null && scrollPane != null)
			scrollPane.setScrollX(scrollView.getScrollX() * .6f);

		// The mascot walks one pixel per frame and turns around once it is two of its own widths
		// past either stage edge.
		if (mascot != null && mascot.getX() <= -mascot.getWidth() * 2) {
			mascot.getSkeleton().getSkeleton().setFlipX(true);
			mascotDirection = -1;
		} else if (mascot != null && mascot.getX() >= getWidth() + mascot.getWidth() * 2) {
			mascot.getSkeleton().getSkeleton().setFlipX(false);
			mascotDirection = 1;
		}
		if (mascot != null) mascot.setX(mascot.getX() - mascotDirection);
	}

	private void spawnStar(float x, float y) {
		try {
			// The pool is built on the first touch. Any failure is printed and swallowed so touch
			// handling goes on.
			if (starPool == null)
				starPool = new TexturePool(16, 40, "main/imgs/star.plist", (Texture) Assets.getInstance().getAsset("main/imgs/star.png"));
			StarParticle star = (StarParticle) starPool.obtain();
			star.setActive(true);
			star.setPosition(x, y);
			addActor(star);
			star.toFront();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onPagesReady() {
	}

	@Override
	public void onItemClick(String uid) {
		try {
			if (scrollView != null && scrollView instanceof PagedScroll) {
				// The uid's last three characters are the 1-based page number; for example,
				// "l00en012" scrolls to index 11, and a non-numeric tail is ignored.
				int pageNum = Integer.parseInt(uid.substring(uid.length() - 3));
				((PagedScroll)scrollView).scrollToPage(pageNum-1);
			}
		} catch (NumberFormatException ignored) {

		}
	}

	@Override
	synchronized protected void refreshProgress() {
		// 刷新进度
            try {
                // Only lesson-kind pages refresh.
                if (pageType.kind == ContentKind.lesson) {
                    // The progress query and lock computation run on the executor. Binding is
                    // posted back with postRunnable because scene2d actors must be changed on the
                    // render thread.
                    ClassManager.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (UserInfo.get() != null) {
                                classProgress = Platform.get().getAppManager().getClsAndChProgress(UserInfo.get().getUid());
                            }

                            unitList = LockManager.computeLockStates(Gdx.app, classProgress, pageType);

                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    checkResources();
                                    for (int i = 0; i < pages.values().size(); i++) {
                                        // keySet and values of the same unchanged HashMap iterate
                                        // in matching order, so the i-th key pairs with the i-th
                                        // page. The key, a page index, selects that page's entry
                                        // in unitList.
                                        int key = Integer.parseInt(pages.keySet().toArray()[i].toString());
                                        Gdx.app.debug("调试BaseClassPageStage", "pageHashMap: " + pages.keySet().toArray()[i]);
                                        ((CourseDownloadGroup) pages.values().toArray()[i]).bindData(pageType, classProgress, unitList.get(key));
                                    }
									// Searches for an unlocked card starting from page 41
									// downwards.
									moveRemindTo(findUnlockedActor(40));
                                }
                            });
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
	}

	/**
	 * Scans page ids from+1 down to 1, and in each page cards ch10 down to ch1, returning the
	 * first StoryCard whose state name contains "UNLOCK", so the highest-numbered match wins. When
	 * from is 0 or less, it returns null.
	 */
	protected Actor findUnlockedActor(int from){
		if(from>0){
			for(int i = from+1;i>0;i--){
				final Actor ch = getRoot().findActor
						((pageType == ClassType.EN ? "l00en" : pageType == ClassType.MA ? "l00ma" :
								pageType == ClassType.LO ? "l00lo" : pageType == ClassType.RZ ? "l00rz" : "l00en")
								+(i>=10?"0":"00")+i);
				if(ch!=null&&ch instanceof CourseDownloadGroup) {
					for (int j = 10; j > 0; j--) {
						Actor candidate = ((CourseDownloadGroup) ch).findActor("ch"+j);
						if (candidate != null) {
							if(candidate instanceof StoryCard){
								if(((StoryCard) candidate).getState().name().contains("UNLOCK")) {
									return candidate;
								}
							}
						}
					}
				}
			}
		}
		return null;
	}

	public void openSubPage(String subPageUid, ClazzButton.ButtonState state) {
		if (pageController != null) {
			// Maps the state by name, so DownloadState must declare a constant with the same name
			// or valueOf throws IllegalArgumentException.
			pageController.setItemState(subPageUid, StoryStates.DownloadState.valueOf(state.name()));
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// Unloads the common asset group loaded in the constructor.
		assets.unloadGroup(R.classes.common.class);
		disposeFont();
	}

	private void disposeFont(){
		if(font!=null){
			try {
				font.dispose();
			}catch(Exception e){

			}
			// The font is cleared even if dispose throws, so a second call does nothing.
			font = null;
		}
	}
	@Override
	public void update(Observable o, final Object arg) {
		// Locks on the helper class, serialising this handler with other code that holds the same
		// lock.
		synchronized(SqljetDatabaseOpenHelper.class){
			if(o==null||!(o instanceof SqljetDatabaseOpenHelper)){
				super.update(o, arg);
			}else{
				// Only the "update_class" message, in any case, is handled. On iOS it just clears
				// dataLoaded. Elsewhere it repeats the refreshProgress pipeline, but only when a
				// user is logged in and without checkResources.
				if (arg!=null&&arg instanceof String&&((String) arg).equalsIgnoreCase("update_class")) {
					{
						if(Gdx.app.getType()== Application.ApplicationType.iOS){
							if(dataLoaded){
								dataLoaded = false;
							}
						}else {
							ClassManager.executor.execute(new Runnable() {
								@Override
								public void run() {
									if (UserInfo.get() != null) {
										classProgress =  Platform.get().getAppManager().getClsAndChProgress(UserInfo.get().getUid());
										unitList = LockManager.computeLockStates(Gdx.app, classProgress, pageType);
										Gdx.app.postRunnable(new Runnable() {

											@Override
											public void run() {
												for (int i = 0; i < pages.values().size(); i++) {
													int key = Integer.parseInt(pages.keySet().toArray()[i].toString());
													Gdx.app.debug("调试BaseClassPageStage", "pageHashMap: " + pages.keySet().toArray()[i]);
													((CourseDownloadGroup) pages.values().toArray()[i]).bindData(pageType, classProgress, unitList.get(key));
												}
												moveRemindTo(findUnlockedActor(0));
											}
										});

									}
								}
							});

						}
					}
				}
			}
		}
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		try {
			// Takes the current pointer from Gdx.input rather than the parameters;
			// screenToStageCoordinates turns the y-down screen point into stage space.
			touchPoint.set(Gdx.input.getX(), Gdx.input.getY());
			touchPoint = screenToStageCoordinates(touchPoint);
			spawnStar(touchPoint.x, touchPoint.y);
		} catch (Exception ignored) {

		}
		// The event is always passed on, so spawning a star never consumes the touch.
		return super.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		try {
			touchPoint.set(Gdx.input.getX(), Gdx.input.getY());
			touchPoint = screenToStageCoordinates(touchPoint);
			spawnStar(touchPoint.x, touchPoint.y);
		} catch (Exception ignored) {

		}
		return super.touchDragged(screenX, screenY, pointer);
	}
}
