/*
 * Generated view binder for PublishInvitationActivity: bind looks up each required view by id in
 * the source, casts it into the activity's field, and wires the photo grid's item click and
 * long-click events to the activity's handlers. unbind clears the same fields. The superclass
 * binder runs first in both methods, so the inherited fields are set before and cleared before
 * this class's own.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class PublishInvitationActivity$$ViewBinder<T extends PublishInvitationActivity> extends DoDoBaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.et_text, "field 'mEtText'");
        target.mEtText = finder.castView(view, R.id.et_text, "field 'mEtText'");
        // The et_title EditText is stored in the field named mTvTitle.
        view = finder.findRequiredView(source, R.id.et_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.et_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.tv_word_num, "field 'mTvWordNum'");
        target.mTvWordNum = finder.castView(view, R.id.tv_word_num, "field 'mTvWordNum'");
        view = finder.findRequiredView(source, R.id.photo_gridview, "field 'mPhotoGridView'");
        target.mPhotoGridView = finder.castView(view, R.id.photo_gridview, "field 'mPhotoGridView'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onItemPhotoClick(p0, p1, p2, p3);
            }
        });
        ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
                return target.onItemPhotoLongClick(p0, p1, p2, p3);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Dropping these references lets the activity's views be collected after unbinding.
        target.mEtText = null;
        target.mTvTitle = null;
        target.mTvWordNum = null;
        target.mPhotoGridView = null;
    }
}
