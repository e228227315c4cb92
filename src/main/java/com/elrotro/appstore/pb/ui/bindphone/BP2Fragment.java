/*
 * Second step: it shows the phone from BPActivity, requests a code for it, and hands the entered
 * code back to the activity. Requests happen on first view creation and on each tap of the code
 * button, and both paths go through the shared 60-second cooldown on CodeButton.lastSendTime. On
 * completion it writes BPActivity.verifyCode, disables the field and advances after 300 ms.
 * onViewCreated fills in the phone and re-arms the completion listener after one second, which
 * lets a visit to this step advance again after coming back from the next one.
 */
package com.elrotro.appstore.pb.ui.bindphone;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jkb.vcedittext.VerificationCodeEditText;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.base.BaseFragment;
import com.elrotro.appstore.pb.model.ApiResponse;
import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.appstore.core.network.ResultSubscriber;
import com.elrotro.appstore.pb.view.CodeButton;

/**
 * Second step. Sends a code to the phone stored in BPActivity and advances once the code field
 * reports completion through onInputCompleted.
 */
public class BP2Fragment extends BaseFragment implements VerificationCodeEditText.OnVerificationCodeChangedListener {

    private View rootView;
    private AppCompatTextView phoneText;
    private CodeButton codeButton;
    private VerificationCodeEditText codeInput;
    private String verifyCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_register2, container, false);
            phoneText = (AppCompatTextView) rootView.findViewById(R.id.phoneNumber);
            codeButton = (CodeButton) rootView.findViewById(R.id.codeButtonLayout);
            codeInput = (VerificationCodeEditText) rootView.findViewById(R.id.verificationCodeEditText);
            // This listener is cleared in onInputCompleted and set again in onViewCreated, so each
            // visit to this step can advance at most once.
            codeInput.setOnVerificationCodeChangedListener(this);
            // Runs during the first view creation only, using the phone that BP1Fragment stored
            // before calling showNextStep.
            requestVerificationCode();
            codeButton.getCodeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestVerificationCode();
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
        if (getActivity() instanceof BPActivity) {
            // Runs on every view creation, so the displayed number follows the phone currently
            // stored on the activity.
            phoneText.setText(((BPActivity) getActivity()).phone);
        }
        // On the first visit the listener is already set; on a return visit the cached view has no
        // listener, and it gets one back only after 1000 ms.
        codeInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                codeInput.setOnVerificationCodeChangedListener(BP2Fragment.this);
            }
        }, 1000);
    }

    /**
     * Example: if 45000 ms have passed since lastSendTime, 45000 < 60000, so it returns early with
     * no countdown, no loading dialog and no request.
     */
    private void requestVerificationCode() {
        // A new code may only be requested once the 60-second cooldown has passed
        if (System.currentTimeMillis() - CodeButton.lastSendTime < 60 * 1000)
            return;
        codeButton.startCountdown();
        showLoading("发送验证码...");
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // hideLoading touches the UI on the right thread. The cast requires the host to be
        // BPActivity.
        ApiClient.apiService.getVerificationCode(((BPActivity) getActivity()).phone)
                .subscribeOn(rx.schedulers.Schedulers.io())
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
    public void onInputCompleted(CharSequence s) {
        // The code is read from the field itself rather than from s, and is stored on the activity
        // for the final bind request.
        verifyCode = codeInput.getText().toString();
        ((BPActivity) getActivity()).verifyCode = verifyCode;
        // The field stays disabled for the 300 ms delay and is re-enabled after showNextStep, so
        // the reused view is editable if the user comes back.
        codeInput.setEnabled(false);
        codeInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && getActivity() instanceof BPActivity) {
                    ((BPActivity) getActivity()).showNextStep();
                }
                codeInput.setEnabled(true);
            }
        }, 300);
        codeInput.setOnVerificationCodeChangedListener(null);
    }
}
