/*
 * Common contract for size, name and checked state, plus a comparator for ordering entries.
 */
package app.clean.model;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 可清理条目
 */
public interface Cleanable extends Serializable {

    /**
     * 大小
     * @return 大小
     */
    long getSize();

    /**
     * 条目名称
     * @return 条目名称
     */
    String getName();

    /**
     * 是否选中清理
     * @return 是否选中清理
     */
    boolean isChecked();

    /**
     * 排序
     */
    final class CleanableOrder implements Comparator<Cleanable> {

        @Override
        public int compare(Cleanable a, Cleanable b) {
            // Equal sizes fall back to ascending name order. A null name on the first argument
            // throws NullPointerException here.
            if (a.getSize() == b.getSize()) {
                return a.getName().compareTo(b.getName());
            }
            // Larger size sorts first; for example, sizes 20 and 10 order as 20, then 10.
            return a.getSize() > b.getSize() ? -1 : 1;
        }

    }
}
