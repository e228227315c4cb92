/*
 * Sets StoryPlaylistFragment's mRcvPlaylist to the RecyclerView with id rcv_story_playlist under
 * the given root, and fails if that view is missing or has the wrong type. unbind clears the field
 * and the target, so a second call throws.
 */
package com.elrotro.appstore.pstory;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StoryPlaylistFragment_ViewBinding<T extends StoryPlaylistFragment> implements Unbinder {
  protected T target;

  public StoryPlaylistFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRcvPlaylist = Utils.findRequiredViewAsType(source, R.id.rcv_story_playlist, "field 'mRcvPlaylist'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRcvPlaylist = null;

    this.target = null;
  }
}
