// Stand-in for the ad library's request strategy item (one ad source of a position).
package com.doads.common.bean;

public class ItemBean {
}
