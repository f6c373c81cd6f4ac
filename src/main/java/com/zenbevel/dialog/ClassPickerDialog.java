package com.zenbevel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zenbevel.model.Category;

import java.util.ArrayList;

/**
 * Picks the category whose classes are listed; its id goes to the listener (-1 = "All").
 */
public class ClassPickerDialog extends DialogFragment {

    public interface OnClassSelectedListener {
        void onClassSelected(int categoryId);
    }

    private ArrayList<Category> categories;
    private int selectedCategoryId;
    private OnClassSelectedListener listener;

    public ClassPickerDialog() {
    }

    public ClassPickerDialog(Context context, ArrayList<Category> categories, int selectedCategoryId, String from,
                             OnClassSelectedListener listener) {
        this.categories = categories;
        this.selectedCategoryId = selectedCategoryId;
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
        String[] names = new String[categories.size()];
        int checked = -1;
        for (int i = 0; i < categories.size(); i++) {
            names[i] = categories.get(i).getName();
            if (categories.get(i).getId() == selectedCategoryId) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle("Select category")
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClassSelected(categories.get(which).getId());
                        dismiss();
                    }
                })
                .create();
    }
}
