/*
 * Binds the activity's views by id and routes the clicks of four of them to the activity's single
 * onClick handler. bind runs the parent binder first, then looks up each required view in the
 * source and casts it into the matching field on the target. unbind runs the parent unbind and
 * then sets to null each of the thirteen fields that bind filled. The text passed with each lookup
 * names the field or method, so a required view that cannot be found is reported by that name.
 */
package com.dalvolor.community.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;
import com.dalvolor.community.view.PagerSlidingTabStrip;

public class SiteSpaceInfoActivity$$ViewBinder<T extends SiteSpaceInfoActivity> extends DoDoBaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder runs before these lookups, so fields handled by DoDoBaseActivity's
        // binder are set before the ones below.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.top, "field 'mTopView'");
        target.mTopView = finder.castView(view, R.id.top, "field 'mTopView'");
        view = finder.findRequiredView(source, R.id.img_bg, "field 'mImgBg'");
        target.mImgBg = finder.castView(view, R.id.img_bg, "field 'mImgBg'");
        view = finder.findRequiredView(source, R.id.img_logo, "field 'mImgLogo'");
        target.mImgLogo = finder.castView(view, R.id.img_logo, "field 'mImgLogo'");
        view = finder.findRequiredView(source, R.id.img_frame, "field 'mImgFrame'");
        target.mImgFrame = finder.castView(view, R.id.img_frame, "field 'mImgFrame'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.tv_title_desc, "field 'mTvTitleDesc'");
        target.mTvTitleDesc = finder.castView(view, R.id.tv_title_desc, "field 'mTvTitleDesc'");
        // This view serves both a field and the click method, so its description names both. The
        // cast result goes to the field, while the listener is set on the uncast view.
        view = finder.findRequiredView(source, R.id.img_right_btn, "field 'mRightBtn' and method 'onClick'");
        target.mRightBtn = finder.castView(view, R.id.img_right_btn, "field 'mRightBtn'");
        // DebouncingOnClickListener ignores a click that comes too soon after the previous one.
        // Each of the four listeners passes the clicked view on, so onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
        target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
        view = finder.findRequiredView(source, R.id.tv_mask, "field 'mTvMask'");
        target.mTvMask = finder.castView(view, R.id.tv_mask, "field 'mTvMask'");
        view = finder.findRequiredView(source, R.id.lyt_main, "field 'mLytContent'");
        target.mLytContent = finder.castView(view, R.id.lyt_main, "field 'mLytContent'");
        view = finder.findRequiredView(source, R.id.view_empty, "field 'mViewEmpty' and method 'onClick'");
        // mViewEmpty and mViewNetWork are declared as plain View, so the found view is stored
        // without a cast.
        target.mViewEmpty = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.view_network, "field 'mViewNetWork' and method 'onClick'");
        target.mViewNetWork = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // left_btn has no field. Only its click is bound, and onClick answers it by finishing the
        // activity.
        view = finder.findRequiredView(source, R.id.left_btn, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        // After the parent unbind, only the fields are cleared. The click listeners set in bind
        // stay on the views.
        super.unbind(target);

        target.mTopView = null;
        target.mImgBg = null;
        target.mImgLogo = null;
        target.mImgFrame = null;
        target.mTvTitle = null;
        target.mTvTitleDesc = null;
        target.mRightBtn = null;
        target.mViewPager = null;
        target.mTabs = null;
        target.mTvMask = null;
        target.mLytContent = null;
        target.mViewEmpty = null;
        target.mViewNetWork = null;
    }
}
