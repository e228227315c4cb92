/*
 * Third registration step: it sets the account password. Input is capped at 12 characters and
 * masked, with a switch icon shown. On "next" it sends the password with the user id and token
 * that Register2Fragment saved in SpUtils. A result of 1 moves RegisterActivity on; shorter input
 * only gets a toast.
 */
package com.elrotro.appstore.pb.ui.register;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.base.BaseFragment;
import com.elrotro.appstore.pb.model.ApiResponse;
import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.appstore.core.network.ResultSubscriber;
import com.elrotro.appstore.pb.util.SpUtils;
import com.elrotro.appstore.pb.view.SuperEditText;

import java.util.Arrays;

public class Register3Fragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private SuperEditText passwordInput;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so a return to this step keeps the typed password.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_register3, container, false);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(getActivity() != null && getActivity() instanceof BaseActivity){
            ((BaseActivity) getActivity()).setTitleText("填写密码");
            ((BaseActivity) getActivity()).setActionClickListener(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        passwordInput = (SuperEditText) view.findViewById(R.id.password);
        // This step uses the icon label instead of the text label, and shows the visibility switch
        // that the phone step hides.
        passwordInput.getLabelImage().setVisibility(View.VISIBLE);
        passwordInput.getLabelText().setVisibility(View.GONE);
        passwordInput.getPasswordShowSwitch().setVisibility(View.VISIBLE);
        passwordInput.getEditText().setHint("输入6-12位数字或字母密码");
        // Adds a 12-character limit while keeping existing filters. Together with the >= 6 check
        // in onClick, this gives the 6–12 range from the hint. Only length is enforced, not the
        // character set.
        InputFilter[] filters = passwordInput.getEditText().getFilters();
        filters = Arrays.copyOf(filters, filters.length + 1);
        filters[filters.length - 1] = new InputFilter.LengthFilter(12);
        passwordInput.getEditText().setFilters(filters);
        passwordInput.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
        // The "hidden" icon matches the masked state set on the line above.
        passwordInput.getPasswordShowSwitch().setImageResource(R.drawable.ic_password_hide);
        // The text-password variation keeps the field masked and stops the keyboard from
        // suggesting words.
        passwordInput.getEditText().setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//设置数据类型
        view.findViewById(R.id.nextButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.nextButton){
            // Appending "" turns the Editable into a String.
            String input = passwordInput.getEditText().getText()+"";
            //密码在6-12位之间，才会请求接口
            if(input.length()>=6){
                //设置密码请求
                showLoading("保存密码...");
                // The id and token are the ones stored on a successful register in
                // Register2Fragment. The password is read again from the field at send time.
                ApiClient.apiService.updateUserPasswrod(SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID"),passwordInput.getEditText().getText().toString(),SpUtils.getString3(AppContext.context, "SP_KEY_USER_TOKEN"))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ResultSubscriber<ApiResponse>(ApiResponse.class){
                            @Override
                            public void handleResult(ApiResponse response) {
                                hideLoading();
                                // Other results only clear the loading dialog, with no message to
                                // the user.
                                if(1 == response.getResult()){//设置密码成功
                                    if(getActivity() != null && getActivity() instanceof RegisterActivity){
                                        ((RegisterActivity) getActivity()).showNextFragment();
                                    }
                                }
                            }
                        });

            }else{
                // Reached for fewer than 6 characters. Longer input cannot be typed because of the
                // filter.
                Toast.makeText(AppContext.context, "密码太短!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
