/*
 * Binds the views and click handlers of UserSpaceActivity once its layout is set, and clears those
 * fields again on unbind. bind first lets the parent binder fill the inherited fields. It then
 * finds each view by id in source, casts it into the matching target field, and gives each
 * clickable view a DebouncingOnClickListener that forwards to target.onClick. unbind calls the
 * parent first, then nulls the same thirteen fields that bind assigned.
 */
package com.dalvolor.community.activity;

import android.view.View;

import com.dalvolor.community.R;

/**
 * T is bounded to UserSpaceActivity so its package-visible fields and onClick can be reached
 * directly; extending the base binder keeps the parent activity's bindings.
 */
public class UserSpaceActivity$$ViewBinder<T extends com.dalvolor.community.activity.UserSpaceActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // The parent's views are bound before this class's, so base-class fields are usable by the
        // time the subclass fields are set.
        super.bind(finder, target, source);

        // One local is reused for every lookup; each step overwrites it before use.
        View view;
        // findRequiredView throws if the id is absent from the layout, and the quoted description
        // goes into that error message, so a renamed id fails at bind time rather than leaving a
        // null field.
        view = finder.findRequiredView(source, R.id.photo_list, "field 'mPhotoListView'");
        target.mPhotoListView = finder.castView(view, R.id.photo_list, "field 'mPhotoListView'");
        view = finder.findRequiredView(source, R.id.tv_sign, "field 'mTvSign'");
        target.mTvSign = finder.castView(view, R.id.tv_sign, "field 'mTvSign'");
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
        view = finder.findRequiredView(source, R.id.tv_user_school_name, "field 'mTvUserSchoolName'");
        target.mTvUserSchoolName = finder.castView(view, R.id.tv_user_school_name, "field 'mTvUserSchoolName'");
        view = finder.findRequiredView(source, R.id.tv_score, "field 'mTvScore'");
        target.mTvScore = finder.castView(view, R.id.tv_score, "field 'mTvScore'");
        view = finder.findRequiredView(source, R.id.tv_level, "field 'mTvLevel'");
        target.mTvLevel = finder.castView(view, R.id.tv_level, "field 'mTvLevel'");
        // The description names both the field and the method because this view backs a field and
        // also receives the click handler.
        view = finder.findRequiredView(source, R.id.tv_enter_im, "field 'mTvEnterIm' and method 'onClick'");
        target.mTvEnterIm = finder.castView(view, R.id.tv_enter_im, "field 'mTvEnterIm'");
        // The debouncing listener drops a repeat tap that arrives before the previous click has
        // been handled, so a double tap does not start two screens.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        // All seven click listeners forward to the same target.onClick, which
                        // chooses its action by the view's id.
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_apply_friend, "field 'mTvApplyFriend' and method 'onClick'");
        target.mTvApplyFriend = finder.castView(view, R.id.tv_apply_friend, "field 'mTvApplyFriend'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.lyt_school, "field 'mLytSchool' and method 'onClick'");
        target.mLytSchool = finder.castView(view, R.id.lyt_school, "field 'mLytSchool'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // These views have a click handler but no field, so there is no castView and nothing to
        // clear in unbind.
        view = finder.findRequiredView(source, R.id.left_btn, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.lyt_signature, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.lyt_score, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.lyt_album, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Only fields are cleared; the click listeners stay attached to the views.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        // Nulling the fields drops the activity's references to the views, so any later use of
        // them shows up as a null access.
        target.mPhotoListView = null;
        target.mTvSign = null;
        target.mImgBg = null;
        target.mImgLogo = null;
        target.mImgFrame = null;
        target.mTvTitle = null;
        target.mTvTitleDesc = null;
        target.mTvUserSchoolName = null;
        target.mTvScore = null;
        target.mTvLevel = null;
        target.mTvEnterIm = null;
        target.mTvApplyFriend = null;
        target.mLytSchool = null;
    }
}
