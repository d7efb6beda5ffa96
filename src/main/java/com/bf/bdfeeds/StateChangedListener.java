/*
 * Empty interface; BaseFragment stores one through setOnStateChangedListener.
 */
package com.bf.bdfeeds;

interface StateChangedListener {

}
