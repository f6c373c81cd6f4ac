/*
 * Lists a class's students by name and roll number and passes every tap to one listener. Taps on
 * the row, phone, homework, attendance or notice controls report the tapped view, the student and
 * the row index. The dot button instead opens a popup of OPTIONS and reports the chosen option
 * number in that same position argument. setItems and clear both refresh the list.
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
 * The students of a class, with their actions.
 */
public class AllStudentAdapterNew extends RecyclerView.Adapter<AllStudentAdapterNew.ViewHolder> {

    /**
     * view is the tapped view; for btn_dot, position is the chosen option (1 Performance,
     * 2 Gallery, 3 Previous warnings, 4 Leaves, 5 Fees, 6 Call, 7 OutPass), else the row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Student item, int position);
    }

    /**
     * The option numbers the listener receives follow this order, so moving a label changes which
     * number it arrives as.
     */
    private static final String[] OPTIONS = {"Performance", "Gallery", "Previous warnings", "Leaves", "Fees",
            "Call", "OutPass"};

    private final OnItemClickListener listener;
    private final ArrayList<Student> items = new ArrayList<>();

    public AllStudentAdapterNew(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the students; null leaves the list empty.
     */
    public void setItems(ArrayList<Student> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_all_student, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Student student = items.get(position);
        holder.txtName.setText(student.getName());
        // For example, roll number 12 shows as "Roll No: 12".
        holder.txtRollNo.setText("Roll No: " + student.getRollNo());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void showOptions(final View anchor, final Student student) {
        OptionsPopup.show(anchor, OPTIONS, id -> listener.onItemClick(anchor, student, id));
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView txtName;
        final TextView txtRollNo;

        ViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtName);
            txtRollNo = view.findViewById(R.id.txtRollNo);
            view.setOnClickListener(this);
            view.findViewById(R.id.imgPhone).setOnClickListener(this);
            view.findViewById(R.id.btn_homework).setOnClickListener(this);
            view.findViewById(R.id.btn_attandance).setOnClickListener(this);
            view.findViewById(R.id.btn_notice).setOnClickListener(this);
            view.findViewById(R.id.btn_dot).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read at tap time, so it matches the row's current place even after earlier rows were
            // added or removed.
            int position = getBindingAdapterPosition();
            // For btn_dot the listener's position argument later carries the option number, not
            // this row index, so the listener must check the view id before using it.
            if (v.getId() == R.id.btn_dot) {
                showOptions(v, items.get(position));
            } else {
                listener.onItemClick(v, items.get(position), position);
            }
        }
    }
}
