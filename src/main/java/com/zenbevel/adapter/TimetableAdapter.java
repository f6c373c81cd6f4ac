/*
 * Shows one day's periods, each row a time range and a "class - subject" line. setItems replaces
 * the list and clearItems empties it, but only refresh redraws, so changes appear after refresh is
 * called. Taps on the menu icon and the attendance, homework, notice and syllabus buttons go to
 * the listener with the row position. A tap on img_dot opens a popup whose items carry the numbers
 * in OPTION_IDS, and the picked number is sent in place of the position.
 */
package com.zenbevel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.R;
import com.zenbevel.model.TimetableEntry;

import java.util.ArrayList;

/**
 * The periods of one day in a teacher's timetable, with their actions.
 */
public class TimetableAdapter extends RecyclerView.Adapter<TimetableAdapter.ViewHolder> {

    /**
     * v is the tapped view; for img_dot, position is the chosen option (1 syllabus, 2 notice,
     * 3 diary, 5 warning card, 6 performance, 7 appreciation card), else the row.
     */
    public interface OnEntryClickListener {
        void onEntryClick(View v, TimetableEntry entry, int position);
    }

    /**
     * Paired by index with OPTIONS and passed to OptionsPopup as the menu item ids, so "Warning
     * card" reports 5, not 4. Both arrays must keep the same length and order.
     */
    private static final int[] OPTION_IDS = {1, 2, 3, 5, 6, 7};
    private static final String[] OPTIONS = {"Syllabus", "Notice", "Diary", "Warning card", "Performance",
            "Appreciation card"};

    private final OnEntryClickListener listener;
    private final ArrayList<TimetableEntry> items = new ArrayList<>();

    public TimetableAdapter(OnEntryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify the RecyclerView, so a reload is clearItems or setItems followed by refresh.
     */
    public void clearItems() {
        items.clear();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Clears before adding, so the list ends up holding exactly the given entries rather than
     * appending to the old ones.
     */
    public void setItems(ArrayList<TimetableEntry> list) {
        items.clear();
        items.addAll(list);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_timetable, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TimetableEntry entry = items.get(position);
        // For example, start "9:00" and end "9:45" give "9:00 - 9:45".
        holder.txtTime.setText(entry.getStartTime() + " - " + entry.getEndTime());
        holder.txtClassSubject.setText(entry.getClassName() + " - " + entry.getSubjectName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void showOptions(final View anchor, final TimetableEntry entry) {
        OptionsPopup.show(anchor, OPTIONS, OPTION_IDS, id -> listener.onEntryClick(anchor, entry, id));
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView txtTime;
        final TextView txtClassSubject;

        ViewHolder(View view) {
            super(view);
            txtTime = view.findViewById(R.id.txtTime);
            txtClassSubject = view.findViewById(R.id.txtClassSubject);
            // The row's views share one handler, and listeners tell them apart by v.getId().
            view.findViewById(R.id.img_menu).setOnClickListener(this);
            view.findViewById(R.id.btn_attendance).setOnClickListener(this);
            view.findViewById(R.id.btn_homework).setOnClickListener(this);
            view.findViewById(R.id.btn_notice).setOnClickListener(this);
            view.findViewById(R.id.btn_syllabus).setOnClickListener(this);
            view.findViewById(R.id.img_dot).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getBindingAdapterPosition();
            if (v.getId() == R.id.img_dot) {
                // The entry is captured when the popup opens, so a later pick reports that period
                // even if the list is replaced in between.
                showOptions(v, items.get(position));
            } else {
                listener.onEntryClick(v, items.get(position), position);
            }
        }
    }
}
