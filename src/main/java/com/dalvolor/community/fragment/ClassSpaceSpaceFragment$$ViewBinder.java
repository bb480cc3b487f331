/*
 * Connects a ClassSpaceSpaceFragment to its inflated views: bind looks up each id under source,
 * casts it into the matching field and routes clicks on lyt_class and lyt_member to the fragment's
 * onClick. unbind clears the five view fields but leaves the click listeners in place.
 */
package com.dalvolor.community.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;
import com.dalvolor.community.view.DoDo_GridView;

public class ClassSpaceSpaceFragment$$ViewBinder<T extends com.dalvolor.community.fragment.ClassSpaceSpaceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // gd_item is optional, so a missing view leaves mGridItem null; each findRequiredView call
    // fails instead when its id is absent.
    view = finder.findOptionalView(source, R.id.gd_item, null);
    target.mGridItem = finder.castView(view, R.id.gd_item, "field 'mGridItem'");
    view = finder.findRequiredView(source, R.id.img_icon, "field 'mImgIcon'");
    target.mImgIcon = finder.castView(view, R.id.img_icon, "field 'mImgIcon'");
    view = finder.findRequiredView(source, R.id.tv_admin_name, "field 'mTvAdminName'");
    target.mTvAdminName = finder.castView(view, R.id.tv_admin_name, "field 'mTvAdminName'");
    view = finder.findRequiredView(source, R.id.tv_menber_count, "field 'mTvMenberCount'");
    target.mTvMenberCount = finder.castView(view, R.id.tv_menber_count, "field 'mTvMenberCount'");
    view = finder.findRequiredView(source, R.id.tv_view, "field 'mTvView'");
    target.mTvView = finder.castView(view, R.id.tv_view, "field 'mTvView'");
    view = finder.findRequiredView(source, R.id.lyt_class, "method 'onClick'");
    // The debouncing listener drops further clicks until its posted reset runs, so a rapid double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_member, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mGridItem = null;
    target.mImgIcon = null;
    target.mTvAdminName = null;
    target.mTvMenberCount = null;
    target.mTvView = null;
  }
}
