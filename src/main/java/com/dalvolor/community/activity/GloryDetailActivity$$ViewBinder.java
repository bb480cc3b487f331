/*
 * Wires the views of the glory detail screen into fields of the target activity after the base
 * binder has run, and clears those same fields on unbind. Eight of the nine lookups are required,
 * so a layout lacking any of those ids fails at bind time with a message naming the field. Only
 * the multi-state container may be absent.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;
import com.dalvolor.community.view.DoDo_GridView;
import com.dalvolor.community.view.HeaderLayout;
import com.kennyc.view.MultiStateView;

public class GloryDetailActivity$$ViewBinder<T extends com.dalvolor.community.activity.GloryDetailActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds its own fields first, so this class only adds the ones declared on the
    // target type.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_namne, "field 'tvNamne'");
    target.tvNamne = finder.castView(view, R.id.tv_namne, "field 'tvNamne'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.item_icon, "field 'itemIcon'");
    target.itemIcon = finder.castView(view, R.id.item_icon, "field 'itemIcon'");
    view = finder.findRequiredView(source, R.id.tv_publish_name, "field 'mTvPublishName'");
    target.mTvPublishName = finder.castView(view, R.id.tv_publish_name, "field 'mTvPublishName'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.persion_gridview, "field 'mGridview'");
    target.mGridview = finder.castView(view, R.id.persion_gridview, "field 'mGridview'");
    view = finder.findRequiredView(source, R.id.headerLayout, "field 'mHeaderLayout'");
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.winning_number, "field 'mWinningNumber'");
    target.mWinningNumber = finder.castView(view, R.id.winning_number, "field 'mWinningNumber'");
    // An optional lookup: when the layout has no such id, the field is set to null instead of
    // raising an error.
    view = finder.findOptionalView(source, R.id.multiStateView, null);
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
  }

  @Override public void unbind(T target) {
    // Nulling every bound field lets the views be released once the activity is unbound.
    super.unbind(target);

    target.tvNamne = null;
    target.tvTime = null;
    target.itemIcon = null;
    target.mTvPublishName = null;
    target.tvContent = null;
    target.mGridview = null;
    target.mHeaderLayout = null;
    target.mWinningNumber = null;
    target.multiStateView = null;
  }
}
