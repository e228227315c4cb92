/*
 * Collects a recharge card number and password, rejects blank input, and posts them with the
 * stored uid and token to the recharge endpoint. onViewCreated binds the button, toolbar and both
 * fields. The button's listener reads those fields, so it depends on onViewCreated having run. The
 * response hides the host's loading indicator, then closes the host activity on result 1 or toasts
 * the server's description.
 */
package com.elrotro.garden.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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

/**
 * 课程充值- 页面
 */
public class RechargeFragment extends BaseFragment {
    private Toolbar mToolbar;
    /**
     * Assigned only in onViewCreated; the recharge listener reads this and pwd on every click.
     */
    EditText cardNum;
    EditText pwd;
    View.OnClickListener recharge = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Submission is skipped entirely unless the host is a BaseActivity, because
            // showLoading and hideLoading are called on it.
            if (getActivity() instanceof BaseActivity) {
                // Both values are trimmed, so input of only spaces counts as empty and is rejected
                // below.
                final String cardNumber = cardNum.getText().toString().trim();
                String cardPwd = pwd.getText().toString().trim();
                // The card number is checked first, so when both fields are blank only its toast
                // shows and focus goes to it.
                if (TextUtils.isEmpty(cardNumber)) {
                    ToastUtils.show("充值卡号不能为空(>﹏<。)");
                    cardNum.requestFocus();
                } else if (TextUtils.isEmpty(cardPwd)) {
                    ToastUtils.show("密码不能为空(>﹏<。)");
                    pwd.requestFocus();
                } else {
                    ((BaseActivity) getActivity()).showLoading("充值中···");
                    Map<String, String> params = new HashMap<String, String>();
                    // uid and token come from preferences under fixed keys and are sent with every
                    // recharge request.
                    params.put("uid", PreferencesUtils.getString(GApplication.instance, "SP_UID_KEY"));
                    params.put("token", PreferencesUtils.getString(GApplication.instance, "SP_TOKEN_KEY"));
                    params.put("card_number", cardNumber);
                    params.put("card_pwd", cardPwd);
                    doPost("http://www.app-server.example:80/app_market/rechargeAction_recharge.do", params, new TextResponceCallback(BResponceBean.class) {
                        @Override
                        public void onResponse(BResponceBean bean) {
                            // The callback can arrive after the fragment is detached, when
                            // getActivity is null; returning early avoids calling hideLoading on
                            // null.
                            if (getActivity() == null) {
                                return;
                            }
                            ((BaseActivity)getActivity()).hideLoading();
                            // Only a result of 1 counts as success; any other value toasts the
                            // server's description and keeps the page open for another try.
                            if (bean.getResult() == 1) {
                                ToastUtils.show("充值成功o((≧▽≦)o");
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
                            ToastUtils.show(e.getMessage());
                            ((BaseActivity)getActivity()).hideLoading();
                        }
                    });
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recharge, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The fields are assigned later in this same method, before any click can reach the
        // listener.
        view.findViewById(R.id.rechargeButton).setOnClickListener(recharge);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        cardNum = (EditText) view.findViewById(R.id.serialNumber);
        pwd = (EditText) view.findViewById(R.id.pwd);
    }
}
