/*
 * Keeps the view fields of a ClassImpressionAdapter.ViewHolder in step with one row view: bind
 * fills them and unbind clears them. ButterKnife.bind on that holder uses this binder. Each id is
 * looked up as an optional view, so an id missing from the layout leaves its field null instead of
 * failing, which matches the holder's @Nullable fields. castView then casts the found view to the
 * field's type, and the quoted field name appears in the error if the cast fails. unbind sets the
 * same twelve fields back to null.
 */
package com.dalvolor.community.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class ClassImpressionAdapter$ViewHolder$$ViewBinder<T extends ClassImpressionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup-and-cast pair is independent of the others, and the one local view variable is
   * reused for every id, so the order of the pairs has no effect on the result.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.item_icon, null);
    target.mItemIcon = finder.castView(view, R.id.item_icon, "field 'mItemIcon'");
    view = finder.findOptionalView(source, R.id.item_title, null);
    target.mItemTitle = finder.castView(view, R.id.item_title, "field 'mItemTitle'");
    view = finder.findOptionalView(source, R.id.item_name, null);
    target.mItemName = finder.castView(view, R.id.item_name, "field 'mItemName'");
    view = finder.findOptionalView(source, R.id.persion_gridview, null);
    target.mGridview = finder.castView(view, R.id.persion_gridview, "field 'mGridview'");
    view = finder.findOptionalView(source, R.id.lyt_praise, null);
    target.mLytPraise = finder.castView(view, R.id.lyt_praise, "field 'mLytPraise'");
    view = finder.findOptionalView(source, R.id.tv_score, null);
    target.mTvScore = finder.castView(view, R.id.tv_score, "field 'mTvScore'");
    view = finder.findOptionalView(source, R.id.tv_score_criticize, null);
    target.mTvScoreCriticize = finder.castView(view, R.id.tv_score_criticize, "field 'mTvScoreCriticize'");
    view = finder.findOptionalView(source, R.id.item_icon_criticize, null);
    target.mItemIconCriticize = finder.castView(view, R.id.item_icon_criticize, "field 'mItemIconCriticize'");
    view = finder.findOptionalView(source, R.id.item_title_criticize, null);
    target.mItemTitleCriticize = finder.castView(view, R.id.item_title_criticize, "field 'mItemTitleCriticize'");
    view = finder.findOptionalView(source, R.id.item_name_criticize, null);
    target.mItemNameCriticize = finder.castView(view, R.id.item_name_criticize, "field 'mItemNameCriticize'");
    view = finder.findOptionalView(source, R.id.persion_gridview_criticize, null);
    target.mGridviewCriticize = finder.castView(view, R.id.persion_gridview_criticize, "field 'mGridviewCriticize'");
    view = finder.findOptionalView(source, R.id.lyt_criticize, null);
    target.mLytCriticize = finder.castView(view, R.id.lyt_criticize, "field 'mLytCriticize'");
  }

  /**
   * After this call the holder holds no references to the row's views. Any code that reads these
   * fields afterwards sees null.
   */
  @Override public void unbind(T target) {
    target.mItemIcon = null;
    target.mItemTitle = null;
    target.mItemName = null;
    target.mGridview = null;
    target.mLytPraise = null;
    target.mTvScore = null;
    target.mTvScoreCriticize = null;
    target.mItemIconCriticize = null;
    target.mItemTitleCriticize = null;
    target.mItemNameCriticize = null;
    target.mGridviewCriticize = null;
    target.mLytCriticize = null;
  }
}
