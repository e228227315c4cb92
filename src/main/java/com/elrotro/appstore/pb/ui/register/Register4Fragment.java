/*
 * Collects the nickname and sex for one registration step, saves them to the server and then moves
 * on. The two sex views work as a toggle: clicking one centers and enlarges it, and shrinks the
 * other and places it beside it. The boy view's horizontal scale is later read back as the chosen
 * gender. The next button either warns about an empty nickname, or writes the gender into the
 * hosting RegisterActivity, sends both values through ApiClient on an IO thread and, on a result
 * of 1, asks the activity for the next step. The toolbar action set in onAttach skips this step
 * without saving.
 */
package com.elrotro.appstore.pb.ui.register;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.ImmutableMap;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.base.BaseFragment;
import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.appstore.core.network.ResultSubscriber;
import com.elrotro.appstore.pb.view.NicknameAppCompatEditText;
import com.elrotro.appstore.pb.model.ApiResponse;
import com.elrotro.appstore.pb.util.ToastUtil;

public class Register4Fragment extends BaseFragment implements View.OnClickListener {
    /**
     * The inflated hierarchy is cached, so a second onCreateView call returns the same views and
     * keeps the chosen sex and the typed nickname.
     */
    private View rootView;
    NicknameAppCompatEditText nicknameInput;
    View girlView, boyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and wires the views; later calls reuse rootView unchanged.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_register4, container, false);
            girlView = rootView.findViewById(R.id.sexGirl);
            boyView = rootView.findViewById(R.id.sexBoy);
            girlView.setOnClickListener(this);
            boyView.setOnClickListener(this);
            // Selects the boy view by default, so gender is 1 unless the girl view is clicked.
            onClick(boyView);
            nicknameInput = rootView.findViewById(R.id.nikenameEditText);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Done at attach time so the host's title and action button belong to this step while it
        // is shown; the action advances without the save request.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setTitleText("完善信息");
            ((BaseActivity) getActivity()).setActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null && getActivity() instanceof RegisterActivity)
                        ((RegisterActivity) getActivity()).showNextFragment();
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The next button is wired here rather than with the sex views, so it is set again each
        // time a view is created.
        view.findViewById(R.id.nextButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextButton:
                if (getActivity() != null && getActivity() instanceof RegisterActivity) {
                    // The trimmed nickname must contain a character; for example "   " trims to ""
                    // and leads to the toast branch.
                    if (TextUtils.isEmpty(nicknameInput.getText().toString().trim())) {
                        ToastUtil.showToast("输入昵称");
                        ((RegisterActivity) getActivity()).nickname = nicknameInput.getText().toString().trim();
                    } else {
                        // the selected sex view is the one scaled up
                        ((RegisterActivity) getActivity()).gender = boyView.getScaleX() > 1 ? 1 : 0;
                        showLoading("保存用户信息...");
                        // Gender is sent as the string "1" or "0" from the same scale test as
                        // above. The request runs on the IO scheduler and the callback runs on the
                        // main thread, so it can touch the loading UI and the activity.
                        ApiClient.apiService.saveUserInfo(ImmutableMap.of("petName", nicknameInput.getText().toString().trim(), "gender", boyView.getScaleX() > 1 ? "1" : "0")).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new ResultSubscriber<ApiResponse>(ApiResponse.class) {
                                    @Override
                                    public void handleResult(ApiResponse apiResponse) {
                                        hideLoading();
                                        // The activity is checked again because the fragment may
                                        // have been detached while the request was running, in
                                        // which case getActivity() is null and the instanceof test
                                        // fails.
                                        if (1 == apiResponse.getResult() && getActivity() instanceof RegisterActivity)
                                            ((RegisterActivity) getActivity()).showNextFragment();
                                    }
                                });
                    }
                }
                break;
            case R.id.sexGirl:
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                // Constraining all four edges to the parent (id 0) centers the chosen view.
                layoutParams.bottomToBottom = 0;
                layoutParams.topToTop = 0;
                layoutParams.leftToLeft = 0;
                layoutParams.rightToRight = 0;
                girlView.setLayoutParams(layoutParams);
                girlView.setScaleY(1.1f);
                girlView.setScaleX(1.1f);

                ConstraintLayout.LayoutParams layoutParams2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.bottomToBottom = 0;
                layoutParams2.topToTop = 0;
                // The unselected view is anchored 20 pixels to the right of the selected one and
                // shrunk to 0.9. For example, tapping girl leaves girl centered at 1.1 and boy on
                // its right at 0.9.
                layoutParams2.leftToRight = girlView.getId();
                layoutParams2.leftMargin = 20;
                boyView.setLayoutParams(layoutParams2);
                boyView.setScaleY(0.9f);
                boyView.setScaleX(0.9f);
                break;
            case R.id.sexBoy:
                ConstraintLayout.LayoutParams layoutParams3 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                layoutParams3.bottomToBottom = 0;
                layoutParams3.topToTop = 0;
                layoutParams3.leftToLeft = 0;
                layoutParams3.rightToRight = 0;
                boyView.setLayoutParams(layoutParams3);
                boyView.setScaleY(1.1f);
                boyView.setScaleX(1.1f);

                ConstraintLayout.LayoutParams layoutParams4 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                layoutParams4.bottomToBottom = 0;
                layoutParams4.topToTop = 0;
                // Mirrors the girl case: the girl view sits 20 pixels to the left of the centered
                // boy view.
                layoutParams4.rightToLeft = boyView.getId();
                layoutParams4.rightMargin = 20;
                girlView.setLayoutParams(layoutParams4);
                girlView.setScaleY(0.9f);
                girlView.setScaleX(0.9f);
                break;
        }
    }
}
