/*
 * Lists students from a search, showing name, class and contact number. clearData empties the list
 * and redraws, while addData appends without notifying. A tap on the row, the contact number, or
 * the homework, attendance or notice buttons goes straight to the listener with the row position.
 * A tap on btn_dot instead opens a popup of six options through OptionsPopup, and the number of
 * the chosen option is sent in place of the position.
 */
package com.zenbevel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.R;
import com.zenbevel.model.Student;

import java.util.ArrayList;

/**
 * Students found by a name search, with their actions.
 */
public class SearchStudentAdapter extends RecyclerView.Adapter<SearchStudentAdapter.ViewHolder> {

    /**
     * view is the tapped view; for btn_dot, position is the chosen option (1 Performance,
     * 2 Gallery, 3 Warning cards, 4 Leaves, 5 Fees, 6 Call), else the row.
     */
    public interface OnStudentClickListener {
        void onStudentClick(View view, Student student, int position);
    }

    /**
     * OptionsPopup reports index i as i + 1, so "Fees" arrives as 5 and "Call" as 6. Reordering
     * this array changes the numbers listeners receive.
     */
    private static final String[] OPTIONS = {"Performance", "Gallery", "Warning cards", "Leaves", "Fees", "Call"};

    private final OnStudentClickListener listener;
    private final ArrayList<Student> items = new ArrayList<>();

    public SearchStudentAdapter(OnStudentClickListener listener) {
        this.listener = listener;
    }

    /**
     * Notifies at once so the old results disappear. addData does not notify, so the caller
     * notifies after adding.
     */
    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addData(ArrayList<Student> list) {
        items.addAll(list);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_student, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Student student = items.get(position);
        holder.txtName.setText(student.getName());
        holder.txtClassName.setText(student.getClassName());
        holder.txtContactNumber.setText(student.getContactNumber());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void showOptions(final View anchor, final Student student) {
        // The student and anchor are captured when the popup opens, so a later pick still reports
        // that student even if the list has changed since.
        OptionsPopup.show(anchor, OPTIONS, id -> listener.onStudentClick(anchor, student, id));
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView txtName;
        final TextView txtClassName;
        final TextView txtContactNumber;

        ViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtName);
            txtClassName = view.findViewById(R.id.txtClassName);
            txtContactNumber = view.findViewById(R.id.txt_contactNumber);
            view.setOnClickListener(this);
            // The row and all these views share one handler, and listeners tell them apart by
            // view.getId().
            txtContactNumber.setOnClickListener(this);
            view.findViewById(R.id.btn_homework).setOnClickListener(this);
            view.findViewById(R.id.btn_attandance).setOnClickListener(this);
            view.findViewById(R.id.btn_notice).setOnClickListener(this);
            view.findViewById(R.id.btn_dot).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getBindingAdapterPosition();
            // Only btn_dot opens the popup; every other registered view reaches the listener
            // directly.
            if (v.getId() == R.id.btn_dot) {
                showOptions(v, items.get(position));
            } else {
                listener.onStudentClick(v, items.get(position), position);
            }
        }
    }
}
