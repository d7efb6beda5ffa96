package com.melnovio.weather.json;

/**
 * The weather server's reply envelope: {"data": ...}.
 */
public class HttpResult<T> {

    private T data;

    public T getData() {
        return data;
    }
}
