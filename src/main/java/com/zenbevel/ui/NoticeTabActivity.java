/*
 * Shows announcement fragments in one container, in one of two layouts chosen by the stored user
 * role and an intent extra: with role 1 and no IS_TEACHER_DASHBORAD extra, a single hidden tab
 * showing PreviousNoticeFragment; otherwise Create and Previous tabs backed by NewNoticeFragment
 * and PreviousNoticeFragment. onCreate builds the tabs, records the source screen in activityFrom,
 * copies intent extras into the shared fragmentArgs bundle and hands the first fragment to
 * replaceFragment, which swaps it into the pagerNew layout. Tab selection, and a resume while
 * ViewDetailsActivity.shouldRefresh is set, both go through showTabFragment, which rebuilds
 * fragmentArgs and replaces the fragment again. TabPagerAdapter, a FragmentStatePagerAdapter,
 * repeats the same fragment and argument rules for a ViewPager that onCreate hides.
 */
package com.zenbevel.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.zenbevel.Fragment.NewNoticeFragment;
import com.zenbevel.Fragment.PreviousNoticeFragment;
import com.zenbevel.R;
import com.zenbevel.utils.AppUtils;
import com.zenbevel.utils.PrefUtils;

import core.base.ui.BaseFragment;
import core.base.ui.BaseActivity;

public class NoticeTabActivity extends BaseActivity {
    /**
     * Argument bundle shared by onCreate, showTabFragment and replaceFragment; replaceFragment
     * applies whatever it holds to the fragment being shown, so it must be filled before that
     * call.
     */
    Bundle fragmentArgs = new Bundle();

    /**
     * Container the notice fragments are swapped into; onCreate makes it visible and hides
     * viewPager.
     */
    @BindView(R.id.pagerNew)
    LinearLayout mPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    /**
     * Stays empty unless onCreate finds extra_activity_from equal, ignoring case, to AdminTeacher
     * or AdminTeacherNotice; a non-empty value adds the teacher id arguments.
     */
    private String activityFrom = "";

    /**
     * Callers pass a tab index: tab selection passes the chosen tab, onResume the selected one,
     * which is -1 when no tab is selected.
     */
    private void showTabFragment(int position) {
        Fragment fr;
        // A fresh bundle keeps keys from the previously shown tab, such as SUBID from position 0,
        // out of the next fragment's arguments.
        fragmentArgs = new Bundle();
        // Same test as in onCreate: with role 1 and no IS_TEACHER_DASHBORAD extra only the hidden
        // single tab exists, so PreviousNoticeFragment loads whatever the position.
        if (PrefUtils.getUserRole(this) == 1 && !getIntent().hasExtra("ZenbeVel.intent.extra.IS_TEACHER_DASHBORAD")) {
            fr = new PreviousNoticeFragment();
            if (getIntent().getExtras() != null) {
                // Ids are copied only when the key is present, so the fragment sees a missing id
                // as absent; -1 appears only when the extra is present but not an int.
                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.TEACHER_CLASS_ID")) {
                    fragmentArgs.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("ZenbeVel.intent.extra.TEACHER_CLASS_ID", -1));
                }
                fragmentArgs.putBoolean("ZenbeVel.intent.extra.DATE", getIntent().getBooleanExtra("ZenbeVel.intent.extra.DATE", false));
                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.CLASS_ID")) {
                    fragmentArgs.putInt("ZenbeVel.intent.extra.CLASS_ID", getIntent().getIntExtra("ZenbeVel.intent.extra.CLASS_ID", -1));
                }
                // Copied without a check; when CLASS_NAME is absent a null string is stored under
                // the key.
                fragmentArgs.putString("ZenbeVel.intent.extra.CLASS_NAME", getIntent().getExtras().getString("ZenbeVel.intent.extra.CLASS_NAME"));
                fragmentArgs.putBoolean("ZenbeVel.intent.extra.DATE", getIntent().getBooleanExtra("ZenbeVel.intent.extra.DATE", false));
                // is_admin is always true on this branch; the position-1 fragment of the two-tab
                // layout gets APPROVAL_STATUS instead.
                fragmentArgs.putBoolean("ZenbeVel.intent.extra.is_admin", true);
                // Example: extra_activity_from of "AdminTeacher" copies both teacher ids but not
                // the boolean; "AdminTeacherNotice" copies both and also sets extra_activity_from
                // to true.
                if (!TextUtils.isEmpty(activityFrom)) {
                    if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                        fragmentArgs.putBoolean("extra_activity_from", true);
                    }
                    fragmentArgs.putString("ZenbeVel.intent.extra.TEACHER_ID", getIntent().getExtras().getString("ZenbeVel.intent.extra.TEACHER_ID"));
                    fragmentArgs.putString("ZenbeVel.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("ZenbeVel.intent.extra.USer_TEACHER_ID"));
                }
                fr.setArguments(fragmentArgs);
            }
        } else {
            switch (position) {
                case 0:
                    fr = new NewNoticeFragment();
                    if (getIntent().getExtras() != null) {
                        if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.TEACHER_CLASS_ID")) {
                            fragmentArgs.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("ZenbeVel.intent.extra.TEACHER_CLASS_ID", -1));
                        }
                        fragmentArgs.putBoolean("ZenbeVel.intent.extra.DATE", getIntent().getBooleanExtra("ZenbeVel.intent.extra.DATE", false));
                        if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.CLASS_ID")) {
                            fragmentArgs.putInt("ZenbeVel.intent.extra.CLASS_ID", getIntent().getIntExtra("ZenbeVel.intent.extra.CLASS_ID", -1));
                        }
                        // SUBID and EXTRA_KEY reach only the Create tab's fragment.
                        if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.SUBID")) {
                            fragmentArgs.putString("ZenbeVel.intent.extra.SUBID", getIntent().getExtras().getString("ZenbeVel.intent.extra.SUBID"));
                        }
                        if (getIntent().getExtras().containsKey(AppUtils.EXTRA_KEY)) {
                            fragmentArgs.putBoolean(AppUtils.EXTRA_KEY, getIntent().getBooleanExtra(AppUtils.EXTRA_KEY, false));
                        }
                        fr.setArguments(fragmentArgs);
                    }
                    break;
                case 1:
                    fr = new PreviousNoticeFragment();
                    if (getIntent().getExtras() != null) {
                        if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.TEACHER_CLASS_ID")) {
                            fragmentArgs.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("ZenbeVel.intent.extra.TEACHER_CLASS_ID", -1));
                        }
                        fragmentArgs.putBoolean("ZenbeVel.intent.extra.DATE", getIntent().getBooleanExtra("ZenbeVel.intent.extra.DATE", false));
                        // The Previous tab marks its fragment with APPROVAL_STATUS true and passes
                        // neither CLASS_ID nor CLASS_NAME.
                        fragmentArgs.putBoolean("ZenbeVel.intent.extra.APPROVAL_STATUS", true);
                        fr.setArguments(fragmentArgs);
                    }
                    break;
                // -1 or any index past 1 lands here and returns before replaceFragment, so the
                // container keeps its current fragment.
                default:
                    return;
            }
        }
        replaceFragment(fr);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_homework;
    }

    /**
     * Replaces whatever occupies pagerNew; fragments added to that container by earlier calls are
     * removed in the same transaction.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.pagerNew, fragment);

        // Overrides any bundle the caller set with the fragmentArgs field, so a fragment built
        // while the intent had no extras still receives it, empty in that case.
        fragment.setArguments(fragmentArgs);

        // 4097: fragment open transition
        fragmentTransaction.setTransition(4097);
        // commit schedules the transaction on the main thread, so the new fragment is not yet
        // attached when this method returns.
        fragmentTransaction.commit();
    }

    /**
     * Each fragment extending BaseFragment may consume back, stopping at the first that
     * returns true. The activity's default back runs only when none does.
     */
    @Override
    public void onBackPressed() {
        // With no fragments, or none extending BaseFragment, b stays false and the default back
        // handling runs.
        boolean b = false;
        for (Object fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment) {
                b = ((BaseFragment) fragment).onBackPressed();
                if (b) {
                    break;
                }
            }
        }
        if (!b) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            // Replaced just below by an Announcements title.
            getSupportActionBar().setTitle("Messages");
        }

        // Example: CLASS_NAME "7B" gives the title "Announcements - 7B"; without it the title
        // comes from AppUtils.getTranslatedText.
        if (getIntent().hasExtra("ZenbeVel.intent.extra.CLASS_NAME")) {
            getSupportActionBar().setTitle("Announcements" + " - " + getIntent().getExtras().getString("ZenbeVel.intent.extra.CLASS_NAME"));
        } else {
            getSupportActionBar().setTitle((AppUtils.getTranslatedText("Announcements")));
        }

        // Single-tab layout: one tab with empty text and a transparent indicator, hidden, so
        // getTabCount is 1 for the adapter below.
        if (PrefUtils.getUserRole(this) == 1
                && !getIntent().hasExtra("ZenbeVel.intent.extra.IS_TEACHER_DASHBORAD")) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText("");
            tabLayout.addTab(tab);

            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));

            tabLayout.setVisibility(View.GONE);
        } else {
            // Tab order fixes the positions that showTabFragment and getItem switch on: 0 for
            // Create, 1 for Previous.
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText("Create");
            tabLayout.addTab(tab);

            tab = tabLayout.newTab();
            tab.setText("Previous");
            tabLayout.addTab(tab);
        }

        // Selected and unselected text get the same color, so only the indicator marks the chosen
        // tab; in the single-tab layout that indicator is transparent.
        tabLayout.setTabTextColors(Color.BLACK, Color.BLACK);

        // Must run before the arguments are built below, which copy the teacher ids only when
        // activityFrom is non-empty; any other extra_activity_from value leaves it empty.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("extra_activity_from")) {
                if (getIntent().getExtras().getString("extra_activity_from").equalsIgnoreCase("AdminTeacher")
                        || getIntent().getExtras().getString("extra_activity_from").equalsIgnoreCase("AdminTeacherNotice")) {
                    activityFrom = getIntent().getExtras().getString("extra_activity_from");
                }
            }
        }
        // Picks the first fragment with the same rule as showTabFragment for position 0, filling
        // the field's initial bundle rather than a fresh one.
        Fragment fr;
        if (PrefUtils.getUserRole(this) == 1 && !getIntent().hasExtra("ZenbeVel.intent.extra.IS_TEACHER_DASHBORAD")) {
            fr = new PreviousNoticeFragment();
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.TEACHER_CLASS_ID")) {
                    fragmentArgs.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("ZenbeVel.intent.extra.TEACHER_CLASS_ID", -1));
                }
                fragmentArgs.putBoolean("ZenbeVel.intent.extra.DATE", getIntent().getBooleanExtra("ZenbeVel.intent.extra.DATE", false));
                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.CLASS_ID")) {
                    fragmentArgs.putInt("ZenbeVel.intent.extra.CLASS_ID", getIntent().getIntExtra("ZenbeVel.intent.extra.CLASS_ID", -1));
                }
                fragmentArgs.putString("ZenbeVel.intent.extra.CLASS_NAME", getIntent().getExtras().getString("ZenbeVel.intent.extra.CLASS_NAME"));
                fragmentArgs.putBoolean("ZenbeVel.intent.extra.DATE", getIntent().getBooleanExtra("ZenbeVel.intent.extra.DATE", false));
                fragmentArgs.putBoolean("ZenbeVel.intent.extra.is_admin", true);
                if (!TextUtils.isEmpty(activityFrom)) {
                    if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                        fragmentArgs.putBoolean("extra_activity_from", true);
                    }
                    fragmentArgs.putString("ZenbeVel.intent.extra.TEACHER_ID", getIntent().getExtras().getString("ZenbeVel.intent.extra.TEACHER_ID"));
                    fragmentArgs.putString("ZenbeVel.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("ZenbeVel.intent.extra.USer_TEACHER_ID"));
                }
                fr.setArguments(fragmentArgs);
            }
        } else {
            fr = new NewNoticeFragment();
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.TEACHER_CLASS_ID")) {
                    fragmentArgs.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("ZenbeVel.intent.extra.TEACHER_CLASS_ID", -1));
                }
                fragmentArgs.putBoolean("ZenbeVel.intent.extra.DATE", getIntent().getBooleanExtra("ZenbeVel.intent.extra.DATE", false));
                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.CLASS_ID")) {
                    fragmentArgs.putInt("ZenbeVel.intent.extra.CLASS_ID", getIntent().getIntExtra("ZenbeVel.intent.extra.CLASS_ID", -1));
                }
                if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.SUBID")) {
                    fragmentArgs.putString("ZenbeVel.intent.extra.SUBID", getIntent().getExtras().getString("ZenbeVel.intent.extra.SUBID"));
                }
                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_KEY)) {
                    fragmentArgs.putBoolean(AppUtils.EXTRA_KEY, getIntent().getBooleanExtra(AppUtils.EXTRA_KEY, false));
                }
                fr.setArguments(fragmentArgs);
            }
        }
        // Shown directly because the tab listener is registered only after the tabs were added, so
        // the automatic selection of the first tab never reaches showTabFragment.
        replaceFragment(fr);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The fragment goes into pagerNew, so that container is shown and the ViewPager is taken
        // out of layout with GONE.
        mPager.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        // Sized by the current tab count, 1 or 2 depending on the branch above.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        // Only onTabSelected reacts. It passes the tab's getPosition() value to showTabFragment as the position.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTabFragment(tab.getPosition());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            // The Up arrow goes through onBackPressed so a BaseFragment can consume it just as it
            // does the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pagerAdapter != null) {
            // shouldRefresh is a static flag on ViewDetailsActivity; when true the selected tab's
            // fragment is rebuilt with fresh arguments and the flag is cleared, so the reload
            // happens once each time it is set.
            if (ViewDetailsActivity.shouldRefresh) {
                pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                // With no selected tab the position is -1, which showTabFragment ignores in the
                // two-tab layout.
                showTabFragment(tabLayout.getSelectedTabPosition());
                viewPager.setCurrentItem(1);
                ViewDetailsActivity.shouldRefresh = false;
            }
        }
    }

    /**
     * Builds each fragment into its own new Bundle rather than fragmentArgs, following the same
     * role test and argument keys as showTabFragment.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Fixed when the adapter is built; onResume creates a new adapter rather than updating
         * this count.
         */
        int tabCount;

        public TabPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        // Fragment for the given tab position
        @Override
        public Fragment getItem(int position) {
            Bundle b = new Bundle();
            // Single-tab layout: PreviousNoticeFragment for any position, with the admin argument
            // set.
            if (PrefUtils.getUserRole(NoticeTabActivity.this) == 1 && !NoticeTabActivity.this.getIntent().hasExtra("ZenbeVel.intent.extra.IS_TEACHER_DASHBORAD")) {
                Fragment fr = new PreviousNoticeFragment();
                // With no intent extras the fragment is returned without arguments, unlike the
                // replaceFragment path, which always sets fragmentArgs.
                if (getIntent().getExtras() != null) {
                    if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.TEACHER_CLASS_ID")) {
                        b.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("ZenbeVel.intent.extra.TEACHER_CLASS_ID", -1));
                    }
                    b.putBoolean("ZenbeVel.intent.extra.DATE", getIntent().getBooleanExtra("ZenbeVel.intent.extra.DATE", false));
                    if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.CLASS_ID")) {
                        b.putInt("ZenbeVel.intent.extra.CLASS_ID", getIntent().getIntExtra("ZenbeVel.intent.extra.CLASS_ID", -1));
                    }
                    b.putString("ZenbeVel.intent.extra.CLASS_NAME", getIntent().getExtras().getString("ZenbeVel.intent.extra.CLASS_NAME"));
                    b.putBoolean("ZenbeVel.intent.extra.DATE", getIntent().getBooleanExtra("ZenbeVel.intent.extra.DATE", false));
                    b.putBoolean("ZenbeVel.intent.extra.is_admin", true);
                    if (!TextUtils.isEmpty(activityFrom)) {
                        if (activityFrom.equalsIgnoreCase("AdminTeacherNotice")) {
                            b.putBoolean("extra_activity_from", true);
                        }
                        b.putString("ZenbeVel.intent.extra.TEACHER_ID", getIntent().getExtras().getString("ZenbeVel.intent.extra.TEACHER_ID"));
                        b.putString("ZenbeVel.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("ZenbeVel.intent.extra.USer_TEACHER_ID"));
                    }
                    fr.setArguments(b);
                }
                return fr;
            } else {
                switch (position) {
                    case 0:
                        Fragment fr = new NewNoticeFragment();
                        if (getIntent().getExtras() != null) {
                            if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.TEACHER_CLASS_ID")) {
                                b.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("ZenbeVel.intent.extra.TEACHER_CLASS_ID", -1));
                            }
                            b.putBoolean("ZenbeVel.intent.extra.DATE", getIntent().getBooleanExtra("ZenbeVel.intent.extra.DATE", false));
                            if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.CLASS_ID")) {
                                b.putInt("ZenbeVel.intent.extra.CLASS_ID", getIntent().getIntExtra("ZenbeVel.intent.extra.CLASS_ID", -1));
                            }
                            if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.SUBID")) {
                                b.putString("ZenbeVel.intent.extra.SUBID", getIntent().getExtras().getString("ZenbeVel.intent.extra.SUBID"));
                            }
                            if (getIntent().getExtras().containsKey(AppUtils.EXTRA_KEY)) {
                                b.putBoolean(AppUtils.EXTRA_KEY, getIntent().getBooleanExtra(AppUtils.EXTRA_KEY, false));
                            }
                            fr.setArguments(b);
                        }
                        return fr;
                    case 1:
                        fr = new PreviousNoticeFragment();
                        if (getIntent().getExtras() != null) {
                            if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.TEACHER_CLASS_ID")) {
                                b.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("ZenbeVel.intent.extra.TEACHER_CLASS_ID", -1));
                            }
                            b.putBoolean("ZenbeVel.intent.extra.DATE", getIntent().getBooleanExtra("ZenbeVel.intent.extra.DATE", false));
                            b.putBoolean("ZenbeVel.intent.extra.APPROVAL_STATUS", true);
                            fr.setArguments(b);
                        }
                        return fr;
                    // Positions past 1 yield null; tabCount never exceeds 2 as built in this
                    // class.
                    default:
                        return null;
                }
            }
        }

        // Number of tabs
        @Override
        public int getCount() {
            return tabCount;
        }
    }
}
