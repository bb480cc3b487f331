/*
 * Attaches a label row's name text, check image and two divider views to a
 * ChooseLabelAdapter.ViewHolder, and detaches them on unbind. Lookups are optional, so an absent
 * id leaves its field null. The two dividers are kept as plain Views with no cast.
 */
package com.dalvolor.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class ChooseLabelAdapter$ViewHolder$$ViewBinder<T extends com.dalvolor.community.adapter.ChooseLabelAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findOptionalView(source, R.id.item_namne, null);
        target.mItemName = finder.castView(view, R.id.item_namne, "field 'mItemName'");
        view = finder.findOptionalView(source, R.id.item_check, null);
        target.mItemCheck = finder.castView(view, R.id.item_check, "field 'mItemCheck'");
        view = finder.findOptionalView(source, R.id.view_line, null);
        target.mLine = view;
        view = finder.findOptionalView(source, R.id.view_line_1, null);
        target.mLine1 = view;

    }


    @Override
    public void unbind(T target) {
        target.mItemName=null;
        target.mItemCheck=null;
        target.mLine=null;
        target.mLine1=null;
    }
}
