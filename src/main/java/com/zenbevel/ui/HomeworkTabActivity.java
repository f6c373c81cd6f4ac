/*
 * Shows a class's homework screen as tabs whose content fragment is swapped into the pagerNew
 * container. The user type stored in preferences decides the layout. Type 1 gets one hidden tab
 * showing a PreviousWorkFragment with admin arguments; any other type gets CREATE and PREVIOUS
 * tabs backed by NewHomeworkFragment and PreviousWorkFragment. onCreate shows the first fragment,
 * tab selection calls loadTabFragment, and both end in showFragment. The shared fragmentArgs field
 * carries each fragment's arguments between these steps, so it must be filled before showFragment
 * runs.
 */
package com.zenbevel.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.zenbevel.Fragment.NewHomeworkFragment;
import com.zenbevel.Fragment.PreviousWorkFragment;
import com.zenbevel.R;
import com.zenbevel.utils.AppUtils;
import com.zenbevel.utils.PrefUtils;

import java.util.List;

import core.base.ui.BaseActivity;
import core.base.ui.BaseFragment;

public class HomeworkTabActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.pager)
    ViewPager viewPager;

    /**
     * The visible fragment container that showFragment replaces into; the ViewPager bound above is
     * hidden in onCreate.
     */
    @BindView(R.id.pagerNew)
    LinearLayout mPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_homework;
    }

    /**
     * Set from the intent in onCreate and stays null when that extra is absent; only the admin
     * fragment arguments use it.
     */
    private String teacherId;
    /**
     * Shared argument bundle: onCreate and loadTabFragment replace it with a fresh one per
     * fragment, and showFragment attaches whatever it holds at call time.
     */
    Bundle fragmentArgs = new Bundle();

    /**
     * Set at the end of onCreate, so a non-null value here also tells onResume that onCreate has
     * finished.
     */
    HomeworkPagerAdapter pagerAdapter;

    @Override
    public void onResume() {

        super.onResume();
        // Reloads only when ViewDetailsActivity has raised its static flag, then clears the flag
        // so one raise causes one reload.
        if ((pagerAdapter != null) && ViewDetailsActivity.shouldRefresh) {
            pagerAdapter = new HomeworkPagerAdapter(
                    getSupportFragmentManager(), tabLayout.getTabCount());
            // Rebuilds the fragment for the selected tab; for example, with PREVIOUS selected,
            // position 1 yields a new PreviousWorkFragment.
            loadTabFragment(tabLayout.getSelectedTabPosition());
            viewPager.setCurrentItem(1);
            ViewDetailsActivity.shouldRefresh = false;
        }

    }

    @Override
    public void onBackPressed() {
        FragmentManager scm = getSupportFragmentManager();
        boolean _handelBack = false;

        // a fragment that consumes the back press keeps the activity open
        List<Fragment> listFragment = scm.getFragments();
        // Fragments are asked in the manager's order, and the first BaseFragment that returns true
        // ends the method, so later fragments are not asked.
        for (Object fg : listFragment) {
            if (fg instanceof BaseFragment) {
                _handelBack = ((BaseFragment) fg).onBackPressed();
                if (_handelBack)
                    return;
            }
        }

        if (!_handelBack) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        if (hasToolbar()) {
            Toolbar mToolbar = getToolbar();
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this,
                    R.drawable.ic_up));
        }
        // The launching intent is expected to carry extras, because they are read here without a
        // null check.
        if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.TEACHER_ID"))
            teacherId = getIntent().getExtras().getString("ZenbeVel.intent.extra.TEACHER_ID");

        // With a class name of "7B", the title becomes "Work - 7B".
        if (getIntent().getExtras().containsKey("ZenbeVel.intent.extra.CLASS_NAME"))
            getSupportActionBar().setTitle("Work" + " - " + getIntent().getExtras().getString("ZenbeVel.intent.extra.CLASS_NAME"));
        else
            getSupportActionBar().setTitle(AppUtils.getLabel("Work"));

        // user type 1 is the admin
        boolean isAdmin = PrefUtils.getUserType(this) == 1;
        // Admins get one blank tab, and the whole strip is hidden, so no tab switching is
        // possible.
        if (isAdmin){
            TabLayout.Tab tab1 = tabLayout.newTab();
            tab1.setText("");
            tabLayout.addTab(tab1);
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));
            tabLayout.setVisibility(View.GONE);
        }else {
            // Tab order must match the positions in loadTabFragment: 0 is CREATE and 1 is
            // PREVIOUS.
            TabLayout.Tab tab1 = tabLayout.newTab();
            tab1.setText("CREATE");
            tabLayout.addTab(tab1);

            TabLayout.Tab tab2 = tabLayout.newTab();
            tab2.setText("PREVIOUS");
            tabLayout.addTab(tab2);
        }

        // The first fragment is shown directly, because adding tabs does not go through the
        // listener registered below.
        if (isAdmin) {
            Fragment ob = new PreviousWorkFragment();
            fragmentArgs = new Bundle();
            if (null != getIntent().getExtras()) {

                // The class id falls back to -1 when the intent lacks it.
                fragmentArgs.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("ZenbeVel.intent.extra.TEACHER_CLASS_ID", -1));
                fragmentArgs.putString("ZenbeVel.intent.extra.TEACHER_ID",teacherId);
                fragmentArgs.putString("ZenbeVel.intent.extra.CLASS_NAME",  getIntent().getExtras().getString("ZenbeVel.intent.extra.CLASS_NAME"));
                fragmentArgs.putBoolean("ZenbeVel.intent.extra.is_admin",true);
                ob.setArguments(fragmentArgs);
            }

            showFragment(ob);

        } else {

            Fragment ob = new NewHomeworkFragment();
            fragmentArgs = new Bundle();
            if (null != getIntent().getExtras()) {

                fragmentArgs.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("ZenbeVel.intent.extra.TEACHER_CLASS_ID", -1));
                // The DATE flag defaults to true when the intent lacks it.
                fragmentArgs.putBoolean("ZenbeVel.intent.extra.DATE",getIntent().getBooleanExtra("ZenbeVel.intent.extra.DATE",true));

                ob.setArguments(fragmentArgs);
            }

            showFragment(ob);
        }


        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Content is shown through the pagerNew container, not through the ViewPager.
        mPager.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        pagerAdapter = new HomeworkPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        // Only a new selection swaps the fragment, so tapping the current tab again keeps its
        // fragment and any state it holds.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                loadTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Builds a new fragment for a tab position, with the same arguments as onCreate, and shows it.
     */
    private void loadTabFragment(int position) {

        fragmentArgs = new Bundle();
        Fragment ob = null;
        // For admins the position is ignored, and the result is always the admin
        // PreviousWorkFragment.
        if (PrefUtils.getUserType(this) == 1) {
            ob = new PreviousWorkFragment();
            fragmentArgs.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("ZenbeVel.intent.extra.TEACHER_CLASS_ID", -1));
            fragmentArgs.putString("ZenbeVel.intent.extra.TEACHER_ID",teacherId);
            fragmentArgs.putString("ZenbeVel.intent.extra.CLASS_NAME",  getIntent().getExtras().getString("ZenbeVel.intent.extra.CLASS_NAME"));
            fragmentArgs.putBoolean("ZenbeVel.intent.extra.is_admin",true);
        } else {
            // A position other than 0 or 1 leaves ob null, so the null check below skips it and
            // the current fragment stays.
            switch (position) {

                case 0:
                    ob = new NewHomeworkFragment();
                    fragmentArgs.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("ZenbeVel.intent.extra.TEACHER_CLASS_ID", -1));
                    fragmentArgs.putBoolean("ZenbeVel.intent.extra.DATE",getIntent().getBooleanExtra("ZenbeVel.intent.extra.DATE",true));
                    break;


                case 1:
                    ob = new PreviousWorkFragment();
                    fragmentArgs.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("ZenbeVel.intent.extra.TEACHER_CLASS_ID", -1));
                    break;
            }
        }
        if(null != ob)
        {
            ob.setArguments(fragmentArgs);
            showFragment(ob);
        }

    }

    /**
     * Replaces whatever fragment the pagerNew container holds; commit only schedules the
     * transaction, so the swap happens on a later main-thread pass.
     */
    public void showFragment(Fragment fragment) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.pagerNew, fragment);
        // This overwrites any arguments the caller set with the current fragmentArgs, so callers
        // must put their values into that field first.
        fragment.setArguments(fragmentArgs);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up arrow goes through onBackPressed, so fragments get the same chance to consume it
        // as the Back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps positions to the same fragments as loadTabFragment, with the page count fixed when the
     * adapter is built.
     */
    public class HomeworkPagerAdapter extends FragmentStatePagerAdapter {

        int tabCount;

        public HomeworkPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment ob = null;
            // Unlike loadTabFragment, this writes into the existing fragmentArgs without replacing
            // it, so keys put by earlier calls remain in the bundle.
            if (PrefUtils.getUserType(HomeworkTabActivity.this) == 1) {
                ob = new PreviousWorkFragment();
                fragmentArgs.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("ZenbeVel.intent.extra.TEACHER_CLASS_ID", -1));
                fragmentArgs.putString("ZenbeVel.intent.extra.TEACHER_ID",teacherId);
                fragmentArgs.putString("ZenbeVel.intent.extra.CLASS_NAME",  getIntent().getExtras().getString("ZenbeVel.intent.extra.CLASS_NAME"));
                fragmentArgs.putBoolean("ZenbeVel.intent.extra.is_admin",true);
            }
            else {
                switch (position) {
                    case 0:
                        ob = new NewHomeworkFragment();
                        fragmentArgs.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("ZenbeVel.intent.extra.TEACHER_CLASS_ID", -1));
                        fragmentArgs.putBoolean("ZenbeVel.intent.extra.DATE",getIntent().getBooleanExtra("ZenbeVel.intent.extra.DATE",true));
                        break;


                    case 1:
                        ob = new PreviousWorkFragment();
                        fragmentArgs.putInt("ZenbeVel.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("ZenbeVel.intent.extra.TEACHER_CLASS_ID", -1));
                        break;
                }
            }
            if(null != ob)
            {
                ob.setArguments(fragmentArgs);
                return ob;
            }

            // Reached only for a non-admin position other than 0 or 1.
            return null;
        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }

}
