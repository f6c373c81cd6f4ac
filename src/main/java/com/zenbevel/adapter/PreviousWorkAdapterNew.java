/*
 * Shows works in a RecyclerView list that grows a page at a time: setItems and addItems both
 * append, and clearItems empties. At bind time each row gets an icon chosen from the work's type
 * text, a "subject - class" line, a date, and an icon chosen from its approval number. A tap
 * passes the work at the tapped position to the listener. None of the list methods notify the
 * RecyclerView, so the caller must do so after changing the list.
 */
package com.zenbevel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.R;
import com.zenbevel.model.HomeworkItem;

import java.util.ArrayList;

/**
 * Works (homework, tests, assignments), one page appended after another, each with the icons of
 * its type and approval state.
 */
public class PreviousWorkAdapterNew extends RecyclerView.Adapter<PreviousWorkAdapterNew.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, HomeworkItem item, int position);
    }

    /**
     * Adds nothing to OnItemClickListener, so an instance of either type can be passed to the
     * constructor.
     */
    public interface WorkClickListener extends OnItemClickListener {
    }

    private final OnItemClickListener listener;
    private final ArrayList<HomeworkItem> items = new ArrayList<>();

    public PreviousWorkAdapterNew(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify the RecyclerView, and neither does addItems, so the caller calls a notify
     * method after changing the list.
     */
    public void clearItems() {
        items.clear();
    }

    public void addItems(ArrayList<HomeworkItem> list) {
        items.addAll(list);
    }

    /**
     * Appends a page of works.
     */
    public void setItems(ArrayList<HomeworkItem> list) {
        // Works the same as addItems and appends, so a screen that reloads from scratch calls
        // clearItems first.
        addItems(list);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_previous_work, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HomeworkItem item = items.get(position);
        // The type is matched ignoring case, so "TEST" and "test" both get the test icon. Any
        // other type, including null, gets the homework icon.
        if ("Test".equalsIgnoreCase(item.getType())) {
            holder.imgType.setImageResource(R.drawable.ic_test);
        } else if ("Assignment".equalsIgnoreCase(item.getType())) {
            holder.imgType.setImageResource(R.drawable.ic_assignment);
        } else {
            holder.imgType.setImageResource(R.drawable.ic_homework);
        }
        holder.txtTitle.setText(item.getTitle());
        // For example, subject "Science" and class "5-A" give "Science - 5-A".
        holder.txtSubject.setText(item.getSubject() + " - " + item.getClassName());
        holder.txtDate.setText(item.getDate());
        // A value of 1 shows the approved icon and 2 the not-approved icon; any other value, 0 or
        // 3 alike, shows the waiting icon.
        if (item.getApprovalStatus() == 1) {
            holder.imgApproval.setImageResource(R.drawable.ic_approved);
        } else if (item.getApprovalStatus() == 2) {
            holder.imgApproval.setImageResource(R.drawable.ic_not_approved);
        } else {
            holder.imgApproval.setImageResource(R.drawable.ic_waiting);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ImageView imgType;
        final TextView txtTitle;
        final TextView txtSubject;
        final TextView txtDate;
        final ImageView imgApproval;

        ViewHolder(View view) {
            super(view);
            imgType = view.findViewById(R.id.imgType);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtSubject = view.findViewById(R.id.txtSubject);
            txtDate = view.findViewById(R.id.txtDate);
            imgApproval = view.findViewById(R.id.imgApproval);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the tap happens, so a row that has moved reports the work
            // it currently shows.
            int position = getBindingAdapterPosition();
            listener.onItemClick(v, items.get(position), position);
        }
    }
}
