/*
 * Binds the view fields of ClassImpressionDetailActivity to views found by id, and clears them
 * again. bind first lets the superclass binder attach its own fields, then looks up each id in the
 * source and casts the result into the matching target field. unbind mirrors this: it clears the
 * superclass fields first, then sets every field bound here back to null. The field names and ids
 * must match the @Bind annotations on the activity.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;
import com.dalvolor.community.view.DoDo_GridView;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.NoScrollGridView;
import com.kennyc.view.MultiStateView;

public class ClassImpressionDetailActivity$$ViewBinder<T extends ClassImpressionDetailActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so that fields inherited from DoDoBaseActivity are set before
    // this class's fields.
    super.bind(finder, target, source);

    View view;
    // findOptionalView returns null when the layout lacks the id, so a missing view leaves the
    // field null instead of failing the bind. This matches the @Nullable annotation on each field.
    view = finder.findOptionalView(source, R.id.tv_namne, null);
    target.tvNamne = finder.castView(view, R.id.tv_namne, "field 'tvNamne'");
    view = finder.findOptionalView(source, R.id.tv_time, null);
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findOptionalView(source, R.id.item_icon, null);
    target.itemIcon = finder.castView(view, R.id.item_icon, "field 'itemIcon'");
    view = finder.findOptionalView(source, R.id.tv_publish_name, null);
    target.mTvPublishName = finder.castView(view, R.id.tv_publish_name, "field 'mTvPublishName'");
    view = finder.findOptionalView(source, R.id.tv_content, null);
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findOptionalView(source, R.id.persion_gridview, null);
    target.mGridview = finder.castView(view, R.id.persion_gridview, "field 'mGridview'");
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findOptionalView(source, R.id.winning_number, null);
    target.mWinningNumber = finder.castView(view, R.id.winning_number, "field 'mWinningNumber'");
    view = finder.findOptionalView(source, R.id.multiStateView, null);
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findOptionalView(source, R.id.photo_gridview, null);
    target.mImgGridView = finder.castView(view, R.id.photo_gridview, "field 'mImgGridView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling every field drops the activity's references to the inflated views once it is
    // unbound.
    target.tvNamne = null;
    target.tvTime = null;
    target.itemIcon = null;
    target.mTvPublishName = null;
    target.tvContent = null;
    target.mGridview = null;
    target.mHeaderLayout = null;
    target.mWinningNumber = null;
    target.multiStateView = null;
    target.mImgGridView = null;
  }
}
