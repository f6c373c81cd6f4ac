/*
 * Opens AllTeacherTimeTableFragment in the activity_fragment_holder layout. It titles the bar with
 * the CLASS_NAME extra and passes the CLASS_ID extra on as a fragment argument.
 */
package com.zenbevel.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenbevel.Fragment.AllTeacherTimeTableFragment;
import com.zenbevel.R;
import com.zenbevel.utils.AppUtils;

import core.base.ui.BaseActivity;

/**
 * The timetable of one class: hosts AllTeacherTimeTableFragment for the CLASS_ID extra, titled with
 * the CLASS_NAME extra.
 */
public class AllTeacherTimeTableActivity extends BaseActivity {

    /**
     * The class last picked in the fragment's class switcher.
     */
    public static int selectedClassId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_holder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        // A missing CLASS_NAME extra gives a null title.
        getSupportActionBar().setTitle(getIntent().getStringExtra("ZenbeVel.intent.extra.CLASS_NAME"));

        Bundle bundle = new Bundle();
        // A missing CLASS_ID extra becomes 0, and the fragment gets that 0 under the same key.
        bundle.putInt("ZenbeVel.intent.extra.CLASS_ID",
                getIntent().getIntExtra("ZenbeVel.intent.extra.CLASS_ID", 0));
        Fragment fragment = new AllTeacherTimeTableFragment();
        fragment.setArguments(bundle);
        // Runs on every onCreate, so after recreation it replaces the fragment the manager
        // restored. The tag lets the fragment be found later by AllTeacherTimeTableFragment.TAG.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentFrame, fragment, AllTeacherTimeTableFragment.TAG)
                .commit();
    }
}
