/*
 * Collects the phone number for the first step of password recovery, reusing the step-one
 * registration layout with its clause views and password toggle hidden. The input takes phone-type
 * text capped at 11 characters. Pressing next with exactly 11 characters stores the number on the
 * hosting ForgetPasswordActivity and asks it to advance; any other length shows a format-error
 * toast.
 */
package com.elrotro.appstore.pb.ui.forgetpassword;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.util.ToastUtil;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.base.BaseFragment;
import com.elrotro.appstore.pb.view.SuperEditText;

import java.util.Arrays;

public class Forget1Fragment extends BaseFragment implements View.OnClickListener {

    private SuperEditText phoneInput;
    private View rootView;
    private AppCompatTextView clause2Text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so setup and listener wiring run once per fragment
        // instance, and the same view is returned whenever the fragment's view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_register1, container, false);
            clause2Text = (AppCompatTextView) rootView.findViewById(R.id.clause2);
            clause2Text.setVisibility(View.GONE);
            rootView.findViewById(R.id.clause1).setVisibility(View.GONE);
            phoneInput = (SuperEditText) rootView.findViewById(R.id.phone);
            phoneInput.getPasswordShowSwitch().setVisibility(View.GONE);
            InputFilter[] inputFilters = phoneInput.getEditText().getFilters();
            // The existing filters are copied into an array one slot longer so they are kept; with
            // one existing filter the array becomes length 2 and the length cap goes at index 1.
            inputFilters = Arrays.copyOf(inputFilters, inputFilters.length + 1);
            inputFilters[inputFilters.length - 1] = new InputFilter.LengthFilter(11);
            phoneInput.getEditText().setFilters(inputFilters);
            phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
            rootView.findViewById(R.id.nextButton).setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Sets the host's title and clears its action listener, so a handler set by another screen
        // does not stay active on this one.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setTitleText("忘记密码");
            ((BaseActivity) getActivity()).setActionClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.nextButton:
                String phone = phoneInput.getEditText().getText().toString();
                // The length filter only caps input, so shorter numbers still reach this check and
                // get the toast.
                if (phone.length() == 11) {
                    // The phone field must be set before showNextStep, because the next step reads
                    // it from the activity.
                    if (getActivity() != null && getActivity() instanceof ForgetPasswordActivity) {
                        ((ForgetPasswordActivity) getActivity()).phone = phone;
                        ((ForgetPasswordActivity) getActivity()).showNextStep();
                    }
                } else {
                    ToastUtil.showToast("手机号码格式错误！");
                }
                break;
        }
    }
}
