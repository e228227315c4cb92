/*
 * Shows a three-page first-run guide in a ViewPager, one full-screen asset image per page, with
 * radio-button indicators that follow the selected page. The enter button appears only on the last
 * page. It opens the main screen for a logged-in user or the account screen otherwise, then
 * finishes the host activity and records that the guide has been shown. Page views are created
 * once and kept in guideItems, so paging back and forth reuses them.
 */
package com.elrotro.appstore.pb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.BaseFragment;
import com.elrotro.appstore.pb.util.SpUtils;

import java.util.ArrayList;

public class GuideFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private View rootView;
    private ViewPager viewPager;
    private ViewGroup indicatorLayout;
    private View gotoButton;
    private ArrayList<SimpleDraweeView> guideItems = new ArrayList<>(3);

    /**
     * Fills one null placeholder per page so that instantiateItem can call set(position, ...) on
     * an existing slot; ArrayList.set throws for an index past the size.
     */
    public GuideFragment() {
        guideItems.add(null);
        guideItems.add(null);
        guideItems.add(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so a recreated view hierarchy reuses the same root.
        if (null == rootView) rootView = inflater.inflate(R.layout.fragmen_guide, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(R.id.guideViewPager);
        indicatorLayout = (ViewGroup) view.findViewById(R.id.indicatorLayout);
        viewPager.addOnPageChangeListener(this);
        gotoButton = view.findViewById(R.id.gotoButton);
        // A limit of 2 keeps all three pages attached at once.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (guideItems.get(position) == null) {
                    // set(position, ...) replaces the null placeholder in place, so later reads by
                    // get(position) return the view made for that page.
                    guideItems.set(position, (SimpleDraweeView) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_guide_item, container, false));
                    guideItems.get(position).getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                }
                // Asset names number pages from 1, so position 0 loads boot_page01.jpg. Passing
                // the old controller lets Fresco reuse it for the same view.
                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setOldController(guideItems.get(position).getController())
                        .setUri("asset:///boot_page0" + (position + 1) + ".jpg")
                        .build();
                guideItems.get(position).setController(draweeController);
                container.addView(guideItems.get(position));
                return guideItems.get(position);
            }
        });
        gotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        isUserLogin()
                                ? MainActivity.class
                                : AccountMainActivity.class);
                getActivity().startActivity(intent) ;
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                getActivity().finish();
                SpUtils.putBoolean(getActivity().getApplicationContext(), "SP_KEY_IS_SHOW_USER_GUIDE", true);
            }
        });
        // Only the first indicator starts checked, which matches the pager's initial page 0.
        for(int i = 0, size = indicatorLayout.getChildCount(); i < size; ++i) {
            ((RadioButton) indicatorLayout.getChildAt(i)).setChecked(i == 0);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {
        for(int i = 0, size = indicatorLayout.getChildCount(); i < size; ++i) {
            ((RadioButton) indicatorLayout.getChildAt(i)).setChecked(position == i);
        }
        // Position 2 is the last of the three pages, the only one that shows the enter button.
        gotoButton.setVisibility(2 != position ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
