/*
 * Connects ChoosePersionActivity to its layout. bind looks up each view by id in source, casts it
 * into the matching field of the target, and routes list row clicks to target.onItemClick. unbind
 * clears the same fields. In both methods the superclass handles DoDoBaseActivity's own fields
 * first.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

/**
 * Description: 自动生成的代码，勿修改
 */

public class ChoosePersionActivity$$ViewBinder<T extends ChoosePersionActivity> extends DoDoBaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // The header lookup is optional, so a layout without it leaves mHeaderLayout null instead
        // of failing, which matches the @Nullable field.
        view = finder.findOptionalView(source, R.id.headerLayout, null);
        target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");

        // A required lookup fails with this description if the id is missing, so the text names
        // both the field and the click method that depend on the list.
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
        target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onItemClick(p0, p1, p2, p3);
            }
        });

        view = finder.findRequiredView(source, R.id.multiStateView, "field 'mMultiStateView'");
        target.mMultiStateView = finder.castView(view, R.id.multiStateView, "field 'mMultiStateView'");

        view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
        target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");

        view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
        target.mTvSearch = finder.castView(view, R.id.tv_search, "field 'mTvSearch'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Nulling the fields drops the activity's references to the views once it is unbound.
        target.mHeaderLayout = null;
        target.mListView = null;
        target.mMultiStateView = null;
        target.mEtSearch = null;
        target.mTvSearch = null;
    }
}
