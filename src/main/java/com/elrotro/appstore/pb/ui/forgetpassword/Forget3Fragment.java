/*
 * Collects the new password as the last step of the reset flow and submits it with the phone
 * number and SMS code that earlier steps stored on ForgetPasswordActivity. The layout is inflated
 * once and kept. onViewCreated sets up the password field and routes the next button to onClick.
 * onClick checks the length, calls forgetUserPassword on an IO thread and handles the response on
 * the main thread. Both the request and the success path cast the host to ForgetPasswordActivity.
 */
package com.elrotro.appstore.pb.ui.forgetpassword;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.appstore.core.network.ResultSubscriber;
import com.elrotro.appstore.pb.util.ToastUtil;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.base.BaseFragment;
import com.elrotro.appstore.pb.model.ApiResponse;
import com.elrotro.appstore.pb.view.SuperEditText;

import java.util.Arrays;

/**
 * Final step of password reset. It submits the phone number, the SMS code and the new password.
 */
public class Forget3Fragment extends BaseFragment implements View.OnClickListener {

    /**
     * Cached across view recreation, so onCreateView returns the same inflated layout rather than
     * building a new one.
     */
    private View rootView;
    /**
     * Assigned in onViewCreated, so onClick relies on that method having run first.
     */
    private SuperEditText passwordInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_register3, container, false);
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before any view exists, so only the host is changed here. A host that is not a
        // BaseActivity keeps its own title and action listener.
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
        InputFilter[] inputFilters = passwordInput.getEditText().getFilters();
        // The new array is one slot longer so the filters already on the field are kept. With one
        // existing filter, the new array has length 2 and the LengthFilter goes into index 1.
        inputFilters = Arrays.copyOf(inputFilters, inputFilters.length + 1);
        // The 12-character cap joins the existing filters. The minimum of 6 is checked on submit.
        inputFilters[inputFilters.length - 1] = new InputFilter.LengthFilter(12);
        passwordInput.getEditText().setFilters(inputFilters);
        passwordInput.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordInput.getPasswordShowSwitch().setImageResource(R.drawable.ic_password_hide);
        // The input type is set after the transformation method, so the text stays masked while
        // typing.
        passwordInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        view.findViewById(R.id.nextButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only nextButton is handled. Clicks from any other view id fall through and do nothing.
        switch (v.getId()) {

            case R.id.nextButton:
                // Trimmed before checking, so spaces at either end neither count toward the 6
                // minimum nor get sent.
                String password = passwordInput.getEditText().getText().toString().trim();
                // For example, "  abc12  " trims to "abc12", length 5, and only shows the toast,
                // while "abc123" has length 6 and is submitted.
                if (password.length() >= 6) {
                    showLoading("保存密码...");
                    // Phone and code are read from the host when the button is clicked. They come
                    // from step one and Forget2Fragment.onInputCompleted, so an unset code is sent
                    // as whatever the field holds.
                    ApiClient.apiService.forgetUserPassword(((ForgetPasswordActivity) getActivity()).phone, password, ((ForgetPasswordActivity) getActivity()).code).subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ResultSubscriber<ApiResponse>(ApiResponse.class) {
                                @Override
                                public void handleResult(ApiResponse apiResponse) {
                                    hideLoading();
                                    // A result of 1 means success, and the activity closes. For
                                    // other results only the loading indicator is hidden.
                                    if (1 == apiResponse.getResult()) {
                                        // The toast shows the server's description rather than
                                        // fixed text. Finishing the host then ends the whole reset
                                        // flow, because every step runs inside that activity.
                                        ToastUtil.showToast(apiResponse.getDescription());
                                        getActivity().finish();
                                    }
                                }
                            });
                } else {
                    ToastUtil.showToast("密码太短!");
                }
                break;
        }
    }
}
