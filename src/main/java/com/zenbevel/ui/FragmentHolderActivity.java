/*
 * Hosts one screen's fragment, chosen by the string extra "ZenbeVel.intent.extra.frag_tag", inside
 * R.id.contentFrame. onCreate sets up the toolbar with an up arrow, then compares the tag
 * case-insensitively against a chain of known tags. Each matching branch looks up a fragment by
 * the incoming tag or creates a new one, sets the action bar title from extras, and attaches
 * arguments: either a fresh Bundle of chosen extras or the whole extras Bundle. It then commits a
 * replace under a fixed tag. Back presses, including the toolbar up arrow, are offered to hosted
 * BaseFragment instances before the default handling runs.
 */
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
import com.zenbevel.Fragment.HomeworkNoticeFragment;
import com.zenbevel.Fragment.NewHomeworkFragment;
import com.zenbevel.Fragment.NewNoticeFragment;
import com.zenbevel.Fragment.NewNoticeFragmentCoordinator;
import com.zenbevel.Fragment.NewWarningCardFragment;
import com.zenbevel.Fragment.NoticeForMeListFragment;
import com.zenbevel.Fragment.OfficeContactNumberFragment;
import com.zenbevel.Fragment.PreviousNoticeFragment;
import com.zenbevel.Fragment.PreviousWarningCardFragment;
import com.zenbevel.Fragment.PreviousWorkFragment;
import com.zenbevel.Fragment.StudentAttendanceCalendarFargment;
import com.zenbevel.Fragment.StudentLeaveSummaryFragment;
import com.zenbevel.Fragment.StudentListFragment;
import com.zenbevel.Fragment.TeacherLeaveSummaryFragment;
import com.zenbevel.R;
import com.zenbevel.utils.AppUtils;

import core.base.ui.BaseActivity;
import core.base.ui.BaseFragment;

import java.util.List;

public class FragmentHolderActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        // Every branch of onCreate places its fragment into R.id.contentFrame, so this layout must
        // contain a container with that id.
        return R.layout.activity_fragment_holder;
    }

    /**
     * Walks the fragments in the order the support fragment manager returns them. Fragments that
     * are not BaseFragment are skipped. The first BaseFragment whose onBackPressed returns true
     * ends the loop, and the activity then does nothing more.
     */
    @Override
    public void onBackPressed() {

        // Let a hosted fragment consume the back press first.
        boolean b = false;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // The loop variable is typed Object, so each element is checked with instanceof before the
        // cast; a plain androidx Fragment never gets a chance to consume the press.
        for (Object f : fragments) {
            if (f instanceof BaseFragment) {
                b = ((BaseFragment) f).onBackPressed();
                if (b)
                    break;
            }
        }

        // The activity's default back handling runs only when no BaseFragment returned true,
        // including when no fragment is attached at all.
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
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));

        }
        // Default argument Bundle used by the first two branches. Several later branches replace
        // it with a new Bundle, and others hand the intent extras to the fragment directly, so
        // only a branch's own lines decide what its fragment receives.
        Bundle mBundle = new Bundle();
        // Without extras no branch runs, nothing is added to contentFrame, and only the toolbar
        // setup above takes effect.
        if (getIntent().getExtras() != null) {

            // Matching below is case-insensitive and the first matching branch wins. A tag that
            // matches no branch leaves contentFrame empty.
            String tag = getIntent().getExtras().getString("ZenbeVel.intent.extra.frag_tag");
            // Only the PreviousNoticeFragment branch forwards this parent id; the other branches
            // ignore it.
            String pId = getIntent().getExtras().getString("ZenbeVel.intent.extra.PARENT_ID");

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction;
            // When the name extra is present the title becomes, for example, "Attendance - Asha",
            // otherwise the formatted word "Attendance". STUDENT_ID is forwarded as an int, which
            // Bundle.getInt reads as 0 when the extra is absent. extra_activity_from is forwarded
            // as a string, null when absent.
            if (tag.equalsIgnoreCase("AttendanceReport")) {
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new AttendanceReportFragment();

                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.name")) {
                    getSupportActionBar().setTitle("Attendance - " + getIntent().getExtras().getString("ZenbeVel.intent.extra.name"));

                } else getSupportActionBar().setTitle(AppUtils.formatTitle("Attendance"));
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, "AttendanceReport");
                mBundle.putInt("ZenbeVel.intent.extra.STUDENT_ID",
                        getIntent().getExtras().getInt("ZenbeVel.intent.extra.STUDENT_ID"));
                mBundle.putString("extra_activity_from", getIntent().getExtras().getString("extra_activity_from"));
                // Arguments are attached before commit, so the fragment can read them once the
                // transaction runs.
                fragment.setArguments(mBundle);
                // Transition 0 is FragmentTransaction.TRANSIT_NONE, so the fragment appears
                // without a transition animation.
                transaction.setTransition(0);
                // commit() is asynchronous, so the fragment is attached on a later main-thread
                // pass, after onCreate has returned.
                transaction.commit();
            } else if (tag.equalsIgnoreCase(PreviousWorkFragment.TAG)) {

                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new PreviousWorkFragment();

                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.name")) {
                    getSupportActionBar().setTitle("Homework - " + getIntent().getExtras().getString("ZenbeVel.intent.extra.name"));

                } else getSupportActionBar().setTitle(AppUtils.formatTitle("Homework"));
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, PreviousWorkFragment.TAG);
                mBundle.putInt("ZenbeVel.intent.extra.STUDENT_ID",
                        getIntent().getExtras().getInt("ZenbeVel.intent.extra.STUDENT_ID"));
                mBundle.putString("extra_activity_from", getIntent().getExtras().getString("extra_activity_from"));
                fragment.setArguments(mBundle);
                transaction.setTransition(0);
                transaction.commit();
            } else if (tag.equalsIgnoreCase("PreviousNoticeFragment")) {

                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                // A fresh Bundle replaces the shared one, so this fragment receives only PARENT_ID
                // and none of the other intent extras.
                mBundle = new Bundle();
                if (fragment == null) {
                    fragment = new PreviousNoticeFragment();
                }

                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.name")) {
                    getSupportActionBar().setTitle("Notice - " + getIntent().getExtras().getString("ZenbeVel.intent.extra.name"));

                } else getSupportActionBar().setTitle(AppUtils.formatTitle("Notice"));

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, "PreviousNoticeFragment");
                mBundle.putString("ZenbeVel.intent.extra.PARENT_ID", pId);
                fragment.setArguments(mBundle);

                transaction.setTransition(0);
                transaction.commit();

            } else if (tag.equalsIgnoreCase(AllTeacherTimeTableFragment.TAG)) {

                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                mBundle = new Bundle();
                if (fragment == null) {
                    fragment = new AllTeacherTimeTableFragment();
                }
                // The title is always the formatted "Timetable"; no name extra is consulted here.
                getSupportActionBar().setTitle(AppUtils.formatTitle("Timetable"));

                // CLASS_ID arrives as a String and is parsed to an int, so "12" becomes 12. A
                // missing or non-numeric value makes Integer.parseInt throw NumberFormatException
                // during onCreate.
                mBundle.putInt("ZenbeVel.intent.extra.CLASS_ID", Integer.parseInt(getIntent().getExtras()
                        .getString("ZenbeVel.intent.extra.CLASS_ID")));
                // The user type is fixed to "parent" whatever the launching screen sent.
                mBundle.putString("ZenbeVel.intent.extra.USER_TYPE", "parent");

                fragment.setArguments(mBundle);

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, AllTeacherTimeTableFragment.TAG);
                transaction.setTransition(0);
                transaction.commit();

            } else if (tag.equalsIgnoreCase(NewNoticeFragment.TAG)) {

                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                mBundle = new Bundle();
                if (fragment == null) {
                    fragment = new NewNoticeFragment();
                }

                // The title uses CLASS_NAME when present, for example "Notice - 5A", otherwise the
                // formatted plural "Notices".
                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.CLASS_NAME")) {
                    getSupportActionBar().setTitle("Notice - " + getIntent().getExtras().getString("ZenbeVel.intent.extra.CLASS_NAME"));

                } else getSupportActionBar().setTitle(AppUtils.formatTitle("Notices"));
                // Both ids are read with getInt, so each becomes 0 when its extra is absent. The
                // DATE flag is always set to true for this fragment.
                mBundle.putInt("ZenbeVel.intent.extra.CLASS_ID",
                        getIntent().getExtras().getInt("ZenbeVel.intent.extra.CLASS_ID"));
                mBundle.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID",
                        getIntent().getExtras().getInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID"));
                mBundle.putBoolean("ZenbeVel.intent.extra.DATE", true);
                // is_admin and TEACHER_ID are copied only when present, so the fragment sees them
                // as absent rather than false or null when the caller omitted them.
                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.is_admin")) {
                    mBundle.putBoolean("ZenbeVel.intent.extra.is_admin",
                            getIntent().getExtras().getBoolean("ZenbeVel.intent.extra.is_admin"));

                }
                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.TEACHER_ID")) {
                    mBundle.putString("ZenbeVel.intent.extra.TEACHER_ID",
                            getIntent().getExtras().getString("ZenbeVel.intent.extra.TEACHER_ID"));

                }
                fragment.setArguments(mBundle);

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, NewNoticeFragment.TAG);
                transaction.setTransition(0);
                transaction.commit();

            } else if (tag.equalsIgnoreCase("CreateDiaryFragment")) {

                // The whole intent extras Bundle, including the frag_tag extra itself, becomes
                // this fragment's arguments.
                Fragment fragment = fragmentManager.findFragmentByTag(tag);

                if (fragment == null) {
                    fragment = new CreateDiaryFragment();
                }

                // Unlike the notice branches there is no fallback title, so CLASS_NAME is always
                // concatenated after "Planner - ".
                getSupportActionBar().setTitle("Planner" + " - " + getIntent().getExtras().getString("ZenbeVel.intent.extra.CLASS_NAME"));

                fragment.setArguments(getIntent().getExtras());

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, "CreateDiaryFragment");
                transaction.setTransition(0);
                transaction.commit();
            } else if (tag.equalsIgnoreCase("AdminNoteFragment")) {

                // The tag "AdminNoteFragment" maps to AdminContactFragment. No arguments are set,
                // so the fragment gets none of the intent extras.
                Fragment fragment = fragmentManager.findFragmentByTag(tag);

                if (fragment == null) {
                    fragment = new AdminContactFragment();
                }

                getSupportActionBar().setTitle("Admin Note");

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, "AdminNoteFragment");

                transaction.setTransition(0);
                transaction.commit();
            } else if (tag.equalsIgnoreCase("StudentLeaveFragment")) {

                // Like the admin note branch, this shows a fixed title and passes no arguments to
                // StudentLeaveSummaryFragment.
                Fragment fragment = fragmentManager.findFragmentByTag(tag);

                if (fragment == null) {
                    fragment = new StudentLeaveSummaryFragment();
                }


                getSupportActionBar().setTitle("Student Leaves");

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, "StudentLeaveFragment");

                transaction.setTransition(0);
                transaction.commit();
            } else if (tag.equalsIgnoreCase("TeacherLeaveFragment")) {

                // Same pattern for TeacherLeaveSummaryFragment: fixed title and no arguments.
                Fragment fragment = fragmentManager.findFragmentByTag(tag);

                if (fragment == null) {
                    fragment = new TeacherLeaveSummaryFragment();
                }


                getSupportActionBar().setTitle("Teacher Leaves");

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, "TeacherLeaveFragment");

                transaction.setTransition(0);
                transaction.commit();
            } else if (tag.equalsIgnoreCase(NewHomeworkFragment.TAG)) {

                // CLASS_ID is not forwarded here, only TEACHER_CLASS_ID (0 when absent) and DATE
                // set to true.
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                mBundle = new Bundle();
                if (fragment == null) {
                    fragment = new NewHomeworkFragment();
                }

                // There is no else branch: without CLASS_NAME the action bar keeps whatever title
                // it already had.
                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.CLASS_NAME")) {
                    getSupportActionBar().setTitle("Work" + " - " + getIntent().getExtras().getString("ZenbeVel.intent.extra.CLASS_NAME"));

                }
                mBundle.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID",
                        getIntent().getExtras().getInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID"));
                mBundle.putBoolean("ZenbeVel.intent.extra.DATE", true);
                fragment.setArguments(mBundle);

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, NewHomeworkFragment.TAG);
                transaction.setTransition(0);
                transaction.commit();
            } else if (tag.equalsIgnoreCase(NewNoticeFragmentCoordinator.TAG)) {

                // Builds the same arguments as the NewNoticeFragment branch: both class ids, DATE
                // true, and is_admin and TEACHER_ID only when present. The default title is the
                // singular "Notice".
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                mBundle = new Bundle();
                if (fragment == null) {
                    fragment = new NewNoticeFragmentCoordinator();
                }

                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.CLASS_NAME")) {
                    getSupportActionBar().setTitle("Notice - " + getIntent().getExtras().getString("ZenbeVel.intent.extra.CLASS_NAME"));

                } else getSupportActionBar().setTitle(AppUtils.formatTitle("Notice"));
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
                fragment.setArguments(mBundle);

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, NewNoticeFragmentCoordinator.TAG);
                transaction.setTransition(0);
                transaction.commit();

            } else if (tag.equalsIgnoreCase(PreviousWarningCardFragment.TAG)) {

                // A card_type of "W" in any case gives "Warning Cards", and any other value gives
                // "Appreciation Cards". Without card_type the title is left unchanged.
                if (getIntent().getExtras() != null
                        && getIntent().getExtras().containsKey("ZenbeVel.intent.extra.card_type")) {
                    if (getIntent().getExtras().getString("ZenbeVel.intent.extra.card_type")
                            .equalsIgnoreCase("W")) {
                        getSupportActionBar().setTitle("Warning Cards");
                    } else getSupportActionBar().setTitle("Appreciation Cards");
                }
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new PreviousWarningCardFragment();
                }

                // The whole extras Bundle is passed on, so the fragment can read card_type itself.
                fragment.setArguments(getIntent().getExtras());

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, PreviousWarningCardFragment.TAG);
                transaction.setTransition(0);
                transaction.commit();

            } else if (tag.equalsIgnoreCase(StudentAttendanceCalendarFargment.TAG)) {

                // The name extra is used as the whole title, with no prefix and no formatTitle
                // call.
                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.name")) {
                    getSupportActionBar().setTitle(getIntent().getExtras().getString("ZenbeVel.intent.extra.name"));

                } else getSupportActionBar().setTitle("Student Attendance");

                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new StudentAttendanceCalendarFargment();
                }

                fragment.setArguments(getIntent().getExtras());

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, StudentAttendanceCalendarFargment.TAG);
                transaction.setTransition(0);
                transaction.commit();

            } else if (tag.equalsIgnoreCase(NewWarningCardFragment.TAG)) {

                // The title is fixed to "Warning Cards" here; card_type is not consulted, although
                // it still reaches the fragment through the extras.
                getSupportActionBar().setTitle("Warning Cards");

                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new NewWarningCardFragment();
                }

                fragment.setArguments(getIntent().getExtras());

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, NewWarningCardFragment.TAG);
                transaction.setTransition(0);
                transaction.commit();

            } else if (tag.equalsIgnoreCase("StudentListFragment")) {
                // Students, office contacts and notices-for-me all follow one shape: a fixed
                // formatted title, with the full extras Bundle as arguments.
                getSupportActionBar().setTitle(AppUtils.formatTitle("Students"));

                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new StudentListFragment();
                }

                fragment.setArguments(getIntent().getExtras());

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, "StudentListFragment");
                transaction.setTransition(0);
                transaction.commit();

            } else if (tag.equalsIgnoreCase("OfficeContactNumberFragment")) {

                getSupportActionBar().setTitle(AppUtils.formatTitle("Office Contacts"));

                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new OfficeContactNumberFragment();
                }

                fragment.setArguments(getIntent().getExtras());

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, "OfficeContactNumberFragment");
                transaction.setTransition(0);
                transaction.commit();

            } else if (tag.equalsIgnoreCase("NoticeForMeListFragment")) {

                getSupportActionBar().setTitle(AppUtils.formatTitle("Notices"));

                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new NoticeForMeListFragment();
                }

                fragment.setArguments(getIntent().getExtras());

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, "NoticeForMeListFragment");
                transaction.setTransition(0);
                transaction.commit();

            } else if (tag.equalsIgnoreCase("HomeworkNoticeFragment")) {

                // The fragment lists works for extra_activity_from "Homework" and notices otherwise.
                getSupportActionBar().setTitle(AppUtils.formatTitle("Homework".equalsIgnoreCase(getIntent().getExtras()
                        .getString("extra_activity_from")) ? "Homework" : "Notice"));

                // The fragment receives the full extras, so it can read extra_activity_from just
                // as the title choice above does.
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new HomeworkNoticeFragment();
                }

                fragment.setArguments(getIntent().getExtras());

                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.contentFrame, fragment, "HomeworkNoticeFragment");
                transaction.setTransition(0);
                transaction.commit();

            }
        }
    }


    /**
     * The toolbar up arrow is routed through onBackPressed, so hosted fragments can consume it
     * exactly as they do the system back key. Returning true marks it as handled, and any other
     * menu item falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
