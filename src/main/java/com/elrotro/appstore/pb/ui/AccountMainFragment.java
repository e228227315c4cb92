/*
 * Shows the account entry screen: register and login buttons, a Huawei sign-in button on one
 * channel, and two SVGA animations loaded off the main thread. Register and login clicks just
 * start their activities. The Huawei button lazily creates a HuaweiSignIn helper, shows a loading
 * indicator and registers this fragment as the helper's callback. A successful sign-in exchanges
 * the Huawei openId for an app account through ApiClient, then either opens phone binding or
 * stores the credentials and restarts into MainActivity. onActivityResult forwards results to the
 * helper, and onDestroy releases it and cancels the pending login request.
 */
package com.elrotro.appstore.pb.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.BaseFragment;
import com.elrotro.appstore.pb.model.ExtraResponse;
import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.appstore.core.network.ResultSubscriber;
import com.elrotro.appstore.pb.ui.bindphone.BPActivity;
import com.elrotro.appstore.pb.ui.register.RegisterActivity;
import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.elrotro.appstore.pb.util.HuaweiSignIn;
import com.elrotro.appstore.pb.util.SpUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountMainFragment extends BaseFragment implements View.OnClickListener, HuaweiSignIn.SignInCallback {
    /**
     * Shows the animation parsed from bg_login_animation.svga once its asset has been parsed in
     * the background.
     */
    private SVGAImageView backgroundView;
    /**
     * Shows the text animation from login_txt.svga; its callback stops it at the first repeat.
     */
    private SVGAImageView backgroundTextView;
    /**
     * Cached so onCreateView inflates and wires the layout only once per fragment instance; later
     * calls return the same view.
     */
    private View rootView;

    /**
     * Created on the first Huawei button click, reused for later clicks and for result forwarding,
     * and released and nulled in onDestroy.
     */
    private HuaweiSignIn huaweiLoginHelper;
    /**
     * Kept so onDestroy can unsubscribe the third-party login request; only the most recent
     * request is held.
     */
    private Subscription loginSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // When the cached view is reused, the listeners, visibility and animation loading below
        // are skipped because they were already applied to it.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragmen_account_main, container, false);

            rootView.findViewById(R.id.registerButton).setOnClickListener(this);
            backgroundView = (SVGAImageView) rootView.findViewById(R.id.background);
            backgroundTextView = (SVGAImageView) rootView.findViewById(R.id.backgroundText);

            rootView.findViewById(R.id.loginButton).setOnClickListener(this);
            rootView.findViewById(R.id.hwLoginButton).setOnClickListener(this);
            // Huawei login is only offered on the huawei channel
            if (DeviceInfo2.getChannel(AppContext.context).equalsIgnoreCase("huawei")) {
                rootView.findViewById(R.id.hwLoginButton).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.hwLoginButton).setVisibility(View.GONE);
            }

            // Parsing runs on the shared AsyncTask pool so reading the asset does not block the
            // main thread, and the result is posted back to the view so the drawable is set on the
            // UI thread.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    SVGAParser parser = new SVGAParser(AppContext.context);
                    parser.parse("bg_login_animation.svga", new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(final SVGAVideoEntity videoItem) {
                            backgroundView.post(new Runnable() {
                                @Override
                                public void run() {
                                    backgroundView.setImageDrawable(new SVGADrawable(videoItem));
                                    backgroundView.startAnimation();
                                }
                            });

                        }

                        // A failed parse is ignored, leaving the background view without a
                        // drawable.
                        @Override
                        public void onError() {

                        }
                    });
                }
            });

            // The text animation is parsed in its own task, so either animation may start first.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    SVGAParser parser = new SVGAParser(AppContext.context);
                    parser.parse("login_txt.svga", new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(final SVGAVideoEntity videoItem) {
                            backgroundTextView.post(new Runnable() {
                                @Override
                                public void run() {
                                    backgroundTextView.setImageDrawable(new SVGADrawable(videoItem));
                                    backgroundTextView.startAnimation();
                                    backgroundTextView.setCallback(new SVGACallback(){

                                        @Override
                                        public void onPause() {

                                        }

                                        @Override
                                        public void onFinished() {

                                        }

                                        // When onRepeat() fires, the text view's stopAnimation() is
                                        // called on itself, so that step happens each time
                                        // onRepeat() is reported for this view.
                                        @Override
                                        public void onRepeat() {
                                            // Stopping at the first repeat means the text plays
                                            // through one cycle and does not loop.
                                            backgroundTextView.stopAnimation();
                                        }

                                        @Override
                                        public void onStep(int i, double v) {

                                        }
                                    });
                                }
                            });

                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            });

        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id because this fragment is the single click listener for all three
        // buttons.
        int id = v.getId();
        if (id == R.id.registerButton) {
            navigateToRegister();
        } else if (id == R.id.loginButton) {
            navigateToLogin();
        } else if (id == R.id.hwLoginButton) {
            // The helper is built once with the hosting activity and kept for later clicks and for
            // forwarding activity results.
            if (huaweiLoginHelper == null) {
                huaweiLoginHelper = new HuaweiSignIn(getActivity());
            }
            // This indicator stays up until onSignInFailed or the response handler in
            // onSignInSuccess calls hideLoading.
            showLoading("华为登录...", 10_000);
            // Registering this fragment routes the helper's onConnected2, onSignInFailed and
            // onSignInSuccess calls back here.
            huaweiLoginHelper.setCallback(this);

        }
    }

    private void navigateToRegister() {
        Intent intent = new Intent(getActivity(), RegisterActivity.class);
        startActivity(intent);
    }

    private void navigateToLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper and cancels any in-flight login request; nulling both fields lets a
        // repeated cleanup skip them.
        if (huaweiLoginHelper != null) {
            huaweiLoginHelper.release();
            huaweiLoginHelper = null;
        }
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
            loginSubscription = null;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results reach the helper only once it exists, which is after the first Huawei
        // button click.
        if (huaweiLoginHelper != null) {
            huaweiLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConnected2() {
        // The callback is registered in onClick right after the helper is created, so this reaches
        // that same helper instance.
        huaweiLoginHelper.ensureConnected();
    }

    @Override
    public void onSignInFailed() {
        // Dismisses the indicator shown in onClick; no message is shown for the failure.
        hideLoading();
    }

    @Override
    public void onSignInSuccess(final SignInHuaweiId signInHuaweiId) {
        // The openId and photo URL go to the server with the literal "3", the same value later
        // passed to BPActivity. The request runs on the io scheduler and its result is delivered
        // on the main thread so the handler can touch views.
        loginSubscription = ApiClient.service.thirdPathLogin(signInHuaweiId.getOpenId(), "3", signInHuaweiId.getPhotoUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ExtraResponse>(ExtraResponse.class) {
                    @Override
                    public void handleResult(ExtraResponse response) {
                        hideLoading();
                        // Only a result of 1 is acted on; any other value just clears the loading
                        // indicator with no message.
                        if (1 == response.getResult()) {
                            // When needBindPhone is 1, the uid and token go to BPActivity together
                            // with the openId and "3", and nothing is stored locally in this
                            // branch.
                            if (1 == response.getInfo().getNeedBindPhone()) {
                                BPActivity.start(getActivity(),
                                        response.getInfo().getUid(),
                                        response.getInfo().getToken(),
                                        signInHuaweiId.getOpenId(),
                                        "3");

                            } else {
                                // The uid, token and phone are saved under fixed SpUtils keys
                                // before MainActivity is started.
                                SpUtils.putString(AppContext.context, "SP_KEY_USER_ID", response.getInfo().getUid());
                                SpUtils.putString(AppContext.context, "SP_KEY_USER_TOKEN", response.getInfo().getToken());
                                SpUtils.putString(AppContext.context, "SP_KEY_USER_PHONE", response.getInfo().getPhone());
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TASK only works alongside
                                // FLAG_ACTIVITY_NEW_TASK, so both are set here to clear the
                                // current task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                // Zero enter and exit animations make the switch to MainActivity
                                // immediate.
                                getActivity().overridePendingTransition(0, 0);


                            }
                        }
                    }
                });
    }
}
