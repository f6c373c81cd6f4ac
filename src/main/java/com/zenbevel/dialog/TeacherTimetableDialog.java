/*
 * Shows the option labels of a timetable entry as a plain choice list and hands the tapped one to
 * a listener, counted from 1. The options and the listener come only from the three-argument
 * constructor.
 */
package com.zenbevel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * The options of a timetable entry; the listener gets the chosen option's position, from 1.
 */
public class TeacherTimetableDialog extends ChoiceDialog {

    public interface OnOptionSelectedListener {
        void onOptionSelected(int position);
    }

    private ArrayList<String> options;
    private OnOptionSelectedListener listener;

    public TeacherTimetableDialog() {
    }

    public TeacherTimetableDialog(Context context, ArrayList<String> options, OnOptionSelectedListener listener) {
        this.options = options;
        this.listener = listener;
    }

    @Override
    boolean hasListener() {
        return listener != null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The choice index starts at 0, so one is added: tapping the third label gives which 2,
        // and the listener gets 3.
        return choiceDialog(null, options.toArray(new String[0]), PLAIN, which -> listener.onOptionSelected(which + 1));
    }
}
