package com.bf.bdfeeds;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list of a feed channel.
 */
class ChannelLayoutManager extends LinearLayoutManager {
    public ChannelLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
