/*
 * Provides speech-recognition hooks whose start, setWords and result methods are empty here; init
 * installs an instance, possibly a subclass, that getInstance then returns. The inner OnResult
 * holds one recording's options and its ResultBean. Its showPermissionPrompt lays a one-time
 * microphone-permission image over the current stage, which fades out on a tap or after three
 * seconds. dispose drops both the callback and the installed instance.
 */
package cn.mirato.utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.elrotro.net.record.ResultBean;

public class BaseSpeech {
    private static BaseSpeech instance;
    public static boolean isMarkSpeech= false;
    private OnResult result;

    public static final void init(BaseSpeech speech) {
        instance = speech;
    }

    /**
     * Without init, or after dispose, every call returns a new BaseSpeech that is not stored, so a
     * callback set on it is not seen by the next call.
     */
    public static final BaseSpeech getInstance() {
        return instance == null ? new BaseSpeech() : instance;
    }

    public void setWords(String words) {
    }

    public void setOnResult(OnResult onResult) {
        result = onResult;
    }

    public OnResult getOnResult() {
        return result;
    }

    public void start() {
    }

    public void start(String words) {
        // start runs before setWords, so an override of start sees the previous words.
        start();
        setWords(words);
    }

    /**
     * 释放
     */
    public void dispose() {
        result = null;
        instance = null;
    }

    /**
     * OnResult is an inner class, so it needs an enclosing BaseSpeech, as in speech.new
     * OnResult(...).
     */
    public class OnResult {
        private boolean playBack;
        private ResultBean resultBean;
        /**
         * duration defaults to 3 seconds; passLine is set only through the constructor.
         */
        private float duration = 3f, passLine;
        private BaseGroup permissionPrompt;
        private boolean ui, isMark, isShowPermission;

        public OnResult(boolean playBack, boolean ui, boolean isMark, float passLine) {
            this.playBack = playBack;
            this.ui = ui;
            this.isMark = isMark;
            this.passLine = passLine;
            isShowPermission = false;
        }

        public OnResult(boolean playBack) {
            // Defaults to showing the UI, with no mark and a pass line of 6.
            this(playBack, true, false, 6);
        }

        public OnResult(boolean playBack, boolean ui) {
            this(playBack, ui, false, 6);
        }

        public boolean getPlayBack() {
            return playBack;
        }

        public float getPassLine(){
            return passLine;
        }

        public boolean needUi(){
            return ui;
        }

        public boolean isMark(){
            return isMark;
        }

        public void setMark(boolean mark){
           isMark = mark;
        }

        public float getDuration() {
            return duration;
        }

        public void setDuration(float duration) {
            this.duration = duration;
        }

        public ResultBean getResultBean() {
            return resultBean;
        }

        public void setResultBean(ResultBean resultBean) {
            this.resultBean = resultBean;
        }

        /**
         * result, onPlayBackStart and onVolumeChanged are empty here and take effect only when
         * overridden.
         */
        public void result(boolean pass, int score) {
        }

        public void onPlayBackStart() {
        }

        public void onVolumeChanged(int volume){
        }

        /**
         * 提示用户打开录音权限（只提示一次）
         */
        public void showPermissionPrompt() {
            // The flag lives on each OnResult, so every new OnResult shows the prompt once again.
            if (!isShowPermission) {
                isShowPermission = true;

                // Needs a live screen with a current stage. The group covers the whole stage and
                // grows from its centre.
                BaseStage stage = BaseScreen.getScreen().currentStage();
                permissionPrompt = new BaseGroup();
                permissionPrompt.setSize(stage.getWidth(), stage.getHeight());
                permissionPrompt.setOrigin(Align.center);
                stage.addActor(permissionPrompt);
                permissionPrompt.setColor(1, 1, 1, 0);
                permissionPrompt.setScale(0.5f);
                // The group pops in over 0.3 s. The tap listener and the 3 s auto-close are
                // attached only after that, so taps during the pop-in do nothing.
                permissionPrompt.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(0.3f),
                        Actions.scaleTo(1, 1, 0.3f)), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        permissionPrompt.addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                // clearActions cancels the pending auto-close so two fade-outs
                                // cannot run, and disabling touch ignores further taps during the
                                // fade.
                                permissionPrompt.clearActions();
                                permissionPrompt.setTouchable(Touchable.disabled);
                                permissionPrompt.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        permissionPrompt.remove();
                                        permissionPrompt = null;
                                    }
                                })));
                            }
                        });
                        permissionPrompt.addAction(Actions.delay(3f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                permissionPrompt.setTouchable(Touchable.disabled);
                                permissionPrompt.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        permissionPrompt.remove();
                                        permissionPrompt = null;
                                    }
                                })));
                            }
                        })));
                    }
                })));
                // The image is added on a later frame, centred on the group's midpoint, with the
                // iOS or Android picture picked by platform.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        BaseImage prompt = new BaseImage(Gdx.app.getType() == Application.ApplicationType.iOS ?
                                "common/record/rgb888_mic_permission_ios.png" : "common/record/rgb888_mic_permission_android.png");
                        Base.setPosInt(prompt, permissionPrompt.getWidth() / 2, permissionPrompt.getHeight() / 2, Align.center);
                        permissionPrompt.addActor(prompt);
                    }
                });
            }
        }

        /**
         * Returns false unless a subclass overrides it.
         */
        public boolean onError() {
            return false;
        }
    }
}
