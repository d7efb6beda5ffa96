/*
 * Pairs two readings, ultraviolet and comfort, each a ChildBean of a numeric index and a text
 * description. All of them are set by constructors and only read afterwards; DetailDataViewHolder
 * shows the desc text of both.
 */
package com.melnovio.weather.model.weather;

import java.io.Serializable;

public class LifeIndex implements Serializable {

    private final ChildBean ultraviolet;
    private final ChildBean comfort;

    public LifeIndex(ChildBean ultraviolet, ChildBean comfort) {
        this.ultraviolet = ultraviolet;
        this.comfort = comfort;
    }

    public ChildBean getUltraviolet() {
        return ultraviolet;
    }

    public ChildBean getComfort() {
        return comfort;
    }

    /**
     * Static nested, so it keeps no reference to an enclosing LifeIndex.
     */
    public static class ChildBean implements Serializable {

        private final int index;
        private final String desc;

        public ChildBean(int index, String desc) {
            this.index = index;
            this.desc = desc;
        }

        public int getIndex() {
            return index;
        }

        public String getDesc() {
            return desc;
        }
    }
}
