/*
 * Connects the comment-list screen's fields and its list click to the views of the inflated
 * layout, after the base activity's binder has handled its own fields. bind looks up each id
 * through the finder and casts the view to the field's type. unbind calls the parent's unbind and
 * then clears every field that bind set, so bind must run before the fields are used.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class CommentListActivity$$ViewBinder<T extends CommentListActivity> extends DoDoBaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.et_text, "field 'mEtText'");
        target.mEtText = finder.castView(view, R.id.et_text, "field 'mEtText'");
        // The header is the only optional lookup, so a layout without headerLayout leaves
        // mHeaderLayout null instead of throwing as the required lookups do.
        view = finder.findOptionalView(source, R.id.headerLayout, null);
        target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
        // The list view is stored and also given an item-click listener. That listener passes each
        // tap's parent, row view, position and id unchanged to the activity's onItemClick.
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
        target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onItemClick(p0, p1, p2, p3);
            }
        });
        view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
        target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.input_bar_btn_motion, "field 'mInputBarBtnMotion'");
        target.mInputBarBtnMotion = finder.castView(view, R.id.input_bar_btn_motion, "field 'mInputBarBtnMotion'");
        view = finder.findRequiredView(source, R.id.input_bar_viewpager_emotin, "field 'emotionPager'");
        target.emotionPager = finder.castView(view, R.id.input_bar_viewpager_emotin, "field 'emotionPager'");
        view = finder.findRequiredView(source, R.id.input_bar_layout_emotion, "field 'mInputBarLayoutEmotion'");
        target.mInputBarLayoutEmotion = finder.castView(view, R.id.input_bar_layout_emotion, "field 'mInputBarLayoutEmotion'");
        view = finder.findRequiredView(source, R.id.rl_emoji, "field 'mRlEmoji'");
        target.mRlEmoji = finder.castView(view, R.id.rl_emoji, "field 'mRlEmoji'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // The same set of fields that bind filled is cleared, after the parent has cleared its
        // own.
        target.mEtText = null;
        target.mHeaderLayout = null;
        target.mListView = null;
        target.multiStateView = null;
        target.mRefreshLayout = null;
        target.mInputBarBtnMotion = null;
        target.emotionPager = null;
        target.mInputBarLayoutEmotion = null;
        target.mRlEmoji = null;
    }
}
