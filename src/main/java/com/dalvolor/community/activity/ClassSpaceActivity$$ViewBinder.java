/*
 * Fills the activity's view fields from a layout source and attaches click handlers to them. In
 * bind, each id is found through the Finder, cast to the field's type and stored on the target.
 * Clickable views get a debouncing listener that forwards to target.onClick, which tells the views
 * apart by id. unbind nulls the same fields once the superclass has cleared its own. The activity
 * must call bind before it touches any of these fields.
 */
package com.dalvolor.community.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;

public class ClassSpaceActivity$$ViewBinder<T extends ClassSpaceActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  /**
   * super.bind runs first so that the fields the base activity declares are set before this
   * class's views are resolved.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // One local is reused for every lookup, and each cast stores the result on the target straight
    // away.
    View view;
    // Optional lookups pass a null description and may return null when the layout lacks the id,
    // which leaves the field null.
    view = finder.findOptionalView(source, R.id.space_top, null);
    target.mSpaeTop = finder.castView(view, R.id.space_top, "field 'mSpaeTop'");
    // Required lookups throw when the id is missing, and the description names the field and
    // method in that error. This view is also given a listener below, but setOnClickListener keeps
    // only one listener per view, so the one the activity sets later on photo_list replaces it.
    view = finder.findRequiredView(source, R.id.photo_list, "field 'mPhotoListView' and method 'onClick'");
    target.mPhotoListView = finder.castView(view, R.id.photo_list, "field 'mPhotoListView'");
    // The debouncing listener drops clicks that arrive in quick succession and passes the rest to
    // the single onClick switch in the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findOptionalView(source, R.id.persion_gridview, null);
    target.mSpaceListView = finder.castView(view, R.id.persion_gridview, "field 'mSpaceListView'");
    view = finder.findOptionalView(source, R.id.img_bg, null);
    target.mImgBg = finder.castView(view, R.id.img_bg, "field 'mImgBg'");
    view = finder.findOptionalView(source, R.id.img_logo, null);
    target.mImgLogo = finder.castView(view, R.id.img_logo, "field 'mImgLogo'");
    view = finder.findOptionalView(source, R.id.img_frame, null);
    target.mImgFrame = finder.castView(view, R.id.img_frame, "field 'mImgFrame'");
    view = finder.findOptionalView(source, R.id.tv_title, null);
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findOptionalView(source, R.id.tv_title_desc, null);
    target.mTvTitleDesc = finder.castView(view, R.id.tv_title_desc, "field 'mTvTitleDesc'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'mTvScore'");
    target.mTvScore = finder.castView(view, R.id.tv_score, "field 'mTvScore'");
    view = finder.findRequiredView(source, R.id.tv_grade, "field 'mTvGrade'");
    target.mTvGrade = finder.castView(view, R.id.tv_grade, "field 'mTvGrade'");
    view = finder.findOptionalView(source, R.id.tv_rqcode, null);
    target.mTvRqcode = finder.castView(view, R.id.tv_rqcode, "field 'mTvRqcode'");
    // The description lists only the method, but the view is still cast and kept in
    // mIvClassMaster.
    view = finder.findRequiredView(source, R.id.iv_class_master, "method 'onClick'");
    target.mIvClassMaster = finder.castView(view, R.id.iv_class_master, "field 'mIvClassMaster'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_class_master, "method 'onClick'");
    target.mLytMaster = finder.castView(view, R.id.lyt_class_master, "field 'mLytMaster'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nick_name, "field 'mTvNickName'");
    target.mTvNickName = finder.castView(view, R.id.tv_nick_name, "field 'mTvNickName'");
    view = finder.findRequiredView(source, R.id.lyt_code, "field 'mLytCode' and method 'onClick'");
    target.mLytCode = finder.castView(view, R.id.lyt_code, "field 'mLytCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_album, "method 'onClick'");
    target.mLytAlbum = finder.castView(view, R.id.lyt_album, "field 'mLytAlbum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_enter_im, "method 'onClick'");
    target.mTvIm = finder.castView(view, R.id.tv_enter_im, "field 'mTvIm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The views from here on get only a click listener, with no field on the target.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_class, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_admin, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_score, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared. The listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mSpaeTop = null;
    target.mPhotoListView = null;
    target.mSpaceListView = null;
    target.mImgBg = null;
    target.mImgLogo = null;
    target.mImgFrame = null;
    target.mTvTitle = null;
    target.mTvTitleDesc = null;
    target.mTvScore = null;
    target.mTvGrade = null;
    target.mTvRqcode = null;
    target.mIvClassMaster = null;
    target.mLytMaster = null;
    target.mTvNickName = null;
    target.mLytCode = null;
    target.mLytAlbum = null;
    target.mTvIm = null;
  }
}
