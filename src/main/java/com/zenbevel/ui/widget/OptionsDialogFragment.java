/*
 * Builds a dialog that lists menu options. The options arrive through the two-argument
 * constructor; each one becomes an inflated row_option row inside a vertical layout, and an OK
 * button closes the dialog. The list is held only in memory, so onCreate dismisses a restored
 * instance that lacks it before any dialog is built.
 */
package com.zenbevel.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zenbevel.R;
import com.zenbevel.model.MenuOption;

import java.util.ArrayList;

/**
 * A legend: one row per option with its icon (on its colour, if it has one) and title.
 */
public class OptionsDialogFragment extends DialogFragment {

    /**
     * Set only by the two-argument constructor; the context passed there is not kept.
     */
    private ArrayList<MenuOption> options;

    public OptionsDialogFragment() {
    }

    public OptionsDialogFragment(Context context, ArrayList<MenuOption> options) {
        this.options = options;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the FragmentManager without its options: nothing to show.
        if (options == null) {
            // Turning off dialog mode first keeps onCreateDialog from running with the null list.
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (MenuOption option : options) {
            View row = LayoutInflater.from(requireContext()).inflate(R.layout.row_option, layout, false);
            ImageView imgIcon = row.findViewById(R.id.imgIcon);
            imgIcon.setImageResource(option.getIconRes());
            // Only a non-empty colour is parsed; one Color.parseColor cannot read, such as a
            // string without a leading '#', throws. An empty or null colour leaves the icon
            // background as the layout defines it.
            if (!TextUtils.isEmpty(option.getColorHex())) {
                imgIcon.setBackgroundColor(Color.parseColor(option.getColorHex()));
            }
            ((TextView) row.findViewById(R.id.txtTitle)).setText(option.getTitle());
            layout.addView(row);
        }
        // The null listener on OK means the button only closes the dialog.
        return new AlertDialog.Builder(requireContext())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
