/*
 * Connects ChooseSiteTypeActivity to its layout. bind finds the list, the optional header and the
 * state view by id, stores them on the target and forwards list row clicks to target.onItemClick.
 * unbind clears the same fields after the superclass has handled its own.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

/**
 * Description: 自动生成的代码，勿修改
 */

public class ChooseSiteTypeActivity$$ViewBinder<T extends ChooseSiteTypeActivity>
        extends DoDoBaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
        target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onItemClick(p0, p1, p2, p3);
            }
        });

        // Optional lookup, so a missing header leaves the field null instead of failing.
        view = finder.findOptionalView(source, R.id.headerLayout, null);
        target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");

        view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
        target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Clearing the fields releases the views held by the activity.
        target.mListView = null;
        target.mHeaderLayout = null;
        target.multiStateView = null;
    }
}
