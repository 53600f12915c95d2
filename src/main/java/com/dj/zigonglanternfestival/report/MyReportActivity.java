/*
 * Shows the user's reports in five tabs, each a MyReportFragment created from one entry of titles.
 * initContent builds the fragments and attaches the pager adapter before initTabLayout links the
 * tab bar to the pager, so the tabs take their labels from getPageTitle. The back button finishes
 * the activity.
 */
package com.dj.zigonglanternfestival.report;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的举报
 * */
public class MyReportActivity extends FragmentActivity {


    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mTabFragments = new ArrayList<Fragment>();
    /**
     * The order here sets the tab order. MyReportFragment.getType turns each title into the
     * request type, so a changed label must still match the strings it compares against.
     */
    private String[] titles = {"全部", "待核实", "未采纳", "已采纳", "已奖励"};
    private MyViewPagerAdapter mViewPagerAdapter;
    private Context context;
    private ImageButton navigation_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_report);
        context = this;
        mTabLayout = (TabLayout) findViewById(R.id.my_tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.my_view_pager);
        navigation_back = (ImageButton) findViewById(R.id.navigation_back);
        initContent();
        initTabLayout();

        navigation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.i("MyReportActivity onCLick");
                finish();
            }
        });

    }

    private void initTabLayout() {
        // Fixed mode shows all five tabs at once with equal widths.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.color_333),
                ContextCompat.getColor(this, R.color.blue_colors));
        ViewCompat.setElevation(mTabLayout, 10);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initContent() {
        for (String title : titles) {
            // Each fragment also carries its title in its arguments, which the fragment reads back
            // when it builds its view.
            mTabFragments.add(new MyReportFragment(context,title));
        }
        mViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mViewPagerAdapter);
    }


    private class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment already built for that tab; the list and titles have the same
            // length because the list is built from titles.
            return mTabFragments.get(position);
        }

        @Override
        public int getCount() {
            return mTabFragments == null ? 0 : mTabFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }


    }
}
