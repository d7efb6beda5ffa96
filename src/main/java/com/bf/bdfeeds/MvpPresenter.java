/*
 * Contract for attaching a view to a presenter and later detaching it.
 */
package com.bf.bdfeeds;

public interface MvpPresenter<T> {
    void detachView();

    void attachView(T view);
}
