/*
 * Shows the classes to choose from as tiles and reports which one was tapped, with its index.
 * setItems replaces the list without notifying, so the caller refreshes afterwards; clearSelection
 * empties the list and refreshes at once.
 */
package com.zenbevel.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.R;
import com.zenbevel.model.ClassInfo;

import java.util.ArrayList;

/**
 * The classes to pick from, one tile each ("5-A", or "5" without a section).
 */
public class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.ViewHolder> {

    public interface OnClassClickListener {
        void onClassClick(View view, ClassInfo classInfo, int position);
    }

    private final OnClassClickListener listener;
    private final ArrayList<ClassInfo> items = new ArrayList<>();

    public ClassListAdapter(OnClassClickListener listener) {
        this.listener = listener;
    }

    /**
     * list must not be null, since addAll rejects null.
     */
    public void setItems(ArrayList<ClassInfo> list) {
        items.clear();
        items.addAll(list);
    }

    /**
     * Empties the list before the classes of another category are loaded.
     */
    public void clearSelection() {
        // Unlike setItems, this notifies at once, so the grid empties before the new classes
        // arrive.
        items.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_class_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ClassInfo classInfo = items.get(position);
        // TextUtils.isEmpty treats null and "" alike. Class "5" with section "A" shows "5-A"; with
        // a null or "" section it shows just "5".
        holder.txtClassName.setText(!TextUtils.isEmpty(classInfo.getSectionName())
                ? classInfo.getClassName() + "-" + classInfo.getSectionName() : classInfo.getClassName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView txtClassName;

        ViewHolder(View view) {
            super(view);
            txtClassName = view.findViewById(R.id.txtClassName);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The index is read at tap time, so it follows the list as it stands now.
            int position = getBindingAdapterPosition();
            listener.onClassClick(v, items.get(position), position);
        }
    }
}
