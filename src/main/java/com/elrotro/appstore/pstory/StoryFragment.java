/*
 * Shows stories in a paged grid of two rows by three columns, with a "current/total" page
 * indicator and status images for a lost connection, a failed load, and loading. newInstance
 * passes the initial list in arguments, and onActivityCreated builds the adapter, the layout
 * manager and the snap helper from it. The host later pushes data through setStoryList,
 * setTotalPages and refreshAdapter, and receives page changes and retry taps through the two
 * listener interfaces. Tapping a story starts StoryDetailsActivity with the bundle layout that the
 * activity reads.
 */
package com.elrotro.appstore.pstory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.gcssloop.widget.PagerGridLayoutManager;
import com.gcssloop.widget.PagerGridSnapHelper;
import com.elrotro.appstore.pstory.adpter.StoryAdapter;
import com.elrotro.appstore.pstory.model.StoryInfo;

import java.util.ArrayList;
import java.util.List;

public class StoryFragment extends Fragment implements StoryAdapter.OnStoryClickListener {
    private static final String logTag = StoryFragment.class.getSimpleName();

    @BindView(R.id.rcv_story)
    RecyclerView    mRcvStory;
    @BindView(R.id.txt_page_current_index)
    TextView        mPageIndicator;
    @BindView(R.id.txt_page_total)
    TextView        mTxtPageSize;
    @BindView(R.id.img_net_disconnect)
    ImageView       mImgNetDisconnect;
    @BindView(R.id.img_loading)
    ImageView       mImgLoading;
    @BindView(R.id.img_get_failed)
    ImageView       mImgGetFailed;

    /**
     * Both listeners are null until their setters run. The status-image handlers call
     * retryListener without a null check, so set it before those images can be tapped.
     */
    public RetryListener retryListener;
    public PageChangeListener pageListener;
    private Unbinder unbinder;

    /**
     * Kept across onCreateView calls so the same view tree is reused; ButterKnife rebinds it each
     * time.
     */
    private View       rootView         = null;
    private StoryAdapter        adapter ;
    private PagerGridLayoutManager layoutManager;
    private List<StoryInfo> storyList      = new ArrayList<>();

    /**
     * Replaced by setTotalPages once the host knows the item count.
     */
    private           int  totalPages  = 236;

      /**
       * One-based page number, 0 until the first onPageSelect.
       */
      private int currentPage;

    public static StoryFragment newInstance(ArrayList<StoryInfo> storyList) {
        StoryFragment fragment = new StoryFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("story_list", storyList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only the first time; later calls return the cached tree.
        if (null == rootView)
            rootView = inflater.inflate(R.layout.pstory_fragment_story, container, false);

        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        storyList = (List<StoryInfo>) getArguments().get("story_list");
        if (null != storyList) {
            // The status images are hidden only for a non-empty list; an empty list keeps the
            // visibility set by the layout.
            if (storyList.size() != 0)
                hideStatusViews();
            adapter = new StoryAdapter(storyList, this);
            mRcvStory.setAdapter(adapter);

            // Two rows by three columns per page, which matches the 6 items per page used in
            // setTotalPages.
            layoutManager = new PagerGridLayoutManager(2, 3, 1);
            mRcvStory.setLayoutManager(layoutManager);

            PagerGridSnapHelper snapHelper = new PagerGridSnapHelper();
            // SnapHelper.attachToRecyclerView throws IllegalStateException if a fling listener is
            // already set, so any existing one is cleared first.
            mRcvStory.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(mRcvStory);

            layoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
                @Override
                public void onPageSizeChanged(int pageSize) {
                }

                @Override
                public void onPageSelect(int pageIndex) {
                    // pageIndex is zero-based; adding 1 gives the number shown in the indicator.
                    currentPage = pageIndex + 1;
                    mPageIndicator.setText(currentPage + "/" + totalPages);
                    if (pageListener != null)
                        pageListener.onPageSelected(currentPage);
                 }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.img_page_pre)
    public void pagePreClicked(ImageView imageView) {
        layoutManager.prePage();
        mPageIndicator.setText(currentPage + "/" + totalPages);
    }

    @OnClick(R.id.img_page_next)
    public void pageNextClicked(ImageView imageView) {
        layoutManager.nextPage();
        mPageIndicator.setText(currentPage + "/" + totalPages);
        // Unlike pagePreClicked, this also notifies pageListener.
        if (pageListener != null)
            pageListener.onPageSelected(currentPage);
    }

    @OnClick(R.id.img_net_disconnect)
    public void netRefresh() {
        retryListener.onRetry();
    }

    @OnClick(R.id.img_get_failed)
    public void refresh() {
        retryListener.onRetry();
    }

    /**
     * Builds the nested bundle under "1" with the story under "story_info", which
     * StoryDetailsActivity.onCreate reads back.
     */
    @Override
    public void onStoryClick(StoryInfo storyInfo) {
        Intent intent = new Intent(getActivity(), StoryDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("story_info" , storyInfo);
        intent.putExtra("1", bundle);
        startActivity(intent);
    }

    public void setStoryList(List<StoryInfo> storyList) {
        this.storyList = storyList;

        // Changing adapter data while the RecyclerView computes its layout throws
        // IllegalStateException, so the update is retried 100 ms later. The Runnable reads the
        // field when it runs, so the last list set is the one used.
        if (mRcvStory.isComputingLayout()) {
            mRcvStory.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.setStories(StoryFragment.this.storyList);
                }
            }, 100);
        } else
            adapter.setStories(this.storyList);
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Rounds up to whole pages of 6: 13 stories give 2 + 1 = 3 pages, 12 give 2, and 0 give 0.
     */
    public void setTotalPages(int totalCount) {
        this.totalPages = totalCount/6;
        if (totalCount % 6 != 0) totalPages = totalPages + 1;
        mPageIndicator.setText(this.currentPage + "/" + totalPages);
    }

    /**
     * Each of the three status methods makes at most one image visible and hides the other two.
     */
    public void showNetDisconnect(){
        mImgNetDisconnect.setVisibility(View.VISIBLE);
        mImgGetFailed.setVisibility(View.INVISIBLE);
        mImgLoading.setVisibility(View.INVISIBLE);
    }

    public void showLoadFailed() {
        mImgGetFailed.setVisibility(View.VISIBLE);
        mImgNetDisconnect.setVisibility(View.INVISIBLE);
        mImgLoading.setVisibility(View.INVISIBLE);
    }

    public void hideStatusViews() {
        mImgNetDisconnect.setVisibility(View.INVISIBLE);
        mImgGetFailed.setVisibility(View.INVISIBLE);
        mImgLoading.setVisibility(View.INVISIBLE);
    }

    public void setRetryListener(RetryListener listener) {
        retryListener = listener;
    }

    public void setPageListener(PageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(logTag, "onDestroyView              ");

        // Frees Fresco's in-memory image caches when the grid's views go away, then clears the
        // bindings.
        Fresco.getImagePipeline().clearMemoryCaches();
        unbinder.unbind();
    }


    /**
     * Called by both the disconnect and load-failed images so the host can reload.
     */
    public interface RetryListener {
        void onRetry();
    }

    /**
     * Receives the one-based page number.
     */
    public interface PageChangeListener {
        void onPageSelected(int position);
    }
}
