/*
 * Lists the user's orders and opens StoryPlayActivity for an order in payment state 2. The host
 * pushes data in through setOrderList and setBuyedWorksList. The first refreshes the shared
 * adapter and the empty-list image, and the second keeps a copy of the purchased works. A click on
 * an order row takes the work at the same index in that works list and turns it into a StoryInfo
 * for the player.
 */
package com.elrotro.appstore.pstory;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elrotro.appstore.pstory.model.AudioDetail;
import com.elrotro.appstore.pstory.model.AudioItem;
import com.elrotro.appstore.pstory.model.DataItem;
import com.elrotro.appstore.pstory.model.Order;
import com.elrotro.appstore.pstory.model.StoryInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends Fragment implements MineOrderAdapter.OnOrderClickListener {

    private static final String TAG = OrderFragment.class.getSimpleName();
    @BindView(R.id.rcv_mine_order)
    RecyclerView mRcvOrder;
    @BindView(R.id.img_mine_content_empty)
    ImageView mImgEmptyTip;
    private Unbinder unbinder;
    /**
     * This list is passed by reference to the adapter in onActivityCreated, so the adapter's
     * setOrders refills this same list.
     */
    private List<Order> orders = new ArrayList<>();
    private MineOrderAdapter orderAdapter;
    private SharedPreferences preferences;
    private Context context;
    /**
     * Holds the row index from the last click in payment state 2; buildStoryInfo reads the works
     * list at this index.
     */
    private int selectedIndex = 0;
    private List<DataItem> workDetailsList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.pstory_fragment_order, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getContext();
        preferences = context.getSharedPreferences("elrotro_sp", Context.MODE_PRIVATE);
        // The adapter and preferences are created here, so setOrderList must not be called before
        // onActivityCreated.
        orderAdapter = new MineOrderAdapter(context, orders, this);
        mRcvOrder.setAdapter(orderAdapter);
        mRcvOrder.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void onOrderClick(int selectIndex, int paymentState) {
        Log.i(TAG, "onOrderClickListener        paymentState  " + paymentState);
        // Clicks on orders in any other state are only logged.
        if (paymentState == 2) {
            selectedIndex = selectIndex;
            Intent intent = new Intent(getActivity(), StoryPlayActivity.class);
            intent.putExtra("story_info", buildStoryInfo());
            startActivity(intent);
        }
    }

    private StoryInfo buildStoryInfo() {
        StoryInfo storyInfo = new StoryInfo();
        List<AudioItem> audioItems = new ArrayList<>();

        // This relies on order rows and works lining up by index; get throws
        // IndexOutOfBoundsException when the works list has no entry at selectedIndex.
        DataItem story = workDetailsList.get(selectedIndex);
        storyInfo.setIcon(story.getIcon());
        storyInfo.setDescription(story.getDescription());
        storyInfo.setWorksId(story.getWorkId());
        List<AudioDetail> audios = story.getAudios();
        for (AudioDetail detail : audios) {
            AudioItem audioItem = new AudioItem();
            audioItem.setName(detail.getName());
            // The duration becomes text through concatenation, so 125 becomes "125".
            audioItem.setDuration(detail.getDuration() + "");
            audioItem.setFree(detail.getFree());
            // Every audio is marked as bought, because the work comes from the purchased list.
            audioItem.setBuyed(1);
            audioItem.setAudiosId(detail.getAudioId());
            audioItems.add(audioItem);
        }

        storyInfo.setAudioList(audioItems);

        return storyInfo;
    }

    public void setOrderList(List<Order> orders) {
        Log.i(TAG, "setOrderList         orderList     " + orders.size());
        // The empty image is hidden with INVISIBLE, not GONE, so it keeps its space in the layout.
        if (orders.size() == 0) {
            mImgEmptyTip.setVisibility(View.VISIBLE);
        } else {
            mImgEmptyTip.setVisibility(View.INVISIBLE);
        }
        orderAdapter.setOrders(orders);
    }

    public void setBuyedWorksList(List<DataItem> workDetailsList) {
        // A null argument keeps the previous works; a non-null one replaces them with a copy.
        if (workDetailsList != null) {
            this.workDetailsList.clear();
            this.workDetailsList.addAll(workDetailsList);
        }
        Log.i(TAG, "setBuyedWorksList          mWorkDetailsList    " + this.workDetailsList.size());
    }

}
