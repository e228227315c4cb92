/*
 * Adapts a cloud speech-scoring engine to the game's speech interface. The constructor picks a
 * folder for WAV recordings and builds the engine on a background thread. start optionally shows a
 * record icon, then startSingEngine opens a round whose core type comes from the class id, and a
 * stage delay action stops recording after the configured duration. The engine reports back
 * through resultListener: it keeps the last JSON result, reads the overall score, plays the
 * recording back and tracks an analytics event. onFinish ends each round by releasing the wake
 * state and reporting the score. The engine callbacks and the game code share isReady, isBusy and
 * score.
 */
package com.elrotro.androidGdx;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseSpeech;
import cn.mirato.utils.BaseStage;

import com.alibaba.fastjson.JSON;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.constraint.AudioTypeEnum;
import com.constraint.CoreProvideTypeEnum;
import com.constraint.QuestionTypeEnum;
import com.constraint.ResultBody;
import com.elrotro.net.record.ResultBean;
import com.elrotro.widget.RecordIcon;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;
import com.xs.impl.OnEndCallback;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SingEngineSpeech extends BaseSpeech {

  private SingEngine mEngine;
  private Action     stopSingEngineAction;
  private String     words;
  private String     wavPath      = null;
  private boolean    isReady      = false;
  /**
   * Starts true and only onReady clears it, so startSingEngine cannot open a round until the
   * engine has reported ready.
   */
  private boolean    isBusy       = true;
  private int        score        = 0;
  /**
   * Score reported when marking is off or the round ends with an error.
   */
  private final int  defaultScore = 80;
  private Context    context;

  public SingEngineSpeech(AndroidApplication setting) {
    isMarkSpeech = true;
    this.context = setting;
    // From API 23 the app's external cache folder is used; older devices get an "msc" folder under
    // external storage.
    if (Build.VERSION.SDK_INT >= 23) {
      if (wavPath == null) {
        wavPath = context.getExternalCacheDir().getAbsolutePath() + File.separator;
      }
    } else {
      if (wavPath == null) {
        wavPath = Environment
            .getExternalStorageDirectory()
            .getAbsolutePath()
            + File.separator
            + "msc"
            + File.separator;
      }
    }
    initSingEngine(context);
  }

  private void initSingEngine(final Context context) {
    // The engine is built off the calling thread, so mEngine stays null until this runnable has
    // run.
    new Thread(new Runnable() {
      @Override
      public void run() {
        System.out.println("SingEngineSpeech initSingEngine-------->");
        try {
          mEngine = SingEngine.newInstance(context);
          mEngine.setListener(resultListener);//设置评测结果的监听器
          mEngine.setOnEndCallback(endCallback);
          mEngine.setAudioErrorCallback(audioErrorCallback);
          mEngine.setAudioType(AudioTypeEnum.WAV); //设置录音类型
          mEngine.setServerType(CoreProvideTypeEnum.CLOUD); //设置服务器类型
          mEngine.enableRealTimeMode();
          mEngine.setOpenVad(false, null); //关闭VAD检测
          mEngine.setWavPath(wavPath);
          mEngine.setServerTimeout(3);//设置服务器超时时间
          JSONObject engine;
          if(BaseGame.EVENT != null && BaseGame.EVENT.isDebug()){
             engine = mEngine.buildInitJson("YOUR_APP_KEY","YOUR_SECRET_KEY");
          }else{
             engine = mEngine.buildInitJson("YOUR_APP_KEY","YOUR_SECRET_KEY");
          }
          // The init config must be set before createEngine, which needs it.
          mEngine.setNewCfg(engine);
          mEngine.createEngine();
        } catch (JSONException e) {
          System.out.println("SingEngine 初始化失败");
          e.printStackTrace();
        }
      }
    }).start();


  }

  @Override public void setWords(String words) {
    this.words = words;
  }

  @Override public void start() {
    // Kept awake until the round ends and onFinish releases it.
    BaseLauncher.get().wake(true);
    // With UI, recording begins only after the record icon runs its callback; without UI it begins
    // at once.
    if (getOnResult().needUi()) {
      BaseStage baseStage = BaseScreen.getScreen().currentStage();
      baseStage.addActor(RecordIcon.getInstance());
      RecordIcon.getInstance().record(new Runnable() {
        @Override public void run() {
          startSingEngine();
        }
      });
    } else {
      startSingEngine();
    }
  }

  private BaseSingEngine.ResultListener resultListener = new BaseSingEngine.ResultListener() {
    private String jsonString;
    @Override public void onReady() {
      Gdx.app.log(SingEngineSpeech.class.getSimpleName(), "onReady-------->");
      isReady = true;
      isBusy = false;
    }

    @Override public void onBegin() {
      Gdx.app.log(SingEngineSpeech.class.getSimpleName(), "onBegin-------->");
      isBusy = true;
      // Each round starts from the default score and drops the previous result string.
      score = defaultScore;
      jsonString=null;
    }

    @Override public void onRecordStop() {
      Gdx.app.log(SingEngineSpeech.class.getSimpleName(), "onRecordStop-------->");
      isBusy = false;
    }

    @Override public void onResult(JSONObject data) {
      Gdx.app.log(SingEngineSpeech.class.getSimpleName(), "onResult-------->" + data.toString());
      // Only the latest result is kept; onEnd parses it once the round ends.
      jsonString=data.toString();
    }

    @Override public void onEnd(int errorId, String error) {
      Gdx.app.log(SingEngineSpeech.class.getSimpleName(), "onEnd-------->" + errorId + "\t" + error);
      isBusy = false;
      HashMap<String,Object> params=new HashMap<>();
      // Analytics parameters merge the free flag with the class and chapter maps; on duplicate
      // keys the chapter data wins because it is added last.
      params.put("is_free",BaseGame.EVENT.isFree());
      params.putAll(BaseGame.EVENT.getClassData());
      params.putAll(BaseGame.EVENT.getChapterData());
      if(words!=null){
        params.put("record_content",words);
      }
      score = defaultScore;
      // An errorId of 0 counts as success.
      if (errorId == 0) {
        if(getOnResult().isMark()){
          // Reads result.overall from the saved JSON, so a result with overall 92 gives score 92;
          // when marking is off the score stays 80.
          com.alibaba.fastjson.JSONObject returnObject = JSON.parseObject(jsonString);
          com.alibaba.fastjson.JSONObject resultObj = returnObject.getJSONObject("result");
          score = resultObj.getInteger("overall");
          Gdx.app.log(SingEngineSpeech.class.getSimpleName(), "overall-------->" + score);
        }
        ResultBean resultBean=new ResultBean();
        resultBean.setScore(score);
        getOnResult().setResultBean(resultBean);
        // On success the round ends through playback, which finishes via onFinish or the
        // playback-completed callback.
        playBack(onFinish);
        params.put("score",score);
        // Score detail is capped for tracking: a 1500-character result is sent as its first 1000
        // characters.
        if(jsonString.length()>1000){
          params.put("score_detail", jsonString.substring(0,1000));
        }else{
          params.put("score_detail", jsonString);
        }
        params.put("is_success", true);
      } else {
        params.put("is_success", false);
        params.put("fail_reason", "error code:" + errorId + "\t" + error);
        // On error, any pending stop timer is cleared and the engine is stopped if it is still
        // busy, before the default score is reported.
        stopSingEngine();
        ResultBean resultBean=new ResultBean();
        resultBean.setScore(score);
        getOnResult().setResultBean(resultBean);
        getOnResult().onPlayBackStart();
        // Code 70006 goes through the permission prompt path, while 16385 and 16386 first show a
        // text asking the user to connect to the network; any other code finishes at once.
        if (errorId == 70006) {
          withOutPermission(onFinish);
        } else if (errorId != 16386 && errorId != 16385) {
          onFinish.run();
        } else {
          BaseGame.EVENT.showText("请连接网络进行语音评测！", 1000);
          onFinish.run();

        }
      }
      // The event is tracked for both success and failure.
      BaseGame.EVENT.track("classRecord",params);
    }

    @Override public void onUpdateVolume(int value) {
      // Engine volume is doubled before it is passed on, so 30 becomes 60.
      getOnResult().onVolumeChanged(value*2);
    }

    @Override public void onFrontVadTimeOut() {
      Gdx.app.log(SingEngineSpeech.class.getSimpleName(), "onFrontVadTimeOut-------->");
    }

    @Override public void onBackVadTimeOut() {
      Gdx.app.log(SingEngineSpeech.class.getSimpleName(), "onBackVadTimeOut-------->");

    }

    @Override public void onRecordingBuffer(byte[] byteBuffer, int bufferSize) {
    }

    @Override public void onRecordLengthOut() {
      Gdx.app.log(SingEngineSpeech.class.getSimpleName(), "onRecordLengthOut-------->");

    }

    @Override public void onPlayCompeleted() {
      Gdx.app.log(SingEngineSpeech.class.getSimpleName(), "onPlayCompleted-------->");
      // Playback has ended, so the wake state is released here before the score is shown.
      BaseLauncher.get().wake(false);
      if (getOnResult().needUi()) {
        RecordIcon.getInstance().showScore(score, onFinish);
      } else {
        onFinish.run();
      }
    }
  };
  private OnEndCallback endCallback   = new OnEndCallback() {

    @Override public void onEnd(ResultBody bodyObj) {
      Gdx.app.log(SingEngineSpeech.class.getSimpleName(),
          "OnEndCallback-------->" + bodyObj.toString());
    }
  };
  private BaseSingEngine.AudioErrorCallback  audioErrorCallback = new BaseSingEngine.AudioErrorCallback() {
    @Override public void onAudioError(int errorId) {
      System.out.println("SingEngineSpeech AudioErrorCallback-------->" + errorId);
    }
  };

  private void startSingEngine() {
    Gdx.app.log(SingEngineSpeech.class.getSimpleName(), "startSingEngine-------->");
    // If the engine is not ready, it is built again and the round is reported at once; isBusy is
    // still true in that case, so the block below is skipped.
    if (!isReady) {
      Gdx.app.log(SingEngineSpeech.class.getSimpleName(), "startSingEngine-------->is not Ready");
      initSingEngine(context);
      onFinish.run();
    }
    if (!isBusy) {
      try {
        JSONObject coreJson = new JSONObject();
        // The core type comes from the lowercased class id. For example, "EN3" contains "en", so
        // refText "good morning" is scored as a sentence and "apple" as a word.
        if(BaseGame.EVENT.getClassId().toLowerCase().contains("en")){
          if(words.contains(" ")){
            coreJson.put("coreType", QuestionTypeEnum.EN_SENT_SCORE.getValue());
          }else{
            coreJson.put("coreType", QuestionTypeEnum.EN_WORD_SCORE.getValue());
          }
        }else if(BaseGame.EVENT.getClassId().toLowerCase().contains("rz")||BaseGame.EVENT.getClassId().toLowerCase().contains("lz")||BaseGame.EVENT.getClassId().toLowerCase().contains("fz")||BaseGame.EVENT.getClassId().toLowerCase().contains("py")){
          coreJson.put("coreType", "cn.word.score");
        }
        coreJson.put("refText", words);
        coreJson.put("rank", 100);
        coreJson.put("precision", 0.5);
        coreJson.put("rateScale", 1.1f);
        JSONObject start= mEngine.buildStartJson(BaseGame.EVENT.getUid(), coreJson);
        mEngine.setStartCfg(start);
        mEngine.start();
        // Any earlier stop timer is removed, so only one timer waits on the stage.
        if(stopSingEngineAction!=null){
          stopSingEngineAction.getActor().removeAction(stopSingEngineAction);
        }
        // The stop timer fires after the duration that getOnResult supplies, which caps the
        // recording length.
        stopSingEngineAction=Actions.delay(getOnResult().getDuration(), Actions.run(new Runnable() {
          @Override public void run() {
            stopSingEngine();
          }
        }));
        BaseScreen.getScreen().currentStage().addAction(stopSingEngineAction);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private void stopSingEngine() {
    Gdx.app.log(SingEngineSpeech.class.getSimpleName(), "stopSingEngine-------->");
    // The timer is removed and cleared first, so it cannot stop a later round.
    if(stopSingEngineAction!=null){
      stopSingEngineAction.getActor().removeAction(stopSingEngineAction);
      stopSingEngineAction=null;
    }
    // stop is only sent while a round is recording, so late calls after onRecordStop do nothing to
    // the engine.
    if (mEngine != null && isBusy) {
      try {
        mEngine.stop();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private void playBack(Runnable run) {
    Gdx.app
        .log(SingEngineSpeech.class.getSimpleName(), "playBack-------->" + mEngine.getWavPath());
    // Without playback the round finishes at once through the given runnable.
    if (getOnResult().getPlayBack()) {
      if (getOnResult().needUi()) {
        RecordIcon.getInstance().playBack();
      }
      try {
        FileHandle fileHandle = Gdx.files.absolute(mEngine.getWavPath());
        // The recording must exist and be non-empty before it is played; playback completion then
        // leads to onPlayCompeleted.
        if (fileHandle.exists()&&fileHandle.length()>0) {
          mEngine.playback(mEngine.getWavPath());
          getOnResult().onPlayBackStart();
        } else {
          if (getOnResult().needUi()) {
            RecordIcon.getInstance().hide();
          }
          // Below API 23 a missing or empty recording is handled as a missing permission; newer
          // devices just finish.
          if (Build.VERSION.SDK_INT < 23) {
            withOutPermission(run);
          } else {
            run.run();
          }
        }
      } catch (Exception e) {
        // A failure while reading or playing the file still finishes the round.
        e.printStackTrace();
        run.run();
      }
    } else {
      run.run();
    }
  }

  private void withOutPermission(Runnable run) {
    Gdx.app.log(SingEngineSpeech.class.getSimpleName(), "withOutPermission-------->");
    // Shows the permission prompt and sets the volume display to 100 before finishing.
    getOnResult().showPermissionPrompt();
    getOnResult().onVolumeChanged(100);
    run.run();
  }

  /**
   * The round is reported with true and whatever score is current: the parsed score or the default
   * of 80.
   */
  private Runnable onFinish = new Runnable() {
    @Override public void run() {
      Gdx.app.log(SingEngineSpeech.class.getSimpleName(), "onFinish-------->");
      BaseLauncher.get().wake(false);
      getOnResult().result(true, score);
    }
  };

  @Override public void dispose() {
    Gdx.app.log(SingEngineSpeech.class.getSimpleName(), "dispose-------->");
    // The context reference is dropped and the engine is deleted before the base class cleans up.
    context=null;
    mEngine.delete();
    super.dispose();
  }
}
