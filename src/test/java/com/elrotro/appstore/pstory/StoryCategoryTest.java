package com.elrotro.appstore.pstory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The category tab lists the categories from the server; a second-level category shows its stories. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StoryCategoryTest extends PstoryTestBase {

    @Test
    public void categoriesThenStoriesOfOneCategory() throws Exception {
        MainActivity main = authorise();
        ((RadioButton) main.findViewById(R.id.rbn_category)).setChecked(true);
        final ViewPager pager = main.findViewById(R.id.vp_fragment_category_list);
        PstoryServer.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals(3, pager.getAdapter().getCount());
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1000, 2000);
        final android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        PstoryServer.waitFor(() -> page.getView() != null);
        View firstPage = page.getView();
        assertEquals("童话", ((TextView) firstPage.findViewById(R.id.txt_category_name_first_level)).getText().toString());
        RecyclerView subCategories = firstPage.findViewById(R.id.rcv_category_list);
        assertEquals(2, subCategories.getAdapter().getItemCount());

        row(subCategories, 0).performClick();
        Intent second = shadowOf(main).getNextStartedActivity();
        assertEquals(CategorySecondLevelActivity.class.getName(), second.getComponent().getClassName());
        CategorySecondLevelActivity activity = Robolectric.buildActivity(CategorySecondLevelActivity.class, second).setup().get();
        assertEquals("经典童话", ((TextView) activity.findViewById(R.id.txt_category_second_name)).getText().toString());
        PstoryServer.waitFor(() -> activity.findViewById(R.id.rcv_story) != null
                && ((RecyclerView) activity.findViewById(R.id.rcv_story)).getAdapter() != null
                && ((RecyclerView) activity.findViewById(R.id.rcv_story)).getAdapter().getItemCount() == 2);
        RecyclerView stories = activity.findViewById(R.id.rcv_story);
        assertEquals(2, stories.getAdapter().getItemCount());
        assertEquals("小红帽", ((TextView) row(stories, 0).findViewById(R.id.txt_item_story_name)).getText().toString());
    }
}
