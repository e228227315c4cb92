/*
 * Connects the login screen's back and login buttons to backClick and oauthLoginClick through
 * ButterKnife's debouncing listeners, and removes those listeners on unbind. Both button views are
 * kept so that unbind can clear them; calling unbind twice throws IllegalStateException.
 */
package com.elrotro.appstore.pstory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OauthLoginActivity_ViewBinding<T extends OauthLoginActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  private View viewOauthLogin;

  public OauthLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the given id is missing from the activity layout.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'backClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_oauth_login, "method 'oauthLoginClick'");
    viewOauthLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oauthLoginClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewOauthLogin.setOnClickListener(null);
    viewOauthLogin = null;

    this.target = null;
  }
}
