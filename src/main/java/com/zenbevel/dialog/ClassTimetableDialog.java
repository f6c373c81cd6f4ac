/*
 * Lists ten options as a plain list, with no title and no radio buttons. The tapped option's
 * 1-based number goes to the listener, after which ChoiceDialog closes the dialog. Without a
 * listener, as after re-creation, the dialog closes at once.
 */
package com.zenbevel.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

/**
 * The options for a period of a class timetable; the listener gets the option's number (from 1).
 */
public class ClassTimetableDialog extends ChoiceDialog {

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
    boolean hasListener() {
        return listener != null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // PLAIN gives a list without a checked item. which is 0-based, so tapping "Diary", at
        // index 4, reports 5, and "Performance" reports 10.
        return choiceDialog(null, OPTIONS, PLAIN, which -> listener.onOptionSelected(which + 1));
    }
}
