/*
 * Runs the second step of password recovery: it shows the phone number held by
 * ForgetPasswordActivity, requests a verification code for it, and waits for the code input to be
 * filled. A code request is sent when the view is first built and again when the code button is
 * tapped. Both requests go through a once-per-minute check on a send time shared through
 * CodeButton. On completion, the code is stored on the activity and, after a short delay, the
 * activity advances. The completion listener is removed meanwhile and re-attached a second after
 * the view is next created.
 */
package com.elrotro.appstore.pb.ui.forgetpassword;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jkb.vcedittext.VerificationCodeEditText;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.appstore.core.network.ResultSubscriber;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.base.BaseFragment;
import com.elrotro.appstore.pb.model.ApiResponse;
import com.elrotro.appstore.pb.view.CodeButton;

public class Forget2Fragment extends BaseFragment implements VerificationCodeEditText.OnVerificationCodeChangedListener {

    private View rootView;
    private CodeButton codeButton;
    private VerificationCodeEditText codeEditText;
    private String code;
    private AppCompatTextView phoneText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built once and cached, so the automatic first code request fires only on
        // this first build, not when the cached view is returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_register2, container, false);
            phoneText = (AppCompatTextView) rootView.findViewById(R.id.phoneNumber);
            codeButton = (CodeButton) rootView.findViewById(R.id.codeButtonLayout);
            codeEditText = (VerificationCodeEditText) rootView.findViewById(R.id.verificationCodeEditText);
            codeEditText.setOnVerificationCodeChangedListener(this);
            sendVerificationCode();
            codeButton.getCodeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendVerificationCode();
                }
            });
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setTitleText("验证手机");
            ((BaseActivity) getActivity()).setActionClickListener(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows whatever number the previous step stored on the activity before this step was
        // displayed.
        if (getActivity() instanceof ForgetPasswordActivity) {
            phoneText.setText(((ForgetPasswordActivity) getActivity()).phone);
        }
        // Re-attaches the listener that onInputCompleted removes, so returning to this step
        // accepts a new code again, one second after the view is created.
        codeEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                codeEditText.setOnVerificationCodeChangedListener(Forget2Fragment.this);
            }
        }, 1000);
    }

    private void sendVerificationCode() {
        // A new code may be requested only once per minute
        if (System.currentTimeMillis() - CodeButton.lastSendTime < 60000L) return;
        // Example of the check above: a tap 30000 ms after the last send returns early, while one
        // 60000 ms or more later starts the countdown and sends a request.
        codeButton.startCountdown();
        showLoading("发送验证码...");
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the loading indicator shown above is hidden.
        ApiClient.apiService.getVerificationCode(((ForgetPasswordActivity) getActivity()).phone).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ApiResponse>(ApiResponse.class) {
                    @Override
                    public void handleResult(ApiResponse apiResponse) {
                        hideLoading();
                    }
                });
    }

    @Override
    public void onVerCodeChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onInputCompleted(CharSequence verificationCode) {
        // Takes the full text from the widget rather than the callback argument, and hands it to
        // the activity for the next step.
        code = codeEditText.getText().toString();
        ((ForgetPasswordActivity) getActivity()).code = code;
        // Input is disabled so the code cannot be edited during the 300 ms before the activity
        // moves on, then re-enabled inside the delayed task.
        codeEditText.setEnabled(false);
        codeEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && getActivity() instanceof ForgetPasswordActivity) {
                    ((ForgetPasswordActivity) getActivity()).showNextStep();
                }
                codeEditText.setEnabled(true);
            }
        }, 300);
        // Detaching the listener stops further completion callbacks from triggering the step
        // change again until onViewCreated re-attaches it.
        codeEditText.setOnVerificationCodeChangedListener(null);
    }


}
