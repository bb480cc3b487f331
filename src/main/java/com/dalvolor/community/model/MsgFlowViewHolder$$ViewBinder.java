/*
 * Connects a MsgFlowViewHolder to the views of one inflated item layout and later releases them.
 * bind looks up each view by its resource id in source, casts it to the matching field's type and
 * stores it on the target. unbind clears the same fields. ButterKnife.bind in the holder's
 * constructor locates this binder by the holder's class name, so every field is filled before
 * msgFlowViewDataProcess reads it.
 */
package com.dalvolor.community.model;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

/**
 * T may be MsgFlowViewHolder or any subclass, since the binder only writes fields declared on
 * MsgFlowViewHolder.
 */
public class MsgFlowViewHolder$$ViewBinder<T extends com.dalvolor.community.model.MsgFlowViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The content area is the only required view: findRequiredView throws when source lacks
    // lyt_content, so every item layout passed to the holder must contain it. The quoted string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.lyt_content, "field 'mLytContent'");
    target.mLytContent = finder.castView(view, R.id.lyt_content, "field 'mLytContent'");
    // Every other view is optional. When the inflated layout has no view with the id,
    // findOptionalView returns null and the field is set to null. This is why the holder code
    // checks many of these fields for null before using them.
    view = finder.findOptionalView(source, R.id.img_icon, null);
    target.mItemIcon = finder.castView(view, R.id.img_icon, "field 'mItemIcon'");
    view = finder.findOptionalView(source, R.id.tv_title_sub, null);
    target.mTvTitleSub = finder.castView(view, R.id.tv_title_sub, "field 'mTvTitleSub'");
    view = finder.findOptionalView(source, R.id.img_congtent_icon, null);
    target.mItemContentIcon = finder.castView(view, R.id.img_congtent_icon, "field 'mItemContentIcon'");
    view = finder.findOptionalView(source, R.id.tv_title, null);
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findOptionalView(source, R.id.tv_title1, null);
    target.mTitle1 = finder.castView(view, R.id.tv_title1, "field 'mTitle1'");
    view = finder.findOptionalView(source, R.id.tv_recommend, null);
    target.mTvRecommend = finder.castView(view, R.id.tv_recommend, "field 'mTvRecommend'");
    view = finder.findOptionalView(source, R.id.tv_object_name, null);
    target.mItemObjectName = finder.castView(view, R.id.tv_object_name, "field 'mItemObjectName'");
    view = finder.findOptionalView(source, R.id.tv_time, null);
    target.mTime = finder.castView(view, R.id.tv_time, "field 'mTime'");
    view = finder.findOptionalView(source, R.id.tv_content, null);
    target.mContent = finder.castView(view, R.id.tv_content, "field 'mContent'");
    view = finder.findOptionalView(source, R.id.gd_imgs, null);
    target.mImgGrid = finder.castView(view, R.id.gd_imgs, "field 'mImgGrid'");
    view = finder.findOptionalView(source, R.id.tv_location, null);
    target.mLocation = finder.castView(view, R.id.tv_location, "field 'mLocation'");
    view = finder.findOptionalView(source, R.id.tv_persion, null);
    target.mPersion = finder.castView(view, R.id.tv_persion, "field 'mPersion'");
    view = finder.findOptionalView(source, R.id.lyt_btn_option, null);
    target.mLytBtnOpton = finder.castView(view, R.id.lyt_btn_option, "field 'mLytBtnOpton'");
    view = finder.findOptionalView(source, R.id.lyt_recommendation, null);
    target.mRecommendation = finder.castView(view, R.id.lyt_recommendation, "field 'mRecommendation'");
    view = finder.findOptionalView(source, R.id.tv_recommendation_total, null);
    target.mRecommendationTotal = finder.castView(view, R.id.tv_recommendation_total, "field 'mRecommendationTotal'");
    view = finder.findOptionalView(source, R.id.lyt_comment, null);
    target.mComment = finder.castView(view, R.id.lyt_comment, "field 'mComment'");
    view = finder.findOptionalView(source, R.id.tv_comment_total, null);
    target.mCommentTotal = finder.castView(view, R.id.tv_comment_total, "field 'mCommentTotal'");
    view = finder.findOptionalView(source, R.id.lyt_like, null);
    target.mLike = finder.castView(view, R.id.lyt_like, "field 'mLike'");
    view = finder.findOptionalView(source, R.id.tv_like_total, null);
    target.mLikeTotal = finder.castView(view, R.id.tv_like_total, "field 'mLikeTotal'");
    view = finder.findOptionalView(source, R.id.zan, null);
    target.mZan = finder.castView(view, R.id.zan, "field 'mZan'");
    view = finder.findOptionalView(source, R.id.lyt_comment_list, null);
    target.lytcommentList = finder.castView(view, R.id.lyt_comment_list, "field 'lytcommentList'");
    view = finder.findOptionalView(source, R.id.iv_imgs, null);
    target.mIvImgs = finder.castView(view, R.id.iv_imgs, "field 'mIvImgs'");
  }

  /**
   * Nulls every field that bind assigns, so the holder no longer references the item's views. The
   * list mirrors bind, so a field added to one must also be added to the other.
   */
  @Override
  public void unbind(T target) {
    target.mLytContent = null;
    target.mItemIcon = null;
    target.mTvTitleSub = null;
    target.mItemContentIcon = null;
    target.mTitle = null;
    target.mTitle1 = null;
    target.mTvRecommend = null;
    target.mItemObjectName = null;
    target.mTime = null;
    target.mContent = null;
    target.mImgGrid = null;
    target.mLocation = null;
    target.mPersion = null;
    target.mLytBtnOpton = null;
    target.mRecommendation = null;
    target.mRecommendationTotal = null;
    target.mComment = null;
    target.mCommentTotal = null;
    target.mLike = null;
    target.mLikeTotal = null;
    target.mZan = null;
    target.lytcommentList = null;
    target.mIvImgs = null;
  }
}
