/*
 * Finds each required view in the fragment's root view, stores six of them in the fragment's
 * fields and gives four of them debounced click listeners that call the fragment's handlers. Those
 * four clicked views are also kept here, so unbind can remove their listeners. The target
 * reference is the only state the constructor and unbind share. StoryFragment calls
 * ButterKnife.bind in onCreateView and unbind in onDestroyView, so each bind must be followed by
 * exactly one unbind.
 */
package com.elrotro.appstore.pstory;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds StoryFragment's views and click handlers, and undoes it in unbind.
 */
public class StoryFragment_ViewBinding<T extends StoryFragment> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; the null check at the start of unbind
   * relies on it.
   */
  protected T target;

  private View netDisconnectView;

  private View getFailedView;

  private View pagePreView;

  private View pageNextView;

  public StoryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, so every bound
    // field is non-null once construction succeeds.
    target.mRcvStory = Utils.findRequiredViewAsType(source, R.id.rcv_story, "field 'mRcvStory'", RecyclerView.class);
    target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.txt_page_current_index, "field 'mPageIndicator'", TextView.class);
    target.mTxtPageSize = Utils.findRequiredViewAsType(source, R.id.txt_page_total, "field 'mTxtPageSize'", TextView.class);
    // A view used both as a field and as a click target is looked up once, cast for the field and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.img_net_disconnect, "field 'mImgNetDisconnect' and method 'netRefresh'");
    target.mImgNetDisconnect = Utils.castView(view, R.id.img_net_disconnect, "field 'mImgNetDisconnect'", ImageView.class);
    netDisconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.netRefresh();
      }
    });
    // The loading image has no click handler, so no view is kept for it.
    target.mImgLoading = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'mImgLoading'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_get_failed, "field 'mImgGetFailed' and method 'refresh'");
    target.mImgGetFailed = Utils.castView(view, R.id.img_get_failed, "field 'mImgGetFailed'", ImageView.class);
    getFailedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refresh();
      }
    });
    // The page buttons are not stored in fields; the fragment reaches them only through these
    // click calls.
    view = Utils.findRequiredView(source, R.id.img_page_pre, "method 'pagePreClicked'");
    pagePreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Casts the clicked view to the parameter type; a view that is not an ImageView fails
        // here.
        target.pagePreClicked((ImageView) Utils.castParam(v, "doClick", 0, "pagePreClicked", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.img_page_next, "method 'pageNextClicked'");
    pageNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pageNextClicked((ImageView) Utils.castParam(v, "doClick", 0, "pageNextClicked", 0, ImageView.class));
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRcvStory = null;
    target.mPageIndicator = null;
    target.mTxtPageSize = null;
    target.mImgNetDisconnect = null;
    target.mImgLoading = null;
    target.mImgGetFailed = null;

    // Listeners are cleared so the reused root view stops referencing the fragment.
    netDisconnectView.setOnClickListener(null);
    netDisconnectView = null;
    getFailedView.setOnClickListener(null);
    getFailedView = null;
    pagePreView.setOnClickListener(null);
    pagePreView = null;
    pageNextView.setOnClickListener(null);
    pageNextView = null;

    this.target = null;
  }
}
