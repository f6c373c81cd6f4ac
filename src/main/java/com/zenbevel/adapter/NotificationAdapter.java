/*
 * Lists notifications with title, message and date, draws the titles of unread items in bold, and
 * reports row taps to one listener. clearItems notifies, but addItems and updateItem do not, so
 * after adding or replacing items the caller must refresh the list itself.
 */
package com.zenbevel.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.R;
import com.zenbevel.model.NotificationItem;

import java.util.ArrayList;

/**
 * The user's notifications; unread ones have a bold title.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, NotificationItem model, int position, boolean deleteItem);
    }

    private final OnItemClickListener listener;
    private final ArrayList<NotificationItem> items = new ArrayList<>();

    public NotificationAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<NotificationItem> list) {
        // No notify here, so refresh after adding, for example after clearItems followed by one
        // addItems call.
        items.addAll(list);
    }

    /**
     * Puts the given item in the place of the one with its id.
     */
    public void updateItem(NotificationItem model) {
        // Every item whose id equals the model's is replaced, so duplicates all change; with no
        // match nothing happens.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == model.getId()) {
                items.set(i, model);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NotificationItem item = items.get(position);
        holder.txtTitle.setText(item.getTitle());
        // The null family keeps the default typeface and only sets the style. Read items must be
        // reset to NORMAL because holders are reused.
        holder.txtTitle.setTypeface(null, item.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        holder.txtMessage.setText(item.getMessage());
        holder.txtDate.setText(item.getDate());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView txtTitle;
        final TextView txtMessage;
        final TextView txtDate;

        ViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtMessage = view.findViewById(R.id.txtMessage);
            txtDate = view.findViewById(R.id.txtDate);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read at tap time, so the index matches the current list.
            int position = getBindingAdapterPosition();
            // Row taps always pass deleteItem as false.
            listener.onItemClick(v, items.get(position), position, false);
        }
    }
}
