/*
 * Single-method callback that receives a new boolean checked state.
 */
package app.clean.ui.check;

/**
 * 选中监听器
 */
public interface CheckChangeListener {
    void onCheckedChange(boolean checked);
}
