/*
 * Fragment with three buttons. Click handlers are bound through Butter Knife: one opens
 * MineOrderActivity, one opens MineBuyedActivity, and the third only shows a toast. The binding
 * made in onCreateView is released in onDestroyView, so it lasts as long as the view, not the
 * whole fragment.
 */
package com.elrotro.appstore.pstory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

public class MineFragment extends Fragment{


    private Unbinder unbinder;

    public MineFragment() {
    }

    /**
     * The factory passes no arguments. The fragment reads nothing from a Bundle.
     */
    public static MineFragment newInstance() {
        return  new MineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pstory_fragment_mine, container, false);
        // Binding needs the inflated view. The returned unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here removes the button listeners once the view is destroyed.
        unbinder.unbind();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @OnClick(R.id.btn_mine_orders)
    public void onordersBtnClicked(ImageButton view){
        // Clicks reach this handler only while the view is bound, so getActivity refers to the
        // host activity when it is used as the Intent's context.
        startActivity(new Intent(getActivity(),MineOrderActivity.class));
    }

    @OnClick(R.id.btn_mine_buyed)
    public void onbuyedBtnClicked(ImageButton view){
        startActivity(new Intent(getActivity(),MineBuyedActivity.class));
    }
    @OnClick(R.id.btn_mine_download)
    public void ondownloadBtnClicked(ImageButton view){
        // Shows a short toast instead of opening a screen.
        Toast.makeText(getContext(),"开发中",Toast.LENGTH_SHORT).show();
    }



}
