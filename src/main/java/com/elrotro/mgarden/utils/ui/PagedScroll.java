/*
 * Horizontal pager built on ScrollPanel: a PageSource fills a Table with one actor per page, each
 * sized to the pager and placed side by side. A touch records where the drag started and the
 * release arms a snap. Once panning stops, act snaps the scroll to a page boundary and tells each
 * PageListener if the page index changed. scrollToPage jumps directly and notifies at once.
 */
package com.elrotro.mgarden.utils.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import com.elrotro.mgarden.ui.ScrollPanel;

/**
 * Describe:
 *  1、每页view的宽、高等于控件的宽、高。
 *  2、实际也就是滚动左右移动实现的，加上吸附对齐效果
 */

public class PagedScroll extends ScrollPanel {


    public interface PageListener {
        void onPageChanged(int page);
    }

    public interface PageSource {
        int getPageCount();

        Actor createPage(int page, Group parent);
    }

    private int currentPage = 0;
    /**
     * Starts true so the first act aligns the initial position.
     */
    private boolean snapPending = true;
    /**
     * Scroll position at touch-down, compared with the position after release to tell the drag
     * direction.
     */
    private float touchScrollX;

    private PageSource source;
    private Array<PageListener> listeners;
    private Table table;//组件的父容器

    public PagedScroll() {
        super(null);

        listeners = new Array<PageListener>();
        table = new Table();
        addListener(touchListener);
        setWidget(table);
        setSnapEnabled(true);
        setScrollX(0.0F);//object必须从0开始，否则没有吸附效果
        setFlingEnabled(true);//滑动动画
    }

    @Override
    protected float getSnapOffset() {
        return 0;
    }

    public Table getTable() {
        return table;
    }

    public void addPageListener(PageListener listener) {
        if (listener != null) {
            // A new listener is told the current page immediately when a source exists.
            if (source != null && currentPage < source.getPageCount()) {
                listener.onPageChanged(currentPage);
            }
            listeners.add(listener);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (snapPending && !this.isPanning()) {
            snapPending = false;
            float tx = getScrollX();
            // How far into the current page the view is: width 1000 and scroll 2400 give sx 400.
            float sx = tx % getWidth();

            // 对齐到相邻的页边界
            if (0.0F == Math.abs(getVelocityX())) {
                // Without velocity, the thirds decide: sx 200 snaps back to 2000 and sx 800 snaps
                // forward to 3000.
                if (sx < getWidth() / 3) {
                    scrollToX(tx - sx);
                } else if (sx >= getWidth() / 3 && sx <= getWidth() * 2 / 3) {
                    // In the middle third the drag's direction decides, so a drag of a third or
                    // more turns the page either way.
                    scrollToX(tx >= touchScrollX ? tx + (getWidth() - sx) : tx - sx);
                } else if (sx > getWidth() * 2 / 3) {
                    scrollToX(tx + (getWidth() - sx));
                }
            } else {
                // With velocity left, a positive value snaps back to the page start and any other
                // value snaps forward to the next boundary.
                if (getVelocityX() > 0.0F) {
                    scrollToX(tx - sx);
                } else {
                    scrollToX(tx + (getWidth() - sx));
                }
            }

            setVelocityX(0);

            // The new page is the snapped scroll divided by width, truncated; listeners hear only
            // actual changes.
            if (currentPage != getScrollX() / getWidth()) {
                currentPage = (int) (getScrollX() / getWidth());
                for (PageListener l : listeners) {
                    l.onPageChanged(currentPage);
                }
            }
        }
    }

    private ClickListener touchListener = new ClickListener() {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            touchScrollX = getScrollX();
            return true;
        }

        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // A release arms the snap only if the pane was panning, so a plain tap leaves the
            // position alone.
            snapPending = isPanning();
        }

    };

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);

        if (stage != null) {
            // The snap range uses the left inset only when the stage is a BaseStage2.
            if(stage instanceof BaseStage2){
                setSnapRange(((BaseStage2)stage).getLeftInset(), 30, 200);
            }
            // The pager fills the stage, and setSource gives each page this size.
            setSize(stage.getWidth(), stage.getHeight());
            table.defaults().expandX();
        }
    }

    public void setSource(PageSource source) {
        // A null source or the one already set is ignored; otherwise the pages are rebuilt from
        // scratch and the page resets to 0.
        if (source != null && this.source != source) {
            currentPage = 0;
            this.source = source;

            table.clearChildren();
            for (int i = 0; i < source.getPageCount(); ++i) {
                Actor page = source.createPage(i, table);
                page.setSize(getWidth(), getHeight());
                table.add(page);
            }

            for (PageListener l : listeners) {
                l.onPageChanged(currentPage);
            }
        }
    }

    @Override
    public Actor getContent() {
        return getTable();
    }

    public void scrollToPage(int page) {
        // Pages at or past the count, or the current page, are ignored; listeners are notified
        // immediately rather than after act's snap.
        if (source != null && page < source.getPageCount() && page != currentPage) {
            scrollToX(page * getWidth());

            currentPage = page;
            for (PageListener l : listeners) {
                l.onPageChanged(currentPage);
            }
        }
    }

}
