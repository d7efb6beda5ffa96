/*
 * Creates and attaches the presenter in processLogic and detaches it in onDestroy, so processLogic
 * must run first.
 */
package com.bf.bdfeeds;

abstract class BasePresenterFragment<T extends MvpPresenter> extends BaseFragment implements MvpView {
    protected T mPresenter;


    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    protected void processLogic() {
        mPresenter = bindPresenter();
        mPresenter.attachView(this);
    }

    protected abstract T bindPresenter();
}
