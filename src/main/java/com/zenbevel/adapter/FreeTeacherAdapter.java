/*
 * Lists free teachers by name and reports the tapped teacher to one listener. clearItems empties
 * the list without notifying, while addItems appends and notifies, so calling them in that order
 * refreshes the list once.
 */
package com.zenbevel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.R;
import com.zenbevel.model.FreeTeacher;

import java.util.ArrayList;

/**
 * The teachers free on a weekday.
 */
public class FreeTeacherAdapter extends RecyclerView.Adapter<FreeTeacherAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, FreeTeacher freeTeacher);
    }

    /**
     * Set once at construction and called for every row tap.
     */
    private final OnItemClickListener listener;
    private final ArrayList<FreeTeacher> items = new ArrayList<>();

    public FreeTeacherAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Appends, so call clearItems first to replace rather than grow the list; the notify here
     * covers both steps.
     */
    public void addItems(ArrayList<FreeTeacher> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_free_teacher, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txtTeacherName.setText(items.get(position).getTeacherName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView txtTeacherName;

        ViewHolder(View view) {
            super(view);
            txtTeacherName = view.findViewById(R.id.txtTeacherName);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The index is read at tap time, to pick the teacher the row shows now.
            listener.onItemClick(v, items.get(getBindingAdapterPosition()));
        }
    }
}
