/*
 * Acts as a pass-through screen for a notification. It reads the notification type string from its
 * own intent and picks a target activity for six known types. It copies the id, type, class id,
 * extra data and student id extras into a bundle for that activity and starts it. On every path it
 * then finishes itself.
 */
package com.zenbevel.ui;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.zenbevel.Fragment.PreviousWarningCardFragment;
import com.zenbevel.R;
import com.zenbevel.utils.AppUtils;

import core.base.ui.BaseActivity;

public class NotificationDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.content_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        // Each guard skips to finish when the extras, the type key or its value is absent, so the
        // screen closes without opening anything.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(AppUtils.KEY_NOTIFICATION_TYPE)) {
                if (getIntent().getStringExtra(AppUtils.KEY_NOTIFICATION_TYPE) != null) {
                    Intent intent = null;
                    Bundle mBundle = new Bundle();

                    // Pick the target screen from the notification type
                    if (getIntent().getStringExtra(AppUtils.KEY_NOTIFICATION_TYPE).equalsIgnoreCase("Notice")) {
                        // Types are matched case-insensitively. Notice and Work open the same
                        // screen and differ only in the NOTICE_TYPE value forwarded below.
                        intent = new Intent(NotificationDetailActivity.this,
                                NotificationViewActivity.class);

                    } else if (getIntent().getStringExtra(AppUtils.KEY_NOTIFICATION_TYPE).equalsIgnoreCase("Work")) {
                        intent = new Intent(NotificationDetailActivity.this,
                                NotificationViewActivity.class);

                    } else if (getIntent().getStringExtra(AppUtils.KEY_NOTIFICATION_TYPE).equalsIgnoreCase("WCardApproval")) {
                        intent = new Intent(NotificationDetailActivity.this,
                                AdminWaningCardActivity.class);

                    } else if (getIntent().getStringExtra(AppUtils.KEY_NOTIFICATION_TYPE).equalsIgnoreCase("WCardParent")) {
                        // WCardParent opens the previous warning card fragment with CALL_FROM
                        // Dashboard, in addition to the bundle extras.
                        intent = new Intent(this, FragmentHolderActivity.class);
                        intent.putExtra("ZenbeVel.intent.extra.frag_tag", PreviousWarningCardFragment.PREVIOUS_WARNING_TAG);
                        intent.putExtra("ZenbeVel.intent.extra.CALL_FROM", "Dashboard");

                    } else if (getIntent().getStringExtra(AppUtils.KEY_NOTIFICATION_TYPE).equalsIgnoreCase("ParentNoteComment")) {
                        intent = new Intent(this, AdminNoteDetailActivity.class);

                    } else if (getIntent().getStringExtra(AppUtils.KEY_NOTIFICATION_TYPE).equalsIgnoreCase("Outpass")) {
                        intent = new Intent(this, OutpassActivity.class);

                    }

                    // The bundle is filled for every type, known or not, and any value in it is
                    // null when the matching incoming extra is missing.
                    mBundle.putString("extra_activity_from", "Notification");
                    mBundle.putString("ZenbeVel.intent.extra.ID", getIntent().getStringExtra(AppUtils.KEY_NOTIFICATION_ID));
                    mBundle.putString("ZenbeVel.intent.extra.NOTICE_TYPE", getIntent().getStringExtra(AppUtils.KEY_NOTIFICATION_TYPE));
                    mBundle.putString("ZenbeVel.intent.extra.CLASS_ID", getIntent().getStringExtra(AppUtils.KEY_CLASS_ID));
                    mBundle.putString(AppUtils.KEY_EXTRA_DATA, getIntent().getStringExtra(AppUtils.KEY_EXTRA_DATA));
                    mBundle.putString("ZenbeVel.intent.extra.STUDENT_ID", getIntent().getStringExtra(AppUtils.KEY_STUDENT_ID));

                    // An unmatched type leaves intent null, so nothing is started.
                    if (intent != null) {
                        startActivity(intent.putExtras(mBundle));
                    }
                }
            }
        }
        // Reached on every path, so this screen never stays open.
        finish();
    }
}
