/*
 * Second registration step: it confirms the phone number with an SMS code. On first display it
 * asks for a code automatically, and the resend button asks again, both subject to a shared
 * 60-second limit in CodeButton.lastSendTime. When all digits are typed it waits 300 ms and sends
 * the register request. On success it saves the user id, phone, complement flag and token through
 * SpUtils. It then moves to the next step or opens MainActivity, depending on the complement flag.
 */
package com.elrotro.appstore.pb.ui.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jkb.vcedittext.VerificationCodeEditText;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.base.BaseFragment;
import com.elrotro.appstore.pb.model.ApiResponse;
import com.elrotro.appstore.pb.model.LoginResult;
import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.appstore.core.network.ResultSubscriber;
import com.elrotro.appstore.pb.ui.MainActivity;
import com.elrotro.appstore.pb.util.SpUtils;
import com.elrotro.appstore.pb.view.CodeButton;

public class Register2Fragment extends BaseFragment implements VerificationCodeEditText.OnVerificationCodeChangedListener {

    private View rootView;
    private AppCompatTextView phoneText;
    private VerificationCodeEditText codeInput;
    /**
     * Keeps the last completed code. When the cached view is shown again it is restored, which
     * also stops the automatic resend below.
     */
    private String code;
    private CodeButton codeButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_register2, container, false);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(getActivity() != null && getActivity() instanceof BaseActivity){
            ((BaseActivity) getActivity()).setTitleText("验证手机");
            ((BaseActivity) getActivity()).setActionClickListener(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneText = (AppCompatTextView) view.findViewById(R.id.phoneNumber);
        codeButton = (CodeButton) view.findViewById(R.id.codeButtonLayout);
        codeInput = (VerificationCodeEditText) view.findViewById(R.id.verificationCodeEditText);
        codeInput.setText(code);
        // The listener is attached only after the text set above has been applied, so a restored
        // code is not reported as new input.
        codeInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                codeInput.setOnVerificationCodeChangedListener(Register2Fragment.this);
            }
        }, 10);
        codeButton.getCodeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerificationCode();
            }
        });
        // The number is shown before the automatic send, because sendVerificationCode reads it
        // from this text view.
        if(getActivity() instanceof RegisterActivity){
            phoneText.setText(((RegisterActivity) getActivity()).phone);
        }
        // An empty field means this is the first visit, so a code is requested without a tap.
        if(codeInput.getText().length() == 0){
            sendVerificationCode();
        }
    }

    private void sendVerificationCode() {
        // lastSendTime is static, so the limit covers every instance. Example: a send 30 s ago
        // gives 30000 < 60000, so no request is made and no countdown starts.
        if(System.currentTimeMillis() - CodeButton.lastSendTime >= 60 * 1000){
            codeButton.startCountdown();
            showLoading("发送验证码...");
            ApiClient.apiService.getVerificationCode(phoneText.getText().toString())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<ApiResponse>(ApiResponse.class) {

                        // Only the loading dialog is cleared. The response contents are not
                        // checked.
                        @Override
                        public void handleResult(ApiResponse apiResponse) {
                            hideLoading();
                        }
                    });
        }
    }

    @Override
    public void onVerCodeChanged(CharSequence text, int i, int i1, int i2) {

    }

    @Override
    public void onInputCompleted(CharSequence text) {
        // Read from the view rather than the callback argument. It is stored both here and on
        // RegisterActivity.
        code = codeInput.getText().toString();
        ((RegisterActivity) getActivity()).code = code;
        // The field stays disabled during the 300 ms delay, so the code cannot be changed before
        // the request is built.
        codeInput.setEnabled(false);
        //延迟300ms,去注册请求
        codeInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may have gone during the delay. In that case no request is sent.
                if(getActivity() != null && getActivity() instanceof RegisterActivity){
                    showLoading("注册...");
                    //注册请求
                    ApiClient.apiService.regisetr(phoneText.getText().toString(), code)
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ResultSubscriber<LoginResult>(LoginResult.class){
                                @Override
                                public void handleResult(LoginResult response) {
                                    hideLoading();
                                    // Any other result only hides the loading dialog. The user
                                    // stays on this step with the field enabled again.
                                    if(1 == response.getResult()){//注册成功
                                        //记录用户信息
                                        SpUtils.putString(AppContext.context, "SP_KEY_USER_ID", response.getInfo().getUid());
                                        SpUtils.putString(AppContext.context, "SP_KEY_USER_PHONE",response.getInfo().getPhone());
                                        SpUtils.putInt(AppContext.context, "SP_KEY_NEED_COMPLEMENT_INFO", response.getInfo().getNeedComplementInfo());
                                        SpUtils.putString(AppContext.context, "SP_KEY_USER_TOKEN",response.getInfo().getToken());
                                        //注册成功，如果需要补全信息，去showNextFragment(),否则去主页
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        if (1 == response.getInfo().getNeedComplementInfo()) {
                                            ((RegisterActivity) getActivity()).showNextFragment();
                                        } else {
                                            Intent intent = new Intent(getActivity(), MainActivity.class);
                                            // Clearing the task keeps back from returning into the
                                            // registration flow.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            getActivity().overridePendingTransition(0, 0);
                                        }
                                        // Detaching the listener stops a later completion from
                                        // sending a second register request.
                                        codeInput.setOnVerificationCodeChangedListener(null);
                                    }
                                }
                            });
                }
                // This runs right after the request is sent, not when it answers, so the field is
                // enabled again while the request is still in flight.
                codeInput.setEnabled(true);
            }
        },300);
    }
}
