/*
 * Lists the stories of one subcategory. onCreate reads the SubCategory passed by
 * CategoryListFragment, shows its name and requests its works by id. A successful, non-empty
 * response fills stories and adds one StoryFragment to the fl_category_second container, which
 * later loads reuse; failures show a disconnect or failure image that retries when tapped. The
 * fragment is hidden in onSaveInstanceState and shown again in onResume, onRestart or
 * onRestoreInstanceState. After the first layout pass, the back button and the play-state bar are
 * moved so they stay inside the window.
 */
package com.elrotro.appstore.pstory;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;


import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elrotro.appstore.pstory.model.BookListResponse;
import com.elrotro.appstore.pstory.model.StoryInfo;
import com.elrotro.appstore.pstory.model.SubCategory;
import com.elrotro.appstore.pstory.network.ApiClient;
import com.elrotro.media.player.MTPlayerManager;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * CategorySecondLevelActivity
 * 此类为 Category 二级页面，点击一级页面内容，进入的二级页面，显示包含对应分类 Bean 的所有故事列表
 */
public class CategorySecondLevelActivity extends AppCompatActivity {
    private static final String TAG = CategorySecondLevelActivity.class.getSimpleName();
    private SubCategory category;

    @BindView(R.id.btn_back)
    ImageButton mbtnBack;
    @BindView(R.id.img_disconnect)
    ImageView mImgDisconnect;
    @BindView(R.id.img_failed)
    ImageView mImgFailed;
    @BindView(R.id.layout_play_state)
    ConstraintLayout mLayoutPlayState;
    @BindView(R.id.txt_category_name_second_level)
    TextView mCategoryName;
    @BindView(R.id.img_loading)
    ImageView mLoading;
    private Unbinder unbinder;
    private StoryFragment storyFragment;
    /**
     * Kept so onDestroy can cancel the latest request before unbinding the views.
     */
    private Subscription loadSubscription;

    /**
     * Assigned in handleDetails just before the story fragment is first added.
     */
    private FragmentManager fragmentManager;
    /**
     * Holds the latest story list; handleDetails replaces its contents in place, and the same list
     * object is given to StoryFragment.newInstance and setStoryList.
     */
    private List<StoryInfo> stories = new ArrayList<StoryInfo>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pstory_activity_category_second_level);
        unbinder = ButterKnife.bind(CategorySecondLevelActivity.this);
        // Both adjustments are posted to the view and run later, because window positions are only
        // known after layout.
        adjustBackButton(mbtnBack);
        adjustPlayState(mLayoutPlayState);
        mCategoryName.requestFocus();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The subcategory arrives as the extras' "story_bundle" bundle, which holds a parcelable
        // under "category_second_name", as CategoryListFragment.onCategoryClick packs it.
        Bundle bundleCategory = bundle.getBundle("story_bundle");
        //获取二级分类
        category = bundleCategory.getParcelable("category_second_name");
        if (category != null) {
            mCategoryName.setText(category.getName());
        }
        // String concatenation turns the numeric id into the String that getWorksByCat takes.
        loadDetails("" + category.getCatsId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        unbinder.unbind();
        Log.i(TAG, "onDestroy            ");
    }

    @Override
    protected void onResume() { //在OnClickListener中打开一个Activity，返回时会调用这个方法
        super.onResume();
        Log.i(TAG, "onResume         ");
        // Undoes the hide done in onSaveInstanceState; commitAllowingStateLoss lets the
        // transaction run even after state has been saved, where a plain commit throws
        // IllegalStateException.
        if (storyFragment != null && storyFragment.isHidden()) {
            fragmentManager.beginTransaction().show(storyFragment).commitAllowingStateLoss();
        }
        // A null track list leaves the bar's visibility unchanged; an empty one hides it, and any
        // track shows it.
        if (MTPlayerManager.getInstance(getApplicationContext()).getCurTrackList()!= null) {
            if (MTPlayerManager.getInstance(getApplicationContext()).getCurTrackList().size() == 0) {
                mLayoutPlayState.setVisibility(View.INVISIBLE);
            } else {
                mLayoutPlayState.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Hides the story fragment whenever state is saved; onResume, onRestart and
        // onRestoreInstanceState show it again.
        if (storyFragment != null) {
            fragmentManager.beginTransaction().hide(storyFragment).commitAllowingStateLoss();
        }
        Log.i(TAG, "onSaveInstanceState             ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "onRestart             ");
        if (storyFragment == null) {
            // A fragment created here is not added yet; handleDetails adds it on the next
            // successful load, and until then isHidden below is false.
            storyFragment = StoryFragment.newInstance((ArrayList) stories);
        }
        if (storyFragment != null && storyFragment.isHidden()) {
            fragmentManager.beginTransaction().show(storyFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause         ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop         ");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i(TAG, "onRestoreInstanceState             ");
        if (storyFragment != null && storyFragment.isHidden()) {
            fragmentManager.beginTransaction().show(storyFragment).commitAllowingStateLoss();
        }
    }

    @OnClick(R.id.btn_back)
    public void backClicked() {
        finish();
    }

    @OnClick(R.id.layout_play_state)
    public void animClicked() {
        Intent intent = new Intent(CategorySecondLevelActivity.this, StoryPlayActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.img_disconnect)
    public void onNetDisconnectClick() {
        // Both status images retry the request for the same subcategory id.
        loadDetails("" + category.getCatsId());
    }

    @OnClick(R.id.img_failed)
    public void onTimeOutClick() {
        loadDetails("" + category.getCatsId());
    }

    private void loadDetails(String category_second_id) {
        loadSubscription = ApiClient.getService(getApplicationContext()).getWorksByCat(category_second_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "getCategoryScondDetails        onError            " + e.getMessage());
                        if (e instanceof UnknownHostException) {
                            Log.i(TAG, "onError           网络未连接，请检查网络连接   ");
                            showNetDisconnect();
                        } else {
                            showLoadFailed();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleDetails((BookListResponse) o);
                    }
                    // Result 1 with stories shows the content and passes the list on; result 1
                    // with none changes nothing on screen; -1 broadcasts logout and closes the
                    // activity; any other result is ignored.
                    public void handleDetails(BookListResponse bookListResponse) {
                        Log.i(TAG, "getCategoryScondDetails        onNext            " + bookListResponse.getResult());
                        if (bookListResponse.getResult() == 1) {
                            if (bookListResponse.getInfo().size() != 0) {
                                Log.i(TAG, "getCategoryScondDetails        onNext    size    " + bookListResponse.getInfo().size());
                                showContent();
                                stories.clear();
                                stories.addAll(bookListResponse.getInfo());
                                // The fragment is created once and added once; later loads reuse
                                // it and only update its page count and list. For a response of 12
                                // stories, setTotalPages receives 12.
                                if (storyFragment == null) {
                                    storyFragment = StoryFragment.newInstance((ArrayList) stories);
                                }
                                if (!storyFragment.isAdded()) {
                                    // fragmentManager is first assigned here, right before its
                                    // first use.
                                    fragmentManager = getSupportFragmentManager();
                                    fragmentManager.beginTransaction().add(R.id.fl_category_second, storyFragment).commitAllowingStateLoss();
                                }
                                storyFragment.setTotalPages(bookListResponse.getInfo().size());
                                storyFragment.setStoryList(stories);
                            }
                        } else if (bookListResponse.getResult() == -1) {
                            //发送登出广播并关闭页面
                            android.support.v4.content.LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.elrotro.appstore.LoginOut"));
                            CategorySecondLevelActivity.this.finish();
                        }
                    }
                });
    }

    public void showNetDisconnect() {
        mImgDisconnect.setVisibility(View.VISIBLE);
        mImgFailed.setVisibility(View.INVISIBLE);
        mLoading.setVisibility(View.INVISIBLE);
    }

    public void showLoadFailed() {
        mImgFailed.setVisibility(View.VISIBLE);
        mImgDisconnect.setVisibility(View.INVISIBLE);
        mLoading.setVisibility(View.INVISIBLE);
    }

    public void showContent() {
        mImgDisconnect.setVisibility(View.INVISIBLE);
        mImgFailed.setVisibility(View.INVISIBLE);
        mLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * After layout, if the button's x in the window is 10 or less, it is moved right by the
     * activity_main_back_x dimension plus the distance it sits past the window's left edge. With
     * getLeft 0, window x -5 and a dimension of 20, setX gets 0 + 20 + 5 = 25.
     */
    private void adjustBackButton(final View backButton) {
        backButton.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                int backX = location[0];
                int backY = location[1];

                backButton.getLocationInWindow(location);        //获取在当前窗口内的绝对坐标
                backX = location[0];
                backY = location[1];

                Log.i(TAG, "setBackLocation-----------backX             " + backX);
                Log.i(TAG, "setBackLocation-----------backY             " + backY);
                if (backX <= 10) {
                    backButton.setX(backButton.getLeft() + getResources().getDimension(R.dimen.activity_main_back_x) + Math.abs(backX));
                }
            }
        });
    }

    /**
     * After layout, if the bar's right edge reaches the display width, it is moved left by the
     * overflow plus the activity_main_back_x dimension. With a width of 1080, window x 1000, bar
     * width 120 and a dimension of 20, the overflow is 40 and setX gets getLeft - 40 - 20.
     */
    private void adjustPlayState(final View playState) {
        playState.post(new Runnable() {
            @Override
            public void run() {
                int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
                Log.i(TAG, "setPlayState-----------windowWidth             " + windowWidth);

                int[] location = new int[2];
                int playStateX = location[0];
                int playStateY = location[1];

                playState.getLocationInWindow(location);        //获取在当前窗口内的绝对坐标
                playStateX = location[0];

                if (playStateX + playState.getWidth() >= windowWidth) {
                    playState.setX(playState.getLeft() - (playStateX + playState.getWidth() - windowWidth) - getResources().getDimension(R.dimen.activity_main_back_x));
                }
            }
        });
    }
}
