/*
 * Binds CategoryListFragment's grid and title views by id, throwing if either is missing from the
 * layout; unbind nulls both fields.
 */
package com.elrotro.appstore.pstory;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CategoryListFragment_ViewBinding<T extends CategoryListFragment> implements Unbinder {
  protected T target;

  public CategoryListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRcvCategoryFirstLevel = Utils.findRequiredViewAsType(source, R.id.rcv_category_list, "field 'mRcvCategoryFirstLevel'", RecyclerView.class);
    target.mCategoryName = Utils.findRequiredViewAsType(source, R.id.txt_category_name_first_level, "field 'mCategoryName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRcvCategoryFirstLevel = null;
    target.mCategoryName = null;

    this.target = null;
  }
}
