package com.bf.bdfeeds;

import io.reactivex.disposables.CompositeDisposable;

class BasePresenter<T extends MvpView> implements MvpPresenter<T> {
    protected T view;
    protected CompositeDisposable disposables;
    protected void releaseDisposables() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    /**
     * The view is cleared first, so later callbacks find it null. Any pending subscriptions are
     * disposed at the same time.
     */
    @Override
    public void detachView() {
        this.view = null;
        releaseDisposables();
    }
}
