package com.zenbevel.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zenbevel.model.ClassInfo;

import java.util.ArrayList;

/**
 * Picks a class; its position, id and name ("5-A", or "5" without a section) go to the listener.
 */
public class ClassSelectionDialog extends DialogFragment {

    public interface OnClassSelectedListener {
        void onClassSelected(int classId, String className);

        void onItemSelected(int position);
    }

    private ArrayList<ClassInfo> classes;
    private int selectedClassId;
    private OnClassSelectedListener listener;

    public ClassSelectionDialog() {
    }

    public ClassSelectionDialog(FragmentActivity activity, ArrayList<ClassInfo> classes, int selectedClassId, String from,
                                OnClassSelectedListener listener) {
        this.classes = classes;
        this.selectedClassId = selectedClassId;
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
        final String[] names = new String[classes.size()];
        int checked = -1;
        for (int i = 0; i < classes.size(); i++) {
            ClassInfo classInfo = classes.get(i);
            names[i] = !TextUtils.isEmpty(classInfo.getSectionName())
                    ? classInfo.getClassName() + "-" + classInfo.getSectionName() : classInfo.getClassName();
            if (classInfo.getId() == selectedClassId) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle("Select class")
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onItemSelected(which);
                        listener.onClassSelected(classes.get(which).getId(), names[which]);
                        dismiss();
                    }
                })
                .create();
    }
}
