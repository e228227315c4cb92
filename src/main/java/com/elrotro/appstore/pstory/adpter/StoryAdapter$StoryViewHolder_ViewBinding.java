/*
 * Finds StoryAdapter.StoryViewHolder's cover image and name text by id under the row view and
 * assigns them to mStoryCover and mStoryName, throwing if either is missing or has the wrong
 * class. unbind sets both fields and the target to null, so a second call throws
 * IllegalStateException.
 */
package com.elrotro.appstore.pstory.adpter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.pstory.R;

public class StoryAdapter$StoryViewHolder_ViewBinding<T extends StoryAdapter.StoryViewHolder> implements Unbinder {
  protected T target;

  public StoryAdapter$StoryViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mStoryCover = Utils.findRequiredViewAsType(source, R.id.img_item_story_cover, "field 'mStoryCover'", SimpleDraweeView.class);
    target.mStoryName = Utils.findRequiredViewAsType(source, R.id.txt_item_story_name, "field 'mStoryName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStoryCover = null;
    target.mStoryName = null;

    this.target = null;
  }
}
