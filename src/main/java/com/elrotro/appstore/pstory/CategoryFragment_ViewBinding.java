/*
 * Wires CategoryFragment's views and click handlers. The constructor looks up each required view
 * by id, casts it to the field's type and assigns it to the fragment. It also attaches debounced
 * click listeners that call netRefresh, refresh, pageNextClick and pagePreviousClick. The clicked
 * views are kept in private fields so that unbind can detach those listeners and null every bound
 * field, after which the binding cannot be used again.
 */
package com.elrotro.appstore.pstory;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CategoryFragment_ViewBinding<T extends CategoryFragment> implements Unbinder {
  protected T target;

  private View viewNetDisconnect;

  private View viewGetFailed;

  private View viewPageNext;

  private View viewPagePrevious;

  public CategoryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw when the id is missing from the layout; the description
    // string names the field in that error.
    target.mVpCategoryList = Utils.findRequiredViewAsType(source, R.id.vp_fragment_category_list, "field 'mVpCategoryList'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.img_net_disconnect, "field 'mImgNetDisconnect' and method 'netRefresh'");
    target.mImgNetDisconnect = Utils.castView(view, R.id.img_net_disconnect, "field 'mImgNetDisconnect'", ImageView.class);
    viewNetDisconnect = view;
    // The debouncing listener keeps rapid repeated taps from each firing the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.netRefresh();
      }
    });
    target.mImgLoading = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'mImgLoading'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_get_failed, "field 'mImgGetFailed' and method 'refresh'");
    target.mImgGetFailed = Utils.castView(view, R.id.img_get_failed, "field 'mImgGetFailed'", ImageView.class);
    viewGetFailed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fragment_page_next, "field 'mbtnPageNext' and method 'pageNextClick'");
    target.mbtnPageNext = Utils.castView(view, R.id.btn_fragment_page_next, "field 'mbtnPageNext'", ImageButton.class);
    viewPageNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam converts the clicked view to ImageButton, the parameter type that
        // pageNextClick declares.
        target.pageNextClick(Utils.castParam(p0, "doClick", 0, "pageNextClick", 0, ImageButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fragment_page_previous, "field 'mbtnPagePre' and method 'pagePreviousClick'");
    target.mbtnPagePre = Utils.castView(view, R.id.btn_fragment_page_previous, "field 'mbtnPagePre'", ImageButton.class);
    viewPagePrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pagePreviousClick(Utils.castParam(p0, "doClick", 0, "pagePreviousClick", 0, ImageButton.class));
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVpCategoryList = null;
    target.mImgNetDisconnect = null;
    target.mImgLoading = null;
    target.mImgGetFailed = null;
    target.mbtnPageNext = null;
    target.mbtnPagePre = null;

    // Removing the listeners stops clicks on detached views from calling back into the fragment.
    viewNetDisconnect.setOnClickListener(null);
    viewNetDisconnect = null;
    viewGetFailed.setOnClickListener(null);
    viewGetFailed = null;
    viewPageNext.setOnClickListener(null);
    viewPageNext = null;
    viewPagePrevious.setOnClickListener(null);
    viewPagePrevious = null;

    this.target = null;
  }
}
