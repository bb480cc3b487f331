/*
 * Connects the views of the school space screen to fields of a SchoolSpaceActivity and routes
 * their clicks to the activity. bind runs the parent binder first, then looks up each id in the
 * given source and casts the view to its field type. Six ids, two of which are also stored in
 * fields, forward clicks to the single target.onClick, whose switch on the view id picks the
 * action. unbind reverses the field part after the parent clears its own fields.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;
import com.dalvolor.community.view.ListViewLinearLayoutHorizontal;

public class SchoolSpaceActivity$$ViewBinder<T extends SchoolSpaceActivity> extends DoDoBaseActivity$$ViewBinder<T> {
    /**
     * Ids fetched with findRequiredView make binding fail when the view is absent, and the
     * description string names the field or method in that failure; the two findOptionalView calls
     * pass no description and leave the field null when the layout lacks the id.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder must run first so fields declared on the base activity are set before
        // this screen's views are looked up.
        super.bind(finder, target, source);
        View view;
        view = finder.findOptionalView(source, R.id.space_top, null);
        target.mSpaeTop = finder.castView(view, R.id.space_top, "field 'mSpaeTop'");
        view = finder.findRequiredView(source, R.id.photo_list, "field 'mPhotoListView'");
        target.mPhotoListView = finder.castView(view, R.id.photo_list, "field 'mPhotoListView'");
        view = finder.findOptionalView(source, R.id.persion_gridview, null);
        target.mSpaceListView = finder.castView(view, R.id.persion_gridview, "field 'mSpaceListView'");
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
        view = finder.findRequiredView(source, R.id.tv_code, "field 'mTvCode'");
        target.mTvCode = finder.castView(view, R.id.tv_code, "field 'mTvCode'");
        view = finder.findRequiredView(source, R.id.tv_school_desc, "field 'mTvSchoolDesc'");
        target.mTvSchoolDesc = finder.castView(view, R.id.tv_school_desc, "field 'mTvSchoolDesc'");
        // The description names both the field and the method because the same lookup serves both
        // the field assignment and the click listener below.
        view = finder.findRequiredView(source, R.id.tv_enter_im, "field 'mTvIm' and method 'onClick'");
        target.mTvIm = finder.castView(view, R.id.tv_enter_im, "field 'mTvIm'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.lyt_code, "field 'mLytCode' and method 'onClick'");
        target.mLytCode = finder.castView(view, R.id.lyt_code, "field 'mLytCode'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back button and the three layouts from here on only carry click handling, so they
        // are looked up but never stored in a field.
        view = finder.findRequiredView(source, R.id.left_btn, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.lyt_school, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.lyt_admin, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.lyt_album, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners stay attached to their views.
     */
    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mSpaeTop = null;
        target.mPhotoListView = null;
        target.mSpaceListView = null;
        target.mImgBg = null;
        target.mImgLogo = null;
        target.mImgFrame = null;
        target.mTvTitle = null;
        target.mTvTitleDesc = null;
        target.mTvCode = null;
        target.mTvSchoolDesc = null;
        target.mTvIm = null;
        target.mLytCode = null;
    }
}
