/*
 * Shows a centered horizontal row of dots, one per page of a bound ViewPager, and marks the dot of
 * the current page as selected. setupWithViewPager hooks two listeners onto the pager. One is an
 * adapter observer that rebuilds the row each time the adapter reports a change. The other is a
 * page listener that moves the selected state when a page is chosen. Both share selectedView, the
 * inner item of the highlighted dot. The row is built only on a change notification, so it stays
 * empty until the adapter notifies its observers after setup.
 */
package com.melnovio.weather.layout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.melnovio.weather.R;

public class IndicatorView extends LinearLayout {

    /**
     * onPageSelected unselects this item before marking the next one, so at most one item is
     * selected at a time.
     */
    private View selectedView;

    /**
     * 绑定了这个指示器的ViewPager
     */
    private ViewPager viewPager;

    public IndicatorView(@NonNull Context context) {
        super(context);
        initView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public IndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            final int count = viewPager.getAdapter().getCount();
            // With fewer than two pages the method returns before removeAllViews, so any dots
            // already shown stay as they were.
            if (count < 2) {
                return;
            }
            // Clearing first keeps exactly one dot per page, because without it each change would
            // append another full set.
            removeAllViews();
            for (int i = 0; i < count; i++) {
                View view = createIndicator(i);
                addView(view);
            }
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };

    private View createIndicator(int position) {
        // The dot is inflated without attaching so that the caller's addView places it; the dot
        // for the pager's current item starts selected and becomes selectedView.
        View indicator = LayoutInflater.from(getContext()).inflate(R.layout.sw_view_indicator, this, false);
        if (position == viewPager.getCurrentItem()) {
            selectedView = findIndicatorItem(indicator);
            selectedView.setSelected(true);
        }
        return indicator;
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            // Child index equals page index. If the dots have not been built yet, getChildAt gives
            // null, and nothing is marked.
            final View indicator = getChildAt(position);
            selectedView = findIndicatorItem(indicator);
            if (selectedView != null) {
                selectedView.setSelected(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private View findIndicatorItem(View view) {
        // A null view passes through as null, so callers only need one null check.
        return view == null ? null : view.findViewById(R.id.item_indicator);
    }

    /**
     * The pager must be non-null and already have its adapter. Removing the listener and the
     * observer first keeps repeated calls from registering them twice.
     */
    public void setupWithViewPager(@Nullable ViewPager pager) {
        if (viewPager != null)
            viewPager.getAdapter().unregisterDataSetObserver(dataSetObserver);
        viewPager = pager;
        if (pageChangeListener != null)
            pager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.getAdapter().registerDataSetObserver(dataSetObserver);
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
    }
}
