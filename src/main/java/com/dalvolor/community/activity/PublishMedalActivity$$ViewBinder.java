/*
 * Connects PublishMedalActivity's view fields and two event handlers to its layout after the base
 * publish binder has run, and clears those fields on unbind. bind looks up each view id in source
 * through the finder, casts the view to the field's type and stores it on the target. Item clicks
 * on the student grid and changes on the record check box are forwarded to the target's
 * onItemClick and onCheckedChanged. unbind calls the base unbind first and then nulls the same
 * fields that bind set.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class PublishMedalActivity$$ViewBinder<T extends PublishMedalActivity> extends PublishBaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so the fields declared in PublishBaseActivity are set before
        // this class's own views are bound.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted description rather than returning null when an id
        // is not in the layout, so binding stops at the first missing view.
        view = finder.findRequiredView(source, R.id.lyt_student, "field 'mLytStudent'");
        target.mLytStudent = finder.castView(view, R.id.lyt_student, "field 'mLytStudent'");
        // A single lookup serves both the field and the click listener, which is why the
        // description names both.
        view = finder.findRequiredView(source, R.id.student_gridview, "field 'mGridStudent' and method 'onItemClick'");
        target.mGridStudent = finder.castView(view, R.id.student_gridview, "field 'mGridStudent'");
        ((AdapterView<?>) view).setOnItemClickListener(
          new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(
              AdapterView<?> p0,
              View p1,
              int p2,
              long p3
            ) {
              // The arguments pass through unchanged; the target uses position p2 as an index into
              // its student list.
              target.onItemClick(p0, p1, p2, p3);
            }
          });
        view = finder.findRequiredView(source, R.id.lyt_recored, "field 'mLytRecored'");
        target.mLytRecored = finder.castView(view, R.id.lyt_recored, "field 'mLytRecored'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.rgp_record, "field 'mRgpRecord'");
        target.mRgpRecord = finder.castView(view, R.id.rgp_record, "field 'mRgpRecord'");
        view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
        target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
        view = finder.findRequiredView(source, R.id.iv_medal, "field 'ivMedal'");
        target.ivMedal = finder.castView(view, R.id.iv_medal, "field 'ivMedal'");
        view = finder.findRequiredView(source, R.id.tv_medal, "field 'tvMedal'");
        target.tvMedal = finder.castView(view, R.id.tv_medal, "field 'tvMedal'");
        view = finder.findRequiredView(source, R.id.et_desc, "field 'etDesc'");
        target.etDesc = finder.castView(view, R.id.et_desc, "field 'etDesc'");
        view = finder.findRequiredView(source, R.id.rbt_1, "field 'mRbt1'");
        target.mRbt1 = finder.castView(view, R.id.rbt_1, "field 'mRbt1'");
        view = finder.findRequiredView(source, R.id.rbt_2, "field 'mRbt2'");
        target.mRbt2 = finder.castView(view, R.id.rbt_2, "field 'mRbt2'");
        view = finder.findRequiredView(source, R.id.rbt_3, "field 'mRbt3'");
        target.mRbt3 = finder.castView(view, R.id.rbt_3, "field 'mRbt3'");
        view = finder.findRequiredView(source, R.id.rbt_4, "field 'mRbt4'");
        target.mRbt4 = finder.castView(view, R.id.rbt_4, "field 'mRbt4'");
        view = finder.findRequiredView(source, R.id.rbt_5, "field 'mRbt5'");
        target.mRbt5 = finder.castView(view, R.id.rbt_5, "field 'mRbt5'");
        view = finder.findRequiredView(source, R.id.tv_word_num, "field 'mTvWordNum'");
        target.mTvWordNum = finder.castView(view, R.id.tv_word_num, "field 'mTvWordNum'");
        // The check box only gets a listener and is not stored in a field, so unbind has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.cbx_record, "method 'onCheckedChanged'");
        ((CompoundButton) view).setOnCheckedChangeListener(
          new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(
              CompoundButton p0,
              boolean p1
            ) {
              target.onCheckedChanged(p0, p1);
            }
          });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Nulling the references lets the views be released along with the layout; the listeners
        // attached in bind stay on the views.
        target.mLytStudent = null;
        target.mGridStudent = null;
        target.mLytRecored = null;
        target.mScrollView = null;
        target.mRgpRecord = null;
        target.multiStateView = null;
        target.ivMedal = null;
        target.tvMedal = null;
        target.etDesc = null;
        target.mRbt1 = null;
        target.mRbt2 = null;
        target.mRbt3 = null;
        target.mRbt4 = null;
        target.mRbt5 = null;
        target.mTvWordNum = null;
    }
}
