/*
 * Shows one class's space: a header with title, school, logo and blurred background, above a
 * two-page pager holding a dynamics fragment and a space fragment. onCreate binds the views, then
 * initView sets up the refresh layout, and initData reads the intent extras into fields and builds
 * the pager and the menu list. setTitleBar then starts fading a mask over the header on scroll.
 * The refresh layout reports refresh and load-more here, and these are forwarded to the dynamics
 * fragment only while page 0 is showing. The more button opens a bottom popup whose item position
 * picks the publish screen to start, passing the class details in a bundle.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalvolor.api.model.dodocommunity.AdminMember;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.config.UserType;
import com.dalvolor.community.fragment.ClassSpaceDynamicsFragment;
import com.dalvolor.community.fragment.ClassSpaceSpaceFragment;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.view.BottomPopupWindow;
import com.dalvolor.community.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * @desc 【个人空间 - 班级空间】
 */
public class ClassSpaceInfoActivity extends DoDoBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.tabs)
    PagerSlidingTabStrip mTabs;
    @Bind(R.id.top)
    RelativeLayout mTopView;
    @Bind(R.id.img_bg)
    ImageView mImgBg;
    @Bind(R.id.img_logo)
    ImageView mImgLogo;
    @Bind(R.id.img_frame)
    ImageView mImgFrame;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_title_desc)
    TextView mTvTitleDesc;
    @Bind(R.id.refreshLayout)
    BGARefreshLayout mRefreshLayout;
    @Bind(R.id.tv_mask)
    TextView mTvMask;
    //更多
    @Bind(R.id.img_right_btn)
    ImageView mRightBtn;

    //动态
    private ClassSpaceDynamicsFragment mClassSpaceDynamicsFragment;
    //空间
    private String classId;// 班级id
    /**
     * These fields are filled from the extras in initData and passed on to
     * ClassSpaceSpaceFragment; each stays null when the extras lack it.
     */
    private String title;
    private String icon;
    private String school;
    private String total;
    private String accessCount;
    private String mClassName;
    //荣誉称号
    private String mHonor;
    private AdminMember admin;

    /**
     * Last computed mask strength, overwritten by the scroll listener on every scroll event.
     */
    private float alpha = 0;
    /**
     * Header height in pixels, read in setTitleBar and used as the divisor for the alpha ratio.
     */
    private float topHeight = 0;

    //底部，更多弹窗
    private BottomPopupWindow mMoreClickPopupWindow;
    /**
     * Menu labels for the more popup; null until initData runs, and its order must match the
     * positions handled in onItemMoreClick.
     */
    private ArrayList<String> mMoreList;
    private ArrayList<AdminMember> mCheckImgList = new ArrayList<>();

    @Bind(R.id.view_empty)
    View mViewEmpty;
    @Bind(R.id.view_network)
    View mViewNetWork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_space_info);
        // Binding must happen before initView and initData, because both dereference the bound
        // views.
        ButterKnife.bind(this);
        initView();
        initData();
        setTitleBar();
    }

    // 透明渐变级色
    private void setTitleBar() {
        // getDimension returns pixels as a float, so y / topHeight below is float division.
        topHeight = getResources().getDimension(R.dimen.space_home_info_topbg_height);
        mTopView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int[] locations = new int[2];
                mTopView.getLocationOnScreen(locations);
                // A header top still below the screen top counts as no scroll; once the header is
                // scrolled up, y is the negative offset.
                int y = locations[1] > 0 ? 0 : locations[1];
                // Example: with topHeight 400, a header 200 px above the screen gives |-200/400|*2
                // = 1.0, which lands in the middle band and becomes 0.7. At 300 px up the value is
                // 1.5, giving full opacity; at 100 px up it is 0.5, giving no mask.
                alpha = Math.abs(y / topHeight) * 2;
                if (alpha > 1.12) {
                    mTvMask.setAlpha(1f);
                } else if (alpha > 0.7) {
                    // In this band the mask alpha runs from 0.4 to 0.82.
                    alpha -= 0.3;
                    mTvMask.setAlpha(alpha);
                } else {
                    mTvMask.setAlpha(0f);
                }
            }
        });
    }

    private void initView() {
        mViewEmpty.setVisibility(View.GONE);
        mViewNetWork.setVisibility(View.GONE);
        mRightBtn.setVisibility(View.VISIBLE);
        mRefreshLayout.setDelegate(this);
        // Pull-down refresh is off, so this screen normally gets only load-more callbacks; the
        // true argument turns on the holder's load-more footer.
        mRefreshLayout.setPullDownRefreshEnable(false);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(mContext, true));
    }

    @OnClick({R.id.left_btn,R.id.img_right_btn})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.left_btn:
                onBackPressed();
                break;
            case R.id.img_right_btn:
                // A new popup is built on each tap from the current mMoreList and kept in
                // mMoreClickPopupWindow so that onItemMoreClick can dismiss it.
                mMoreClickPopupWindow = new BottomPopupWindow(this, mMoreList, onItemMoreClick);
                mMoreClickPopupWindow.showAtLocation((View) findViewById(R.id.lyt_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;
        }
    }

    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras every field stays null, and setText(null) shows an empty title.
        if (bundle != null) {
            classId = bundle.getString("class_id");
            title = bundle.getString("title");
            icon = bundle.getString("icon");
            school = bundle.getString("school");
            total = bundle.getString("total");
            accessCount = bundle.getString("accessCount");
            mClassName = bundle.getString("class_name");
            admin = (AdminMember) bundle.getSerializable("admin");
            mHonor = bundle.getString("honor");
        }
        mTvTitle.setText(title);
        //重点班级
        if (mHonor != null && !"".equals(mHonor)){
            mImgFrame.setImageResource(R.drawable.frame_elite_hot_1);
        } else {
            mImgFrame.setImageResource(R.drawable.frame_std_1);
        }
        mTvTitleDesc.setText(school);
        AppTools.loadCircleImg(mContext, icon, mImgLogo,R.drawable.pt_class);
        AppTools.setBlurBg(this, icon, mImgBg);

        // Created before the adapter is set, because getItem(0) hands back this instance.
        mClassSpaceDynamicsFragment = ClassSpaceDynamicsFragment.newInstance(mContext, classId);
        mViewPager.setAdapter(new ClassAdapter(getSupportFragmentManager()));
        mTabs.setViewPager(mViewPager);
        mTabs.setTextSize((int) getResources().getDimension(R.dimen.normal_title_size));

        // Teachers get the full menu from resources; everyone else gets a single upload-photo
        // entry, which sits at position 0 and so opens PublishPhotoActivity.
        if(DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.TEACHER.getName())){
            String[] items = mContext.getResources().getStringArray(R.array.class_space_more);
            mMoreList = new ArrayList<>(Arrays.asList(items));
        }else {
            mMoreList = new ArrayList<>();
            mMoreList.add("上传照片");
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0){
                    // Selecting the dynamics page again asks its fragment to reload its data.
                    mClassSpaceDynamicsFragment.getData();
                } else if(position == 1){
                    // Page 1 hides the empty and network placeholders so they don't stay over the
                    // space page.
                    mViewEmpty.setVisibility(View.GONE);
                    mViewNetWork.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void endRefreshing(){
        mRefreshLayout.endRefreshing();
    }

    public void endLoadingMore(){
        mRefreshLayout.endLoadingMore();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Only page 0 has a refresh handler; on page 1 the indicator is ended at once so it
        // doesn't keep spinning.
        switch (mViewPager.getCurrentItem()){
            case 0:
                mClassSpaceDynamicsFragment.onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;
            case 1:
                endRefreshing();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The default false covers page 1 and any other index; page 0 returns the fragment's own
        // answer.
        boolean isLoadingMore = false;
        switch (mViewPager.getCurrentItem()){
            case 0:
                isLoadingMore = mClassSpaceDynamicsFragment.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
                break;
            case 1:
                endLoadingMore();
                break;
            default:
                break;
        }
        return isLoadingMore;
    }

    class ClassAdapter extends FragmentPagerAdapter {
        public ClassAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return mClassSpaceDynamicsFragment;
            } else if (position == 1) {
                // A fresh space fragment is made each time the pager asks for page 1, built from
                // the extras read in initData.
                return ClassSpaceSpaceFragment.newInstance(classId, title, icon, school, total, admin, accessCount,mHonor);
            } else {
                return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may return a fragment the FragmentManager already holds, for
            // example after the activity is recreated, without calling getItem. Storing it keeps
            // mClassSpaceDynamicsFragment pointing at the attached instance that refresh and
            // page-select calls reach.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                mClassSpaceDynamicsFragment = (ClassSpaceDynamicsFragment) item;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "班级动态";
            } else if (position == 1) {
                return "班级空间";
            } else {
                return "";
            }

        }

        @Override
        public int getCount() {
            // The pager only asks for positions below this count, so the null and empty-title
            // branches above are not reached through it.
            return 2;
        }
    }

    AdapterView.OnItemClickListener onItemMoreClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The field is only set once the more button has been tapped, hence the null check.
            if (mMoreClickPopupWindow != null)
                mMoreClickPopupWindow.dismiss();
            Bundle bd = new Bundle();
            bd.putString("id", classId);
            bd.putString("class_name", mClassName);
            // Every target screen gets the same bundle; only the position decides which screen
            // opens.
            bd.putString("type", SpaceType.CLASS_SPACE.getName().toString());
            bd.putString("honor",mHonor);
            // Positions follow the order of mMoreList: 0 to 3 open the photo, bulletin, homework
            // and medal screens, and any other position does nothing.
            switch (position){
                case 0:
                    AppTools.toIntent(mContext, bd, PublishPhotoActivity.class);
                    break;
                case 1:
                    AppTools.toIntent(mContext, bd, PublishBulletinActivity.class);
                    break;
                case 2:
                    AppTools.toIntent(mContext, bd, PublishHomeWorkActivity.class);
                    break;
                case 3:
                    AppTools.toIntent(mContext, bd, ChooseMedalActivity.class);
                    break;
                default:
                    break;
            }

        }
    };
}
