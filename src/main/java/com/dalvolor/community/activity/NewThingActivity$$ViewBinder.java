/*
 * Connects the detail screen's layout to its activity: bind looks up each view by id through the
 * finder, casts it to the declared type of the matching field and stores it there. It also
 * attaches listeners that forward taps to the activity's onClick and onItemClick. Views the
 * activity marks @Nullable use the optional lookup, and all others use the required one. The
 * superclass binder runs first in bind and in unbind, so the base activity's views are handled
 * before this class's. unbind sets every field that bind assigned back to null.
 */
package com.dalvolor.community.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class NewThingActivity$$ViewBinder<T extends NewThingActivity> extends DoDoBaseActivity$$ViewBinder<T> {
    /**
     * The finder reads views from source, and target receives the fields and listener callbacks.
     * Every lookup, cast and listener attachment happens in this single pass, in field order.
     */
    @Override public void bind(final ButterKnife.Finder finder,final  T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // An optional lookup with a null description returns null when the id is not in the
        // layout. The cast then leaves the field null instead of failing, which is why the
        // matching activity fields carry @Nullable.
        view = finder.findOptionalView(source, R.id.headerLayout, null);
        target.mHeaderLayout = (com.dalvolor.community.view.HeaderLayout) finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
        // A required lookup fails when the id is missing. The description string names the field
        // or method that needed the view, so a failure points to the right member.
        view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
        target.mScrollView = (android.widget.ScrollView) finder.castView(view, R.id.scrollView, "field 'mScrollView'");
        view = finder.findOptionalView(source, R.id.img_icon, null);
        target.mImgIcon = (android.widget.ImageView) finder.castView(view, R.id.img_icon, "field 'mImgIcon'");
        // This one view both fills mListView and receives the item click listener, so the lookup
        // is required.
        view = finder.findRequiredView(source, R.id.listview, "method 'onItemClick'");
        target.mListView = (com.dalvolor.community.view.DoDo_ListView) finder.castView(view, R.id.listview, "field 'mListView'");
        ((android.widget.AdapterView<?>) view).setOnItemClickListener(
                new android.widget.AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(
                            android.widget.AdapterView<?> p0,
                            android.view.View p1,
                            int p2,
                            long p3
                    ) {
                        target.onItemClick(p0, p1, p2, p3);
                    }
                });
        view = finder.findRequiredView(source, R.id.lyt_main, "field 'mLytContent'");
        target.mLytContent = (android.widget.FrameLayout) finder.castView(view, R.id.lyt_main, "field 'mLytContent'");
        view = finder.findOptionalView(source, R.id.tv_name, null);
        target.tvName = (android.widget.TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findOptionalView(source, R.id.tv_publish_time, null);
        target.tvPublishTime = (android.widget.TextView) finder.castView(view, R.id.tv_publish_time, "field 'tvPublishTime'");
        view = finder.findRequiredView(source, R.id.iv_favorite, "method 'onClick'");
        target.ivfavorite = (android.widget.ImageView) finder.castView(view, R.id.iv_favorite, "field 'ivfavorite'");
        // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks and then calls
        // doClick, which forwards to the single target.onClick. That method tells the sources
        // apart by view id.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findOptionalView(source, R.id.tv_favorite_count, null);
        target.tvFavoriteCount = (android.widget.TextView) finder.castView(view, R.id.tv_favorite_count, "field 'tvFavoriteCount'");
        view = finder.findOptionalView(source, R.id.tv_comment_list, null);
        target.tvCommentList = (android.widget.TextView) finder.castView(view, R.id.tv_comment_list, "field 'tvCommentList'");
        view = finder.findOptionalView(source, R.id.gd_imgs, null);
        target.mImgGrid = (com.dalvolor.community.view.DoDo_GridView) finder.castView(view, R.id.gd_imgs, "field 'mImgGrid'");
        view = finder.findRequiredView(source, R.id.tv_location, "method 'onClick'");
        target.tvLocation = (android.widget.TextView) finder.castView(view, R.id.tv_location, "field 'tvLocation'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findOptionalView(source, R.id.tv_persion, null);
        target.tvPersion = (android.widget.TextView) finder.castView(view, R.id.tv_persion, "field 'tvPersion'");
        view = finder.findOptionalView(source, R.id.iv_like, null);
        target.ivLike = (com.dalvolor.community.view.ThumbUpView) finder.castView(view, R.id.iv_like, "field 'ivLike'");
        view = finder.findOptionalView(source, R.id.tv_content, null);
        target.mTvContent = (android.widget.TextView) finder.castView(view, R.id.tv_content, "field 'mTvContent'");
        // lyt_comment_list is both stored in a field and given the click listener, as its
        // description says.
        view = finder.findRequiredView(source, R.id.lyt_comment_list, "field 'mLytCommentList' and method 'onClick'");
        target.mLytCommentList = (android.widget.LinearLayout) finder.castView(view, R.id.lyt_comment_list, "field 'mLytCommentList'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.input_bar_btn_motion, "field 'mInputBarBtnMotion'");
        target.mInputBarBtnMotion = (android.widget.CheckBox) finder.castView(view, R.id.input_bar_btn_motion, "field 'mInputBarBtnMotion'");
        view = finder.findRequiredView(source, R.id.input_bar_viewpager_emotin, "field 'emotionPager'");
        target.emotionPager = (android.support.v4.view.ViewPager) finder.castView(view, R.id.input_bar_viewpager_emotin, "field 'emotionPager'");
        view = finder.findRequiredView(source, R.id.input_bar_layout_emotion, "field 'mInputBarLayoutEmotion'");
        target.mInputBarLayoutEmotion = (android.widget.LinearLayout) finder.castView(view, R.id.input_bar_layout_emotion, "field 'mInputBarLayoutEmotion'");
        view = finder.findRequiredView(source, R.id.rl_emoji, "field 'mRlEmoji'");
        target.mRlEmoji = (android.widget.RelativeLayout) finder.castView(view, R.id.rl_emoji, "field 'mRlEmoji'");
        view = finder.findRequiredView(source, R.id.et_text, "field 'mEtText'");
        target.mEtText = (com.dalvolor.community.view.KeyBackObservableEditText) finder.castView(view, R.id.et_text, "field 'mEtText'");
        view = finder.findRequiredView(source, R.id.lyt_input, "field 'mLytInput'");
        target.mLytInput = (android.widget.LinearLayout) finder.castView(view, R.id.lyt_input, "field 'mLytInput'");
        view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
        target.multiStateView = (com.kennyc.view.MultiStateView) finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = (cn.bingoogolapple.refreshlayout.BGARefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        // lyt_recommendation, lyt_comment and lyt_like get only a click listener. The activity
        // declares no fields for them, so nothing is assigned.
        view = finder.findRequiredView(source, R.id.lyt_recommendation, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.lyt_comment, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.lyt_like, "method 'onClick'");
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
     * Only fields are cleared here. The three listener-only views have no field on the activity,
     * so they need no entry.
     */
    @Override public void unbind(T target) {
        super.unbind(target);
        target.mHeaderLayout = null;
        target.mScrollView = null;
        target.mImgIcon = null;
        target.mListView = null;
        target.mLytContent = null;
        target.tvName = null;
        target.tvPublishTime = null;
        target.ivfavorite = null;
        target.tvFavoriteCount = null;
        target.tvCommentList = null;
        target.mImgGrid = null;
        target.tvLocation = null;
        target.tvPersion = null;
        target.ivLike = null;
        target.mTvContent = null;
        target.mLytCommentList = null;
        target.mInputBarBtnMotion = null;
        target.emotionPager = null;
        target.mInputBarLayoutEmotion = null;
        target.mRlEmoji = null;
        target.mEtText = null;
        target.mLytInput = null;
        target.multiStateView = null;
        target.mRefreshLayout = null;
    }
}
