package com.zenbevel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Picks which notifications are listed: 0 unread, 1 read, -1 all.
 */
public class NotificationFilterDialog extends DialogFragment {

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
        int checked = -1;
        for (int i = 0; i < FILTER_IDS.length; i++) {
            if (FILTER_IDS[i] == statusId) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle("Show notifications")
                .setSingleChoiceItems(FILTERS, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onFilterSelected(FILTER_IDS[which]);
                        dismiss();
                    }
                })
                .create();
    }
}
