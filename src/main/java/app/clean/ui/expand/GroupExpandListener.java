/*
 * Expand and collapse callbacks, each given a group position and size.
 */
package app.clean.ui.expand;

public interface GroupExpandListener {
    void onGroupExpanded(int position, int size);

    void onGroupCollapsed(int position, int size);
}
