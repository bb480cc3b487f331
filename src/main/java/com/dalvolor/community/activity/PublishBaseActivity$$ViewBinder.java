/*
 * Connects a PublishBaseActivity to its inflated layout through ButterKnife's Finder. bind first
 * lets the DoDoBaseActivity binder fill the inherited fields. It then looks up each view id of
 * this layer, stores the cast view in the matching activity field, and attaches item and click
 * listeners that forward into the activity's own handlers. unbind runs the parent binder's unbind
 * and then clears the view fields set here.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;

/**
 * Typed on T so one binder serves every subclass of PublishBaseActivity. It writes the activity's
 * package-private fields directly, so it must stay in the same package as the activity.
 */
public class PublishBaseActivity$$ViewBinder<T extends com.dalvolor.community.activity.PublishBaseActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the base activity's views are bound before this layer adds
    // its own.
    super.bind(finder, target, source);

    View view;
    // Every lookup is optional: findOptionalView returns null for an id the layout lacks, and
    // castView passes that null through. A subclass layout may therefore leave out any of these
    // views, and the matching field simply stays null.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findOptionalView(source, R.id.tv_persion, null);
    target.mTvPersion = finder.castView(view, R.id.tv_persion, "field 'mTvPersion'");
    view = finder.findOptionalView(source, R.id.tv_local, null);
    target.mTvLocal = finder.castView(view, R.id.tv_local, "field 'mTvLocal'");
    view = finder.findOptionalView(source, R.id.tv_complete_time, null);
    target.tvCompleteTime = finder.castView(view, R.id.tv_complete_time, "field 'tvCompleteTime'");
    view = finder.findOptionalView(source, R.id.tv_grade, null);
    target.mTvGrade = finder.castView(view, R.id.tv_grade, "field 'mTvGrade'");
    view = finder.findOptionalView(source, R.id.tv_class, null);
    target.mTvClass = finder.castView(view, R.id.tv_class, "field 'mTvClass'");
    view = finder.findOptionalView(source, R.id.tv_subject, null);
    target.mTvSubject = finder.castView(view, R.id.tv_subject, "field 'mTvSubject'");
    view = finder.findOptionalView(source, R.id.tv_label, null);
    target.mTvLabel = finder.castView(view, R.id.tv_label, "field 'mTvLabel'");
    view = finder.findOptionalView(source, R.id.tv_album_name, null);
    target.mTvAlbumName = finder.castView(view, R.id.tv_album_name, "field 'mTvAlbumName'");
    view = finder.findOptionalView(source, R.id.tv_album_type, null);
    target.mTvAlbumType = finder.castView(view, R.id.tv_album_type, "field 'mTvAlbumType'");
    view = finder.findOptionalView(source, R.id.img_album, null);
    target.mTvAlbumIcon = finder.castView(view, R.id.img_album, "field 'mTvAlbumIcon'");
    view = finder.findOptionalView(source, R.id.et_question, null);
    target.etQuestion = finder.castView(view, R.id.et_question, "field 'etQuestion'");
    view = finder.findOptionalView(source, R.id.photo_gridview, null);
    target.mPhotoGridView = finder.castView(view, R.id.photo_gridview, "field 'mPhotoGridView'");
    // The grid listeners are attached only when the grid exists. A tap goes to onItemPhotoClick
    // and a long press goes to onItemPhotoLongClick, whose boolean return tells the AdapterView
    // whether the long press was consumed.
    if (view != null) {
      ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemPhotoClick(p0, p1, p2, p3);
        }
      });
      ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          return target.onItemPhotoLongClick(p0, p1, p2, p3);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.tv_topic, null);
    target.mTvTopic = finder.castView(view, R.id.tv_topic, "field 'mTvTopic'");
    // None of the nine choice rows from here on is kept in a field. Each only gets a
    // DebouncingOnClickListener that hands the row to onChooseClick, which tells the rows apart by
    // view id. The debouncing listener drops a click that arrives right after another one, so a
    // quick double tap opens a single picker.
    view = finder.findOptionalView(source, R.id.lyt_topic, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onChooseClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.lyt_local, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onChooseClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.lyt_persion, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onChooseClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.lyt_album, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onChooseClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.lyt_label, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onChooseClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.lyt_grade, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onChooseClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.lyt_complete_time, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onChooseClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.lyt_subject, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onChooseClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.lyt_class, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onChooseClick(p0);
        }
      });
    }
  }

  /**
   * Parent fields are cleared first, then the fourteen view fields set in bind, so the activity
   * keeps no view references after unbinding. The click and item listeners stay attached to the
   * views themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mHeaderLayout = null;
    target.mTvPersion = null;
    target.mTvLocal = null;
    target.tvCompleteTime = null;
    target.mTvGrade = null;
    target.mTvClass = null;
    target.mTvSubject = null;
    target.mTvLabel = null;
    target.mTvAlbumName = null;
    target.mTvAlbumType = null;
    target.mTvAlbumIcon = null;
    target.etQuestion = null;
    target.mPhotoGridView = null;
    target.mTvTopic = null;
  }
}
