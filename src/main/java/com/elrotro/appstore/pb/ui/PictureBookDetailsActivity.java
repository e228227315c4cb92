package com.elrotro.appstore.pb.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.appstore.core.network.ResultSubscriber;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.model.BannerItem;
import com.elrotro.appstore.pb.model.BookDetailResponse;
import com.elrotro.appstore.pb.ui.home.BookListAdapter;
import com.elrotro.appstore.pb.ui.home.PictureBookDetailAdapter;
import com.elrotro.appstore.pb.ui.home.SpecialDescribeAdapter;
import com.elrotro.appstore.pb.view.MTRefreshHeaderView2;

/**
 * A picture-book album (category types below 7): its title entry, the free book, and the album's
 * books, loaded with findCategoryDetail of the category's sortNo. The audio counterpart is
 * AudioDetailsActivity, on the same layout.
 */
public class PictureBookDetailsActivity extends BaseActivity implements RecyclerRefreshLayout.OnRefreshListener {

    private BannerItem pageBean;
    private RecyclerView recyclerView;
    private RecyclerRefreshLayout refreshLayout;
    private DelegateAdapter vlayoutAdapter;
    private PictureBookDetailAdapter headerAdapter;
    private SpecialDescribeAdapter describeAdapter;
    private BookListAdapter bookListAdapter;

    public static void start(Activity activity, BannerItem item) {
        Intent intent = new Intent(activity, PictureBookDetailsActivity.class);
        intent.putExtra("pageBean", item);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_book_details);
        pageBean = savedInstanceState != null ? (BannerItem) savedInstanceState.getParcelable("pageBean") : (BannerItem) getIntent().getParcelableExtra("pageBean");
        if (pageBean == null) {
            finish();
            return;
        }
        AppCompatTextView toolbarTitle = (AppCompatTextView) findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(pageBean.getTitle());
        AppCompatImageView toolbarBack = (AppCompatImageView) findViewById(R.id.toolbarBack);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.toolbarShare).setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = (RecyclerRefreshLayout) findViewById(R.id.RecyclerRefreshLayout);
        refreshLayout.setRefreshView(new MTRefreshHeaderView2(AppContext.context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshLayout.setOnRefreshListener(this);
        vlayoutAdapter = new DelegateAdapter(layoutManager, false);
        vlayoutAdapter.addAdapter(headerAdapter = new PictureBookDetailAdapter());
        vlayoutAdapter.addAdapter(describeAdapter = new SpecialDescribeAdapter(this));
        vlayoutAdapter.addAdapter(bookListAdapter = new BookListAdapter(this));
        recyclerView.setAdapter(vlayoutAdapter);
        showLoadingDialog("内容加载...");
        loadDetails();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("pageBean", pageBean);
    }

    @Override
    public void onRefresh() {
        loadDetails();
    }

    private void loadDetails() {
        ApiClient.apiService.findCategoryDetail(pageBean.getSortNo())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<BookDetailResponse>(BookDetailResponse.class) {
                    @Override
                    public void handleResult(BookDetailResponse response) {
                        dismissLoading();
                        refreshLayout.setRefreshing(false);
                        if (1 == response.getResult() && response.getInfo() != null) {
                            headerAdapter.setDetail(response.getInfo().getTitle());
                            describeAdapter.setData(response.getInfo().getTitle(), response.getInfo().getFreeBook());
                            bookListAdapter.setBookList(response.getInfo().getPageContent(), response.getInfo().getPurchase());
                        }
                    }
                });
    }
}
