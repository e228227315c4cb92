/*
 * Home screen. A sidebar view opens the drawer, and four lesson views share one click handler that
 * opens LActivity with the clicked view's tag as text. That handler works only for a logged-in
 * user; otherwise it shows a toast and opens the drawer instead. A long press on kernelLayout
 * opens WheatActivity. The top banner is sized to the full screen width at a fixed 666:1080 height
 * ratio.
 */
package com.elrotro.garden.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elrotro.garden.GApplication;
import com.elrotro.garden.R;
import com.elrotro.garden.ui.LActivity;
import com.elrotro.garden.ui.MainActivity;
import com.elrotro.garden.ui.WheatActivity;
import com.elrotro.garden.utils.ToastUtils;

public class MainFragment extends BaseFragment implements View.OnClickListener {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.sidebar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).openDrawer();
            }
        });
        view.findViewById(R.id.lessonEN).setOnClickListener(this);
        view.findViewById(R.id.lessonMA).setOnClickListener(this);
        view.findViewById(R.id.lessonLO).setOnClickListener(this);
        view.findViewById(R.id.lessonRZ).setOnClickListener(this);
        view.findViewById(R.id.kernelLayout).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(getActivity(), WheatActivity.class);
                startActivity(intent);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        ImageView homeBanner = (ImageView) view.findViewById(R.id.homeBanner);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) homeBanner.getLayoutParams();
        params.width = view.getContext().getResources().getDisplayMetrics().widthPixels;
        // Integer math truncates. Example: a 1080 px wide screen gives 666 px of height, and a 720
        // px screen gives 720 * 666 / 1080 = 444 px.
        params.height = view.getContext().getResources().getDisplayMetrics().widthPixels * 666 / 1080;
        homeBanner.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        if (GApplication.instance.isLogin()) {
            // The tag is converted with string concatenation, so a view without a tag passes the
            // text "null".
            LActivity.launcher(getActivity(), v.getTag() + "");
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            ToastUtils.show("请先登录！");
            ((MainActivity) getActivity()).openDrawer();
        }
    }
}
