/*
 * Checks that an IndicatorView set up twice on the same three-page ViewPager, with a page selected
 * before the adapter refreshes, ends with exactly three dots and the dot of the selected page
 * marked.
 */
package com.melnovio.weather.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melnovio.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndicatorViewTest {

    @Test
    public void repeatedSetupAndASelectionBeforeTheDotsExistLeaveOneDotPerPage() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(context);
        // Only the page count and the identity check are overridden. The indicator needs only the
        // count to decide how many dots to draw.
        PagerAdapter pages = new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        };
        pager.setAdapter(pages);
        IndicatorView indicator = new IndicatorView(context);
        indicator.setupWithViewPager(pager);
        // A second setup on the same pager must not leave a doubled set of dots.
        indicator.setupWithViewPager(pager);
        // Selecting page 2 before notifyDataSetChanged covers a selection that arrives before the
        // dots are rebuilt.
        pager.setCurrentItem(2);

        // The refresh rebuilds the dots; the selected one must still match page index 2.
        pages.notifyDataSetChanged();
        assertEquals(3, indicator.getChildCount());
        assertTrue(indicator.getChildAt(2).findViewById(R.id.item_indicator).isSelected());
    }
}
