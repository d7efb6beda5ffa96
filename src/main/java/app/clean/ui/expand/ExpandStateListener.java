/*
 * Callback pair receiving the ExpandableGroup being expanded or collapsed.
 */
package app.clean.ui.expand;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

/**
 * 展开状态监听器
 */
public interface ExpandStateListener {
    void onExpand(ExpandableGroup group);

    void onCollapse(ExpandableGroup group);
}
