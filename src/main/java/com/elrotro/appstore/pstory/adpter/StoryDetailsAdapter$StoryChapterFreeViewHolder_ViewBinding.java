/*
 * Binds a free-chapter row's name, play button, chapter number and duration views to the holder's
 * fields by id, and clears them on unbind; ButterKnife.bind in the holder's constructor creates
 * this binder before any listener is attached.
 */
package com.elrotro.appstore.pstory.adpter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrotro.appstore.pstory.R;

public class StoryDetailsAdapter$StoryChapterFreeViewHolder_ViewBinding<T extends StoryDetailsAdapter.StoryChapterFreeViewHolder> implements Unbinder {
    protected T target;

    public StoryDetailsAdapter$StoryChapterFreeViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // Throws if the id is absent from the row layout or the view has another type; the quoted
        // text only names the field in that error message.
        target.mChapterFreeName = Utils.findRequiredViewAsType(source, R.id.txt_story_chapter_free_name, "field 'mChapterFreeName'", TextView.class);
        target.mPlayControl = Utils.findRequiredViewAsType(source, R.id.btn_story_play_control, "field 'mPlayControl'", ImageButton.class);
        target.mChapterNum = Utils.findRequiredViewAsType(source, R.id.txt_story_chapter_num, "field 'mChapterNum'", TextView.class);
        target.mDuration = Utils.findRequiredViewAsType(source, R.id.txt_story_duration, "field 'mDuration'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mChapterFreeName = null;
        target.mPlayControl = null;
        target.mChapterNum = null;
        target.mDuration = null;

        // Clearing target makes a repeat unbind hit the guard above and throw.
        this.target = null;
    }
}
