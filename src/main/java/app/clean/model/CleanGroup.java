/*
 * A selectable container of Cleanable children whose total counts only checked children.
 */
package app.clean.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CleanGroup implements Serializable {
    private boolean checked = true;

    private final List<Cleanable> children = new ArrayList<>();

    /**
     * Returns the live list, so edits made through it change the group.
     */
    public List<Cleanable> getChildren() {
        return children;
    }

    /**
     * The group's own checked flag is not consulted. For example, children of 100 (checked) and 50
     * (unchecked) total 100, and an empty group totals 0.
     */
    public long getTotalSize() {
        long total = 0;
        for (Cleanable child : children) {
            if (child.isChecked())
                total += child.getSize();
        }
        return total;
    }

    public boolean isChecked() {
        return checked;
    }

    public void addChild(Cleanable child) {
        children.add(child);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
