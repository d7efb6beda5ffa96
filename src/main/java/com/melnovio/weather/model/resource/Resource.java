/*
 * Pairs a value with a LOADING, SUCCESS or ERROR status; both fields are public and final.
 */
package com.melnovio.weather.model.resource;

/**
 * A value with its load status.
 */
public class Resource<T> {

    public final T data;
    public final Status status;

    public Resource(T data, Status status) {
        this.data = data;
        this.status = status;
    }

    public enum Status {
        LOADING, SUCCESS, ERROR
    }
}
