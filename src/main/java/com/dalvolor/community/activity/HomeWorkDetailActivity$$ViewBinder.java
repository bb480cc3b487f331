/*
 * Wires a HomeWorkDetailActivity's views and listeners to the inflated layout, then clears those
 * references again. bind first lets the base-activity binder attach its own fields, then looks up
 * each id in source, casts it to the field's type and assigns it to the target. Three ids are
 * looked up as optional, so their fields may end up null; the rest are required, and each carries
 * a description string that the finder uses in its error text. Listeners forward into
 * target.onItemClick and target.onClick, so those methods are the single entry points for the
 * bound clicks. unbind mirrors bind and must run after it.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;

/**
 * The type bound T lets this binder serve HomeWorkDetailActivity or any subclass, while the
 * superclass binder handles the fields declared in DoDoBaseActivity.
 */
public class HomeWorkDetailActivity$$ViewBinder<T extends HomeWorkDetailActivity> extends DoDoBaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The superclass binds first so that inherited fields are set before this class's own
        // lookups run.
        super.bind(finder, target, source);

        View view;
        // Optional lookup: if the layout has no headerLayout id, mHeaderLayout becomes null
        // instead of the bind failing, so code that uses the field directly depends on the layout
        // providing it.
        view = finder.findOptionalView(source, R.id.headerLayout, null);
        target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
        // Required lookups use ButterKnife's error path: a missing id stops the bind with the
        // given description string rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
        // One view serves as both a field and an item-click source, which is why the description
        // names both, and the listener is attached to the same found view before it is reassigned.
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
        target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                        target.onItemClick(p0, p1, p2, p3);
                    }
                });
        view = finder.findRequiredView(source, R.id.photo_gridview, "field 'mImgGridView'");
        target.mImgGridView = finder.castView(view, R.id.photo_gridview, "field 'mImgGridView'");
        // The file list reuses the same onItemClick method as the comment list, so the two sources
        // can only be told apart by the parent view's id.
        view = finder.findRequiredView(source, R.id.file_listview, "field 'mFileListView' and method 'onItemClick'");
        target.mFileListView = finder.castView(view, R.id.file_listview, "field 'mFileListView'");
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                        target.onItemClick(p0, p1, p2, p3);
                    }
                });
        view = finder.findRequiredView(source, R.id.img_icon, "field 'imgIcon'");
        target.imgIcon = finder.castView(view, R.id.img_icon, "field 'imgIcon'");
        view = finder.findRequiredView(source, R.id.tv_homework_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_homework_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tv_publish_name, "field 'tvPublishName'");
        target.tvPublishName = finder.castView(view, R.id.tv_publish_name, "field 'tvPublishName'");
        view = finder.findRequiredView(source, R.id.handin_time, "field 'handinTime'");
        target.handinTime = finder.castView(view, R.id.handin_time, "field 'handinTime'");
        view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
        target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
        view = finder.findRequiredView(source, R.id.lyt_value, "field 'lytValue' and method 'onClick'");
        target.lytValue = finder.castView(view, R.id.lyt_value, "field 'lytValue'");
        // DebouncingOnClickListener collapses rapid repeated clicks into one call of doClick, so a
        // double tap on this layout opens at most one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_examine_state, "field 'ivExamineState'");
        target.ivExamineState = finder.castView(view, R.id.iv_examine_state, "field 'ivExamineState'");
        // web_content is optional, so mWebContent can be null after bind, and later calls on it
        // would then fail.
        view = finder.findOptionalView(source, R.id.web_content, null);
        target.mWebContent = finder.castView(view, R.id.web_content, "field 'mWebContent'");
        view = finder.findRequiredView(source, R.id.tv_comment_list, "field 'mTvCommentList'");
        target.mTvCommentList = finder.castView(view, R.id.tv_comment_list, "field 'mTvCommentList'");
        // multiStateView is also optional, which matters because the activity's loading, error and
        // content states all go through this field.
        view = finder.findOptionalView(source, R.id.multiStateView, null);
        target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
        view = finder.findRequiredView(source, R.id.ll_bottom, "field 'mLlBottom'");
        target.mLlBottom = finder.castView(view, R.id.ll_bottom, "field 'mLlBottom'");
        view = finder.findRequiredView(source, R.id.lty_too_hard, "field 'mLtyTooHard'");
        target.mLtyTooHard = finder.castView(view, R.id.lty_too_hard, "field 'mLtyTooHard'");
        view = finder.findRequiredView(source, R.id.tv_zynd_too_hard, "field 'mTvZyndTooHard'");
        target.mTvZyndTooHard = finder.castView(view, R.id.tv_zynd_too_hard, "field 'mTvZyndTooHard'");
        view = finder.findRequiredView(source, R.id.lty_hard, "field 'mLtyHard'");
        target.mLtyHard = finder.castView(view, R.id.lty_hard, "field 'mLtyHard'");
        view = finder.findRequiredView(source, R.id.tv_zynd_hard, "field 'mTvZyndHard'");
        target.mTvZyndHard = finder.castView(view, R.id.tv_zynd_hard, "field 'mTvZyndHard'");
        view = finder.findRequiredView(source, R.id.lty_easy, "field 'mLtyEasy'");
        target.mLtyEasy = finder.castView(view, R.id.lty_easy, "field 'mLtyEasy'");
        view = finder.findRequiredView(source, R.id.tv_zynd_easy, "field 'mtvZyndEasy'");
        target.mtvZyndEasy = finder.castView(view, R.id.tv_zynd_easy, "field 'mtvZyndEasy'");
        view = finder.findRequiredView(source, R.id.lty_like, "field 'mLtyLike'");
        target.mLtyLike = finder.castView(view, R.id.lty_like, "field 'mLtyLike'");
        view = finder.findRequiredView(source, R.id.tv_zynd_like, "field 'mTvZyndLike'");
        target.mTvZyndLike = finder.castView(view, R.id.tv_zynd_like, "field 'mTvZyndLike'");
        view = finder.findRequiredView(source, R.id.lty_zynd_statistics, "field 'mLtyZyndStatistics'");
        target.mLtyZyndStatistics = finder.castView(view, R.id.lty_zynd_statistics, "field 'mLtyZyndStatistics'");
        // Wired to the same onClick as lytValue, so the activity's switch on v.getId() decides
        // what each layout does.
        view = finder.findRequiredView(source, R.id.lyt_comment_list, "field 'mLytCommentList' and method 'onClick'");
        target.mLytCommentList = finder.castView(view, R.id.lyt_comment_list, "field 'mLytCommentList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_evaluate, "field 'mTvEvaluate'");
        target.mTvEvaluate = finder.castView(view, R.id.tv_evaluate, "field 'mTvEvaluate'");
    }

    @Override
    public void unbind(T target) {
        // The base binder is released first, then each field this binder set is nulled so the
        // activity keeps no view references after unbind.
        super.unbind(target);

        target.mHeaderLayout = null;
        target.mScrollView = null;
        target.mListView = null;
        target.mImgGridView = null;
        target.mFileListView = null;
        target.imgIcon = null;
        target.tvTitle = null;
        target.tvTime = null;
        target.tvPublishName = null;
        target.handinTime = null;
        target.tvDesc = null;
        target.lytValue = null;
        target.ivExamineState = null;
        target.mWebContent = null;
        target.mTvCommentList = null;
        target.multiStateView = null;
        target.mLlBottom = null;
        target.mLtyTooHard = null;
        target.mTvZyndTooHard = null;
        target.mLtyHard = null;
        target.mTvZyndHard = null;
        target.mLtyEasy = null;
        target.mtvZyndEasy = null;
        target.mLtyLike = null;
        target.mTvZyndLike = null;
        target.mLtyZyndStatistics = null;
        target.mLytCommentList = null;
        target.mTvEvaluate = null;
    }
}
