/*
 * Wires the join screen's views into the activity's fields and routes two kinds of input back to
 * it: every edit of the code field goes to onTextChanged, and taps on the prompt icon go to
 * onClick. The parent binder runs first in both bind and unbind, so the base activity's views are
 * handled before these.
 */
package com.dalvolor.community.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;

public class JoinSchoolClassActivity$$ViewBinder<T extends JoinSchoolClassActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The header is looked up as optional, so a layout without it leaves mHeaderLayout null
    // instead of failing; every other lookup here is required and fails when its view is missing.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'mTvCode'");
    target.mTvCode = finder.castView(view, R.id.tv_code, "field 'mTvCode'");
    view = finder.findRequiredView(source, R.id.iv_jd, "field 'mIvJt'");
    target.mIvJt = finder.castView(view, R.id.iv_jd, "field 'mIvJt'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'mEtCode' and method 'onTextChanged'");
    target.mEtCode = finder.castView(view, R.id.et_code, "field 'mEtCode'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }
      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.iv_prompt, "field 'mIvPrompt' and method 'onClick'");
    target.mIvPrompt = finder.castView(view, R.id.iv_prompt, "field 'mIvPrompt'");
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // being handled, so a fast double tap opens one popup, not two.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lty_add_circle, "field 'mLtyAddCircle'");
    target.mLtyAddCircle = finder.castView(view, R.id.lty_add_circle, "field 'mLtyAddCircle'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Each field bound above is cleared so the activity holds no views after unbinding.
    target.mHeaderLayout = null;
    target.mTvCode = null;
    target.mIvJt = null;
    target.mEtCode = null;
    target.mIvPrompt = null;
    target.mLtyAddCircle = null;
  }
}
