/*
 * Marker interface with no methods, used as the bound for presenter views.
 */
package com.bf.bdfeeds;

public interface MvpView {

}
