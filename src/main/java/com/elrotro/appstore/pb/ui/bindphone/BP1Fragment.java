/*
 * First step of the phone-binding flow: it collects a phone number, requires exactly 11
 * characters, stores it on the hosting BPActivity and asks that activity to show the next step.
 * The view is built once and cached in rootView, so when the activity swaps this same instance
 * back in, the typed number is kept. onAttach sets the toolbar title and clears the action
 * listener each time the fragment is attached.
 */
package com.elrotro.appstore.pb.ui.bindphone;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.base.BaseFragment;
import com.elrotro.appstore.pb.util.ToastUtil;
import com.elrotro.appstore.pb.view.SuperEditText;

import java.util.Arrays;

public class BP1Fragment extends BaseFragment implements View.OnClickListener {

    private SuperEditText phoneInput;
    private View rootView;
    private AppCompatTextView clauseText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on the first call; later calls return the cached view, so the listener
        // and filters are not added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_register1, container, false);
            clauseText = (AppCompatTextView) rootView.findViewById(R.id.clause2);
            clauseText.setVisibility(View.GONE);
            rootView.findViewById(R.id.clause1).setVisibility(View.GONE);
            phoneInput = (SuperEditText) rootView.findViewById(R.id.phone);
            phoneInput.getPasswordShowSwitch().setVisibility(View.GONE);
            InputFilter[] filters = phoneInput.getEditText().getFilters();

            // Keep the existing filters and append an 11-character limit
            InputFilter[] newFilters = Arrays.copyOf(filters, filters.length + 1);
            // For example, if the field already had 2 filters, newFilters has length 3 and the
            // LengthFilter sits at index 2, so typing beyond 11 characters is rejected while the
            // earlier filters still apply.
            newFilters[newFilters.length - 1] = new InputFilter.LengthFilter(11);
            phoneInput.getEditText().setFilters(newFilters);
            phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);

            rootView.findViewById(R.id.nextButton).setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This runs on every attach, so returning to this step from a later one resets the title
        // and action.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setTitleText("绑定手机");
            ((BaseActivity) getActivity()).setActionClickListener(null);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.nextButton) {
            String phone = phoneInput.getEditText().getText().toString();
            // Only the length is checked; with the 11-character filter, "12345" shows the error
            // toast and stays here, while any 11 characters pass.
            if (phone.length() != 11) {
                ToastUtil.showToast("手机号码格式错误！");
                return;
            }
            // phone must be set before showNextStep, because the next step reads it when it
            // requests the code and shows the number.
            if (getActivity() != null && getActivity() instanceof BPActivity) {
                ((BPActivity) getActivity()).phone = phone;
                ((BPActivity) getActivity()).showNextStep();
            }
        }
    }
}
