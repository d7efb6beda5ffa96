/*
 * Adapts a list of Baidu SDK feed items (IBasicCPUData) to a RecyclerView, with one loading footer
 * row always after the items. The owner hands in the list with setData and then calls a notify
 * method itself. Each bind builds a fresh ItemBdView inside the row container, reports the
 * impression to the item, and logs a show event for ad items. A click listener attached when a
 * content row is created first tells the registered OnItemClickListener. It then forwards the
 * click to the item, logs ad clicks, and reports the click through AdClickReporter.
 */
package com.bf.bdfeeds;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.kunyu.lib.app_proxy.analytics.AnalyticsProxy;

import java.util.HashMap;
import java.util.List;

import dl.ads.AdConfig;
import dl.analytics.Analytics;

/**
 * 百度信息流列表的Adapter
 */
class BdChannelAdapter extends RecyclerView.Adapter<BdChannelAdapter.ViewHolder> {
    /**
     * Null until setData is called; the caller's list is kept by reference, so later changes to it
     * show up only after a notify call.
     */
    private List<IBasicCPUData> items;
    private final Context context;
    private OnItemClickListener clickListener;

    public BdChannelAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty or unset list still shows the footer. For
        // example, 10 items give 11 rows: positions 0 to 9 are content and 10 is the footer.
        int itemCount = 1;
        if (items != null) {
            itemCount = items.size() + 1;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the footer and type 2 is a content row; onCreateViewHolder chooses the layout
        // by these values.
        if (position == getItemCount() - 1) {//最后一个item设置为footerView
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Because the footer comes last, an adapter position below the item count is also the list
     * index removed here.
     */
    public void removeItem(int position) {
        notifyItemRemoved(position);
        items.remove(position);

    }

    /**
     * Does not notify; the caller must call a notify method afterwards, as
     * BdChannelFragment.showList does.
     */
    public void setData(List<IBasicCPUData> data) {
        this.items = data;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The footer has no backing item, so it only gets its text and never reaches items.get.
        if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder viewHolder = (LoadMoreViewHolder) holder;
            viewHolder.loadingText.setText("努力加载中...");
            return;
        }
        // Safe index here, because only positions before the footer reach this line.
        final IBasicCPUData data = items.get(position);
        ((ViewGroup) holder.itemView).removeAllViews();
        // The container was emptied just above, so after addView it holds exactly this one view.
        final ItemBdView itemView = new ItemBdView(context);
        // addView throws if the child already has a parent, so the view is detached first.
        if (itemView.getParent() != null) {
            ViewGroup parentView = (ViewGroup) itemView.getParent();
            parentView.removeView(itemView);
        }
        itemView.setOnDisLikeClickListener(new ItemBdView.OnDisLikeClickListener() {
            @Override
            public void onDisLikeClick() {
                // Reads the position when the tap happens, not at bind time, because earlier
                // removals may have shifted this row.
                data.handleDislikeClick(itemView, holder.getBindingAdapterPosition());
            }
        });
        itemView.setItemData(data);
        ((ViewGroup) holder.itemView).addView(itemView);
        // Called on every bind, so a row that scrolls out and is bound again reports another
        // impression.
        data.onImpression(holder.itemView);
        // Only items whose type is "ad" count as ad shows; the event goes both to Analytics and to
        // AnalyticsProxy.
        if (TextUtils.equals(data.getType(), "ad")) {
            Analytics.logEvent("APP_Ads_Show", "From=" + AdConfig.getInstance().getFrom(), "Come=Baidu_SDK");

            HashMap map = new HashMap<>();
            map.put("From", AdConfig.getInstance().getFrom());
            map.put("Come", "Baidu_SDK");
            AnalyticsProxy.getInstance().reyunAdIdShow(map);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The listener is attached once per holder, so the item is looked up from the holder's
        // current position at click time.
        if (viewType == 2) {
            final ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.bd_item_bd_channel, parent, false));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(view);
                    }

                    // A negative position (NO_POSITION) means the row is no longer in the adapter,
                    // so the click is dropped after the listener has already been told.
                    int position = viewHolder.getAdapterPosition();
                    if (position < 0 || position > items.size()) {
                        return;
                    }
                    IBasicCPUData itemData = items.get(position);

                    // The SDK item handles the click itself.
                    itemData.handleClick(view);

                    boolean isAd = TextUtils.equals(itemData.getType(), "ad");
                    if (isAd) {
                        Analytics.logEvent("APP_Ads_Click", "From=" + AdConfig.getInstance().getFrom(), "Come=Baidu_SDK");

                        HashMap map = new HashMap<>();
                        map.put("From", AdConfig.getInstance().getFrom());
                        map.put("Come", "Baidu_SDK");
                        AnalyticsProxy.getInstance().reyunAdIdClick(map);
                    }

                    //dl广告监控逻辑区分
                    AdClickReporter.reportClick((Activity) context, "Baidu_SDK");
                }
            });
            return viewHolder;
        } else {
            // Any other view type gets the footer layout and its holder.
            return new LoadMoreViewHolder(LayoutInflater.from(context).inflate(R.layout.bd_item_foot_view, parent, false));
        }
    }

    /**
     * Has no fields of its own; for content rows, itemView is used as a ViewGroup and refilled on
     * each bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Subclasses ViewHolder so that onBindViewHolder can tell the footer apart with instanceof.
     */
    private static class LoadMoreViewHolder extends ViewHolder {
        private TextView loadingText;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            loadingText = itemView.findViewById(R.id.tv_load_more);
        }
    }

    public void setItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Called before the SDK handles the click; BdChannelFragment uses it to record that a row was
     * tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(View view);
    }
}
