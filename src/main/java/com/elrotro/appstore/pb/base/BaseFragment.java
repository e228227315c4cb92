/*
 * Forwards loading-dialog calls to the host activity when it is a BaseActivity, and does nothing
 * otherwise, for example when the fragment is detached. Login and user-guide checks read shared
 * preferences through the application context, so they work even without a host.
 */
package com.elrotro.appstore.pb.base;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.elrotro.appstore.pb.util.SpUtils;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {

    public void showLoading(CharSequence message) {
        if(getActivity() != null && getActivity() instanceof BaseActivity){
            ((BaseActivity) getActivity()).showLoadingDialog(message);
        }
    }

    /**
     * The 3000 ms minimum delay is enforced by BaseActivity.showLoadingForDuration.
     */
    public void showLoading(CharSequence message, int milliseconds) {
        if(getActivity() != null && getActivity() instanceof BaseActivity){
            ((BaseActivity) getActivity()).showLoadingForDuration(message, milliseconds);
        }
    }

    public void hideLoading() {
        if(getActivity() != null && getActivity() instanceof BaseActivity){
            ((BaseActivity) getActivity()).dismissLoading();
        }
    }

    /**
     * The user counts as logged in when a non-empty token is stored in preferences.
     */
    protected boolean isUserLogin() {
        return !TextUtils.isEmpty(SpUtils.getString3(AppContext.context, "SP_KEY_USER_TOKEN"));
    }

    protected boolean isShowUserGuide() {
        return SpUtils.getBoolean2(AppContext.context, "SP_KEY_IS_SHOW_USER_GUIDE");
    }
}
