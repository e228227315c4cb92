/*
 * Binds the four views of a PlaylistChapterAdapter.PlaylistViewholder by id: three TextViews for
 * the number, name and time, and an ImageView for the chapter mark. Each lookup throws if the id
 * is missing under the source view or the view has the wrong class, and the quoted field name
 * appears in the message. unbind sets all four fields and the target to null, and calling it again
 * throws.
 */
package com.elrotro.appstore.pstory.adpter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrotro.appstore.pstory.R;

public class PlaylistChapterAdapter$PlaylistViewholder_ViewBinding<T extends PlaylistChapterAdapter.PlaylistViewholder> implements Unbinder {
  protected T target;

  public PlaylistChapterAdapter$PlaylistViewholder_ViewBinding(T target, View source) {
    this.target = target;

    target.mChapterNumber = Utils.findRequiredViewAsType(source, R.id.txt_playlist_chapter_number, "field 'mChapterNumber'", TextView.class);
    target.mChapterName = Utils.findRequiredViewAsType(source, R.id.txt_playlist_chapter_name, "field 'mChapterName'", TextView.class);
    target.mChapterTime = Utils.findRequiredViewAsType(source, R.id.txt_playlist_chapter_time, "field 'mChapterTime'", TextView.class);
    target.mChpterFreeLable = Utils.findRequiredViewAsType(source, R.id.img_playlist_chapter_free, "field 'mChpterFreeLable'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mChapterNumber = null;
    target.mChapterName = null;
    target.mChapterTime = null;
    target.mChpterFreeLable = null;

    this.target = null;
  }
}
