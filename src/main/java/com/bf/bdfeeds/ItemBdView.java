/*
 * Builds one feed row from an inflated layout: the constructor finds the views and hooks up the
 * dislike control, setItemData fills them from one IBasicCPUData, and a dislike tap goes to the
 * last listener set.
 */
package com.bf.bdfeeds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.IBasicCPUData;

/**
 * One feed item: an image placeholder, the title, the source and a dislike control.
 */
class ItemBdView extends LinearLayout {
    private final TextView tvTitle;
    private final TextView tvSource;
    private final View ivImage;
    private OnDisLikeClickListener disLikeClickListener;

    public ItemBdView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // attachToRoot true puts the layout's views inside this LinearLayout, and the findViewById
        // calls below rely on that.
        LayoutInflater.from(context).inflate(R.layout.bd_item_bd_view, this, true);
        tvTitle = findViewById(R.id.tv_title);
        tvSource = findViewById(R.id.tv_source);
        ivImage = findViewById(R.id.iv_image);
        findViewById(R.id.tv_dislike).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the listener may be set after construction; with none
                // set, the tap does nothing.
                if (disLikeClickListener != null) {
                    disLikeClickListener.onDisLikeClick();
                }
            }
        });
    }

    public void setItemData(IBasicCPUData data) {
        tvTitle.setText(data.getTitle());
        tvSource.setText(data.getAuthor());
        // Only a type exactly equal to "ad" gets the ad colour; any other value, null included,
        // gets the news colour.
        ivImage.setBackgroundResource("ad".equals(data.getType()) ? R.color.bd_image_ad : R.color.bd_image_news);
    }

    public void setOnDisLikeClickListener(OnDisLikeClickListener listener) {
        disLikeClickListener = listener;
    }

    public interface OnDisLikeClickListener {
        void onDisLikeClick();
    }
}
