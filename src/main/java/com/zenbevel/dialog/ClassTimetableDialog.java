package com.zenbevel.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The options for a period of a class timetable; the listener gets the option's number (from 1).
 */
public class ClassTimetableDialog extends DialogFragment {

    public interface OnOptionSelectedListener {
        void onOptionSelected(int option);
    }

    private static final String[] OPTIONS = {"Syllabus", "Homework", "Notice", "Gallery", "Diary", "Attendance",
            "Warning card", "Appreciation card", "Leave", "Performance"};

    private OnOptionSelectedListener listener;

    public ClassTimetableDialog() {
    }

    public ClassTimetableDialog(FragmentActivity activity, boolean isClassTeacher, OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the FragmentManager without its listener: nothing to report a pick to.
        if (listener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setItems(OPTIONS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOptionSelected(which + 1);
                        dismiss();
                    }
                })
                .create();
    }
}
