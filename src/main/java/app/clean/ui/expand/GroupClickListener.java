/*
 * Position-based click callback that returns a boolean result to its caller.
 */
package app.clean.ui.expand;

public interface GroupClickListener {
    boolean onGroupClick(int position);
}
