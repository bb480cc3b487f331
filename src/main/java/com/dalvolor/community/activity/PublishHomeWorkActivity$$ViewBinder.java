/*
 * Binds the publish-homework screen to its activity. bind first lets the parent binder fill the
 * fields inherited from PublishBaseActivity. It then finds views by id on the source and casts
 * them into the target's fields. It also attaches listeners that forward clicks, grid item clicks
 * and check changes to the activity's handler methods. unbind calls the parent and then sets the
 * same fields back to null. findRequiredView fails when an id is absent, so the layout must
 * contain every id used here.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;

public class PublishHomeWorkActivity$$ViewBinder<T extends com.dalvolor.community.activity.PublishHomeWorkActivity> extends com.dalvolor.community.activity.PublishBaseActivity$$ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// The parent binder runs first, so the fields declared in PublishBaseActivity are set
		// before this class binds its own.
		super.bind(finder, target, source);

		View view;
		view = finder.findRequiredView(source, R.id.et_text, "field 'mEtText'");
		target.mEtText = finder.castView(view, R.id.et_text, "field 'mEtText'");
		view = finder.findRequiredView(source, R.id.lyt_content, "field 'mLytContent'");
		target.mLytContent = finder.castView(view, R.id.lyt_content, "field 'mLytContent'");
		view = finder.findRequiredView(source, R.id.tv_class, "field 'tvClass'");
		target.tvClass = finder.castView(view, R.id.tv_class, "field 'tvClass'");
		view = finder.findRequiredView(source, R.id.tv_subject, "field 'tvSubject'");
		target.tvSubject = finder.castView(view, R.id.tv_subject, "field 'tvSubject'");
		// The description names both the field and the handler because this one view fills
		// mCbxAssignment and also drives OnClick.
		view = finder.findRequiredView(source, R.id.cbx_assignment, "field 'mCbxAssignment' and method 'OnClick'");
		target.mCbxAssignment = finder.castView(view, R.id.cbx_assignment, "field 'mCbxAssignment'");
		// ButterKnife's DebouncingOnClickListener ignores a click that arrives before the previous
		// one has been handed off, so rapid taps call OnClick once.
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.OnClick();
				}
			});
		view = finder.findRequiredView(source, R.id.lyt_student, "field 'mLytStudent'");
		target.mLytStudent = finder.castView(view, R.id.lyt_student, "field 'mLytStudent'");
		// The grid's item clicks pass parent, view, position and row id unchanged, and the
		// activity uses the position to index its student list.
		view = finder.findRequiredView(source, R.id.student_gridview, "field 'mGridStudent' and method 'onItemClick'");
		target.mGridStudent = finder.castView(view, R.id.student_gridview, "field 'mGridStudent'");
		((AdapterView<?>) view).setOnItemClickListener(
			new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
					target.onItemClick(p0, p1, p2, p3);
				}
			});
		// This box and the two below share one target method, onCheckedChanged, which tells them
		// apart by view id.
		view = finder.findRequiredView(source, R.id.cbx_morrow, "field 'mCbxMorrow' and method 'onCheckedChanged'");
		target.mCbxMorrow = finder.castView(view, R.id.cbx_morrow, "field 'mCbxMorrow'");
		((CompoundButton) view).setOnCheckedChangeListener(
			new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton p0, boolean p1) {
					target.onCheckedChanged(p0, p1);
				}
			});
		view = finder.findRequiredView(source, R.id.tv_endtime, "field 'mTvEndTime'");
		target.mTvEndTime = finder.castView(view, R.id.tv_endtime, "field 'mTvEndTime'");
		view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
		target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
		view = finder.findRequiredView(source, R.id.tv_word_num, "field 'mTvWordNum'");
		target.mTvWordNum = finder.castView(view, R.id.tv_word_num, "field 'mTvWordNum'");
		view = finder.findRequiredView(source, R.id.lty_adviser, "field 'mLtyAdviser'");
		target.mLtyAdviser = finder.castView(view, R.id.lty_adviser, "field 'mLtyAdviser'");
		// cbx_adviser and cbx_parent get only a listener and no field, so unbind has nothing of
		// theirs to clear.
		view = finder.findRequiredView(source, R.id.cbx_adviser, "method 'onCheckedChanged'");
		((CompoundButton) view).setOnCheckedChangeListener(
			new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton p0, boolean p1) {
					target.onCheckedChanged(p0, p1);
				}
			});
		view = finder.findRequiredView(source, R.id.cbx_parent, "method 'onCheckedChanged'");
		((CompoundButton) view).setOnCheckedChangeListener(
			new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton p0, boolean p1) {
					target.onCheckedChanged(p0, p1);
				}
			});
	}

	@Override
	public void unbind(T target) {
		// The parent's fields are cleared first, then this class's twelve; listeners attached in
		// bind are left on the views.
		super.unbind(target);

		target.mEtText = null;
		target.mLytContent = null;
		target.tvClass = null;
		target.tvSubject = null;
		target.mCbxAssignment = null;
		target.mLytStudent = null;
		target.mGridStudent = null;
		target.mCbxMorrow = null;
		target.mTvEndTime = null;
		target.multiStateView = null;
		target.mTvWordNum = null;
		target.mLtyAdviser = null;
	}
}
