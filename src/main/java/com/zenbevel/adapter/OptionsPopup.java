package com.zenbevel.adapter;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import java.util.function.IntConsumer;

/**
 * The popup of a row's "more" button: option i carries the number ids[i], and the number picked goes
 * to onPick.
 */
final class OptionsPopup {

    private OptionsPopup() {
    }

    static void show(View anchor, String[] options, int[] ids, final IntConsumer onPick) {
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        for (int i = 0; i < options.length; i++) {
            popup.getMenu().add(Menu.NONE, ids[i], i, options[i]);
        }
        popup.setOnMenuItemClickListener(item -> {
            onPick.accept(item.getItemId());
            return true;
        });
        popup.show();
    }

    /** Options numbered from 1 in their order. */
    static void show(View anchor, String[] options, IntConsumer onPick) {
        int[] ids = new int[options.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = i + 1;
        }
        show(anchor, options, ids, onPick);
    }
}
