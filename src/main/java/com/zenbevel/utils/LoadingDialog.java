package com.zenbevel.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A progress dialog with a message, shown while a server call runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
    }

    /**
     * Dismisses the dialog if it is showing and its screen still exists; the context may be null.
     */
    public void dismissDialog(Context context) {
        Activity activity = getOwnerActivity();
        if (isShowing() && (activity == null || !activity.isDestroyed())) {
            dismiss();
        }
    }

    public void dismiss(Context context) {
        dismissDialog(context);
    }

    public void dismissSafely(Activity activity) {
        dismissDialog(activity);
    }

    public void hide(Context context) {
        dismissDialog(context);
    }
}
