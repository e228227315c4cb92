/*
 * A book-shaped navigation bar. Tapping the cover animates the pages group between open and
 * closed: the bar swaps the cover and bottom textures and swaps the cover's click handler between
 * closing and opening. The first time the bar is added to a stage, it builds 18 course items in a
 * horizontal scroll pane inside the pages. Tapping an item plays a sound and passes the item's
 * name to the ItemSelectListener. updateItemStatus restyles an item for its download state, and
 * scrollToItem scrolls to one item and highlights it. Opening, closing and scrolling also send
 * tracking events through Platform.
 */
package com.elrotro.mgarden.course.navbar;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.elrotro.mgarden.scene.download.StoryStates.DownloadState;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.DisposableImage;

import java.util.LinkedHashMap;
import java.util.Map;

public class CourseNavBar extends Group implements Disposable{

	private ScrollPane scrollPane;

	private ItemSelectListener listener;
	private Array<NavItem> navItems = new Array<NavItem>();

	/**
	 * The name passed on is the one set in setStage, for example "l00py003" for the third item.
	 * With no listener set, only the sound plays.
	 */
	ClickListener itemClickListener = new ClickListener() {

		@Override
		public void clicked(InputEvent event, float x, float y) {
			Sound sound = (Sound) Assets.get().load("music/voice/sfx_button_in.mp3");
			if (sound != null) sound.play();
			if (listener != null) listener.onItemSelected(event.getListenerActor().getName());

		}
	};

	/**
	 * Listeners are cleared first, so extra taps during the 0.3 s shrink do nothing. When the
	 * pages reach the cover's size, they are hidden, the closed textures are set and only
	 * openBookListener is attached. The tracking event is sent at once, not after the animation.
	 */
	ClickListener closeBookListener = new ClickListener() {

		@Override
		public void clicked(InputEvent event, float x, float y) {
			bookCover.clearListeners();

			Sound sound = (Sound) Assets.get().load("classes/common/sound/sfx_diaji_ui.mp3");
			if (sound != null) sound.play();

			bookPages.addAction(Actions.sequence(Actions.sizeTo(bookCover.getWidth(), bookCover.getHeight(), 0.3f), Actions.run(new Runnable() {

				@Override
				public void run() {

					bookPages.setVisible(false);

					bookCover.setDrawable(new TextureRegionDrawable(new TextureRegion((Texture) Assets.get().load("classes/common/imgs/pic_book_close_cover.png"))));
					bookBottom.setDrawable(new TextureRegionDrawable(new TextureRegion((Texture) Assets.get().load("classes/common/imgs/pic_book_close_bottom.png"))));

					bookCover.clearListeners();
					bookCover.addListener(openBookListener);

				}
			})));

			Map<String, Object> context = new LinkedHashMap<String, Object>();
			context.put("page_name", "2级界面");
			context.put("module_type", "课程导航栏");
			context.put("module_index", "swift");
			context.put("module_name", "导航开关");
			Platform.get().getAppManager().track("moduleClick", context);
		}
	};

	/**
	 * The pages are made visible before they grow, so the animation can be seen. closeBookListener
	 * is attached only after the size reaches openWidth and openHeight.
	 */
	ClickListener openBookListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			bookCover.clearListeners();

			Sound sound = (Sound) Assets.get().load("classes/common/sound/sfx_diaji_ui.mp3");
			if (sound != null) sound.play();

			bookPages.setVisible(true);

			bookPages.addAction(Actions.sequence(Actions.run(new Runnable() {

				@Override
				public void run() {
					bookCover.setDrawable(new TextureRegionDrawable(new TextureRegion((Texture) Assets.get().load("classes/common/imgs/pic_book_open_cover.png"))));
					bookBottom.setDrawable(new TextureRegionDrawable(new TextureRegion((Texture) Assets.get().load("classes/common/imgs/pic_book_open_bottom.png"))));
				}
			}), Actions.sizeTo(openWidth, openHeight, 0.3f), Actions.run(new Runnable() {

				@Override
				public void run() {
					bookCover.clearListeners();
					bookCover.addListener(closeBookListener);

				}
			})));
			Map<String, Object> context = new LinkedHashMap<String, Object>();
			context.put("page_name", "2级界面");
			context.put("module_type", "课程导航栏");
			context.put("module_index", "swift");
			context.put("module_name", "导航开关");
			Platform.get().getAppManager().track("moduleClick", context);

		}
	};

	private DisposableImage bookCover;
	private Group bookPages;
	/**
	 * Full size of the open pages, recorded in the constructor. Closing shrinks bookPages, so this
	 * is the target for reopening.
	 */
	private float openWidth;
	private float openHeight;
	private DisposableImage bookBottom;

	public CourseNavBar() {

		bookCover = new DisposableImage("classes/common/imgs/pic_book_open_cover.png");

		// Resizes the children to the group's width on every size change, including each animation
		// frame. The scroll pane stays 130 px narrower, matching the width it gets in setStage.
		bookPages = new Group() {
			@Override
			protected void sizeChanged() {
				for (Actor act : getChildren()) {
					if (act instanceof ScrollPane) act.setWidth(getWidth() - 130);
					else act.setWidth(getWidth());
				}
			}
		};
		DisposableImage bookOpen = new DisposableImage("classes/common/imgs/pic_book_open_show.png");

		bookPages.setSize(bookOpen.getWidth(), bookOpen.getHeight());
		bookPages.addActor(bookOpen);
		bookPages.setX(bookCover.getWidth() * 0.1f);
		openWidth = bookPages.getWidth();
		openHeight = bookPages.getHeight();

		bookBottom = new DisposableImage("classes/common/imgs/pic_book_open_bottom.png");
		// The order of these adds sets the drawing order: bottom, then pages, then the cover on
		// top, where it can receive taps.
		addActor(bookBottom);
		addActor(bookPages);
		addActor(bookCover);
		// The bar starts open, so the cover's first handler is the one that closes it.
		bookCover.addListener(closeBookListener);

		setSize(bookOpen.getWidth() + bookCover.getWidth() * 0.1f, Math.max(bookCover.getHeight(), bookOpen.getHeight()));

	}

	public void setListener(ItemSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Matches names ignoring case and updates only the first match. Unknown names are ignored.
	 * Items exist only after setStage, so earlier calls change nothing.
	 */
	public void updateItemStatus(String itemName, DownloadState state) {
		for (NavItem item : navItems) {
			if (item.getName().equalsIgnoreCase(itemName)) {
				item.setStatus(state);
				break;
			}
		}
	}

	/**
	 * index is 0-based: index 0 is the item named "l00py001". An out-of-range index hides every
	 * highlight without scrolling. Before setStage the list is empty, so nothing happens.
	 */
	public void scrollToItem(int index) {
		for (int i = 0; i < navItems.size; i++) {
			if (i == index) {
				Vector2 pos = new Vector2();
				// Converts the item's origin into table coordinates, and that x becomes the scroll
				// position.
				navItems.get(i).localToParentCoordinates(pos);

				scrollPane.setScrollX(pos.x);
				navItems.get(i).effectImage.setVisible(true);
			} else {
				navItems.get(i).effectImage.setVisible(false);
			}
		}

	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		// Nothing is built when the bar is removed from a stage. The first time it is added to a
		// stage, 18 items and the scroll pane are created.
		if (stage == null || scrollPane != null) return;

		Table bookTable = new Table();
		bookTable.defaults().expandX();
		// This image is used only for its height, which sets the scroll pane's height. It is not
		// added to any group; each NavItem creates its own effect image.
		DisposableImage effectImage = new DisposableImage(((TextureAtlas) Assets.get().load("classes/pinyin/imgs/option.atlas")).findRegion("ic_option_selected_effect"));
		for (int i = 1; i <= 18; i++) {
			NavItem navItem = new NavItem(((TextureAtlas) Assets.get().load("classes/pinyin/imgs/option.atlas")).findRegion("ic_option", i),
					((TextureAtlas) Assets.get().load("classes/pinyin/imgs/option.atlas")).findRegion("ic_option_selected_effect"));
			// Pads to two digits: i = 7 gives "l00py007" and i = 12 gives "l00py012".
			navItem.setName("l00py0" + ((i < 10) ? "0" : "") + i);
			bookTable.add(navItem);
			navItems.add(navItem);
			navItem.addListener(itemClickListener);
		}

		scrollPane = new ScrollPane(bookTable) {
			@Override
			protected float getMouseWheelX() {

				return 0f;
			}
		};

		scrollPane.setSize(openWidth - 130, effectImage.getHeight());
		// Allows overscroll on the horizontal axis only.
		scrollPane.setOverscroll(true, false);
		scrollPane.setX(100);
		// Centres the pane vertically in the pages and raises it 5 px.
		scrollPane.setY((bookPages.getHeight() - scrollPane.getHeight()) / 2 + 5);
		bookPages.addActor(scrollPane);

		// Sends a scroll tracking event when a click completes on the pane.
		scrollPane.addListener(new ClickListener() {

			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Map<String, Object> context = new LinkedHashMap<String, Object>();
				context.put("page_name", "2级界面");
				context.put("module_type", "课程导航栏");
				context.put("module_index", "scroll");
				context.put("module_name", "导航滑动");
				Platform.get().getAppManager().track("moduleClick", context);
			}
		});
	}

	/**
	 * Sized to its selection-effect image. The effect sits at the bottom, centred horizontally,
	 * and the icon, lock and cart images are centred over it. The lock and cart stay hidden until
	 * a status calls for them.
	 */
	static class NavItem extends Group {

		static private final Color lockedColor = new Color(0x9C9C9CFF);
		private DownloadState status;
		private DisposableImage iconImage;
		private DisposableImage effectImage;
		private DisposableImage lockIcon, cartIcon;

		public NavItem(TextureRegion iconRegion, TextureRegion effectRegion) {
			iconImage = new DisposableImage(iconRegion);

			effectImage = new DisposableImage(effectRegion);
			setSize(effectImage.getWidth(), effectImage.getHeight());
			effectImage.setPosition((getWidth() - effectImage.getWidth()) / 2, 0);

			iconImage.setPosition((getWidth() - iconImage.getWidth()) / 2, (getHeight() - iconImage.getHeight()) / 2);
			addActor(effectImage);
			addActor(iconImage);

			lockIcon = new DisposableImage("classes/common/imgs/ic_lock_small.png");
			lockIcon.setPosition((getWidth() - lockIcon.getWidth()) / 2, (getHeight() - lockIcon.getHeight()) / 2);
			addActor(lockIcon);
			lockIcon.setVisible(false);

			cartIcon = new DisposableImage("classes/common/imgs/ic_shopping_cart_small.png");
			cartIcon.setPosition((getWidth() - cartIcon.getWidth()) / 2, (getHeight() - cartIcon.getHeight()) / 2);
			addActor(cartIcon);
			cartIcon.setVisible(false);

			// status starts as null, so this first call passes the inequality check and applies
			// the grey locked tint.
			setStatus(DownloadState.NOT_CAN_DOWNLOAD);

		}

		public void setStatus(DownloadState newStatus) {
			// Setting the current status again does nothing. Otherwise the icon is first reset to
			// white with both badges hidden, and then the case below applies its styling.
			if (status != newStatus) {
				this.status = newStatus;
				iconImage.setColor(Color.WHITE);
				cartIcon.setVisible(false);
				lockIcon.setVisible(false);
				switch (newStatus) {
				case UNBUY:

					iconImage.setColor(lockedColor);
					cartIcon.setVisible(true);
					break;
				case BUY_UNDOWNLOAD_LOCK:
					iconImage.setColor(lockedColor);
					lockIcon.setVisible(true);
					break;
				case PARENTS_LOCK:
					iconImage.setColor(lockedColor);
					lockIcon.setVisible(true);
					lockIcon.setColor(Color.GOLD);
					break;
				case BUY_DOWNLOAD_UNLOCK_NOLATEST:
				case BUY_UNDOWNLOAD_UNLOCK:
					iconImage.setColor(lockedColor);
					break;
				case NOT_CAN_DOWNLOAD:
					iconImage.setColor(lockedColor);
					break;
				// Any other state leaves the icon white with no badge.
				default:
					break;
				}
			}
		}

	}

	interface ItemSelectListener {
		void onItemSelected(String itemName);
	}

	@Override
	public void dispose() {
		// Empties the item list, so afterwards updateItemStatus and scrollToItem find no items.
		navItems.clear();
	}
}
