/*
 * Hosts the first-run guide: a pager whose fragment adapter creates one GuidePageFragment per
 * image resource, passing the image and its position.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.community.R;
import com.dalvolor.community.fragment.GuidePageFragment;
import com.jude.swipbackhelper.SwipeBackHelper;

/**
 * 引导页界面
 */
public class GuidePagesActivity extends DoDoBaseActivity {

	@Nullable
	@Bind(R.id.viewpager)
	ViewPager mViewPager;

	/**
	 * Its length is the page count, so adding a drawable here adds a page.
	 */
	private int[] mPagesImgs = {
			R.drawable.guid_1, R.drawable.guid_2, R.drawable.guid_3,
			R.drawable.guid_4
	};
	private int mPagesTexts[] = {
			R.drawable.intro_1_text,
			R.drawable.intro_2_text,
			R.drawable.intro_3_text,
			R.drawable.intro_4_text
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Swipe-back is turned off for this screen, so horizontal swipes are left to the pager.
		SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
		setContentView(R.layout.activity_guide_pages);
		ButterKnife.bind(this);
		mViewPager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
	}


	class PagesAdapter extends FragmentPagerAdapter {
		public PagesAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The pager asks for positions 0 to getCount()-1, which keeps this array index in
			// range.
			return GuidePageFragment.newInstance(mPagesImgs[position],position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}

		@Override
		public int getCount() {
			return mPagesImgs.length;
		}
	}

}
