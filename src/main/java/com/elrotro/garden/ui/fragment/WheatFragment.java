/*
 * Shows a two-column grid of buyable goods framed by a full-width header row and a full-width
 * trailing hint row, with pull-down refresh. When the view is created, a cached response, keyed by
 * the MD5 of the request URL, is read and shown first. Whether or not that read succeeds, auto
 * refresh is then started, which leads to onRefresh and a network POST to the same URL. The
 * network callback gets the same MD5 key. Both the cache and the network results go through
 * WheatAdapter.refresh. The adapter uses one position scheme for view types, span sizes and
 * spacing: 0 is the header, the last position is the hint, and every position between is a good at
 * data index position - 1.
 */
package com.elrotro.garden.ui.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.common.util.concurrent.FutureCallback;
import com.elrotro.garden.GApplication;
import com.elrotro.garden.R;
import com.elrotro.mgarden.bean.GoodsBean;
import com.elrotro.garden.bean.WheatResponceBean;
import com.elrotro.garden.network.TextResponceCallback;
import com.elrotro.garden.ui.PayActivity;
import com.elrotro.garden.utils.IOUtils;
import com.elrotro.media.utils.MD5Utils;
import com.elrotro.garden.utils.ScreenUtils;
import com.elrotro.garden.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class WheatFragment extends BaseFragment implements View.OnClickListener, CanRefreshLayout.OnRefreshListener {

    RecyclerView mRecyclerView;

    WheatAdapter mWheatAdapter;

    CanRefreshLayout mCanRefreshLayout;

    public WheatFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wheat, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.can_content_view);
        // Two columns; the header and hint rows fill both through the span lookup that
        // WheatAdapter installs on this manager.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter is given the RecyclerView and the layout manager so that its constructor can
        // attach its item decoration and span lookup to them.
        mWheatAdapter = new WheatAdapter(getActivity(), mRecyclerView, layoutManager);
        mRecyclerView.setAdapter(mWheatAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mCanRefreshLayout = (CanRefreshLayout) view.findViewById(R.id.refresh);
        // Only pull-down refresh is used; the whole list comes from one request, so there is no
        // paging.
        mCanRefreshLayout.setLoadMoreEnabled(false);
        mCanRefreshLayout.setOnRefreshListener(this);

        // The cached list is shown before the network answer arrives. Both callbacks then call
        // autoRefresh, so the request in getWheatList runs after a cache hit and after a cache
        // miss.
        IOUtils.readCachedRequest(MD5Utils.MD5("http://shop.example:80/garden_pay/buyClassAction_getKernelGoodList.do"), WheatResponceBean.class, new FutureCallback<WheatResponceBean>() {
            @Override
            public void onSuccess(WheatResponceBean result) {
                mWheatAdapter.refresh(result.getList());
                mCanRefreshLayout.autoRefresh();
            }

            @Override
            public void onFailure(Throwable t) {
                mCanRefreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // In this file the fragment is registered as a click listener only on the toolbar
        // navigation icon, so any click here closes the host activity.
        getActivity().finish();
    }

    @Override
    public void onRefresh() {
        getWheatList();
    }

    /**
     * Posts an empty parameter map. On success it replaces the adapter list and toasts the bean's
     * description. refreshComplete is called on both paths, so the spinner stops after a failure
     * too.
     */
    void getWheatList() {
        doPost("http://shop.example:80/garden_pay/buyClassAction_getKernelGoodList.do", new HashMap<String, String>(), new TextResponceCallback<WheatResponceBean>(WheatResponceBean.class, MD5Utils.MD5("http://shop.example:80/garden_pay/buyClassAction_getKernelGoodList.do")) {
            @Override
            public void onResponse(WheatResponceBean bean) {
                mWheatAdapter.refresh(bean.getList());
                ToastUtils.show(bean.getDescription());
                mCanRefreshLayout.refreshComplete();
            }

            @Override
            public void onFailure(IOException e) {
                mCanRefreshLayout.refreshComplete();
            }
        });
    }

    /**
     * For 3 goods, getItemCount is 5: position 0 is the header, positions 1 to 3 are goods at data
     * indices 0 to 2, and position 4 is the hint.
     */
    static class WheatAdapter extends RecyclerView.Adapter<WheatAdapter.WheatViewHolder> {

        RecyclerView mRecyclerView;

        Activity activity;

        /**
         * Spacing applies only to goods cells. The header fills row 0, so the odd position 1 lands
         * in the left column and gets 10dp on its right, while position 2 in the right column gets
         * 10dp on its left.
         */
        RecyclerView.ItemDecoration mItemDecoration = new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int viewType = getItemViewType(position);
                if (2 == viewType) {
                    if (1 == position % 2) {
                        outRect.right = ScreenUtils.dpToPxInt(GApplication.instance, 10);
                        outRect.left = 0;
                    } else {
                        outRect.left = ScreenUtils.dpToPxInt(GApplication.instance, 10);
                        outRect.right = 0;
                    }
                }
            }
        };

        GridLayoutManager mGridLayoutManager;

        List<GoodsBean> data;

        public WheatAdapter(Activity activity, RecyclerView mRecyclerView, GridLayoutManager mGridLayoutManager) {
            this.mGridLayoutManager = mGridLayoutManager;
            this.mRecyclerView = mRecyclerView;
            this.mRecyclerView.addItemDecoration(mItemDecoration);
            this.activity = activity;

            // The first and last positions span both columns, and goods take one column each. With
            // null data the count is 2, so both rows are full width.
            mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    if (position == 0 || getItemCount() - 1 == position) {
                        return 2;
                    }
                    return 1;
                }
            });

        }

        @Override
        public WheatViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            // View types 0, 1 and 2 (header, hint, goods) come from getItemViewType and each picks
            // its own layout.
            if (viewType == 0) {
                return new WheatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_wheat_header, parent, false), viewType);
            } else if (1 == viewType) {
                return new WheatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_wheat_hint, parent, false), viewType);
            } else if (2 == viewType) {
                return new WheatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pay_item_wheat, parent, false), viewType);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(WheatViewHolder holder, final int position) {
            final int viewType = getItemViewType(position);
            if (2 == viewType) {
                // Subtracting one skips the header row; the hint row is type 1 and never reaches
                // this branch.
                final GoodsBean bean = data.get(position - 1);

                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(bean.getGood_img()))
                        .setProgressiveRenderingEnabled(true)
                        .build();
                DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(holder.rechargeIcon.getController()).build();
                holder.rechargeIcon.setController(controller);
                // The price is divided by 100f, so a price of 1990 shows as ￥19.9.
                holder.payButton.setText("￥" + bean.getPrice() / 100f);

                // Both branches set every margin again because holders are recycled; skipping the
                // reset would keep a previous item's right margin. Discount text longer than two
                // characters gets a right margin of 0, and shorter text gets 5dp.
                if (bean.getDiscount().length() > 2) {
                    FrameLayout.LayoutParams mFrameLayout = (FrameLayout.LayoutParams) holder.discount.getLayoutParams();
                    mFrameLayout.topMargin = ScreenUtils.dpToPxInt(GApplication.instance, 10);
                    mFrameLayout.rightMargin = 0;
                    holder.discount.setLayoutParams(mFrameLayout);
                } else {
                    FrameLayout.LayoutParams mFrameLayout = (FrameLayout.LayoutParams) holder.discount.getLayoutParams();
                    mFrameLayout.topMargin = ScreenUtils.dpToPxInt(GApplication.instance, 10);
                    mFrameLayout.rightMargin = ScreenUtils.dpToPxInt(GApplication.instance, 5);
                    holder.discount.setLayoutParams(mFrameLayout);
                }
                holder.discount.setText(bean.getDiscount());
                // A space is appended after the original price.
                holder.originalPrice.setText("￥" + bean.getOriginal_price() / 100f + " ");
                holder.hint.setText(bean.getTitle());
                holder.hint1.setText(bean.getContent());
                holder.wheatNumber.setText(bean.getKernel_num()+"颗");

                // The listener is set again on each bind so that a recycled button opens payment
                // for the bean now shown, not an earlier one.
                holder.payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PayActivity.launcher(activity, bean);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Two extra rows for the header and the hint; with null data only those two are shown.
            return data == null ? 2 : data.size() + 2;
        }

        /**
         * Replaces the list reference and rebinds every row, since span sizes and view types both
         * depend on the count.
         */
        public void refresh(List<GoodsBean> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // With a count of 5: position 0 gives 0, position 4 gives 1, and positions 1 to 3 give
            // 2. With an empty or null list, position 1 is the hint.
            return position == 0 ? 0 : (position + 1 == getItemCount() ? 1 : 2);
        }

        class WheatViewHolder extends RecyclerView.ViewHolder {

            SimpleDraweeView rechargeIcon;

            TextView discount, wheatNumber, originalPrice, hint, hint1;

            Button payButton;

            /**
             * Child views are looked up only for goods rows; header and hint holders keep null
             * fields, which onBindViewHolder never reads for those types.
             */
            public WheatViewHolder(View itemView, int viewType) {
                super(itemView);
                if (2 == viewType) {
                    rechargeIcon = (SimpleDraweeView) itemView.findViewById(R.id.rechargeIcon);
                    discount = (TextView) itemView.findViewById(R.id.discount);
                    wheatNumber = (TextView) itemView.findViewById(R.id.wheatNumber);
                    originalPrice = (TextView) itemView.findViewById(R.id.originalPrice);
                    payButton = (Button) itemView.findViewById(R.id.payButton);
                    hint = (TextView) itemView.findViewById(R.id.hint);
                    hint1 = (TextView) itemView.findViewById(R.id.hint1);
                }
            }
        }
    }
}
