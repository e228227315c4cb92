/*
 * Shows one top-level category: its name as a title and its subcategories in a three-column grid,
 * both read from the arguments bundle that newInstance attaches. The arguments are read in
 * onActivityCreated, after onCreateView has bound the views. Tapping a subcategory opens
 * CategorySecondLevelActivity with that subcategory nested in a bundle.
 */
package com.elrotro.appstore.pstory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elrotro.appstore.pstory.adpter.CategoryFirstLevelAdapter;
import com.elrotro.appstore.pstory.model.SubCategory;

import java.util.ArrayList;
import java.util.List;

public class CategoryListFragment extends Fragment implements CategoryFirstLevelAdapter.OnCategoryClickListener {
    private static final String TAG = CategoryListFragment.class.getSimpleName();
    private SubCategory mSelectedCategory;
    private CategoryFirstLevelAdapter adapter;

    @BindView(R.id.rcv_category_list)
    RecyclerView mRcvCategoryFirstLevel;
    @BindView(R.id.txt_category_name_first_level)
    TextView mCategoryName;

    private List<SubCategory> mCategorySecondList = new ArrayList<SubCategory>();
    private String name = "";
    private Unbinder unbinder;

    private Context context;

    /**
     * The bundle should carry "category_first_lable" and "category_second_list", as
     * CategoryFragment.setCategories fills it; onActivityCreated reads both keys.
     */
    public static CategoryListFragment newInstance(Bundle bundle) {
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate            ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pstory_fragment_category_list, container, false);
        unbinder = ButterKnife.bind(CategoryListFragment.this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.i(TAG, "onActivityCreated            ");
        context = getContext();
        Bundle bundle = getArguments(); //获取对应Fragment的Bundle
        String name = bundle.getString("category_first_lable"); //根据相应的键获取对应的数据
        mCategorySecondList = bundle.getParcelableArrayList("category_second_list");
        Log.i(TAG, "onActivityCreated         name  " + name);
        Log.i(TAG, "onActivityCreated         mCategorySecondList  " + mCategorySecondList.size());
        // A missing name leaves the title text as the layout defines it.
        if (name != null) {
            mCategoryName.setText(name);
        }
        // The adapter gets this fragment as its click listener, so taps on grid items arrive in
        // onCategoryClick.
        adapter = new CategoryFirstLevelAdapter(mCategorySecondList, context, CategoryListFragment.this);
        mRcvCategoryFirstLevel.setAdapter(adapter);
        mRcvCategoryFirstLevel.setLayoutManager(new GridLayoutManager(context, 3));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume        ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views when the fragment's view is destroyed; a new view is bound in the
        // next onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCategoryClick(SubCategory mSubCategory) {
        Log.i(TAG, "onChapterNameClicked            " + mSubCategory.getName());
        Log.i(TAG, "onChapterNameClicked       getCatsId     " + mSubCategory.getCatsId());
        this.mSelectedCategory = mSubCategory;
        Intent intent = new Intent(getActivity(), CategorySecondLevelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("category_second_name", mSelectedCategory);
        intent.putExtra("story_bundle", bundle);
        startActivity(intent);
    }
}
