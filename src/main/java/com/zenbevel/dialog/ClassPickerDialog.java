/*
 * Shows the given categories as a single-choice list, with the one whose id equals
 * selectedCategoryId shown as picked, and reports the id of the tapped category. ChoiceDialog
 * closes the dialog after the pick, and closes it at once if the dialog is re-created without a
 * listener.
 */
package com.zenbevel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenbevel.model.Category;

import java.util.ArrayList;

/**
 * Picks the category whose classes are listed; its id goes to the listener (-1 = "All").
 */
public class ClassPickerDialog extends ChoiceDialog {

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
    boolean hasListener() {
        return listener != null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String[] names = new String[categories.size()];
        // Stays -1, so nothing is shown as picked, when no category has the selected id. The loop
        // does not stop at the first match, so if two categories share that id the later one is
        // checked.
        int checked = -1;
        for (int i = 0; i < categories.size(); i++) {
            names[i] = categories.get(i).getName();
            if (categories.get(i).getId() == selectedCategoryId) {
                checked = i;
            }
        }
        // Reports the category's id, not its index. For example, tapping the third row reports
        // categories.get(2).getId().
        return choiceDialog("Select category", names, checked, which -> listener.onClassSelected(categories.get(which).getId()));
    }
}
