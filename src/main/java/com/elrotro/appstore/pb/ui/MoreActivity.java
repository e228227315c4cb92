/*
 * Shows a paged list of topics for one home-screen section, opened through launch with the section
 * type and a category list passed as extras. onCreate restores those two values from the intent or
 * from saved state, builds the toolbar, title and list, then starts the first load by calling
 * onRefresh. onRefresh fetches page 1 and replaces the adapter's data, while onLoadMore fetches
 * the page after the one stored in the list's tag and appends it. Both requests run on an IO
 * thread and deliver to the main thread, where the spinner stops and load-more is switched by the
 * response's last-page flag.
 */
package com.elrotro.appstore.pb.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.model.BannerItem;
import com.elrotro.appstore.pb.model.ItemResponse;
import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.appstore.core.network.ResultSubscriber;
import com.elrotro.appstore.pb.ui.home.HomeTitleAdapter.HomeSection;
import com.elrotro.appstore.pb.ui.home.SpecialTopicAdapter;

import java.util.ArrayList;

public class MoreActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {


    public static ArrayList<BannerItem> categoryCache = new ArrayList<>(8);

    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    SpecialTopicAdapter adapter;
    private HomeSection topicType;
    ArrayList<BannerItem> categoryBeans;

    /**
     * Starts this screen through an implicit intent whose action is the package name plus
     * ".action.more", so it resolves only through an intent filter declaring that action; a null
     * activity does nothing, and null arguments are simply left out of the extras.
     */
    public static void launch(Activity activity, HomeSection topictype, ArrayList<BannerItem> categoryBeans) {
        if (activity != null) {
            final Intent intent = new Intent(activity.getPackageName() + ".action.more");
            if (topictype != null) {
                intent.putExtra("type", topictype);
            }
            if (categoryBeans != null) {
                intent.putParcelableArrayListExtra("categoryBeanList", categoryBeans);
            }

            activity.startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh start reads the section and categories from the launching intent; a recreation
        // reads the copies written by onSaveInstanceState under the same keys.
        if (savedInstanceState == null) {
            topicType = (HomeSection) getIntent().getSerializableExtra("type");
            categoryBeans = getIntent().getParcelableArrayListExtra("categoryBeanList");
        } else {
            topicType = (HomeSection) savedInstanceState.getSerializable("type");
            categoryBeans = savedInstanceState.getParcelableArrayList("categoryBeanList");
        }

        setContentView(R.layout.activity_more);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final AppCompatTextView title = (AppCompatTextView) findViewById(R.id.title);
        // Any section other than the weekly one gets the second title, including a null type.
        title.setText(topicType == HomeSection.THIS_WEEK_THE_PROJECTS ? "本周专题" : "亲子话题");

        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.SwipeToLoadLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        recyclerView.setAdapter(adapter = new SpecialTopicAdapter(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                c.drawARGB(0, 0, 0, 0);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each row gets bottom spacing of the more_divider_height dimension and no other
                // offset.
                outRect.set(0, 0, 0, (int) view.getResources().getDimension(R.dimen.more_divider_height));
            }
        });
        // The spinner is shown by hand because onRefresh is called directly below rather than
        // through a pull gesture.
        swipeLayout.setRefreshing(true);
        swipeLayout.setLoadMoreEnabled(true);
        // the list's tag holds the number of the last loaded page
        recyclerView.setTag(1);
        onRefresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are saved only when a section type exists, so a screen without one restores
        // a null type and null categories.
        if (topicType != null) {
            outState.putSerializable("type", topicType);
            outState.putParcelableArrayList("categoryBeanList", categoryBeans);
        }
    }

    @Override
    public void onRefresh() {
        // Only the weekly-topics section fetches anything. For any other type the list stays empty,
        // the refresh spinner is cleared and load-more is turned off.
        if (topicType == HomeSection.THIS_WEEK_THE_PROJECTS) {
            // Always requests page 1 with 20 items; the adapter's setData replaces what the list
            // held.
            ApiClient.apiService.findTopicListByPop(1, 20)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new ResultSubscriber<ItemResponse>(ItemResponse.class) {
                        @Override
                        public void handleResult(ItemResponse itemResponse) {
                            // The spinner is cleared before the result code is checked, so a
                            // response with a code other than 1 stops it and leaves the list and
                            // page number unchanged.
                            swipeLayout.setRefreshing(false);
                            if (itemResponse.getResult() == 1) {
                                // Resetting the page to 1 makes the next load-more ask for page 2,
                                // whatever had been loaded before the refresh.
                                recyclerView.setTag(1);
                                adapter.setData(itemResponse.getInfo().getList(), categoryBeans);
                                // The server's last-page flag decides whether further pulls may
                                // load more.
                                if (itemResponse.getInfo().isLastPage()) {
                                    swipeLayout.setLoadMoreEnabled(false);
                                } else {
                                    swipeLayout.setLoadMoreEnabled(true);
                                }
                            }
                        }
                    });
        } else {
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onLoadMore() {
        if (topicType == HomeSection.THIS_WEEK_THE_PROJECTS) {
            // Asks for the page after the stored one; with the tag at 3, page 4 is requested.
            ApiClient.apiService.findTopicListByPop((int) recyclerView.getTag() + 1, 20)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new ResultSubscriber<ItemResponse>(ItemResponse.class) {
                        @Override
                        public void handleResult(ItemResponse itemResponse) {
                            swipeLayout.setLoadingMore(false);
                            if (itemResponse.getResult() == 1) {
                                // The page number advances only after a successful response, so a
                                // failed or rejected load is retried with the same page number on
                                // the next pull.
                                recyclerView.setTag((int) recyclerView.getTag() + 1);
                                // Unlike refresh, the new page is appended to the adapter's
                                // existing rows, together with the same category list.
                                adapter.addData(itemResponse.getInfo().getList(), categoryBeans);

                                if (itemResponse.getInfo().isLastPage()) {
                                    swipeLayout.setLoadMoreEnabled(false);
                                } else {
                                    swipeLayout.setLoadMoreEnabled(true);
                                }
                            }
                        }
                    });
        }
    }
}
