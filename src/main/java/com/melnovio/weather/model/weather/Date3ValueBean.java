/*
 * Holds three boxed Doubles fixed at construction, and any of them may be null. Readers truncate
 * with intValue(), so the header shows a max of 27.6 as 27.
 */
package com.melnovio.weather.model.weather;

import java.io.Serializable;

/**
 * A day's maximum, minimum and average of one value.
 */
public class Date3ValueBean implements Serializable {

    private final Double max;
    private final Double min;
    private final Double avg;

    public Date3ValueBean(Double max, Double min, Double avg) {
        this.max = max;
        this.min = min;
        this.avg = avg;
    }

    public Double getMax() {
        return max;
    }

    public Double getMin() {
        return min;
    }

    public Double getAvg() {
        return avg;
    }
}
