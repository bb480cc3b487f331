/*
 * Read-only screen that shows one text passed in the intent extras as "type" and "detail". The
 * header title is chosen by matching "type" against SpaceType ordinals, so callers must send a
 * constant's ordinal(). A null or empty detail shows a placeholder instead. The text is selectable
 * so it can be copied.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.community.R;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.view.HeaderLayout;

public class DetailInfoActivity extends DoDoBaseActivity {

    @Bind(R.id.tv_content)
    TextView mTvContent;

    private String mContent;
    private int mType;
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_info);
        ButterKnife.bind(this);
        initHead();
        initData();
    }

    private void initHead() {
        // The title starts empty and is replaced in initData when the type matches a SpaceType.
        mHeaderLayout.showTitle("");
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
    }

    private void initData() {
        // With no extras, the screen stays blank with an empty title.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            mType = bd.getInt("type");
            mContent = bd.getString("detail");
            // Each branch sets its own title and falls back to a placeholder for null or "". A
            // type matching no branch keeps the empty title and shows no text.
            if (mType == SpaceType.SCHOOL_SPACE.ordinal()) {
                mHeaderLayout.showTitle("学校介绍");
                if (mContent != null && !mContent.equals("")) {
                    mTvContent.setText(mContent);
                } else {
                    mTvContent.setText("暂无介绍");
                }
            } else if (mType == SpaceType.CLASS_SPACE.ordinal()) {
                mHeaderLayout.showTitle("班级昵称");
                if (mContent != null && !mContent.equals("")) {
                    mTvContent.setText(mContent);
                } else {
                    mTvContent.setText("暂无介绍");
                }
            } else if (mType == SpaceType.SITE_SPACE.ordinal()) {
                mHeaderLayout.showTitle("小站介绍");
                if (mContent != null && !mContent.equals("")) {
                    mTvContent.setText(mContent);
                } else {
                    mTvContent.setText("暂无介绍");
                }
            } else if (mType == SpaceType.USER_SAPCE.ordinal()) {
                mHeaderLayout.showTitle("个人签名");
                if (mContent != null && !mContent.equals("")) {
                    mTvContent.setText(mContent);
                } else {
                    mTvContent.setText("暂无签名");
                }
            }
            // HideReturnsTransformationMethod hides carriage returns in the displayed text. Making
            // it selectable lets the user copy it.
            mTvContent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mTvContent.setTextIsSelectable(true);
        }
    }

}
