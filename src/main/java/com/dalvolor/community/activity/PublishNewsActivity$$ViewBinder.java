/*
 * Binds the eight PublishNewsActivity views on top of whatever the base binder binds, and sets
 * them back to null on unbind. Both bind and unbind call the superclass first, so the base
 * activity's views are handled in the same pass.
 */
package com.dalvolor.community.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;
import com.dalvolor.community.view.KeyBackObservableEditText;
import com.dalvolor.community.view.richedittext.RichEditor.RichEditor;

/**
 * The type bound on T lets this binder assign the package-visible fields of PublishNewsActivity
 * directly.
 */
public class PublishNewsActivity$$ViewBinder<T extends PublishNewsActivity> extends PublishBaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so the base activity's views are set before this class's
        // views.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted field description when the id is not in the
        // layout. A missing view therefore shows up during binding, not later as a null field.
        view = finder.findRequiredView(source, R.id.et_text, "field 'mEtText'");
        // castView turns the found View into the field's declared type, such as RichEditor here.
        target.mEtText = finder.castView(view, R.id.et_text, "field 'mEtText'");
        view = finder.findRequiredView(source, R.id.tv_word_num, "field 'mTvWordNum'");
        target.mTvWordNum = finder.castView(view, R.id.tv_word_num, "field 'mTvWordNum'");
        view = finder.findRequiredView(source, R.id.input_bar_btn_motion, "field 'mInputBarBtnMotion'");
        target.mInputBarBtnMotion = finder.castView(view, R.id.input_bar_btn_motion, "field 'mInputBarBtnMotion'");
        view = finder.findRequiredView(source, R.id.input_bar_viewpager_emotin, "field 'emotionPager'");
        target.emotionPager = finder.castView(view, R.id.input_bar_viewpager_emotin, "field 'emotionPager'");
        view = finder.findRequiredView(source, R.id.input_bar_layout_emotion, "field 'mInputBarLayoutEmotion'");
        target.mInputBarLayoutEmotion = finder.castView(view, R.id.input_bar_layout_emotion, "field 'mInputBarLayoutEmotion'");
        view = finder.findRequiredView(source, R.id.rl_emoji, "field 'mRlEmoji'");
        target.mRlEmoji = finder.castView(view, R.id.rl_emoji, "field 'mRlEmoji'");
        view = finder.findRequiredView(source, R.id.lyt_recommendation, "field 'mLytRecommendation'");
        target.mLytRecommendation = finder.castView(view, R.id.lyt_recommendation, "field 'mLytRecommendation'");
        view = finder.findRequiredView(source, R.id.et_notuse, "field 'mEtNotuse'");
        target.mEtNotuse = finder.castView(view, R.id.et_notuse, "field 'mEtNotuse'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Clearing every field that bind set means the activity no longer holds views from a
        // layout that has been torn down.
        target.mEtText = null;
        target.mTvWordNum = null;
        target.mInputBarBtnMotion = null;
        target.emotionPager = null;
        target.mInputBarLayoutEmotion = null;
        target.mRlEmoji = null;
        target.mLytRecommendation = null;
        target.mEtNotuse = null;
    }
}
