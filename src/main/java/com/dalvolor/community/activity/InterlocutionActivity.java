/*
 * Shows a tabbed list of questions. onCreate binds the views, then builds a header whose right
 * button opens the question-publishing screen, then loads the type names from a string-array
 * resource. SiteAdapter turns each name into one page and one tab title. The tab strip is attached
 * to the pager only after the adapter is set.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.community.R;
import com.dalvolor.community.fragment.InterlocutionListlFragment;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.view.InterlocutionHeaderLayout;
import com.dalvolor.community.view.PagerSlidingTabStrip;
import com.jude.swipbackhelper.SwipeBackHelper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 朵朵问答
 *
 */
public class InterlocutionActivity extends DoDoBaseActivity {
    @Nullable
    @Bind(R.id.qheaderLayout)
    InterlocutionHeaderLayout mQuestionHeaderLayout;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.tabs)
    PagerSlidingTabStrip mTabs;
    private ArrayList<String> mTypeList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interlocution);
        // Turns off the swipe-back gesture for this screen.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        // Binding must come before initHead and initData, because both use the bound header, pager
        // and tabs.
        ButterKnife.bind(this);
        initHead();
        initData();
    }

    private void initHead() {
        mQuestionHeaderLayout.showTitle(R.string.title_interlocution);
        mQuestionHeaderLayout.showLeftButton(R.string.back, null);
        mQuestionHeaderLayout.showBackButton();
        mQuestionHeaderLayout.showRightButton(R.string.title_publish_question, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppTools.toIntent(mContext,PublishQuestionActivity.class);
            }
        });
    }

    public void initData() {
        String[] typeList = mContext.getResources().getStringArray(R.array.interlocution_type);
        // The resource's order fixes the page order: entry 0 becomes the first tab and the first
        // fragment.
        mTypeList = new ArrayList<String>(Arrays.asList(typeList));
        mTabs.setTextSize((int) getResources().getDimension(R.dimen.normal_title_size));
        mViewPager.setAdapter(new SiteAdapter(getSupportFragmentManager()));
        // Called after setAdapter, so the strip is attached to a pager that already has its pages.
        mTabs.setViewPager(mViewPager);
    }

    class SiteAdapter extends FragmentPagerAdapter {

        public SiteAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

           // Each page gets its type name plus its position as a string, so position 2 is passed
           // as "2".
           return InterlocutionListlFragment.newInstance(mContext,mTypeList.get(position),""+position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTypeList.get(position).toString();
        }

        @Override
        public int getCount() {
            return mTypeList.size();
        }

    }
}
