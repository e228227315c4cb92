/*
 * Drives the side drawer, where four entries switch MainActivity's content fragment and mark the
 * tapped entry as selected. A header shows either a login button or the avatar and user info,
 * depending on login state. The header's gender and age text is computed from stored preferences
 * when the view is created. A preference listener keeps it current by reacting to changes of the
 * token, sex and birthday keys. An event-bus subscription lets other screens trigger the same path
 * as tapping the lesson entry.
 */
package com.elrotro.garden.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrotro.garden.GApplication;
import com.elrotro.garden.R;
import com.elrotro.garden.bus.Bus;
import com.elrotro.garden.bus.GotoMainEvent;
import com.elrotro.garden.ui.AccountManagerActivity;
import com.elrotro.garden.ui.BaseActivity;
import com.elrotro.garden.ui.MainActivity;
import com.elrotro.garden.ui.menu.BottomMenu;
import com.elrotro.garden.utils.PreferencesUtils;
import com.elrotro.garden.utils.ToastUtils;
import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NavigationDrawerFragment extends Fragment implements View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {
    ViewGroup navigationLayout;
    /**
     * Entry ids that take part in selection highlighting; updateSelect walks this list, so any new
     * selectable entry must be added here too.
     */
    static int[] ids = {R.id.info_layout, R.id.lesson, R.id.recharge, R.id.settings};
    TextView age;
    TextView sex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets gotoMain receive GotoMainEvent from the bus.
        Bus.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.info_layout).setOnClickListener(this);
        view.findViewById(R.id.lesson).setOnClickListener(this);
        view.findViewById(R.id.recharge).setOnClickListener(this);
        view.findViewById(R.id.settings).setOnClickListener(this);
        view.findViewById(R.id.avatar_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Activity activity = getActivity();
                if (activity != null && activity instanceof BaseActivity)
                    new BottomMenu(NavigationDrawerFragment.this.getActivity())
                            .addMenu("拍照", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((BaseActivity)activity).getTakePhoto().photograph();
                                }
                            })
                            .addMenu("相册选择", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((BaseActivity)activity).getTakePhoto().getImageFromAlbum();
                                }
                            })
                            .show();
            }
        });
        navigationLayout = (ViewGroup) view.findViewById(R.id.navigation_layout);
        // The logged-out state hides the avatar and user info, shows the login button and removes
        // the info entry's listener, so tapping that entry does nothing until login. The same
        // branches are repeated in onSharedPreferenceChanged when the token changes.
        if (!GApplication.instance.isLogin()) {
            view.findViewById(R.id.avatar_layout).setVisibility(View.GONE);
            view.findViewById(R.id.userInfoLayout).setVisibility(View.GONE);
            view.findViewById(R.id.loginButton).setVisibility(View.VISIBLE);
            view.findViewById(R.id.info_layout).setOnClickListener(null);
        } else {
            view.findViewById(R.id.loginButton).setVisibility(View.GONE);
            view.findViewById(R.id.avatar_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.userInfoLayout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.info_layout).setOnClickListener(this);
        }
        // The login button keeps its listener in both states; only its visibility changes.
        view.findViewById(R.id.loginButton).setOnClickListener(this);

        sex = (TextView) view.findViewById(R.id.sex);
        age = (TextView) view.findViewById(R.id.age);

        // A missing sex value defaults to 0, which shows the female label, matching
        // MyCenterFragment storing the girl choice as 0.
        int s = PreferencesUtils.getInt(GApplication.instance, "SP_SEX_KEY", 0);
        sex.setText(s == 0 ? "性别：女" : "性别：男");

        // Age is the difference of calendar years only. A missing birthday defaults to today's
        // formatted date, giving 0, and a parse failure leaves birthday at the current time, also
        // giving 0. A stored year ten years back gives 10 even if that month and day are still
        // ahead. A negative gap from a future year is shown as 0.
        String bd = PreferencesUtils.getString(GApplication.instance, "SP_BIRTHDAY_KEY", new SimpleDateFormat("yyyy.MM.dd").format(new Date()));
        Calendar c = Calendar.getInstance();
        Calendar birthday = Calendar.getInstance();
        try {
            birthday.setTimeInMillis(new SimpleDateFormat("yyyy.MM.dd").parse(bd).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int gap = c.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);

        age.setText("年龄：" + (gap < 0 ? 0 : gap) + "岁");
        // The listener is registered after both labels are set, so change callbacks always find
        // sex and age assigned.
        PreferencesUtils.registerSharedPreferenceChangeListener(GApplication.instance, this);
    }

    /**
     * Marks the given view selected and clears every other listed id, looked up inside
     * navigationLayout; the given view is expected to be one of ids.
     */
    void updateSelect(View view) {
        for (int i = 0; i < ids.length; i++) {
            if (view.getId() == ids[i]) {
                view.setSelected(true);
            } else {
                navigationLayout.findViewById(ids[i]).setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Content entries do nothing unless the host is MainActivity, and each tap builds a new
        // fragment instance.
        switch (v.getId()) {
            case R.id.info_layout:
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).switchFragment(new MyCenterFragment());
                    updateSelect(v);
                }
                break;
            case R.id.lesson:
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).switchFragment(new MainFragment());
                    updateSelect(v);
                }
                break;
            // Recharge checks login when tapped rather than when the view was created, so it
            // follows the current state.
            case R.id.recharge:
                if (!GApplication.instance.isLogin()) {
                    ToastUtils.show("请先登录！");
                } else {
                    if (getActivity() != null && getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).switchFragment(new RechargeFragment2());
                        updateSelect(v);
                    }
                }
                break;
            case R.id.settings:
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).switchFragment(new SettingsFragment());
                    updateSelect(v);
                }
                break;
            // Opens AccountManagerActivity; the header changes later through
            // onSharedPreferenceChanged when the stored token changes.
            case R.id.loginButton:
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), AccountManagerActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Reuses the lesson tap path so that switching and highlighting stay identical; it needs the
     * fragment's view to exist, because getView is dereferenced.
     */
    @Subscribe
    public void gotoMain(GotoMainEvent event) {
        onClick(getView().findViewById(R.id.lesson));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PreferencesUtils.unRegisterSharedPreferenceChangeListener(GApplication.instance, this);
        Bus.unregister(this);
    }

    /**
     * Only the token, sex and birthday keys are handled, and all others are ignored. An empty or
     * missing token switches the header to its logged-out state. Sex and birthday recompute their
     * labels the same way onViewCreated does.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (TextUtils.equals("SP_TOKEN_KEY", key)) {
            String token = sharedPreferences.getString("SP_TOKEN_KEY", "");
            if (TextUtils.isEmpty(token)) {
                getView().findViewById(R.id.avatar_layout).setVisibility(View.GONE);
                getView().findViewById(R.id.userInfoLayout).setVisibility(View.GONE);
                getView().findViewById(R.id.loginButton).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.info_layout).setOnClickListener(null);
            } else {
                getView().findViewById(R.id.loginButton).setVisibility(View.GONE);
                getView().findViewById(R.id.avatar_layout).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.userInfoLayout).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.info_layout).setOnClickListener(this);
            }
        } else if (TextUtils.equals("SP_SEX_KEY", key)) {
            int s = sharedPreferences.getInt("SP_SEX_KEY", 0);
            sex.setText(s == 0 ? "性别：女" : "性别：男");
        } else if (TextUtils.equals("SP_BIRTHDAY_KEY", key)) {
            String bd = sharedPreferences.getString("SP_BIRTHDAY_KEY", new SimpleDateFormat("yyyy.MM.dd").format(new Date()));
            Calendar c = Calendar.getInstance();
            Calendar birthday = Calendar.getInstance();
            try {
                birthday.setTimeInMillis(new SimpleDateFormat("yyyy.MM.dd").parse(bd).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            int gap = c.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);

            age.setText("年龄：" + (gap < 0 ? 0 : gap) + "岁");
        }
    }
}
