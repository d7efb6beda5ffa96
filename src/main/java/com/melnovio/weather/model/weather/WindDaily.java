/*
 * Daily wind as maximum, minimum and average Wind values, set once in the constructor; Daily keeps
 * one of these beside its Date3ValueBean triples.
 */
package com.melnovio.weather.model.weather;

import java.io.Serializable;

public class WindDaily implements Serializable {

    private final Wind max;
    private final Wind min;
    private final Wind avg;

    public WindDaily(Wind max, Wind min, Wind avg) {
        this.max = max;
        this.min = min;
        this.avg = avg;
    }

    public Wind getMax() {
        return max;
    }

    public Wind getMin() {
        return min;
    }

    public Wind getAvg() {
        return avg;
    }
}
