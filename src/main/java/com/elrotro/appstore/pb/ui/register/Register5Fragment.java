/*
 * Collects an age level on the last registration screen, sends it to the server, and moves on to
 * the main screen. The view is inflated once and cached together with its radio group, and the
 * next button reads the checked radio button when pressed. The save request runs on the io
 * scheduler and its result is handled on the main thread, between showLoading and hideLoading from
 * the base fragment. Each time the fragment attaches, it installs a toolbar action that skips the
 * save and opens MainActivity directly.
 */
package com.elrotro.appstore.pb.ui.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.google.common.collect.ImmutableMap;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.base.BaseFragment;
import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.appstore.core.network.ResultSubscriber;
import com.elrotro.appstore.pb.model.ApiResponse;
import com.elrotro.appstore.pb.ui.MainActivity;

/**
 * Final registration step: saves an age level from the radio group and then opens MainActivity.
 */
public class Register5Fragment extends BaseFragment implements View.OnClickListener {
    /**
     * Null until the first onCreateView, then reused, so a checked age survives the fragment being
     * re-shown.
     */
    private View rootView;
    /**
     * Assigned only during the first inflation and read on each next-button click.
     */
    RadioGroup radioGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The next button listener is set inside this block, so it is registered once on the
        // cached view rather than on every onViewCreated.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_register5, container, false);
            radioGroup = rootView.findViewById(R.id.RadioGroup);
            rootView.findViewById(R.id.nextButton).setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs on every attach and overwrites the toolbar title and action listener that the
        // previous step installed.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setTitleText("完善信息");
            ((BaseActivity) getActivity()).setActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skipping opens MainActivity without saving an age. FLAG_ACTIVITY_CLEAR_TASK
                    // is set with FLAG_ACTIVITY_NEW_TASK, so the registration screens are cleared.
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Only the next button is wired to this listener, so no other id reaches this switch.
        switch (v.getId()) {
            case R.id.nextButton:
                // With no activity attached, nothing is shown and no request is sent.
                if (getActivity() != null) {
                    // The loading indicator stays up until handleResult calls hideLoading.
                    showLoading("保存用户信息...");
                    // Maps the checked button to an age level: level1 to level4 give "1" to "4",
                    // and any other id, including no selection (-1), gives "5".
                    ApiClient.apiService.saveUserInfo(ImmutableMap.of("age",
                            R.id.level1 == radioGroup.getCheckedRadioButtonId() ? "1" : (R.id.level2 == radioGroup.getCheckedRadioButtonId() ? "2" :
                                    (R.id.level3 == radioGroup.getCheckedRadioButtonId() ? "3" : (R.id.level4 == radioGroup.getCheckedRadioButtonId() ? "4" : "5"))))).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ResultSubscriber<ApiResponse>(ApiResponse.class) {
                                @Override
                                public void handleResult(ApiResponse apiResponse) {
                                    // Hidden before the result is checked, so a failed save also
                                    // clears the indicator.
                                    hideLoading();
                                    // On success the main screen is opened with the transition
                                    // animation turned off. On failure the user stays on this
                                    // step.
                                    if (1 == apiResponse.getResult() && getActivity() != null) {
                                        Intent intent = new Intent(getActivity(), MainActivity.class);
                                        // These are the same flags as the skip path, so both exits
                                        // leave the same task state.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        getActivity().overridePendingTransition(0, 0);
                                    }
                                }
                            });
                }
                break;
        }
    }
}
