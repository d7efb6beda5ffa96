package com.melnovio.weather.model.weather;

import java.io.Serializable;

/**
 * The city a weather belongs to, the server's publish time and the local fetch time (both epoch
 * milliseconds).
 */
public class Base implements Serializable {

    private final String cityId;
    private final long server_time;
    private final long updateTime;

    public Base(String cityId, long server_time, long updateTime) {
        this.cityId = cityId;
        this.server_time = server_time;
        this.updateTime = updateTime;
    }

    public String getCityId() {
        return cityId;
    }

    public long getServer_time() {
        return server_time;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
