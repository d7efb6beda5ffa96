/*
 * Callback receiving the view, new checked state and child index.
 */
package app.clean.ui.childcheck;

import android.view.View;

/**
 * 可展开列表子控件选中监听器
 */
public interface ChildCheckListener {
    void onChildCheckChanged(View view, boolean checked, int childIndex);
}
