/*
 * Binds a student row's avatar, name, check image and background FrameLayout into a
 * ChooseStudentAdapter.ViewHolder and clears them on unbind. Each view is found optionally,
 * leaving its field null when the id is missing. castView gives each view the field's declared
 * type, such as FrameLayout for mLytBg.
 */
package com.dalvolor.community.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class ChooseStudentAdapter$ViewHolder$$ViewBinder<T extends com.dalvolor.community.adapter.ChooseStudentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findOptionalView(source, R.id.item_icon, null);
        target.mItemIcon = finder.castView(view, R.id.item_icon, "field 'mItemIcon'");
        view = finder.findOptionalView(source, R.id.child_namne, null);
        target.mChildName = finder.castView(view, R.id.child_namne, "field 'mChildName'");
        view = finder.findOptionalView(source, R.id.item_check, null);
        target.mItemCheck = finder.castView(view, R.id.item_check, "field 'mItemCheck'");
        view = finder.findOptionalView(source, R.id.lyt_bg, null);
        target.mLytBg = finder.castView(view, R.id.lyt_bg, "field 'mLytBg'");
    }


    @Override
    public void unbind(T target) {
        // Nulls all four bound fields, so the holder drops its references to the row's views.
        target.mItemIcon=null;
        target.mChildName=null;
        target.mItemCheck=null;
        target.mLytBg=null;
    }
}
