/*
 * Shows the signed-in user's profile page with account, purchased courses, nickname, birthday and
 * gender rows, each built from the same row layout with key, value and icon children. When the
 * view is created, the values are read from stored preferences. Every edit goes through
 * updateInfo, which adds the stored uid and token and posts the change. Only on a result of 1 does
 * it run a callback that writes the new value back to preferences and to the row. The birthday and
 * gender keys written here are the same keys the navigation drawer's onSharedPreferenceChanged
 * reacts to.
 */
package com.elrotro.garden.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.elrotro.garden.GApplication;
import com.elrotro.garden.R;
import com.elrotro.garden.bean.BResponceBean;
import com.elrotro.garden.network.TextResponceCallback;
import com.elrotro.garden.ui.BaseActivity;
import com.elrotro.garden.ui.MainActivity;
import com.elrotro.garden.ui.PurchasedActivity;
import com.elrotro.garden.ui.menu.BottomMenu;
import com.elrotro.garden.ui.widget.NicknameDialog;
import com.elrotro.garden.ui.widget.Sex;
import com.elrotro.garden.utils.PreferencesUtils;
import com.elrotro.garden.utils.ToastUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的- 页面
 */
public class MyCenterFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, TimePickerView.OnTimeSelectListener {
    Toolbar mToolbar;
    TextView name;
    /**
     * Row containers found in onViewCreated; each holds the shared key, value and icon children,
     * and some rows also hold indicate or layoutGender.
     */
    View accountLayout;
    View payedLayout;
    View nickNameLayout;
    View birthdayLayout;
    View sexLayout;
    /**
     * Value views inside the rows, kept so the edit callbacks can update them after a successful
     * request.
     */
    TextView birthday;
    TextView nickName;
    Sex sex;
    TextView account;

    /**
     * Toolbar navigation handler; it opens the drawer only when the host is MainActivity and does
     * nothing in any other host.
     */
    View.OnClickListener openDrawer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).openDrawer();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_center, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Every lookup needs the inflated view, so it happens here rather than in onCreateView;
        // these fields stay null until this method runs.
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_personal_sidebar);
        mToolbar.setNavigationOnClickListener(openDrawer);
        name = (TextView) view.findViewById(R.id.nickName);
        accountLayout = view.findViewById(R.id.accountLayout);
        payedLayout = view.findViewById(R.id.payedLayout);
        nickNameLayout = view.findViewById(R.id.nickNameLayout);
        birthdayLayout = view.findViewById(R.id.birthdayLayout);
        sexLayout = view.findViewById(R.id.sexLayout);
        ((TextView) accountLayout.findViewById(R.id.key)).setText("账号");

        ((TextView) payedLayout.findViewById(R.id.key)).setText("已购买课程");
        // The purchased row hides its value text and shows the indicate view instead, because
        // tapping it opens another screen rather than editing a value.
        payedLayout.findViewById(R.id.value).setVisibility(View.GONE);
        payedLayout.findViewById(R.id.indicate).setVisibility(View.VISIBLE);

        ((TextView) nickNameLayout.findViewById(R.id.key)).setText("昵称");
        ((TextView) birthdayLayout.findViewById(R.id.key)).setText("生日");
        ((TextView) sexLayout.findViewById(R.id.key)).setText("性别");

        ((ImageView) accountLayout.findViewById(R.id.icon)).setImageResource(R.drawable.ic_personal_account);
        ((ImageView) payedLayout.findViewById(R.id.icon)).setImageResource(R.drawable.ic_personal_class);
        ((ImageView) nickNameLayout.findViewById(R.id.icon)).setImageResource(R.drawable.ic_personal_nickname);
        ((ImageView) birthdayLayout.findViewById(R.id.icon)).setImageResource(R.drawable.ic_personal_birthday);
        ((ImageView) sexLayout.findViewById(R.id.icon)).setImageResource(R.drawable.ic_personal_gender);

        // The gender row swaps its text value for the Sex radio group, and the same group is
        // stored in the sex field below.
        sexLayout.findViewById(R.id.layoutGender).setVisibility(View.VISIBLE);
        sexLayout.findViewById(R.id.value).setVisibility(View.GONE);

        payedLayout.setOnClickListener(this);
        // Avatar taps open a two-item bottom menu, camera or album, and both items are handled by
        // the host's getTakePhoto; if the host is not a BaseActivity, the tap does nothing.
        view.findViewById(R.id.avatar_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Activity activity = getActivity();
                if (activity != null && activity instanceof BaseActivity)
                new BottomMenu(MyCenterFragment.this.getActivity())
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
        // The purchased, birthday and nickname rows share the onClick switch below, which
        // dispatches on the row's id.
        birthdayLayout.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);

        birthday = (TextView) birthdayLayout.findViewById(R.id.value);
        nickName = (TextView) nickNameLayout.findViewById(R.id.value);
        sex = (Sex) sexLayout.findViewById(R.id.layoutGender);
        // Any change of the checked button sends an update request through onCheckedChanged,
        // whatever caused the change.
        sex.setOnCheckedChangeListener(this);
        account = (TextView) accountLayout.findViewById(R.id.value);

        // Stored values fill the rows; a missing or empty nickname falls back to the
        // default_nickname string resource, while account and birthday are shown exactly as
        // returned.
        account.setText(PreferencesUtils.getString(GApplication.instance, "SP_ACCOUNT_KEY"));
        birthday.setText(PreferencesUtils.getString(GApplication.instance, "SP_BIRTHDAY_KEY"));
        String nickNameS = PreferencesUtils.getString(GApplication.instance, "SP_NICKNAME_KEY");
        nickName.setText(TextUtils.isEmpty(nickNameS) ? getString(R.string.default_nickname) : nickNameS);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payedLayout:
                // Opens the purchased-course list with a fade; overridePendingTransition is called
                // right after startActivity so the fade applies to that transition.
                Intent intent = new Intent(getActivity(), PurchasedActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.nickNameLayout:
                // The dialog is prefilled with the trimmed text currently shown, which may be the
                // default nickname rather than a stored one.
                final NicknameDialog mNicknameDialog = new NicknameDialog(getActivity());
                mNicknameDialog.show(nickName.getText().toString().trim());
                mNicknameDialog.setOnNickName(new NicknameDialog.OnNickName() {
                    @Override
                    public void nickName(final String nickName) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("user.alias", nickName);
                        updateInfo(params, new Runnable() {
                            @Override
                            public void run() {
                                // Preference and row change only after the server accepts the new
                                // name; the callback parameter shadows the nickName field, which
                                // is why the row is reached through MyCenterFragment.this.
                                PreferencesUtils.putString(GApplication.instance, "SP_NICKNAME_KEY", nickName);
                                MyCenterFragment.this.nickName.setText(nickName);
                            }
                        });
                    }
                });
                break;
            // The host's time picker calls back onTimeSelect on this fragment; the cast assumes
            // the host is a BaseActivity.
            case R.id.birthdayLayout:
                ((BaseActivity)getActivity()).showTimePicker(this);
                break;
        }
    }

    /**
     * Adds uid and token to the caller's map in place, then posts it while a loading indicator is
     * shown. The runnable runs only when the response result is 1. Any other result shows the
     * server description, and an IOException shows its message. The loading indicator is hidden in
     * every case. When the fragment has no activity, nothing is sent and the runnable never runs.
     */
    void updateInfo(final Map<String, String> params, final Runnable runnable) {
        params.put("uid", PreferencesUtils.getString(GApplication.instance, "SP_UID_KEY"));
        params.put("token", PreferencesUtils.getString(GApplication.instance, "SP_TOKEN_KEY"));
        // The activity is captured before the request so that both callbacks hide the loading
        // indicator on the same host that showed it.
        final Activity activity = getActivity();
        if (activity != null) {
            ((BaseActivity) activity).showLoading("修改信息···");
            doPost("http://www.app-server.example:80/app_market/userAction_updateUser.do", params, new TextResponceCallback(BResponceBean.class) {
                @Override
                public void onResponse(BResponceBean bean) {
                    ((BaseActivity) activity).hideLoading();
                    if (bean.getResult() == 1) {
                        ToastUtils.show("修改成功");
                        runnable.run();
                    } else {
                        ToastUtils.show(bean.getDescription());
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    ((BaseActivity) activity).hideLoading();
                    ToastUtils.show(e.getMessage());
                }
            });
        }
    }

    /**
     * The girl button maps to 0 and any other checked id maps to 1; for example, checking the
     * other button sends user.sex as 1 and, after success, stores the int 1 under SP_SEX_KEY.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        final Map<String, String> params = new HashMap<String, String>();
        if (checkedId == R.id.sexGirl) {
            params.put("user.sex", "0");
        } else {
            params.put("user.sex", "1");
        }
        updateInfo(params, new Runnable() {
            @Override
            public void run() {
                // The stored int is derived from the string that was sent, so the preference
                // always matches the request.
                PreferencesUtils.putInt(GApplication.instance, "SP_SEX_KEY", TextUtils.equals(params.get("user.sex"), "1") ? 1 : 0);
            }
        });
    }

    @Override
    public void onTimeSelect(final Date date) {
        // The server receives the birthday as epoch milliseconds in text form. The preference and
        // the row receive it formatted as yyyy.MM.dd, which is the pattern the drawer parses to
        // compute age.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        Map<String, String> params = new HashMap<String, String>();
        params.put("user.birthday", date.getTime() + "");
        updateInfo(params, new Runnable() {
            @Override
            public void run() {
                birthday.setText(format.format(date));
                PreferencesUtils.putString(GApplication.instance, "SP_BIRTHDAY_KEY", format.format(date));
            }
        });

    }
}
