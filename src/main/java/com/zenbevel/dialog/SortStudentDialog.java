package com.zenbevel.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Picks the order of the student list: sort mode 1 "RollNo", 2 "Name".
 */
public class SortStudentDialog extends DialogFragment {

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
                .setTitle("Sort by")
                .setSingleChoiceItems(LABELS, sortMode - 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSort(CRITERIA[which]);
                        dismiss();
                    }
                })
                .create();
    }
}
