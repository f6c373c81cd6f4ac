/*
 * Shows the given classes as a single-choice list, with the one whose id equals selectedClassId
 * shown as picked. A tap first reports the row index through onItemSelected, then the class id and
 * displayed name through onClassSelected, after which ChoiceDialog closes the dialog. Without a
 * listener, as after re-creation, the dialog closes at once.
 */
package com.zenbevel.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.zenbevel.model.ClassInfo;

import java.util.ArrayList;

/**
 * Picks a class; its position, id and name ("5-A", or "5" without a section) go to the listener.
 */
public class ClassSelectionDialog extends ChoiceDialog {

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
    boolean hasListener() {
        return listener != null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final String[] names = new String[classes.size()];
        int checked = -1;
        for (int i = 0; i < classes.size(); i++) {
            ClassInfo classInfo = classes.get(i);
            // TextUtils.isEmpty treats both null and "" as empty. So class "5" with section "A"
            // shows "5-A", while class "5" with a null or empty section shows "5".
            names[i] = !TextUtils.isEmpty(classInfo.getSectionName())
                    ? classInfo.getClassName() + "-" + classInfo.getSectionName() : classInfo.getClassName();
            if (classInfo.getId() == selectedClassId) {
                checked = i;
            }
        }
        // The names array is built once and reused, so onClassSelected receives exactly the text
        // that was shown. The two listener calls always come in this order.
        return choiceDialog("Select class", names, checked, which -> {
            listener.onItemSelected(which);
            listener.onClassSelected(classes.get(which).getId(), names[which]);
        });
    }
}
