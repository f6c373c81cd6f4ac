package com.zenbevel.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.function.IntConsumer;

/**
 * Base of the dialogs that list choices: the index picked goes to the subclass's listener, then the
 * dialog closes. Re-created by the FragmentManager through the no-argument constructor, a dialog has
 * no listener to report a pick to, and closes at once.
 */
abstract class ChoiceDialog extends DialogFragment {

    /** checked value of a plain list, without radio buttons. */
    static final int PLAIN = -2;

    abstract boolean hasListener();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!hasListener()) {
            setShowsDialog(false);
            dismiss();
        }
    }

    /** A list of choices; checked is the index shown as picked, -1 for none, or PLAIN. */
    Dialog choiceDialog(String title, String[] choices, int checked, IntConsumer onChoice) {
        DialogInterface.OnClickListener click = (dialog, which) -> {
            onChoice.accept(which);
            dismiss();
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle(title);
        return (checked == PLAIN ? builder.setItems(choices, click) : builder.setSingleChoiceItems(choices, checked, click)).create();
    }
}
