/*
 * Shows notices in a RecyclerView list that grows a page at a time. setItems and addItems both
 * append to one list, and only reset empties it and redraws. Each row shows a notice's title,
 * description and date. A tap on a row hands the notice at the tapped position to the
 * NoticeClickListener, whose two default methods forward to each other, so an implementer that
 * overrides either one receives the tap.
 */
package com.zenbevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.R;
import com.zenbevel.model.Notice;

import java.util.ArrayList;

/**
 * Notices, one page appended after another.
 */
public class PreviousNoticeAdapter extends RecyclerView.Adapter<PreviousNoticeAdapter.ViewHolder> {

    /**
     * Callers implement one of the two forms; the adapter calls onItemClick.
     */
    public interface NoticeClickListener {
        default void onItemClick(View view, Notice notice, int position) {
            onNoticeClick(view, notice, position);
        }

        default void onNoticeClick(View view, Notice notice, int position) {
            onItemClick(view, notice, position);
        }
    }

    private final Context context;
    private final NoticeClickListener listener;
    /**
     * The list grows across pages, and rows index into it by adapter position, so it must still
     * hold the row's notice when a tap arrives.
     */
    private final ArrayList<Notice> items = new ArrayList<>();

    public PreviousNoticeAdapter(Context context, NoticeClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Appends a page of notices.
     */
    public void setItems(ArrayList<Notice> list) {
        // Appends without notifying the RecyclerView, so the caller notifies after adding. For
        // example, a second page of 10 after a first page of 10 becomes rows 10 to 19.
        items.addAll(list);
    }

    public void addItems(ArrayList<Notice> list) {
        setItems(list);
    }

    public void reset() {
        items.clear();
        // Redraws every row so that the emptied list shows at once.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_previous_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Notice notice = items.get(position);
        holder.txtTitle.setText(notice.getTitle());
        holder.txtDescription.setText(notice.getDescription());
        holder.txtDate.setText(notice.getDate());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView txtTitle;
        final TextView txtDescription;
        final TextView txtDate;

        ViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtDescription = view.findViewById(R.id.txtDescription);
            txtDate = view.findViewById(R.id.txtDate);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time rather than bind time, so a row that has moved
            // still reports the notice it shows.
            int position = getBindingAdapterPosition();
            listener.onItemClick(v, items.get(position), position);
        }
    }
}
