/*
 * Shows one story's details and chapter list, and decides whether the buy button and the "bought"
 * state of the chapters should be shown. onCreate reads the StoryInfo from the intent, drops the
 * first chapter whose status is 4, and fills the header and the adapter. If a user token is
 * stored, it asks the work-auth service for the purchased works on an IO thread, and
 * handlePurchased then runs on the main thread. handlePurchased and onResume both end in
 * refreshChapters, which marks every chapter bought in place. chapterList is the one list shared
 * by the adapter, the purchase check and refreshChapters, so changing it and notifying the adapter
 * is enough to update the screen.
 */
package com.elrotro.appstore.pstory;

import rx.Subscriber;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;


import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.elrotro.appstore.pstory.adpter.StoryDetailsAdapter;
import com.elrotro.appstore.pstory.model.AudioItem;
import com.elrotro.appstore.pstory.model.PurchasedResponse;
import com.elrotro.appstore.pstory.model.StoryInfo;
import com.elrotro.appstore.pstory.network.IdaddyApiClient;
import com.elrotro.appstore.pstory.util.SignUtil;
import com.elrotro.media.Track;
import com.elrotro.media.player.MTPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StoryDetailsActivity extends AppCompatActivity implements StoryDetailsAdapter.OnPlayClickListener, StoryDetailsAdapter.OnChapterClickListener {
    private static final String logTag = StoryDetailsActivity.class.getSimpleName();

    /**
     * These views are assigned by ButterKnife.bind in onCreate and set to null by unbind in
     * onDestroy, so they are only usable between those two calls.
     */
    @BindView(R.id.txt_story_name)
    TextView                mStoryName;
    @BindView(R.id.txt_story_describe)
    TextView                mStoryDescribe;
    @BindView(R.id.txt_story_price)
    TextView                mStoryPrice;
    /**
     * Despite the id, this view shows the number of chapters rather than a size.
     */
    @BindView(R.id.txt_story_size)
    TextView                mStoryChapterNum;
    @BindView(R.id.rcv_story_details)
    RecyclerView            mRcvStoryChapter;
    @BindView(R.id.img_story_cover)
    SimpleDraweeView        mStoryCover;
    /**
     * The layout decides its starting visibility; handlePurchased may show it and refreshChapters
     * hides it once the story is bought.
     */
    @BindView(R.id.btn_story_buy)
    ImageButton mBtnBuy;
    @BindView(R.id.img_story_details_back)
    ImageView mBack;
    /**
     * Shown or hidden in onResume depending on whether the player has tracks; adjustPlayState
     * keeps it inside the window.
     */
    @BindView(R.id.layout_play_state)
    ConstraintLayout        mLayoutPlayState;

    private StoryDetailsAdapter adapter;
    private Unbinder unbinder;
    private StoryInfo storyInfo;
    /**
     * Replaced in onCreate by the list from storyInfo.getAudioList(); the adapter, handlePurchased
     * and refreshChapters all use that one reference.
     */
    private List<AudioItem> chapterList = new ArrayList<>();
    private SharedPreferences prefs;
    /**
     * Empty until onCreate; onResume uses it as a SharedPreferences key and handlePurchased
     * compares purchased work ids against it.
     */
    private String workId = "";
    /**
     * Set to true only by handlePurchased when a purchased work id equals workId; it is never set
     * back to false.
     */
    boolean isBuyed;
    /**
     * Written only by onPlayClick.
     */
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(logTag, "onCreate                ");
        // Fresco has to be initialized before setContentView inflates the SimpleDraweeView in the
        // layout.
        Fresco.initialize(this);
        setContentView(R.layout.pstory_activity_story_details);
        unbinder = ButterKnife.bind(this);

        // Both helpers post a Runnable, so they measure the views only after the first layout
        // pass.
        setBackLocation(mBack);
        adjustPlayState(mLayoutPlayState);

        // Expects the extras built by StoryFragment.onStoryClick: a nested bundle under "1" that
        // holds the Parcelable under "story_info". If either is missing, this line throws
        // NullPointerException.
        storyInfo = (StoryInfo) getIntent().getExtras().getBundle("1").get("story_info");
        chapterList = storyInfo.getAudioList();
        // Only the first chapter with status 4 is removed. The break right after remove keeps the
        // for-each from advancing its iterator over the changed list, which would throw
        // ConcurrentModificationException.
        for (AudioItem item : chapterList) {
            if (item.getStatus() == 4) {
                chapterList.remove(item);
                break;
            }
        }
        Log.i(logTag, "mStoryDetailsBean                " + chapterList.size());

        mStoryCover.setImageURI(storyInfo.getIcon());
        // The corner radius is in pixels and applies to all four corners of the cover.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(17.0F);
        mStoryCover.setHierarchy(new GenericDraweeHierarchyBuilder(getResources()).setRoundingParams(roundingParams).build());
        mStoryName.setText(storyInfo.getName());
        mStoryDescribe.requestFocus();
        mStoryDescribe.setText(storyInfo.getDescription());
        // The price is stored in hundredths and divided as a float, so 1990 is shown as 19.9 and
        // 2000 as 20.0 after the escaped prefix.
        mStoryPrice.setText("\u00a5" + storyInfo.getPrice()/100f);
        // This count is taken after the removal above, so a dropped status-4 chapter is not
        // counted.
        mStoryChapterNum.setText("\u5171" + chapterList.size() + "\u96c6");
        mRcvStoryChapter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        adapter = new StoryDetailsAdapter(chapterList, this);
        mRcvStoryChapter.setAdapter(adapter);
        // Row taps come back through onPlayClick and onChapterClick.
        adapter.setPlayClickListener(this);
        adapter.setChapterClickListener(this);
        adapter.notifyDataSetChanged();

        // The same preferences file is read again in onResume to detect a purchase.
        prefs = getSharedPreferences("elrotro_sp", MODE_PRIVATE);
        workId = storyInfo.getWorksId();
        String deviceId = prefs.getString("device_id", "");
        String uid = prefs.getString("mt_uid", "");
        // The token key ends with the uid, so each uid has its own token; an empty uid gives the
        // plain "user_token" key.
        String userToken = prefs.getString("user_token" + uid, "");

        Log.i(logTag, "onChapterFreeClick                 workId    " + workId);
        Log.i(logTag, "onChapterFreeClick                 deviceId    " + deviceId);
        Log.i(logTag, "onChapterFreeClick                 mtUid    " + uid);
        // The token is logged only as a mask.
        Log.i(logTag, "onChapterFreeClick                 userToken    " + (userToken.equals("") ? "" : "***"));

        // Seconds since the epoch, narrowed to int; the same value is sent with the request and
        // signed in checkPurchased.
        int currentTime = (int) (System.currentTimeMillis() / 1000);
        Map<String, Object> other = new HashMap<>();

        other.put("workId", workId);
        SignUtil.generateSign(this, deviceId, currentTime, other);

        // Without a token the purchase check is skipped and the buy button keeps the visibility
        // set by the layout.
        if (!userToken.equals(""))
            checkPurchased(userToken, deviceId, currentTime);
        else
            Toast.makeText(this, "token\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(logTag, "onResume                ");

        // A null track list leaves the bar's visibility unchanged.
        if (MTPlayerManager.getInstance(getApplicationContext()).getCurTrackList() != null) {
            if (MTPlayerManager.getInstance(getApplicationContext()).getCurTrackList().size() == 0)
                mLayoutPlayState.setVisibility(View.INVISIBLE);
            else
                mLayoutPlayState.setVisibility(View.VISIBLE);
        }

        // Any non-empty value stored under the story's own workId key counts as a purchase, so
        // returning from another screen marks the chapters bought without a network call.
        String buyedStoryId = prefs.getString(workId, "");
        Log.i(logTag, "onResume          buyedWorkId      " + buyedStoryId);
        if (!"".equals(buyedStoryId))
            refreshChapters(true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(logTag, "onRestart                ");
    }

    /**
     * The annotation has no id here; the binding class attaches backClicked to
     * img_story_details_back and animClicked to img_play_anim.
     */
    @OnClick
    public void backClicked() {
        finish();
    }

    @OnClick
    public void animClicked() {
        Intent intent = new Intent(this, StoryPlayActivity.class);
        startActivity(intent);
    }

    /**
     * Sends the whole StoryInfo, including any bought flags set by refreshChapters, under the
     * "goods" extra.
     */
    @OnClick(R.id.btn_story_buy)
    public void buyClicked() {
        Intent intent = new Intent(this, BuyActivity.class);
        intent.putExtra("goods", storyInfo);
        startActivity(intent);
    }

    @Override
    public void onPlayClick(int position, AudioItem audioItem) {
        currentPosition = position;
        playChapter(position);
        Log.i(logTag, "onChapterFreeClick         position  " + position);
        Log.i(logTag, "onChapterFreeClick         getName  " + audioItem.getName());
    }

    /**
     * Any chapter row opens the purchase screen for the whole story; position and audioItem are
     * not used.
     */
    @Override
    public void onChapterClick(int position, AudioItem audioItem) {
        Intent intent = new Intent(this, BuyActivity.class);
        intent.putExtra("goods", storyInfo);
        startActivity(intent);
    }

    /**
     * Signs an empty parameter map with the same timestamp and device id that go in the request.
     * Subscribing on io and observing on the main thread lets handlePurchased change views, and
     * onError is empty, so a failed request leaves the screen as it is.
     */
    private void checkPurchased(String userToken, String deviceId, int currentTime) {
        Map<String, Object> other = new HashMap<>();
        String sign = SignUtil.generateSign(this, deviceId, currentTime, other);
        IdaddyApiClient.service.getWorkAuth("JwtUser " + userToken, "APP_ID_PLACEHOLDER", deviceId, currentTime, sign, DeviceInfo2.getChannel(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        handlePurchased((PurchasedResponse)o);
                    }

                    public void handlePurchased(PurchasedResponse purchasedResponse) {
                        Log.i(logTag, "获取已购id列表        onNext getResult    " + purchasedResponse.getResult());
                        Log.i(logTag, "获取已购id列表        onNext  size   " + purchasedResponse.getData().size());

                        // Only a result of 0 is processed; any other value is only logged.
                        if (purchasedResponse.getResult() == 0) {
                            // Walks the purchased items until one matches workId. Each item before
                            // the match can show the buy button if any chapter has getFree() != 1.
                            // With items [A, B] and workId B: A shows the button (if a paid
                            // chapter exists), B sets isBuyed, and refreshChapters(true) hides the
                            // button again.
                            if (purchasedResponse.getData().size() != 0) {
                                for (PurchasedResponse.PurchasedItem purchasedItem : purchasedResponse.getData()) {
                                    if (purchasedItem.getWorkId().equals(workId)) {
                                        isBuyed = true;
                                        break;
                                    }

                                    for (AudioItem chapterItem : chapterList) {
                                        if (chapterItem.getFree() != 1) {
                                            mBtnBuy.setVisibility(View.VISIBLE);
                                            break;
                                        }
                                    }
                                }
                                refreshChapters(isBuyed);
                            } else {
                                for (AudioItem chapterItem : chapterList) {
                                    if (chapterItem.getFree() == 1)
                                        continue;
                                    mBtnBuy.setVisibility(View.VISIBLE);
                                    break;
                                }
                            }
                        } else
                            Log.i(logTag, "获取已购故事列表出错！！！");
                    }
                });
    }

    /**
     * startActivity returns before StoryPlayActivity is created, so the track list logged below is
     * whatever the player held before this call.
     */
    private void playChapter(int position) {
        Intent intent = new Intent(this, StoryPlayActivity.class);
        intent.putExtra("story_info", storyInfo);
        intent.putExtra("play_index", position);
        startActivity(intent);

        List<Track> tracks = MTPlayerManager.getInstance(getApplicationContext()).getCurTrackList();
        // Logs nothing if the player has no current track list.
        if (tracks != null) {
            for (Track t : tracks) {
                Log.i(logTag, "getStoryPlayData           onNext   track         " + t.getName());
            }
        }
    }

    /**
     * With false, nothing changes. With true, the button is hidden, every chapter gets bought flag
     * 1, and the list is written back into storyInfo, so later intents that carry storyInfo
     * include the flags.
     */
    private void refreshChapters(boolean isBuyed) {
        Log.i(logTag, "refreshChapterStories         isBuyed   " + isBuyed);

        if (isBuyed) {
            mBtnBuy.setVisibility(View.INVISIBLE);

            for (AudioItem chapterItem : chapterList) {
                chapterItem.setBuyed(1);
            }
            adapter.notifyDataSetChanged();
            storyInfo.setAudioList(chapterList);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(logTag, "onStop                ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind throws IllegalStateException if the bindings were already cleared, so it must run
        // only once per bind.
        unbinder.unbind();
        Log.i(logTag, "onDestroy                ");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.i(logTag, "onBackPressed             ");

        finish();
    }

    /**
     * Runs after layout so that getLocationInWindow returns real coordinates. If the back icon
     * sits at x ≤ 10, it is moved right by the dimension plus the overshoot: for left 0, x -5 and
     * a 20px dimension, setX(25).
     */
    private void setBackLocation(final View imgView){
        imgView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                int backX = location[0];
                int backY = location[1];
                imgView.getLocationInWindow(location);
                backX = location[0];
                backY = location[1];
                Log.i(logTag, "setBackLocation-----------backX             " + backX);
                Log.i(logTag, "setBackLocation-----------backY             " + backY);

                if (backX <= 10)
                    imgView.setX(imgView.getLeft() + getResources().getDimension(R.dimen.activity_main_back_x) + Math.abs(backX));
            }
        });
    }

    /**
     * If the bar's right edge reaches past the window width, it is moved left by the overflow plus
     * the same margin dimension. For window 1080, x 1000, width 120, left 1000 and dimen 20, the
     * overflow is 40, so setX(940).
     */
    private void adjustPlayState(final View anim){
        anim.post(new Runnable() {
            @Override
            public void run() {
                int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
                Log.i(logTag, "setPlayState-----------windowWidth             " + windowWidth);

                int[] location = new int[2];
                int startX = location[0];
                int startY = location[1];
                anim.getLocationInWindow(location);
                startX = location[0];

                if (startX + anim.getWidth() >= windowWidth)
                    anim.setX(anim.getLeft() - (startX + anim.getWidth() - windowWidth)
                            - getResources().getDimension(R.dimen.activity_main_back_x));
            }
        });
    }
}
