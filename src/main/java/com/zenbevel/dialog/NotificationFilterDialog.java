/*
 * Shows three filters as a single-choice list and reports the filter's id, not its index. The
 * current statusId selects which entry is shown as picked. ChoiceDialog closes the dialog after
 * the pick, or at once when there is no listener.
 */
package com.zenbevel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Picks which notifications are listed: 0 unread, 1 read, -1 all.
 */
public class NotificationFilterDialog extends ChoiceDialog {

    public interface FilterListener {
        void onFilterSelected(int filterId);
    }

    private static final String[] FILTERS = {"Unread", "Read", "All"};
    private static final int[] FILTER_IDS = {0, 1, -1};

    private int statusId;
    private FilterListener listener;

    public NotificationFilterDialog() {
    }

    public NotificationFilterDialog(Context context, int statusId, FilterListener listener) {
        this.statusId = statusId;
        this.listener = listener;
    }

    @Override
    boolean hasListener() {
        return listener != null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // statusId is mapped back to an index through FILTER_IDS. For example, -1 checks index 2,
        // "All", and a value not in the table, such as 5, checks nothing.
        int checked = -1;
        for (int i = 0; i < FILTER_IDS.length; i++) {
            if (FILTER_IDS[i] == statusId) {
                checked = i;
            }
        }
        // The index is translated back through FILTER_IDS, so tapping "Read" at index 1 reports 1,
        // and "All" at index 2 reports -1.
        return choiceDialog("Show notifications", FILTERS, checked, which -> listener.onFilterSelected(FILTER_IDS[which]));
    }
}
