/*
 * First registration step. It takes an 11-character phone number, shows tappable agreement and
 * privacy links that open in H5WebViewActivity, and on "next" moves RegisterActivity forward and
 * stores the number on it for the code step.
 */
package com.elrotro.appstore.pb.ui.register;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.base.BaseFragment;
import com.elrotro.appstore.pb.ui.h5.H5WebViewActivity;
import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.elrotro.appstore.pb.view.SuperEditText;

import java.util.Arrays;

public class Register1Fragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private AppCompatTextView clauseText;
    private SuperEditText phoneInput;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached. When the user comes back to this step, the same view with
        // the typed number is returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_register1, container, false);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The title is set on attach, so it updates as soon as this step becomes the activity's
        // fragment.
        if(getActivity() != null && getActivity() instanceof BaseActivity){
            ((BaseActivity) getActivity()).setTitleText("注册禾苗");
            ((BaseActivity) getActivity()).setActionClickListener(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        clauseText = (AppCompatTextView) view.findViewById(R.id.clause2);
        phoneInput = (SuperEditText) view.findViewById(R.id.phone);
        phoneInput.getPasswordShowSwitch().setVisibility(View.GONE);
        // The length filter is appended to the existing filters instead of replacing them, so any
        // filters SuperEditText already installed stay active. Example: 2 filters become a
        // 3-element array whose last slot is the 11-character limit.
        InputFilter[] filters = phoneInput.getEditText().getFilters();
        filters = Arrays.copyOf(filters, filters.length + 1);
        filters[filters.length - 1] = new InputFilter.LengthFilter(11);
        phoneInput.getEditText().setFilters(filters);
        // The phone input type brings up the dial-pad style keyboard.
        phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        view.findViewById(R.id.nextButton).setOnClickListener(this);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // The parts are 4, 1 and 4 characters long, which gives the span ranges 0–4 for the
        // agreement and 5–9 for the privacy terms.
        spannableString.append("禾苗协议");
        spannableString.append("与");
        spannableString.append("隐私条款");

        ClickableSpan protocolSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                H5WebViewActivity.start(getActivity(), DeviceInfo2.appendCommonParams("https://www.company.example:443/myhtml/shopMall/html/agreement.html"));
            }
        };
        // An opaque colour (alpha ff) for the link text.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xffe86243);
        spannableString.setSpan(protocolSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan policySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                H5WebViewActivity.start(getActivity(), DeviceInfo2.appendCommonParams("https://www.company.example:443/myhtml/shopMall/html/privacy.html"));
            }
        };
        // A new colour span is created because setSpan with the same object would move the first
        // span to the new range instead of adding a second one.
        foregroundColorSpan = new ForegroundColorSpan(0xffe86243);
        spannableString.setSpan(policySpan, 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan, 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clauseText.setText(spannableString);
        // LinkMovementMethod is what sends taps to the ClickableSpans. Focusable is turned off
        // afterwards because setting a movement method makes the text view focusable.
        clauseText.setMovementMethod(LinkMovementMethod.getInstance());
        clauseText.setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.nextButton){
            String input = phoneInput.getEditText().getText().toString();
            // Only the length is checked. Any 11 characters the field accepts pass.
            if(input.length() == 11){
                // phone is set after showNextFragment returns. Register2Fragment reads it in
                // onViewCreated.
                if(getActivity() != null && getActivity() instanceof RegisterActivity){
                    ((RegisterActivity) getActivity()).showNextFragment();
                    ((RegisterActivity) getActivity()).phone = input;
                }
            }else{
                Toast.makeText(AppContext.context, "手机号码格式错误！", Toast.LENGTH_LONG).show();
            }
        }
    }
}
