/*
 * Does the same for a locked-chapter row: finds the name, lock button, chapter number and duration
 * views by id inside the item view, stores them in the holder, and nulls them again on unbind.
 */
package com.elrotro.appstore.pstory.adpter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrotro.appstore.pstory.R;

public class StoryDetailsAdapter$StoryChapterUnfreeHolder_ViewBinding<T extends StoryDetailsAdapter.StoryChapterUnfreeHolder> implements Unbinder {
    protected T target;

    public StoryDetailsAdapter$StoryChapterUnfreeHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.mChapterUnfreeName = Utils.findRequiredViewAsType(source, R.id.txt_story_chapter_unfree_name, "field 'mChapterUnfreeName'", TextView.class);
        // The lock button is bound here, but the holder attaches its click listener to the whole
        // row, not to this button.
        target.mChapterLock = Utils.findRequiredViewAsType(source, R.id.btn_story_chapter_lock, "field 'mChapterLock'", ImageButton.class);
        target.mChapterNum = Utils.findRequiredViewAsType(source, R.id.txt_story_chapter_num, "field 'mChapterNum'", TextView.class);
        target.mDuration = Utils.findRequiredViewAsType(source, R.id.txt_story_duration, "field 'mDuration'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mChapterUnfreeName = null;
        target.mChapterLock = null;
        target.mChapterNum = null;
        target.mDuration = null;

        // A second unbind finds target null and throws.
        this.target = null;
    }
}
