/*
 * Reuses the registration form to reset a password. After the parent binds the views, it fills the
 * phone field with the stored account and locks it, hides the agreement box, and relabels the
 * title and submit button. Submitting checks phone, code and password in that order, then posts
 * them together with the stored uid and token to the reset endpoint; success finishes the host
 * activity. The back ids finish the activity rather than switching fragments, and any other id
 * goes to the inherited onClick.
 */
package com.elrotro.garden.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrotro.garden.GApplication;
import com.elrotro.garden.R;
import com.elrotro.garden.bean.BResponceBean;
import com.elrotro.garden.network.TextResponceCallback;
import com.elrotro.garden.ui.BaseActivity;
import com.elrotro.garden.utils.PreferencesUtils;
import com.elrotro.garden.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ResetPwdFragment extends ForgetFragment {


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The phone is read through GApplication.instance. Disabling the field keeps the reset
        // tied to the account saved under SP_ACCOUNT_KEY.
        account.setText(PreferencesUtils.getString(GApplication.instance, "SP_ACCOUNT_KEY"));
        account.setEnabled(false);
        ((TextView) view.findViewById(R.id.register_tile)).setText("重置密码");
        // The agreement is hidden because this onClick has no agreement check.
        view.findViewById(R.id.agreement).setVisibility(View.GONE);
        ((Button) view.findViewById(R.id.register)).setText("重置密码");
    }

    @Override
    public void onClick(View v) {
        if (R.id.register == v.getId()) {
            String account = this.account.getText().toString().trim();
            String pwd = this.pwd.getText().toString().trim();
            String authCode = this.authCode.getText().toString().trim();
            // Same order and behaviour as registration: the first empty field shows a toast, gets
            // focus and stops the request.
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

            ((BaseActivity) getActivity()).showLoading("重置密码···");

            Map<String, String> params = new HashMap<String, String>();
            // uid and token are read from the keys that a successful registration writes.
            params.put("uid", PreferencesUtils.getString(GApplication.instance, "SP_UID_KEY"));
            params.put("token", PreferencesUtils.getString(GApplication.instance, "SP_TOKEN_KEY"));
            params.put("user.phone", account);
            params.put("user.verificationCode", authCode);
            params.put("user.password", pwd);

            // The reply is parsed only as the base BResponceBean, since only result and
            // description are used.
            doPost("http://api.garden.example:80/market/userAction_resetPwd.do", params, new TextResponceCallback(BResponceBean.class) {
                @Override
                public void onResponse(BResponceBean bean) {
                    // Unlike registration, a detached fragment still gets its toast; only
                    // hideLoading and finish are guarded.
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).hideLoading();
                    }
                    if (bean.getResult() == 1) {
                        ToastUtils.show("重置密码成功o((≧▽≦)o");
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    } else {
                        ToastUtils.show(bean.getDescription());
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).hideLoading();
                    }
                    ToastUtils.show(e.getMessage());
                }
            });
        } else if (R.id.back == v.getId() || R.id.backButton == v.getId()) {
            getActivity().finish();
        } else {
            // Any other id, such as get_auth_code, goes to the inherited handler.
            super.onClick(v);
        }
    }
}
