/*
 * Password recovery screen that reuses the registration fragment's layout and fields.
 * onViewCreated relabels the title and submit button and hides the agreement view. A click on the
 * submit button checks phone, code and password, posts them to the recovery endpoint, and on
 * success switches the host activity to the login screen. Every other click is passed to the
 * parent class.
 */
package com.elrotro.garden.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrotro.garden.R;
import com.elrotro.garden.bean.BResponceBean;
import com.elrotro.garden.network.TextResponceCallback;
import com.elrotro.garden.ui.AccountManagerActivity;
import com.elrotro.garden.ui.BaseActivity;
import com.elrotro.garden.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ForgetFragment extends RegisterFragment {
    @Override
    public void onClick(View v) {
        // Validates in a fixed order: phone, then code, then password. Only the first empty field
        // is reported and focused, and the request is not sent. Values are trimmed, so
        // whitespace-only input counts as empty.
        if (R.id.register == v.getId()) {
            String accountS, pwdS, authCodeS;
            accountS = account.getText().toString().trim();
            pwdS = pwd.getText().toString().trim();
            authCodeS = authCode.getText().toString().trim();
            if (TextUtils.isEmpty(accountS)) {
                ToastUtils.show("手机号不能为空(>﹏<。)");
                account.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(authCodeS)) {
                ToastUtils.show("验证码不能为空(>﹏<。)");
                authCode.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(pwdS)) {
                ToastUtils.show("密码不能为空(>﹏<。)");
                pwd.requestFocus();
                return;
            }
            ((BaseActivity) getActivity()).showLoading("找回密码···");
            Map<String, String> params = new HashMap<>();
            params.put("user.phone", accountS);
            params.put("user.verificationCode", authCodeS);
            params.put("user.password", pwdS);
            // The response can arrive after the fragment has left its activity. That is why each
            // use of getActivity in the callbacks is null-checked before the loading dialog is
            // hidden or the fragment is switched.
            doPost("http://www.garden-api.example:80/market/userAction_getBackPwd.do", params, new TextResponceCallback<BResponceBean>(BResponceBean.class) {
                @Override
                public void onResponse(BResponceBean bean) {
                    if (getActivity() != null)
                        ((BaseActivity) getActivity()).hideLoading();
                    // Any result other than 1 shows the server's description and stays on this
                    // screen.
                    if (bean.getResult() == 1) {
                        ToastUtils.show("成功找回密码o((≧▽≦o)");
                        if (getActivity() != null)
                            ((AccountManagerActivity) getActivity()).switchFragment(new LoginFragment());
                    } else {
                        ToastUtils.show(bean.getDescription());
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    if (getActivity() != null)
                        ((BaseActivity) getActivity()).hideLoading();
                    // On network failure the raw exception message is shown to the user.
                    ToastUtils.show(e.getMessage());
                }
            });
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.register_tile)).setText("找回密码");
        view.findViewById(R.id.agreement).setVisibility(View.GONE);
        ((Button) (view.findViewById(R.id.register))).setText("找回密码");
    }
}
