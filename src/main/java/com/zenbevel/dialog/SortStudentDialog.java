package com.zenbevel.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Picks the order of the student list: sort mode 1 "RollNo", 2 "Name".
 */
public class SortStudentDialog extends ChoiceDialog {

    public interface OnSortListener {
        void onSort(String criteria);
    }

    private static final String[] LABELS = {"Roll No", "Name"};
    private static final String[] CRITERIA = {"RollNo", "Name"};

    private int sortMode;
    private OnSortListener listener;

    public SortStudentDialog() {
    }

    public SortStudentDialog(int sortMode, OnSortListener listener) {
        this.sortMode = sortMode;
        this.listener = listener;
    }

    @Override
    boolean hasListener() {
        return listener != null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return choiceDialog("Sort by", LABELS, sortMode - 1, which -> listener.onSort(CRITERIA[which]));
    }
}
