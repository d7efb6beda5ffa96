/*
 * Callback receiving the view, the new checked state, the CheckedExpandableGroup from the
 * check-recycler library and its index.
 */
package app.clean.ui.childcheck;

import android.view.View;

import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;

/**
 * 可展开列表父控件选中监听器
 */
public interface GroupCheckListener {
    void onGroupCheckChanged(View view, boolean checked, CheckedExpandableGroup group, int groupIndex);
}
