/*
 * Lists weather alerts as rows of title, publish time and description, reading each Alert straight
 * from the list given to the constructor. A null list shows no rows.
 */
package com.melnovio.weather.modules.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.b.common.util.TimeUtils;
import com.melnovio.weather.R;
import com.melnovio.weather.model.weather.Alert;

import java.util.List;

public class WarnAdapter extends RecyclerView.Adapter<WarnAdapter.ViewHolder> {

    private final Context context;
    private final List<Alert> data;

    public WarnAdapter(Context context, List<Alert> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The time is the seconds value times 1000L, computed as a long, so 90 s becomes 90000 ms.
        // It is then formatted as year, month and day with Chinese unit characters and a 24-hour
        // clock.
        holder.tvTitle.setText(data.get(position).getTitle());

        // Publish timestamp is in seconds
        holder.tvTime.setText(TimeUtils.format(data.get(position).getPubtimestamp()*1000L, "yyyy年MM月dd日 HH:mm:ss"));

        holder.tvContent.setText(data.get(position).getDescription());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false so the RecyclerView can attach them itself.
        View view = LayoutInflater.from(context).inflate(R.layout.sw_item_warn, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvTitle;
        private final TextView tvTime;
        private final TextView tvContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_warn_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
