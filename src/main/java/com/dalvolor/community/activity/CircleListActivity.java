/*
 * Shows the add menu: a header with a scan shortcut, plus rows for finding sites, finding friends
 * and joining a school or class space. initHead sets up the header and shows or hides the school
 * and class rows by the current user's role. onClick opens the screen for the tapped row.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.config.UserType;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.view.HeaderLayout;

public class CircleListActivity extends DoDoBaseActivity {
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;

    /**
     * These two rows are held as fields because initHead toggles their visibility; the other two
     * clickable rows need no field.
     */
    @Bind(R.id.lyt_school)
    LinearLayout mLytSchool;
    @Bind(R.id.lyt_class)
    LinearLayout mLytClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_list);
        ButterKnife.bind(this);
        initHead();
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_add);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        mHeaderLayout.showRightImgButton(R.drawable.scan_b, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppTools.toIntent(mContext, ScanCodeActivity.class);
            }
        });
        // A teacher sees both join rows, a student sees only the class row, and any other role
        // code sees neither. The site and add-friend rows are not hidden here.
        if (DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.TEACHER.getName())) {
            mLytSchool.setVisibility(View.VISIBLE);
            mLytClass.setVisibility(View.VISIBLE);
        } else if (DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.STUDENT.getName())) {
            mLytSchool.setVisibility(View.GONE);
            mLytClass.setVisibility(View.VISIBLE);
        } else {
            mLytSchool.setVisibility(View.GONE);
            mLytClass.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.lyt_site, R.id.lyt_addfirend, R.id.lyt_school, R.id.lyt_class})
    public void onClick(View v) {
        // Both join rows open the same JoinSchoolClassActivity and differ only in the "type"
        // extra, which holds the name of SCHOOL_SPACE or CLASS_SPACE. The site and friend rows
        // open their screens with no extras.
        switch (v.getId()) {
            case R.id.lyt_site:
                AppTools.toIntent(mContext, FindSiteActivity.class);
                break;
            case R.id.lyt_addfirend:
                AppTools.toIntent(mContext, FindFirendActivity.class);
                break;
            case R.id.lyt_school:
                Bundle bundles = new Bundle();
                bundles.putString("type", SpaceType.SCHOOL_SPACE.getName());
                AppTools.toIntent(mContext, bundles, JoinSchoolClassActivity.class);
                break;
            case R.id.lyt_class:
                Bundle bundlec = new Bundle();
                bundlec.putString("type", SpaceType.CLASS_SPACE.getName());
                AppTools.toIntent(mContext, bundlec, JoinSchoolClassActivity.class);
                break;
        }
    }
}
