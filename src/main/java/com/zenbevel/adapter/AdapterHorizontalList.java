/*
 * Drives a horizontal strip of days for a timetable and marks the day whose date matches its
 * selected date. setItems copies the given days, refreshes the strip and scrolls to the marked
 * day. onBindViewHolder colors each cell from the same date comparison, and a tap reports the day
 * and its index to the listener given at construction.
 */
package com.zenbevel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.R;
import com.zenbevel.model.DayItem;
import com.zenbevel.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The week strip above a timetable: one cell per day, the selected day marked.
 */
public class AdapterHorizontalList extends RecyclerView.Adapter<AdapterHorizontalList.ViewHolder> {

    public interface OnDateClickListener {
        void onDateClick(View v, DayItem item, int position);
    }

    /**
     * Used only to resolve the two colors applied in onBindViewHolder.
     */
    private final Context context;
    /**
     * The strip this adapter feeds; setItems scrolls it to the marked day.
     */
    private final RecyclerView recyclerView;
    private final OnDateClickListener listener;
    private final List<DayItem> items = new ArrayList<>();

    public AdapterHorizontalList(Context context, RecyclerView recyclerView, OnDateClickListener listener) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    /**
     * Replaces the days and scrolls the strip to the selected one.
     */
    public void setItems(List<DayItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
        // Runs after the refresh so positions match the new items; if several days match, each
        // scroll replaces the last, so the last match ends up in view.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).date.equals(items.get(i).selectedDate)) {
                recyclerView.scrollToPosition(i);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_horizontal_day, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DayItem item = items.get(position);
        holder.txtDay.setText(item.dayName);
        holder.txtDate.setText(item.date);
        // Each DayItem carries its own selectedDate. For example, date "14" with selectedDate "14"
        // draws white text on the theme color; any other day gets theme-colored text on a clear
        // background.
        if (item.date.equals(item.selectedDate)) {
            holder.txtDate.setTextColor(AppUtils.getColor(context, android.R.color.white));
            holder.txtDate.setBackgroundColor(AppUtils.getColor(context, R.color.theme_primary));
        } else {
            holder.txtDate.setTextColor(AppUtils.getColor(context, R.color.theme_primary));
            holder.txtDate.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView txtDay;
        final TextView txtDate;

        ViewHolder(View view) {
            super(view);
            txtDay = view.findViewById(R.id.txtDay);
            txtDate = view.findViewById(R.id.txtDate);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read at tap time, so the index and item match what the row shows now.
            int position = getBindingAdapterPosition();
            listener.onDateClick(v, items.get(position), position);
        }
    }
}
