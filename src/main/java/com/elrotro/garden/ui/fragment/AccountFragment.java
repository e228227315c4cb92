/*
 * Account screen fragment whose back-press handler always reports the press as not handled.
 */
package com.elrotro.garden.ui.fragment;

public class AccountFragment extends BaseFragment {
    public boolean onBackPressed() {
        return false;
    }
}
