/*
 * Wires the views of one answer-list row into an AnswerListAdapter.ViewHolder and clears them
 * again. bind looks up each id in the source through the finder and casts the view to the field's
 * type. The lookup lets the view be absent. unbind nulls the same six fields, so the holder stops
 * referencing the row's views.
 */
package com.dalvolor.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class AnswerListAdapter$ViewHolder$$ViewBinder<T extends com.dalvolor.community.adapter.AnswerListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findOptionalView returns null instead of failing when the id is absent, so any of these
        // fields can stay null if the layout lacks that view.
        view = finder.findOptionalView(source, R.id.item_icon, null);
        target.mItemIcon = finder.castView(view, R.id.item_icon, "field 'mItemIcon'");
        view = finder.findOptionalView(source, R.id.child_namne, null);
        target.mChildName = finder.castView(view, R.id.child_namne, "field 'mChildName'");
        view = finder.findOptionalView(source, R.id.child_desc, null);
        target.mChildDesc = finder.castView(view, R.id.child_desc, "field 'mChildDesc'");
        view = finder.findOptionalView(source, R.id.child_zan, null);
        target.mTvZan = finder.castView(view, R.id.child_zan, "field 'mTvZan'");
        view = finder.findOptionalView(source, R.id.child_zan_cancel, null);
        target.mTvZanCancel = finder.castView(view, R.id.child_zan_cancel, "field 'mTvZanCancel'");
        view = finder.findOptionalView(source, R.id.view_line, null);
        // mLine is a plain View field, so the looked-up view is stored without a cast.
        target.mLine = view;
    }


    @Override
    public void unbind(T target) {
        target.mItemIcon=null;
        target.mChildName=null;
        target.mChildDesc=null;
        target.mTvZan=null;
        target.mTvZanCancel =null;
        target.mLine =null;
    }
}
