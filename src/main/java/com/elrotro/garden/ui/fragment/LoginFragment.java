/*
 * Shows the phone-and-password login screen and, after a successful login, saves the returned user
 * profile to preferences and sends the user to the main screen. Clicks, the keyboard action and
 * long presses are routed to login, navigation or field clearing. login checks both fields, shows
 * a loading indicator on the hosting BaseActivity and sends the credentials through the inherited
 * doPost. The response callback hides the indicator, then either stores the session and finishes
 * the activity or shows the server's description.
 */
package com.elrotro.garden.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elrotro.garden.R;
import com.elrotro.garden.bean.BResponceBean;
import com.elrotro.garden.bean.LoginResponceBean;
import com.elrotro.garden.bus.Bus;
import com.elrotro.garden.bus.GotoMainEvent;
import com.elrotro.garden.network.TextResponceCallback;
import com.elrotro.garden.ui.AccountManagerActivity;
import com.elrotro.garden.ui.BaseActivity;
import com.elrotro.garden.utils.PreferencesUtils;
import com.elrotro.garden.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LoginFragment extends AccountFragment implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Assigned in onViewCreated. login uses them to move focus back to an empty field.
     */
    EditText account, pwd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.garden_fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.back).setOnClickListener(this);
        // back gets a click listener but is hidden, so from this layout only backButton closes the
        // screen.
        view.findViewById(R.id.back).setVisibility(View.GONE);
        view.findViewById(R.id.login).setOnClickListener(this);
        view.findViewById(R.id.register).setOnClickListener(this);
        view.findViewById(R.id.forget).setOnClickListener(this);
        view.findViewById(R.id.backButton).setOnClickListener(this);
        account = (EditText) view.findViewById(R.id.account);
        pwd = (EditText) view.findViewById(R.id.pwd);
        pwd.setImeActionLabel("登录", 0);
        account.setOnLongClickListener(this);
        pwd.setOnLongClickListener(this);
        // Any editor action on the password field submits the trimmed texts, whatever the actionId
        // or event, and returning true consumes it.
        pwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                login(account.getText().toString().trim(), pwd.getText().toString().trim());
                return true;
            }
        });
    }

    /**
     * The parameters shadow the EditText fields, which is why the focus calls go through this. The
     * account is checked first, so when both are empty only the phone-number message appears.
     */
    void login(@NonNull CharSequence account, @NonNull CharSequence pwd) {
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show("手机号不能为空(>﹏<。)");
            this.account.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show("密码不能为空(>﹏<。)");
            this.pwd.requestFocus();
            return;
        }
        // If the host is not a BaseActivity, nothing happens after validation: no loading
        // indicator and no request.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading("登录中···");
            Map<String, String> params = new HashMap<>();
            // Concatenating with "" turns each CharSequence into the String the params map needs.
            params.put("user.phone", "" + account);
            params.put("user.password", "" + pwd);
            doPost("http://www.garden-api.example:80/market/userAction_login.do", params, new TextResponceCallback(LoginResponceBean.class) {
                @Override
                public void onResponse(BResponceBean bean) {
                    // The response can arrive after the fragment has detached. Returning here then
                    // skips hiding the indicator, the preference writes and navigation.
                    if (getActivity() == null) {
                        return;
                    }
                    LoginResponceBean mLoginResponceBean = (LoginResponceBean) bean;
                    ((BaseActivity) getActivity()).hideLoading();
                    // Only a result of 1 counts as success. Any other value shows the
                    // server-supplied description instead.
                    if (bean.getResult() == 1) {
                        ToastUtils.show("登录成功 o((≧▽≦o)");
                        MobclickAgent.onProfileSignIn(((LoginResponceBean) bean).getInfo().getUid());
                        PreferencesUtils.putString(getActivity(), "SP_UID_KEY", mLoginResponceBean.getInfo().getUid());
                        PreferencesUtils.putString(getActivity(), "SP_AVATAR_URI_KEY", mLoginResponceBean.getInfo().getHeadThumb());
                        PreferencesUtils.putString(getActivity(), "SP_ACCOUNT_KEY", mLoginResponceBean.getInfo().getPhone());
                        PreferencesUtils.putString(getActivity(), "SP_TOKEN_KEY", mLoginResponceBean.getInfo().getToken());
                        // An empty alias is replaced by the default_nickname string resource, so
                        // the stored nickname is never empty.
                        PreferencesUtils.putString(getActivity(), "SP_NICKNAME_KEY", TextUtils.isEmpty(mLoginResponceBean.getInfo().getAlias()) ? getString(R.string.default_nickname) : mLoginResponceBean.getInfo().getAlias());
                        PreferencesUtils.putInt(getActivity(), "SP_SEX_KEY", mLoginResponceBean.getInfo().getSex());
                        // A birthday of 0 is replaced by the current time before it is formatted
                        // with the pattern yyyy.MM.dd, so a stored birthday string always exists.
                        PreferencesUtils.putString(getActivity(), "SP_BIRTHDAY_KEY", new SimpleDateFormat("yyyy.MM.dd").format(new Date(0 != mLoginResponceBean.getInfo().getBirthday() ? mLoginResponceBean.getInfo().getBirthday() : Calendar.getInstance().getTimeInMillis())));
                        // GotoMainEvent is posted before finishing, so the main screen is
                        // requested while this activity is still alive.
                        Bus.post(new GotoMainEvent());
                        getActivity().finish();
                    } else {
                        ToastUtils.show(bean.getDescription());
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    if (getActivity() == null) {
                        return;
                    }
                    ((BaseActivity) getActivity()).hideLoading();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                login(account.getText().toString().trim(), pwd.getText().toString().trim());
                break;
            case R.id.back:
            case R.id.backButton:
                getActivity().finish();
                break;
            case R.id.register:
                //注册
                ((AccountManagerActivity) getActivity()).switchFragment(new RegisterFragment());
                break;
            case R.id.forget:
                //忘记密码
                ((AccountManagerActivity) getActivity()).switchFragment(new ForgetFragment());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v instanceof EditText) {
            ((EditText) v).setText("");
            return true;
        }
        return false;
    }
}
