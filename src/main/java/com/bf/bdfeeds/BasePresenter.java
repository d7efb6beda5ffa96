package com.bf.bdfeeds;

import dl.location.LocationRequest;

class BasePresenter<T extends MvpView> implements MvpPresenter<T> {
    protected T view;
    protected LocationRequest request;
    protected void releaseRequest() {
        if (request != null) {
            request.release();
        }
    }

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    /**
     * The view is cleared first, so later callbacks find it null. Any pending LocationRequest is
     * released at the same time.
     */
    @Override
    public void detachView() {
        this.view = null;
        releaseRequest();
    }
}
