/*
 * Shows a pager of category pages loaded from the network, one CategoryListFragment per top-level
 * category. It has previous/next buttons and status images for a lost connection, a failed load
 * and loading. onResume starts loadCategories while no categories are held. On the main thread,
 * the RxJava subscriber either shows a status image, rebuilds the pages through setCategories, or
 * broadcasts a logout. The selected index lives in currentPage: the pager's page-change listener
 * writes it, and the button handlers read it to step pages and to hide the button at either end.
 */
package com.elrotro.appstore.pstory;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;


import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elrotro.appstore.pstory.adpter.StoryPagerAdapter2;
import com.elrotro.appstore.pstory.model.Category;
import com.elrotro.appstore.pstory.model.CategoryListResponse;
import com.elrotro.appstore.pstory.model.SubCategory;
import com.elrotro.appstore.pstory.network.ApiClient;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment {

    private static final String TAG = CategoryFragment.class.getSimpleName();
    public Listener listener;

    private FragmentManager fragmentManager;
    private Unbinder unbinder;
    private Subscription subscription;

    @BindView(R.id.vp_fragment_category_list)
    ViewPager mVpCategoryList;
    @BindView(R.id.img_net_disconnect)
    ImageView mImgNetDisconnect;
    @BindView(R.id.img_loading)
    ImageView mImgLoading;
    @BindView(R.id.img_get_failed)
    ImageView mImgGetFailed;
    @BindView(R.id.btn_fragment_page_next)
    ImageButton mbtnPageNext;
    @BindView(R.id.btn_fragment_page_previous)
    ImageButton mbtnPagePre;

    /**
     * Replaced in place by setCategories and never reassigned, so this list object stays the same
     * for the fragment's lifetime.
     */
    private List<Category> categories = new ArrayList<Category>();

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    public interface Listener {

    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    private View rootView = null;
    private StoryPagerAdapter2 pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView --------------------");
        // The inflated view is kept across view recreation; onDestroyView unbinds, so the
        // retained rootView is bound again on every onCreateView.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.pstory_fragment_category, container, false);
        }
        unbinder = ButterKnife.bind(CategoryFragment.this, rootView);
        return rootView;
    }

    /**
     * Index of the selected pager page, updated by onPageSelected; the button handlers step from
     * it.
     */
    private int currentPage;
    /**
     * Page fragments built by setCategories, cleared and refilled in place rather than reassigned,
     * and handed to the pager adapter when it is created.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> categoryNames = new ArrayList<String>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated --------------------");
        // The pager starts on page 0, so there is no earlier page to go to.
        mbtnPagePre.setVisibility(View.INVISIBLE);
        // The child fragment manager makes each page fragment a child of this fragment rather than
        // of the activity.
        fragmentManager = getChildFragmentManager();
        pagerAdapter = new StoryPagerAdapter2(fragmentManager, fragments);
        mVpCategoryList.setAdapter(pagerAdapter);
        mVpCategoryList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                Log.i(TAG, "onPageSelected       position   " + position);
                if (currentPage == 0) {
                    mbtnPagePre.setVisibility(View.INVISIBLE);
                } else if (currentPage == fragments.size() - 1) {
                    mbtnPageNext.setVisibility(View.INVISIBLE);
                } else {
                    mbtnPageNext.setVisibility(View.VISIBLE);
                    mbtnPagePre.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume --------------------");
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("elrotro_sp", Context.MODE_PRIVATE);
        String mtUserId = sharedPreferences.getString("mt_uid", "");
        String token = sharedPreferences.getString("mt_uid" + mtUserId, "");
        if (token != null) {
            //如果该页面恢复之后，已经请求到数据，则无需再请求；没有请求到数据时，重新请求即可
            if (categories.size() == 0) {
                loadCategories();
            }
        }
    }

    @OnClick(R.id.btn_fragment_page_next)
    public void pageNextClick(ImageButton pageNext) {
        // setCurrentItem notifies the listener above, which updates currentPage, so the check
        // below sees the page just reached. With three pages on page 1, the click moves to page 2,
        // which equals fragments.size() - 1, so next is hidden. Moving forward always leaves a
        // page behind, so previous is shown.
        mVpCategoryList.setCurrentItem(currentPage + 1);
        mbtnPagePre.setVisibility(View.VISIBLE);

        if (currentPage == fragments.size() - 1) {
            pageNext.setVisibility(View.INVISIBLE);
        } else {
            pageNext.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_fragment_page_previous)
    public void pagePreviousClick(ImageButton pagePre) {
        // Moving back always leaves a page ahead, so next is shown; getCurrentItem then tells
        // whether the first page was reached.
        mVpCategoryList.setCurrentItem(currentPage - 1);
        mbtnPageNext.setVisibility(View.VISIBLE);

        if (mVpCategoryList.getCurrentItem() == 0) {
            pagePre.setVisibility(View.INVISIBLE);
        } else {
            pagePre.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both status images act as retry buttons: tapping either one sends the category request
     * again.
     */
    @OnClick(R.id.img_net_disconnect)
    public void netRefresh() {
        loadCategories();
    }

    @OnClick(R.id.img_get_failed)
    public void refresh() {
        loadCategories();
    }

    /**
     * Rebuilds every page from the given list. Each category becomes a CategoryListFragment whose
     * arguments carry its name under "category_first_lable" and its children under
     * "category_second_list", the keys CategoryListFragment reads back. The children are cast to
     * ArrayList, so getChildren must return an ArrayList at run time or a ClassCastException is
     * thrown. An empty list leaves the pager with no pages.
     */
    public void setCategories(List<Category> categories) {
        this.categories.clear();
        this.categories.addAll(categories);
        fragments.clear();
        Log.i(TAG, "setCategoryFirstList             mCategoryFirstList.size        " + this.categories.size());
        if (this.categories.size() != 0) {
            for (int i = 0; i < this.categories.size(); i++) {
                Category category = this.categories.get(i);
                Log.i(TAG, "setCategoryFirstList            category label name       " + category.getName());
                List<SubCategory> subCategories = category.getChildren();
                Bundle bundle = new Bundle();
                bundle.putString("category_first_lable", category.getName());
                bundle.putParcelableArrayList("category_second_list", (ArrayList) subCategories);
                CategoryListFragment fragment = CategoryListFragment.newInstance(bundle);
                fragments.add(fragment);
            }
        }
        // The adapter is told to refresh only after the whole list is rebuilt, so it never sees a
        // half-filled list.
        pagerAdapter.notifyDataSetChanged();
    }

    public void showNetDisconnect() {
        mImgNetDisconnect.setVisibility(View.VISIBLE);
        mImgGetFailed.setVisibility(View.INVISIBLE);
        mImgLoading.setVisibility(View.INVISIBLE);
    }

    public void showLoadFailed() {
        mImgGetFailed.setVisibility(View.VISIBLE);
        mImgNetDisconnect.setVisibility(View.INVISIBLE);
        mImgLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides all three status images, leaving the pager visible; it runs just before the pages are
     * rebuilt from a non-empty response.
     */
    public void showLoading() {
        mImgNetDisconnect.setVisibility(View.INVISIBLE);
        mImgGetFailed.setVisibility(View.INVISIBLE);
        mImgLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * Request runs on the schedulers given to subscribeOn and observeOn, and results update views
     * in the callbacks.
     */
    private void loadCategories() {
        // The subscription is kept so onDestroyView can cancel it before the views are unbound.
        subscription = ApiClient.getService(getActivity()).getAllCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "getCategoryList          onError   " + e.getMessage());
                        // An unknown host shows the disconnect image; any other error shows the
                        // load-failed image.
                        if (e instanceof UnknownHostException) {
                            Log.i(TAG, "onError     getCategoryList      网络未连接，请检查网络连接   ");
                            showNetDisconnect();
                        } else {
                            showLoadFailed();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleCategories((CategoryListResponse) o);
                    }
                    public void handleCategories(CategoryListResponse categoryListResponse) {
                        Log.i(TAG, "getCategoryList          onNext  result " + categoryListResponse.getResult());
                        Log.i(TAG, "getCategoryList        onNext   message " + categoryListResponse.getDescription());
                        Log.i(TAG, "getCategoryList          onNext   " + categoryListResponse.getInfo().size());
                        // Result 1 with categories rebuilds the pages, result 1 with none shows
                        // the failure image, and -1 sends the logout broadcast; any other result
                        // leaves the screen as it was.
                        if (categoryListResponse.getResult() == 1) {
                            if (categoryListResponse.getInfo().size() != 0) {
                                showLoading();
                                setCategories(categoryListResponse.getInfo());
                            } else {
                                showLoadFailed();
                            }
                        } else if (categoryListResponse.getResult() == -1) {
                            //发送登出广播
                            android.support.v4.content.LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.elrotro.appstore.LoginOut"));
                        }
                    }
                });
    }

    public void reload() {
        loadCategories();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a request still in flight, so its callbacks do not reach views that are about to
        // be unbound.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Clears the view bindings; the retained rootView is rebound in the next onCreateView.
        unbinder.unbind();
    }

}
