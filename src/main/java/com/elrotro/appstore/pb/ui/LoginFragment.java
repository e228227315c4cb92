/*
 * Login screen: it sets up a phone-number field and a password field, checks their lengths when
 * login is tapped, and sends both to the login API on an IO thread. On a result code of 1 it saves
 * the uid, token and phone through SpUtils and starts MainActivity in a new task. The
 * forget-password view opens ForgetPasswordActivity. Fields and click listeners are only bound in
 * onViewCreated, so clicks depend on that having run.
 */
package com.elrotro.appstore.pb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.BaseFragment;
import com.elrotro.appstore.pb.model.LoginResult;
import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.appstore.core.network.ResultSubscriber;
import com.elrotro.appstore.pb.ui.forgetpassword.ForgetPasswordActivity;
import com.elrotro.appstore.pb.util.SpUtils;
import com.elrotro.appstore.pb.util.ToastUtil;
import com.elrotro.appstore.pb.view.SuperEditText;

import java.util.Arrays;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private SuperEditText userNameInput;
    private SuperEditText passwordInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached on the instance, so a recreated view hierarchy reuses the
        // first inflation instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_login, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        passwordInput = (SuperEditText) view.findViewById(R.id.password);
        passwordInput.getLabelImage().setVisibility(View.VISIBLE);
        passwordInput.getLabelText().setVisibility(View.GONE);
        userNameInput = (SuperEditText) view.findViewById(R.id.userName);
        userNameInput.getPasswordShowSwitch().setVisibility(View.GONE);
        // Copies the widget's existing filters into an array one slot longer, so the length cap is
        // appended instead of replacing filters already installed.
        InputFilter[] filters = Arrays.copyOf(userNameInput.getEditText().getFilters(), userNameInput.getEditText().getFilters().length + 1);
        // Typing a 12th character is rejected; together with the under-11 check in validateInput,
        // an accepted user name has exactly 11 characters.
        filters[filters.length - 1] = new InputFilter.LengthFilter(11);
        userNameInput.getEditText().setFilters(filters);
        userNameInput.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        userNameInput.getEditText().setHint("输入11位手机号");
        filters = Arrays.copyOf(passwordInput.getEditText().getFilters(), passwordInput.getEditText().getFilters().length + 1);
        // Caps passwords at 12 characters; with the minimum of 6 in validateInput, accepted
        // passwords are 6 to 12 characters long.
        filters[filters.length - 1] = new InputFilter.LengthFilter(12);
        passwordInput.getEditText().setFilters(filters);
        passwordInput.getEditText().setHint("请输入密码");
        passwordInput.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordInput.getPasswordShowSwitch().setImageResource(R.drawable.ic_password_hide);
        passwordInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        view.findViewById(R.id.loginButton).setOnClickListener(this);
        view.findViewById(R.id.forgetPassword).setOnClickListener(this);
    }

    private boolean validateInput() {
        String userName = userNameInput.getEditText().getText().toString();
        String password = passwordInput.getEditText().getText().toString();
        // Only lengths are checked. The phone is tested first, so when both fields are short only
        // the phone error is shown, and focus moves to the field that failed.
        if (userName.length() < 11) {
            ToastUtil.showToast("手机号码格式错误");
            userNameInput.getEditText().requestFocus();
            return false;
        } else if (password.length() < 6) {
            ToastUtil.showToast("密码太短");
            passwordInput.getEditText().requestFocus();
            return false;
        }
        return true;
    }

    private void saveLoginAndEnter(LoginResult res) {
        // The three values are written before the activity check, so they are kept even when the
        // fragment is detached and no navigation follows.
        SpUtils.putString(AppContext.context, "SP_KEY_USER_ID", res.getInfo().getUid());
        SpUtils.putString(AppContext.context, "SP_KEY_USER_TOKEN", res.getInfo().getToken());
        SpUtils.putString(AppContext.context, "SP_KEY_USER_PHONE", res.getInfo().getPhone());
        if (getActivity() == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes the login screen from the back stack, so pressing back
        // in MainActivity cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(intent);
        // Passing 0 for both animations makes the switch to MainActivity happen without a
        // transition.
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
           case R.id.loginButton:
               if (validateInput()) {
                   showLoading("登录中...");
                   // The text is read again from the widgets, which at click time matches what
                   // validateInput just checked.
                   ApiClient.apiService.login(
                           userNameInput.getEditText().getText().toString(),
                           passwordInput.getEditText().getText().toString()
                   ).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<LoginResult>(LoginResult.class) {
                       @Override
                       public void handleResult(LoginResult loginResult) {
                           hideLoading();
                           // Any result other than 1 only dismisses the loading indicator here,
                           // leaving the user on this screen.
                           if (1 == loginResult.getResult()) {
                               saveLoginAndEnter(loginResult);
                           }
                       }
                   });
               }
               break;
           case R.id.forgetPassword:
               startActivity(new Intent(getActivity(), ForgetPasswordActivity.class));
               break;
       }
    }
}
