/*
 * Lists timetable entries, each with its time, class and subject, and teacher, and reports taps on
 * each row to one listener. Plain taps on the row or its syllabus, homework or category controls
 * report action 0 with the tapped view. The dot button opens a popup of OPTIONS and reports the
 * chosen action number instead. clearItems and addItems only edit the list, so the caller must
 * notify the adapter after them.
 */
package com.zenbevel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.R;
import com.zenbevel.model.TimeTableEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The periods of one day in a class or teacher timetable, with their actions.
 */
public class AdminTecherTimeTableAdapter extends RecyclerView.Adapter<AdminTecherTimeTableAdapter.ViewHolder> {

    /**
     * v is the tapped view; action is the btn_dot option (1 notices, 2 gallery, 3 diary,
     * 4 attendance, 5 warning card, 6 leave, 7 performance, 8 appreciation card), else 0.
     */
    public interface OnEntryActionListener {
        void onEntryAction(View v, TimeTableEntry entry, int action);
    }

    /**
     * Its order matches the listener's action numbering; inserting or moving a label shifts the
     * number reported for every later label.
     */
    private static final String[] OPTIONS = {"Notices", "Gallery", "Diary", "Attendance", "Warning card",
            "Leave", "Performance", "Appreciation card"};

    private final OnEntryActionListener listener;
    private final List<TimeTableEntry> items = new ArrayList<>();

    public AdminTecherTimeTableAdapter(OnEntryActionListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify the adapter; call notifyDataSetChanged after adding the new entries so the
     * RecyclerView sees the change.
     */
    public void clearItems() {
        items.clear();
    }

    public void addItems(List<TimeTableEntry> list) {
        items.addAll(list);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_admin_teacher_timetable, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TimeTableEntry entry = items.get(position);
        holder.txtTime.setText(entry.getTime());
        // For example, class "7B" and subject "Maths" show as "7B - Maths".
        holder.txtClassSubject.setText(entry.getClassName() + " - " + entry.getSubjectName());
        holder.txtTeacher.setText(entry.getTeacherName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void showOptions(final View anchor, final TimeTableEntry entry) {
        // The same anchor view goes to the popup and to the listener, so the listener sees btn_dot
        // as the view for every popup action.
        OptionsPopup.show(anchor, OPTIONS, id -> listener.onEntryAction(anchor, entry, id));
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView txtTime;
        final TextView txtClassSubject;
        final TextView txtTeacher;

        ViewHolder(View view) {
            super(view);
            txtTime = view.findViewById(R.id.txtTime);
            txtClassSubject = view.findViewById(R.id.txtClassSubject);
            txtTeacher = view.findViewById(R.id.txtTeacher);
            view.setOnClickListener(this);
            view.findViewById(R.id.btn_syllabus).setOnClickListener(this);
            view.findViewById(R.id.btn_homework).setOnClickListener(this);
            view.findViewById(R.id.img_category).setOnClickListener(this);
            view.findViewById(R.id.btn_dot).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            TimeTableEntry entry = items.get(getBindingAdapterPosition());
            // All five click targets share this handler. Only btn_dot is told apart here; the rest
            // pass action 0, and the listener tells them apart by view id.
            if (v.getId() == R.id.btn_dot) {
                showOptions(v, entry);
            } else {
                listener.onEntryAction(v, entry, 0);
            }
        }
    }
}
