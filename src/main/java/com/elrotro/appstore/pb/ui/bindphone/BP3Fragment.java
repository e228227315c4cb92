/*
 * Final step: it takes a password, sends the bind request with every value gathered in BPActivity,
 * and on success saves the returned account and opens MainActivity. uid, token, openId and
 * thirdPath come from the activity's launch extras; phone and verifyCode come from the two earlier
 * steps. Unlike the other steps, the input widgets are configured in onViewCreated rather than
 * inside the rootView null check, so that setup runs each time the view is created. A result of 1
 * is the only case that stores credentials and leaves the flow.
 */
package com.elrotro.appstore.pb.ui.bindphone;

import android.content.Context;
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
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.base.BaseFragment;
import com.elrotro.appstore.pb.model.ExtraResponse;
import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.appstore.core.network.ResultSubscriber;
import com.elrotro.appstore.pb.ui.MainActivity;
import com.elrotro.appstore.pb.util.SpUtils;
import com.elrotro.appstore.pb.util.ToastUtil;
import com.elrotro.appstore.pb.view.SuperEditText;

import java.util.Arrays;

public class BP3Fragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private SuperEditText passwordInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the inflation is cached; configuration happens in onViewCreated below.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_register3, container, false);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setTitleText("填写密码");
            ((BaseActivity) getActivity()).setActionClickListener(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        passwordInput = (SuperEditText) view.findViewById(R.id.password);
        passwordInput.getLabelImage().setVisibility(View.VISIBLE);
        passwordInput.getLabelText().setVisibility(View.GONE);
        passwordInput.getPasswordShowSwitch().setVisibility(View.VISIBLE);
        passwordInput.getEditText().setHint("输入6-12位数字或字母密码");
        InputFilter[] filters = passwordInput.getEditText().getFilters();

        // Keep the existing filters and append a 12-character limit
        InputFilter[] newFilters = Arrays.copyOf(filters, filters.length + 1);
        newFilters[newFilters.length - 1] = new InputFilter.LengthFilter(12);
        passwordInput.getEditText().setFilters(newFilters);
        // The text starts masked, and the switch gets the hide icon so it matches that masked
        // state.
        passwordInput.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordInput.getPasswordShowSwitch().setImageResource(R.drawable.ic_password_hide);
        passwordInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);


        view.findViewById(R.id.nextButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.nextButton) {
            // The value is trimmed before the check and before sending, so "  ab12  " counts as 4
            // characters and is rejected. The 12-character upper bound comes only from the length
            // filter.
            String password = passwordInput.getEditText().getText().toString().trim();
            if (password.length() < 6) {
                ToastUtil.showToast("密码太短!");
                return;
            }
            // Dismissed in handleResult below.
            showLoading("绑定手机...");
            // Every argument is read from the host BPActivity, so this cast requires that host;
            // phone and verifyCode hold whatever the earlier steps last wrote.
            ApiClient.apiService.bindPhone(((BPActivity) getActivity()).uid,
                    ((BPActivity) getActivity()).token,
                    ((BPActivity) getActivity()).phone,
                    ((BPActivity) getActivity()).verifyCode,
                    password,
                    ((BPActivity) getActivity()).openId,
                    ((BPActivity) getActivity()).thirdPath)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<ExtraResponse>(ExtraResponse.class) {
                        @Override
                        public void handleResult(ExtraResponse extraResponse) {
                            hideLoading();
                            // Only result 1 is treated as success. For any other value the loading
                            // dialog is hidden, no toast is shown, and the user stays on this
                            // step.
                            if (1 == extraResponse.getResult()) {
                                ToastUtil.showToast(extraResponse.getDescription());
                                saveUserAndEnter(extraResponse);
                            }
                        }
                    });
        }
    }

    /**
     * The returned uid, token and phone replace any stored under these keys.
     */
    private void saveUserAndEnter(ExtraResponse extraResponse) {
        SpUtils.putString(AppContext.context, "SP_KEY_USER_ID", extraResponse.getInfo().getUid());
        SpUtils.putString(AppContext.context, "SP_KEY_USER_TOKEN", extraResponse.getInfo().getToken());
        SpUtils.putString(AppContext.context, "SP_KEY_USER_PHONE", extraResponse.getInfo().getPhone());
        // The credentials are written first, so they persist even when the fragment is no longer
        // attached and no screen can be opened.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK is set together with FLAG_ACTIVITY_NEW_TASK, so the task is
        // cleared and back navigation does not return into the bind screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(intent);
        // A transition of 0, 0 switches to the main screen with no animation.
        getActivity().overridePendingTransition(0, 0);
    }
}
