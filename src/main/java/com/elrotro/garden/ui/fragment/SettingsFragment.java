/*
 * Shows a settings screen with a toolbar, three rows for update check, password change and about,
 * and a logout button. onViewCreated fills in each row's label and icon and decides whether the
 * row shows its value text or its indicator arrow. It then attaches the click handlers. The
 * drawer, logout and update check all go through the host MainActivity. The password row opens the
 * reset screen only when GApplication reports a logged-in user.
 */
package com.elrotro.garden.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrotro.garden.GApplication;
import com.elrotro.garden.R;
import com.elrotro.garden.ui.AboutUsActivity;
import com.elrotro.garden.ui.MainActivity;
import com.elrotro.garden.ui.ResetPwdActivity;
import com.elrotro.garden.utils.ToastUtils;

public class SettingsFragment extends BaseFragment {

    Toolbar mToolbar;

    View updateLayout;
    View pwdLayout;
    View aboutLayout;

    View.OnClickListener openDrawer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).openDrawer();
            }
        }
    };

    /**
     * The toast reflects the login state before logging out, but logout is called either way, and
     * the drawer is opened afterwards.
     */
    View.OnClickListener exitAccountClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() instanceof MainActivity) {
                if (GApplication.instance.isLogin()) {
                    ToastUtils.show("注销成功");
                } else {
                    ToastUtils.show("请先登录");
                }
                GApplication.instance.logout();
                ((MainActivity) getActivity()).openDrawer();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_personal_sidebar);
        mToolbar.setNavigationOnClickListener(openDrawer);

        // Rows are found from the root; each child lookup below is then scoped to its row, because
        // all rows use the same key, value, icon and indicate ids.
        pwdLayout = view.findViewById(R.id.pwdLayout);
        updateLayout = view.findViewById(R.id.updateLayout);
        aboutLayout = view.findViewById(R.id.aboutLayout);

        ((TextView) aboutLayout.findViewById(R.id.key)).setText("关于我们");
        // The about and password rows hide the value and show the arrow; the update row does the
        // reverse and shows its version text with no arrow.
        aboutLayout.findViewById(R.id.value).setVisibility(View.GONE);
        aboutLayout.findViewById(R.id.indicate).setVisibility(View.VISIBLE);
        ((ImageView) aboutLayout.findViewById(R.id.icon)).setImageResource(R.drawable.ic_setting_abut);

        ((ImageView) pwdLayout.findViewById(R.id.icon)).setImageResource(R.drawable.ic_setting_password);
        ((TextView) pwdLayout.findViewById(R.id.key)).setText("修改密码");
        pwdLayout.findViewById(R.id.value).setVisibility(View.GONE);
        pwdLayout.findViewById(R.id.indicate).setVisibility(View.VISIBLE);

        ((ImageView) updateLayout.findViewById(R.id.icon)).setImageResource(R.drawable.ic_setting_update);
        ((TextView) updateLayout.findViewById(R.id.key)).setText("检查更新");
        ((TextView) updateLayout.findViewById(R.id.value)).setText("V 1.6");
        updateLayout.findViewById(R.id.indicate).setVisibility(View.GONE);

        view.findViewById(R.id.exitAccountButton).setOnClickListener(exitAccountClick);
        // Passes true to checkAppUpdate. The cast requires a MainActivity host, unlike the drawer
        // listeners, which test for it with instanceof first.
        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) (getActivity())).checkAppUpdate(true);
            }
        });
        pwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GApplication.instance.isLogin()) {
                    Intent intent = new Intent(getActivity(), ResetPwdActivity.class);
                    startActivity(intent);
                } else {
                    // When no user is logged in, the drawer is opened after the toast, provided
                    // the host is MainActivity.
                    ToastUtils.show("请先登录");
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).openDrawer();
                    }
                }
            }
        });
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the about screen whatever the login state.
                Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
            }
        });
    }
}
