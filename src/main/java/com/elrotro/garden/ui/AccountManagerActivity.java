/*
 * Hosts the account screens as fragments placed directly in the window's content area, starting
 * with LoginFragment over a login background. All fragments share one tag, the activity's simple
 * class name, so switchFragment and onBackPressed always find whichever fragment is currently
 * shown. switchFragment swaps fragments with a fade, and back presses go to an AccountFragment
 * first.
 */
package com.elrotro.garden.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.transition.Fade;
import android.transition.Visibility;

import com.elrotro.garden.R;
import com.elrotro.garden.ui.fragment.AccountFragment;
import com.elrotro.garden.ui.fragment.BaseFragment;
import com.elrotro.garden.ui.fragment.LoginFragment;

public class AccountManagerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_personal_login));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(android.R.id.content, new LoginFragment(), getClass().getSimpleName()).commitAllowingStateLoss();
    }

    public void switchFragment(BaseFragment fragment) {
        Fragment mFragment = getSupportFragmentManager().findFragmentByTag(getClass().getSimpleName());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // On API 21+ the outgoing fragment gets fade transitions too. Older versions fall back to
        // the transaction's fade_in/fade_out animations instead.
        if (null != mFragment && Build.VERSION.SDK_INT >= 21) {
            mFragment.setEnterTransition(new Fade(Visibility.MODE_IN));
            mFragment.setExitTransition(new Fade(Visibility.MODE_OUT));
        }
        if (Build.VERSION.SDK_INT >= 21) {
            fragment.setEnterTransition(new Fade(Visibility.MODE_IN));
            fragment.setExitTransition(new Fade(Visibility.MODE_OUT));
        } else {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        // Reusing the same tag is what lets the next lookup find this fragment as the current one.
        transaction.replace(android.R.id.content, fragment, getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        Fragment mFragment = getSupportFragmentManager().findFragmentByTag(getClass().getSimpleName());
        // The activity handles back only when the tagged fragment is an AccountFragment whose own
        // onBackPressed returns false. With any other fragment, or none, the press does nothing
        // here.
        if (null != mFragment && mFragment instanceof AccountFragment && !((AccountFragment) mFragment).onBackPressed())
            super.onBackPressed();
    }
}
