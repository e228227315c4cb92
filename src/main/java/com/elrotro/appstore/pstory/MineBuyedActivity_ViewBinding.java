/*
 * Binds MineBuyedActivity's back button. The constructor finds the required view, stores it as
 * mbtnBack and forwards debounced clicks to backClick. unbind clears the field and the listener,
 * and calling it a second time throws IllegalStateException.
 */
package com.elrotro.appstore.pstory;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MineBuyedActivity_ViewBinding<T extends MineBuyedActivity> implements Unbinder {
  protected T target;

  private View btnMineBuyedBackView;

  public MineBuyedActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_mine_buyed_back, "field 'mbtnBack' and method 'backClick'");
    // castView fails with an error naming mbtnBack if the view is not an ImageButton.
    target.mbtnBack = Utils.castView(view, R.id.btn_mine_buyed_back, "field 'mbtnBack'", ImageButton.class);
    btnMineBuyedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mbtnBack = null;

    btnMineBuyedBackView.setOnClickListener(null);
    btnMineBuyedBackView = null;

    this.target = null;
  }
}
