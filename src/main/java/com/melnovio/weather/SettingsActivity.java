/*
 * Builds the settings screen in code with no layout file: one toolbar is the whole content view,
 * coloured and titled from resources, and its navigation icon finishes the activity.
 */
package com.melnovio.weather;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

/**
 * The settings icon's target: a titled toolbar that goes back.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setBackgroundResource(R.color.sw_sky);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle(R.string.sw_settings);
        toolbar.setNavigationIcon(R.drawable.sw_ic_back);
        toolbar.setNavigationContentDescription(R.string.sw_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Wrap-content height keeps the toolbar at its own height at the top rather than stretched
        // over the screen.
        setContentView(toolbar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
