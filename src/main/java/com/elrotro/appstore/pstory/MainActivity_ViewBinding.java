/*
 * Binds a MainActivity to views in an inflated hierarchy. The constructor looks up each required
 * view by id, stores typed references in the activity's fields, and installs click or
 * checked-change listeners that forward to the activity's handler methods. The private View fields
 * keep the views that carry listeners so that unbind can detach those listeners later. unbind
 * clears the activity's fields, removes all seven listeners and nulls target, so calling it a
 * second time throws IllegalStateException.
 */
package com.elrotro.appstore.pstory;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Null after unbind; that null is the "already cleared" marker that unbind checks.
   */
  protected T target;

  private View imgPlayAnimView;

  private View imgBackView;

  private View rbnStoryView;

  private View rbnCategoryView;

  private View rbnMineView;

  private View btnBackView;

  private View btnOauthLoginView;

  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error that findRequiredView raises
    // when the id is absent from source.
    view = Utils.findRequiredView(source, R.id.img_play_anim, "field 'imgPlayAnim' and method 'animClicked'");
    target.imgPlayAnim = Utils.castView(view, R.id.img_play_anim, "field 'imgPlayAnim'", ImageView.class);
    imgPlayAnimView = view;
    // The debouncing listener ignores further clicks that arrive in quick succession, so a double
    // tap calls animClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.animClicked();
      }
    });
    target.playStateLayout = Utils.findRequiredViewAsType(source, R.id.layout_play_state, "field 'playStateLayout'", ConstraintLayout.class);
    target.mRgStory = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'mRgStory'", RadioGroup.class);
    target.mRgCategory = Utils.findRequiredViewAsType(source, R.id.rg_category, "field 'mRgCategory'", RadioGroup.class);
    target.mRgMime = Utils.findRequiredViewAsType(source, R.id.rg_mine, "field 'mRgMime'", RadioGroup.class);
    target.mOauthTokenView = Utils.findRequiredViewAsType(source, R.id.layout_oauth_token, "field 'mOauthTokenView'", ConstraintLayout.class);
    target.mMainPageView = Utils.findRequiredViewAsType(source, R.id.layout_constraint, "field 'mMainPageView'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mbtnBack' and method 'backClick'");
    target.mbtnBack = Utils.castView(view, R.id.img_back, "field 'mbtnBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
    // This id is bound here only for its listener. The same view is looked up again below so it
    // can be placed in mRadioButtons.
    view = Utils.findRequiredView(source, R.id.rbn_story, "method 'onstoryCheckedChanged'");
    rbnStoryView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // castParam narrows the CompoundButton to RadioButton and fails with an error naming both
        // methods if the view is another type.
        target.onstoryCheckedChanged(Utils.castParam(button, "onCheckedChanged", 0, "onstoryCheckedChanged", 0, RadioButton.class), checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbn_category, "method 'oncategoryCheckedChanged'");
    rbnCategoryView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.oncategoryCheckedChanged(Utils.castParam(button, "onCheckedChanged", 0, "oncategoryCheckedChanged", 0, RadioButton.class), checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbn_mine, "method 'onmineCheckedChanged'");
    rbnMineView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onmineCheckedChanged(Utils.castParam(button, "onCheckedChanged", 0, "onmineCheckedChanged", 0, RadioButton.class), checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'oauthBackClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.oauthBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_oauth_login, "method 'oauthLoginClick'");
    btnOauthLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.oauthLoginClick();
      }
    });
    // The list order is story, category, mine, matching the three checked-change handlers above.
    target.mRadioButtons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.rbn_story, "field 'mRadioButtons'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rbn_category, "field 'mRadioButtons'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rbn_mine, "field 'mRadioButtons'", RadioButton.class));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The check fails only after a previous unbind has nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's view fields drops its references to the views.
    target.imgPlayAnim = null;
    target.playStateLayout = null;
    target.mRgStory = null;
    target.mRgCategory = null;
    target.mRgMime = null;
    target.mOauthTokenView = null;
    target.mMainPageView = null;
    target.mbtnBack = null;
    target.mRadioButtons = null;

    // Listeners are removed so the views no longer call back into the activity once it is
    // released.
    imgPlayAnimView.setOnClickListener(null);
    imgPlayAnimView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    ((CompoundButton) rbnStoryView).setOnCheckedChangeListener(null);
    rbnStoryView = null;
    ((CompoundButton) rbnCategoryView).setOnCheckedChangeListener(null);
    rbnCategoryView = null;
    ((CompoundButton) rbnMineView).setOnCheckedChangeListener(null);
    rbnMineView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnOauthLoginView.setOnClickListener(null);
    btnOauthLoginView = null;

    // Setting target to null makes any later unbind call fail at the check above.
    this.target = null;
  }
}
