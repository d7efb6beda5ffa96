/*
 * Presenter type bound to FeedView; it declares no methods of its own.
 */
package com.bf.bdfeeds;

public interface FeedPresenter extends MvpPresenter<FeedView> {

}
