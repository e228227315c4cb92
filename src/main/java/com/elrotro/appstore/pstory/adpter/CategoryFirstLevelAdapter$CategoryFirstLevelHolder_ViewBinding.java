/*
 * Sets CategoryFirstLevelHolder's mFirstLevelName to the TextView with id
 * txt_category_first_level_name under the given view, and throws if that view is missing or is not
 * a TextView. unbind clears that field and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.elrotro.appstore.pstory.adpter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrotro.appstore.pstory.R;

public class CategoryFirstLevelAdapter$CategoryFirstLevelHolder_ViewBinding<T extends CategoryFirstLevelAdapter.CategoryFirstLevelHolder> implements Unbinder {
  protected T target;

  public CategoryFirstLevelAdapter$CategoryFirstLevelHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mFirstLevelName = Utils.findRequiredViewAsType(source, R.id.txt_category_first_level_name, "field 'mFirstLevelName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFirstLevelName = null;

    this.target = null;
  }
}
