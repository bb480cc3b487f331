/*
 * Wires the invite-code activity's views to its fields after the layout is set: bind looks up each
 * view by id, casts it into the matching field of the target, and attaches debounced click
 * listeners that all forward to the target's single onClick. unbind is the mirror step that clears
 * those fields. Each method calls the superclass first, so base-class bindings are set up and torn
 * down together with these.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;

/**
 * 学校／班级／小站邀请码页面的视图绑定
 */
public class SpaceRqCodeActivity$$ViewBinder<T extends SpaceRqCodeActivity> extends DoDoBaseActivity$$ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);
		View view;
		// findRequiredView fails with the quoted description when the id is absent from the bound
		// layout, so every id looked up here must exist in it.
		view = finder.findRequiredView(source, R.id.lyt_main, "field 'mLytMain'");
		target.mLytMain = finder.castView(view, R.id.lyt_main, "field 'mLytMain'");
		view = finder.findRequiredView(source, R.id.user_rqcode, "field 'mUserRqcode'");
		target.mUserRqcode = finder.castView(view, R.id.user_rqcode, "field 'mUserRqcode'");
		view = finder.findRequiredView(source, R.id.user_icon, "field 'mUserIcon'");
		target.mUserIcon = finder.castView(view, R.id.user_icon, "field 'mUserIcon'");
		view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
		target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
		view = finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
		target.mTvDesc = finder.castView(view, R.id.tv_desc, "field 'mTvDesc'");
		view = finder.findRequiredView(source, R.id.tv_code, "field 'mTvCode'");
		target.mTvCode = finder.castView(view, R.id.tv_code, "field 'mTvCode'");
		view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
		target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
		// The more button is both stored in a field and given a listener, so one lookup serves
		// both uses.
		view = finder.findRequiredView(source, R.id.img_right_btn, "field 'mImgRightBtn' and method 'onClick'");
		target.mImgRightBtn = finder.castView(view, R.id.img_right_btn, "field 'mImgRightBtn'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.onClick(p0);
				}
			});
		// The two back buttons get listeners but no fields; all three listeners call the same
		// onClick, which tells them apart by view id.
		view = finder.findRequiredView(source, R.id.left_btn, "method 'onClick'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.backbtn, "method 'onClick'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.onClick(p0);
				}
			});
	}

	/**
	 * Nulls the eight fields set in bind so the target no longer holds those views.
	 */
	@Override public void unbind(T target) {
		super.unbind(target);
		target.mLytMain = null;
		target.mUserRqcode = null;
		target.mUserIcon = null;
		target.mTvName = null;
		target.mTvDesc = null;
		target.mTvCode = null;
		target.mTvTitle = null;
		target.mImgRightBtn = null;
	}
}
