package com.zenbevel.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.zenbevel.Fragment.AdminContactFragment;
import com.zenbevel.Fragment.AllTeacherTimeTableFragment;
import com.zenbevel.Fragment.AttendanceReportFragment;
import com.zenbevel.Fragment.CreateDiaryFragment;
import com.zenbevel.Fragment.NewHomeworkFragment;
import com.zenbevel.Fragment.NewNoticeFragment;
import com.zenbevel.Fragment.NewNoticeFragmentCoordinator;
import com.zenbevel.Fragment.NewWarningCardFragment;
import com.zenbevel.Fragment.PreviousNoticeFragment;
import com.zenbevel.Fragment.PreviousWarningCardFragment;
import com.zenbevel.Fragment.PreviousWorkFragment;
import com.zenbevel.Fragment.StudentAttendanceCalendarFargment;
import com.zenbevel.Fragment.StudentLeaveSummaryFragment;
import com.zenbevel.Fragment.TeacherLeaveSummaryFragment;
import com.zenbevel.R;
import com.zenbevel.utils.AppUtils;

import core.base.ui.BaseActivity;
import core.base.ui.BaseFragment;

import java.util.List;

/**
 * Hosts one fragment in R.id.contentFrame, chosen by the frag_tag intent extra; each branch sets
 * the title and hands that fragment its own arguments.
 */
public class FragmentHolderActivity extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_fragment_holder;
    }

    @Override
    public void onBackPressed() {

        // Let a hosted fragment consume the back press first.
        boolean b = false;
        List<Fragment> fragments = y().f();
        // Fragments are asked in list order, and only BaseFragment instances are asked; once one
        // returns true, later fragments are not asked.
        for (Object f : fragments) {
            if (f instanceof BaseFragment) {
                b = ((BaseFragment) f).onBackPressed();
                if (b)
                    break;
            }
        }

        // The default handling runs only when no hosted BaseFragment returned true, which includes
        // an empty fragment list.
        if (!b) {
            super.onBackPressed();
        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (hasToolbar()) {
            R(getToolbar());
            K().u(true);
            K().y(AppUtils.getDrawable(this, R.drawable.ic_up));

        }
        Bundle mBundle = new Bundle();
        // Without extras nothing is placed in contentFrame and only the toolbar setup above has
        // run.
        if (getIntent().getExtras() != null) {

            // Whenever extras exist, frag_tag must be present, because tag is dereferenced below
            // without a null check.
            String tag = getIntent().getExtras().getString("ZenbeVel.intent.extra.frag_tag");
            String pId = getIntent().getExtras().getString("ZenbeVel.intent.extra.PARENT_ID");

            FragmentManager fragmentManager = y();
            FragmentTransaction transaction;
            // Tags are matched ignoring case, but each branch adds its fragment under its own
            // fixed spelling.
            if (tag.equalsIgnoreCase("AttendanceReport")) {
                // Reuses a fragment already registered under the incoming tag before creating a
                // new one.
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new AttendanceReportFragment();

                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.name")) {
                    K().B("Attendance - " + getIntent().getExtras().getString("ZenbeVel.intent.extra.name"));

                } else K().B(AppUtils.formatTitle("Attendance"));
                transaction = fragmentManager.a();
                transaction.q(R.id.contentFrame, fragment, "AttendanceReport");
                // Bundle.getInt yields 0 when STUDENT_ID is absent, so the fragment then receives
                // 0 rather than no key.
                mBundle.putInt("ZenbeVel.intent.extra.STUDENT_ID",
                        getIntent().getExtras().getInt("ZenbeVel.intent.extra.STUDENT_ID"));
                // Forwarded even when absent, in which case the value stored is null.
                mBundle.putString("extra_activity_from", getIntent().getExtras().getString("extra_activity_from"));
                fragment.J1(mBundle);
                transaction.w(0);
                transaction.i();
            } else if (tag.equalsIgnoreCase(PreviousWorkFragment.TAG)) {

                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new PreviousWorkFragment();

                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.name")) {
                    K().B("Homework - " + getIntent().getExtras().getString("ZenbeVel.intent.extra.name"));

                } else K().B(AppUtils.formatTitle("Homework"));
                transaction = fragmentManager.a();
                transaction.q(R.id.contentFrame, fragment, PreviousWorkFragment.TAG);
                mBundle.putInt("ZenbeVel.intent.extra.STUDENT_ID",
                        getIntent().getExtras().getInt("ZenbeVel.intent.extra.STUDENT_ID"));
                mBundle.putString("extra_activity_from", getIntent().getExtras().getString("extra_activity_from"));
                fragment.J1(mBundle);
                transaction.w(0);
                transaction.i();
            } else if (tag.equalsIgnoreCase("PreviousNoticeFragment")) {

                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                // Each branch starts from an empty bundle, so only the keys put below reach this
                // fragment.
                mBundle = new Bundle();
                if (fragment == null) {
                    fragment = new PreviousNoticeFragment();
                }

                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.name")) {
                    K().B("Notice - " + getIntent().getExtras().getString("ZenbeVel.intent.extra.name"));

                } else K().B(AppUtils.formatTitle("Notice"));

                transaction = fragmentManager.a();
                transaction.q(R.id.contentFrame, fragment, "PreviousNoticeFragment");
                // Only PARENT_ID is forwarded here; pId is null when the extra is missing.
                mBundle.putString("ZenbeVel.intent.extra.PARENT_ID", pId);
                fragment.J1(mBundle);

                transaction.w(0);
                transaction.i();

            } else if (tag.equalsIgnoreCase(AllTeacherTimeTableFragment.TAG)) {

                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                mBundle = new Bundle();
                if (fragment == null) {
                    fragment = new AllTeacherTimeTableFragment();
                }
                K().B(AppUtils.formatTitle("Timetable"));

                // Here CLASS_ID arrives as a String and must parse as a decimal int, for example
                // "12" becomes 12. Integer.parseInt throws NumberFormatException on null or
                // non-numeric text. The notice branches instead read CLASS_ID with getInt.
                mBundle.putInt("ZenbeVel.intent.extra.CLASS_ID", Integer.parseInt(getIntent().getExtras()
                        .getString("ZenbeVel.intent.extra.CLASS_ID")));
                // USER_TYPE is fixed to "parent" on this path regardless of the incoming extras.
                mBundle.putString("ZenbeVel.intent.extra.USER_TYPE", "parent");

                fragment.J1(mBundle);

                transaction = fragmentManager.a();
                transaction.q(R.id.contentFrame, fragment, AllTeacherTimeTableFragment.TAG);
                transaction.w(0);
                transaction.i();

            } else if (tag.equalsIgnoreCase(NewNoticeFragment.TAG)) {

                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                mBundle = new Bundle();
                if (fragment == null) {
                    fragment = new NewNoticeFragment();
                }

                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.CLASS_NAME")) {
                    K().B("Notice - " + getIntent().getExtras().getString("ZenbeVel.intent.extra.CLASS_NAME"));

                } else K().B(AppUtils.formatTitle("Notices"));
                mBundle.putInt("ZenbeVel.intent.extra.CLASS_ID",
                        getIntent().getExtras().getInt("ZenbeVel.intent.extra.CLASS_ID"));
                mBundle.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID",
                        getIntent().getExtras().getInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID"));
                // The DATE flag is always true on this path.
                mBundle.putBoolean("ZenbeVel.intent.extra.DATE", true);
                // is_admin and TEACHER_ID are copied only when the caller sent them, so the
                // fragment can tell an absent key apart from a false or null value.
                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.is_admin")) {
                    mBundle.putBoolean("ZenbeVel.intent.extra.is_admin",
                            getIntent().getExtras().getBoolean("ZenbeVel.intent.extra.is_admin"));

                }
                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.TEACHER_ID")) {
                    mBundle.putString("ZenbeVel.intent.extra.TEACHER_ID",
                            getIntent().getExtras().getString("ZenbeVel.intent.extra.TEACHER_ID"));

                }
                fragment.J1(mBundle);

                transaction = fragmentManager.a();
                transaction.q(R.id.contentFrame, fragment, NewNoticeFragment.TAG);
                transaction.w(0);
                transaction.i();

            } else if (tag.equalsIgnoreCase("CreateDiaryFragment")) {

                Fragment fragment = fragmentManager.findFragmentByTag(tag);

                if (fragment == null) {
                    fragment = new CreateDiaryFragment();
                }

                // String concatenation turns a missing CLASS_NAME into the text "null", giving
                // "Planner - null".
                K().B("Planner" + " - " + getIntent().getExtras().getString("ZenbeVel.intent.extra.CLASS_NAME"));

                // This branch passes the whole intent extras bundle through instead of copying
                // selected keys.
                fragment.J1(getIntent().getExtras());

                transaction = fragmentManager.a();
                transaction.q(R.id.contentFrame, fragment, "CreateDiaryFragment");
                transaction.w(0);
                transaction.i();
            } else if (tag.equalsIgnoreCase("AdminNoteFragment")) {

                Fragment fragment = fragmentManager.findFragmentByTag(tag);

                if (fragment == null) {
                    fragment = new AdminContactFragment();
                }

                K().B("Admin Note");

                transaction = fragmentManager.a();
                transaction.q(R.id.contentFrame, fragment, "CreateDiaryFragment");

                transaction.w(0);
                transaction.i();
            } else if (tag.equalsIgnoreCase("StudentLeaveFragment")) {

                Fragment fragment = fragmentManager.findFragmentByTag(tag);

                if (fragment == null) {
                    fragment = new StudentLeaveSummaryFragment();
                }


                K().B("Student Leaves");

                transaction = fragmentManager.a();
                transaction.q(R.id.contentFrame, fragment, "StudentLeaveFragment");

                transaction.w(0);
                transaction.i();
            } else if (tag.equalsIgnoreCase("TeacherLeaveFragment")) {

                Fragment fragment = fragmentManager.findFragmentByTag(tag);

                if (fragment == null) {
                    fragment = new TeacherLeaveSummaryFragment();
                }


                K().B("Teacher Leaves");

                transaction = fragmentManager.a();
                transaction.q(R.id.contentFrame, fragment, "TeacherLeaveFragment");

                transaction.w(0);
                transaction.i();
            } else if (tag.equalsIgnoreCase(NewHomeworkFragment.TAG)) {

                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                mBundle = new Bundle();
                if (fragment == null) {
                    fragment = new NewHomeworkFragment();
                }

                // There is no fallback title here, so without CLASS_NAME the title is left as it
                // was.
                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.CLASS_NAME")) {
                    K().B("Work" + " - " + getIntent().getExtras().getString("ZenbeVel.intent.extra.CLASS_NAME"));

                }
                mBundle.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID",
                        getIntent().getExtras().getInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID"));
                mBundle.putBoolean("ZenbeVel.intent.extra.DATE", true);
                fragment.J1(mBundle);

                transaction = fragmentManager.a();
                transaction.q(R.id.contentFrame, fragment, NewHomeworkFragment.TAG);
                transaction.w(0);
                transaction.i();
            } else if (tag.equalsIgnoreCase(NewNoticeFragmentCoordinator.TAG)) {

                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                mBundle = new Bundle();
                if (fragment == null) {
                    fragment = new NewNoticeFragmentCoordinator();
                }

                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.CLASS_NAME")) {
                    K().B("Notice - " + getIntent().getExtras().getString("ZenbeVel.intent.extra.CLASS_NAME"));

                } else K().B(AppUtils.formatTitle("Notice"));
                mBundle.putInt("ZenbeVel.intent.extra.CLASS_ID",
                        getIntent().getExtras().getInt("ZenbeVel.intent.extra.CLASS_ID"));
                mBundle.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID",
                        getIntent().getExtras().getInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID"));
                mBundle.putBoolean("ZenbeVel.intent.extra.DATE", true);
                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.is_admin")) {
                    mBundle.putBoolean("ZenbeVel.intent.extra.is_admin",
                            getIntent().getExtras().getBoolean("ZenbeVel.intent.extra.is_admin"));

                }
                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.TEACHER_ID")) {
                    mBundle.putString("ZenbeVel.intent.extra.TEACHER_ID",
                            getIntent().getExtras().getString("ZenbeVel.intent.extra.TEACHER_ID"));

                }
                fragment.J1(mBundle);

                transaction = fragmentManager.a();
                transaction.q(R.id.contentFrame, fragment, NewNoticeFragmentCoordinator.TAG);
                transaction.w(0);
                transaction.i();

            } else if (tag.equalsIgnoreCase(PreviousWarningCardFragment.TAG)) {

                if (getIntent().getExtras() != null
                        && getIntent().getExtras().containsKey("ZenbeVel.intent.extra.card_type")) {
                    // Card type "W" in any case gives the warning title and every other value
                    // gives the appreciation title. When card_type is absent, the title is not set
                    // at all.
                    if (getIntent().getExtras().getString("ZenbeVel.intent.extra.card_type")
                            .equalsIgnoreCase("W")) {
                        K().B("Warning Cards");
                    } else K().B("Appreciation Cards");
                }
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new PreviousWarningCardFragment();
                }

                // The full extras bundle is passed, so card_type reaches the fragment as well.
                fragment.J1(getIntent().getExtras());

                transaction = fragmentManager.a();
                transaction.q(R.id.contentFrame, fragment, PreviousWarningCardFragment.TAG);
                transaction.w(0);
                transaction.i();

            } else if (tag.equalsIgnoreCase(StudentAttendanceCalendarFargment.TAG)) {

                // The name becomes the whole title, with no "Attendance - " prefix as in the
                // AttendanceReport branch.
                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.name")) {
                    K().B(getIntent().getExtras().getString("ZenbeVel.intent.extra.name"));

                } else K().B("Student Attendance");

                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new StudentAttendanceCalendarFargment();
                }

                fragment.J1(getIntent().getExtras());

                transaction = fragmentManager.a();
                transaction.q(R.id.contentFrame, fragment, StudentAttendanceCalendarFargment.TAG);
                transaction.w(0);
                transaction.i();

            } else if (tag.equalsIgnoreCase(NewWarningCardFragment.TAG)) {

                K().B("Warning Cards");

                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new NewWarningCardFragment();
                }

                fragment.J1(getIntent().getExtras());

                transaction = fragmentManager.a();
                transaction.q(R.id.contentFrame, fragment, NewWarningCardFragment.TAG);
                transaction.w(0);
                transaction.i();

            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button goes through onBackPressed, so hosted fragments get the same
            // chance to consume it.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
