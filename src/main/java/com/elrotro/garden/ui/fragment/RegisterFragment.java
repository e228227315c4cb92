/*
 * Collects a phone number, verification code and password for sign-up, checks them, and posts them
 * to the register endpoint through the inherited doPost. The layout is inflated in onCreateView
 * and its views are bound to fields in onViewCreated, so onClick depends on that step having run.
 * When the result is 1, the callback posts a GotoMainEvent, records the sign-in for analytics,
 * stores uid, token, today's date and the phone in preferences, and finishes the host activity;
 * any other result shows the server's description. Back navigation replaces this fragment with a
 * new LoginFragment in the host AccountManagerActivity.
 */
package com.elrotro.garden.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.elrotro.garden.R;
import com.elrotro.garden.bean.BResponceBean;
import com.elrotro.garden.bean.RegisterResponceBean;
import com.elrotro.garden.bus.Bus;
import com.elrotro.garden.bus.GotoMainEvent;
import com.elrotro.garden.network.TextResponceCallback;
import com.elrotro.garden.ui.AccountManagerActivity;
import com.elrotro.garden.ui.AgreementActivity;
import com.elrotro.garden.ui.BaseActivity;
import com.elrotro.garden.ui.widget.AuthCodeButton;
import com.elrotro.garden.utils.PreferencesUtils;
import com.elrotro.garden.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RegisterFragment extends AccountFragment implements View.OnClickListener {

    /**
     * Clicking it hands the trimmed phone text to getAuthCode.
     */
    AuthCodeButton mAuthCodeButton;

    /**
     * These widget fields stay null until onViewCreated assigns them; authCode and pwd are
     * protected so subclasses can read them.
     */
    EditText account;
    protected EditText authCode;
    protected EditText pwd;
    CheckBox agreement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The back view gets the listener but is hidden; backButton triggers the same navigation.
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.back).setVisibility(View.GONE);
        view.findViewById(R.id.backButton).setOnClickListener(this);
        view.findViewById(R.id.register).setOnClickListener(this);
        // The cast requires get_auth_code in the layout to be an AuthCodeButton, or a
        // ClassCastException is thrown.
        mAuthCodeButton = (AuthCodeButton) view.findViewById(R.id.get_auth_code);
        mAuthCodeButton.setOnClickListener(this);
        account = (EditText) view.findViewById(R.id.account);
        pwd = (EditText) view.findViewById(R.id.pwd);
        authCode = (EditText) view.findViewById(R.id.auth_code);
        agreement = (CheckBox) view.findViewById(R.id.agreement);
        agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking the box opens the agreement screen. The box stays checked, so the
                // agreement check in onClick then passes.
                if (isChecked) {
                    Intent intent = new Intent(getActivity(), AgreementActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both back ids switch to a new LoginFragment. The cast requires the host to be an
            // AccountManagerActivity.
            case R.id.back:
            case R.id.backButton:
                ((AccountManagerActivity) getActivity()).switchFragment(new LoginFragment());
                break;
            case R.id.register:
                // These locals shadow the fields, so the widgets are reached through this.
                String account = this.account.getText().toString().trim();
                String pwd = this.pwd.getText().toString().trim();
                String authCode = this.authCode.getText().toString().trim();
                // Checks run in the order phone, code, password, agreement. The first failure
                // shows a toast, focuses its field where there is one, and returns before any
                // request is sent. For example, a phone of "   " trims to "" and stops here.
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.show("手机号不能为空(>︿<。)");
                    this.account.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(authCode)) {
                    ToastUtils.show("验证码不能为空(>︿<。)");
                    this.authCode.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.show("密码不能为空(>︿<。)");
                    this.pwd.requestFocus();
                    return;
                }

                if (!agreement.isChecked()) {
                    ToastUtils.show("勾选用户使用协议");
                    return;
                }

                Map<String, String> params = new HashMap<String, String>();
                params.put("user.phone", account);
                params.put("user.password", pwd);
                params.put("user.verificationCode", authCode);

                // The loading dialog is shown only when the host is a BaseActivity; both callbacks
                // hide it under the same check.
                Activity activity = getActivity();
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) (activity)).showLoading("注册中···");
                }
                doPost("http://api.garden.example:80/market/userAction_register.do", params, new TextResponceCallback(RegisterResponceBean.class) {
                    @Override
                    public void onResponse(BResponceBean bean) {
                        // If the fragment is detached by the time the response arrives, nothing is
                        // done, which keeps the later getActivity calls from returning null.
                        if (getActivity() == null) {
                            return;
                        }
                        // The callback was built with RegisterResponceBean.class, and this cast
                        // relies on that.
                        RegisterResponceBean mRegisterResponceBean = (RegisterResponceBean) bean;
                        Activity activity = getActivity();
                        if (activity != null && activity instanceof BaseActivity) {
                            ((BaseActivity) activity).hideLoading();
                        }
                        // A result of 1 means success; any other value falls through to the
                        // server's description.
                        if (bean.getResult() == 1) {
                            ToastUtils.show("注册成功o((≧▽≦)o");
                            Bus.post(new GotoMainEvent());
                            MobclickAgent.onProfileSignIn(mRegisterResponceBean.getUid());
                            PreferencesUtils.putString(getActivity(), "SP_UID_KEY", mRegisterResponceBean.getUid());
                            PreferencesUtils.putString(getActivity(), "SP_TOKEN_KEY", mRegisterResponceBean.getToken());
                            // Stores the device's current date as a four-digit year, two-digit
                            // month and two-digit day, separated by dots.
                            PreferencesUtils.putString(getActivity(), "SP_BIRTHDAY_KEY", new SimpleDateFormat("yyyy.MM.dd").format(new Date()));
                            // The phone comes from the captured params map, which is effectively
                            // final and so usable inside the anonymous class.
                            PreferencesUtils.putString(getActivity(), "SP_ACCOUNT_KEY", params.get("user.phone"));
                            getActivity().finish();
                        } else {
                            ToastUtils.show(bean.getDescription());
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // A failure only hides the loading dialog.
                        Activity activity = getActivity();
                        if (activity != null && activity instanceof BaseActivity) {
                            ((BaseActivity) activity).hideLoading();
                        }
                    }
                });
                break;
            case R.id.get_auth_code:
                // This reuses the account local declared in the register case, because all cases
                // share one switch scope. It must be assigned here, since that earlier
                // initialisation has not run on this path.
                account = this.account.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    this.account.requestFocus();
                }
                mAuthCodeButton.getAuthCode(account);
                break;
            case R.id.agreement:
                Intent intent = new Intent(getActivity(), AgreementActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        ((AccountManagerActivity) getActivity()).switchFragment(new LoginFragment());
        return true;
    }
}
