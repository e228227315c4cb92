/*
 * Builds a recharge menu with a toolbar and two rows that reuse one row layout, each with key,
 * icon, value and indicate children. onViewCreated fills in each row's label and icon, hides its
 * value text and shows its indicator, then sends row taps to onClick. onClick picks the activity
 * to open from the tapped view's id. The toolbar's navigation icon opens the host's drawer.
 */
package com.elrotro.garden.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrotro.garden.R;
import com.elrotro.garden.ui.MainActivity;
import com.elrotro.garden.ui.RechargeActivity;
import com.elrotro.garden.ui.WheatActivity;

public class RechargeFragment2 extends BaseFragment implements View.OnClickListener {


    View myWheatLayout;
    View cardLayout;

    /**
     * Acts only when the host is MainActivity, so this fragment can sit in another activity
     * without a failed cast on tap.
     */
    View.OnClickListener openDrawer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).openDrawer();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recharge2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Toolbar mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_personal_sidebar);
        mToolbar.setNavigationOnClickListener(openDrawer);


        // Both rows contain the same child ids, so every child lookup below is scoped to its own
        // row view; a lookup from the root would only ever find the first row's children.
        myWheatLayout = view.findViewById(R.id.myWheatLayout);
        cardLayout = view.findViewById(R.id.cardLayout);
        ((TextView) myWheatLayout.findViewById(R.id.key)).setText("麦粒充值");
        ((TextView) cardLayout.findViewById(R.id.key)).setText("充值卡充值");

        ((ImageView) myWheatLayout.findViewById(R.id.icon)).setImageResource(R.drawable.ic_wheat);
        ((ImageView) cardLayout.findViewById(R.id.icon)).setImageResource(R.drawable.ic_rechargeable_card);

        myWheatLayout.findViewById(R.id.value).setVisibility(View.GONE);
        myWheatLayout.findViewById(R.id.indicate).setVisibility(View.VISIBLE);

        cardLayout.findViewById(R.id.value).setVisibility(View.GONE);
        cardLayout.findViewById(R.id.indicate).setVisibility(View.VISIBLE);

        myWheatLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The listener is attached only to the two rows, so any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.myWheatLayout:
                intent = new Intent(getActivity(), WheatActivity.class);
                startActivity(intent);
                break;
            case R.id.cardLayout:
                intent = new Intent(getActivity(), RechargeActivity.class);
                startActivity(intent);
                break;
        }
    }
}
