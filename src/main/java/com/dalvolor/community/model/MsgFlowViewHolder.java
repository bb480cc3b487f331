/*
 * Turns one message-flow entry (MessageFlowData) into a list item view and connects its taps to
 * other screens or to server calls. msgFlowViewDataProcess either inflates a layout chosen by
 * viewType or reuses convertView with the holder kept in its tag. It then fills the title, sender,
 * content text, images, location, character line and the like/comment/share bar from the data, and
 * attaches click listeners. A like tap calls addFavorite, which posts to the server and, on
 * success, updates both the holder's views and the entry's favorite counters. The static context
 * is refreshed on each bind and read by Clickable to colour topic links.
 */
package com.dalvolor.community.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.controller.EmotionHelper;
import com.avoscloud.leanchatlib.model.PhotoData;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.dodocommunity.MessageFlowRet;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.activity.BlogDetailActivity;
import com.dalvolor.community.activity.ClassSpaceActivity;
import com.dalvolor.community.activity.CommentListActivity;
import com.dalvolor.community.activity.DodoPhotoViewActivity;
import com.dalvolor.community.activity.LocationDetailActivity;
import com.dalvolor.community.activity.NewThingActivity;
import com.dalvolor.community.activity.SchoolSpaceActivity;
import com.dalvolor.community.activity.SiteSpaceActivity;
import com.dalvolor.community.activity.TopicDetailActivity;
import com.dalvolor.community.activity.UserSpaceActivity;
import com.dalvolor.community.adapter.MsgFlowImgGridViewAdapter;
import com.dalvolor.community.config.MsgOptionFrom;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.event.MessageOptionEvent;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.DensityUtil;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.TextUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.DoDo_GridView;
import com.dalvolor.community.view.ThumbUpView;
import com.bradatia.ShareDataBean;
import com.bradatia.SharePopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class MsgFlowViewHolder {
    /**
     * Set on every msgFlowViewDataProcess call, before any Clickable is created there;
     * Clickable.updateDrawState reads it.
     */
    private static Context context;

    @Nullable
    @Bind(R.id.img_icon)
    public ImageView mItemIcon;
    @Nullable
    @Bind(R.id.tv_title_sub)
    public TextView mTvTitleSub;
    @Nullable
    @Bind(R.id.img_congtent_icon)
    public ImageView mItemContentIcon;
    @Nullable
    @Bind(R.id.tv_title)
    public TextView mTitle;
    @Nullable
    @Bind(R.id.tv_title1)
    public TextView mTitle1;
    @Nullable
    @Bind(R.id.tv_recommend)
    public TextView mTvRecommend;
    @Nullable
    @Bind(R.id.tv_object_name)
    public TextView mItemObjectName;
    @Nullable
    @Bind(R.id.tv_time)
    public TextView mTime;
    @Nullable
    @Bind(R.id.tv_content)
    public TextView mContent;
    @Nullable
    @Bind(R.id.gd_imgs)
    public DoDo_GridView mImgGrid;
    @Nullable
    @Bind(R.id.tv_location)
    public TextView mLocation;
    @Nullable
    @Bind(R.id.tv_persion)
    public TextView mPersion;
    @Nullable
    @Bind(R.id.lyt_btn_option)
    public LinearLayout mLytBtnOpton;
    @Nullable
    @Bind(R.id.lyt_recommendation)
    public LinearLayout mRecommendation;
    @Nullable
    @Bind(R.id.tv_recommendation_total)
    public TextView mRecommendationTotal;
    @Nullable
    @Bind(R.id.lyt_comment)
    public LinearLayout mComment;
    @Nullable
    @Bind(R.id.tv_comment_total)
    public TextView mCommentTotal;
    @Nullable
    @Bind(R.id.lyt_like)
    public LinearLayout mLike;
    @Nullable
    @Bind(R.id.tv_like_total)
    public TextView mLikeTotal;
    @Nullable
    @Bind(R.id.zan)
    public ThumbUpView mZan;
    @Nullable
    @Bind(R.id.lyt_comment_list)
    public LinearLayout lytcommentList;
    @Nullable
    @Bind(R.id.iv_imgs)
    public ImageView mIvImgs;

    @Bind(R.id.lyt_content)
    LinearLayout mLytContent;

    /**
     * Share popup created anew on each tap of the recommend button; it replaces any earlier one
     * kept here.
     */
    private SharePopupWindow mSharePopupWindow;

    /**
     * Limit in dp for a side of a single image whose size is read from its URL; a side below it
     * keeps its own size.
     */
    private static int maxWidth = 250;

    public MsgFlowViewHolder(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * Builds or rebinds the item view for data and returns it to the adapter. viewType picks the
     * layout only on first inflation, and it also picks which content section is filled. disType
     * needs at least three characters, where '1' means enabled: index 0 gates liking, index 1
     * gates commenting, and index 2 styles the recommend button. The bar is shown only when all
     * three are '1' and isShowOpLyt is still true. grupePosition and childPosition identify the
     * row in the events handed to other screens.
     */
    public static View msgFlowViewDataProcess(final Object msgFlowFragmentAdapter,
                                              final MsgOptionFrom msgOptionFrom,
                                              final MessageFlowRet.MessageFlowData data,
                                              final int viewType,
                                              boolean isShowOpLyt,
                                              View convertView,
                                              final Context mContext,
                                              final String disType,
                                              final int grupePosition,
                                              final int childPosition) {

        // The static field keeps the application context rather than mContext, so it does not
        // reference the screen. Inflation and screen starts below still use mContext.
        context = mContext.getApplicationContext();
        final MsgFlowViewHolder holder;
        // A recycled convertView already carries its holder in the tag and keeps the layout of the
        // viewType it was first inflated for. The caller must therefore pass only a convertView of
        // the same viewType, and each branch below has to set any visibility or text it changes,
        // because the views may still show an earlier entry.
        if (convertView == null) {
            switch (viewType) {
                case 0:
                    // Inflated with no parent, so the root's layout_* attributes are not resolved
                    // against the list.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.msgflow_item_0, null);
                    break;
                case 1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.msgflow_item_1, null);
                    break;
                case 2:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.msgflow_item_2, null);
                    break;
                case 3:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.msgflow_item_3, null);
                    break;
                default:
                    // Any viewType outside 0–3 gets the empty layout. The content switch below has
                    // cases only for 0, 1 and 2.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.msgflow_item_empty, null);
                    break;
            }
            holder = new MsgFlowViewHolder(convertView);
            // The tag is how a later call recovers this holder without another lookup.
            convertView.setTag(holder);
        } else {
            holder = (MsgFlowViewHolder) convertView.getTag();
        }

        // title 过滤
        if (data.getBase() != null) {
            // getTitle must not be null here. Answers get a fixed phrase and recommendations get
            // the second word. In every other case the title, possibly trimmed, goes through
            // EmotionHelper.replace with a size of 1.2 times the title's text size; a 20 px title,
            // for example, gives 24.
            String title = data.getBase().getTitle().toString();
            if (data.getContent() != null && data.getContent().getContent_type().equals("answer")) {
                holder.mTitle.setText("回答了问题");
            } else if (data.getBase().getType().equals("recommend")) {
                // Takes the word after the first space, so 'X shared' gives 'shared'. A title
                // without a space makes the [1] index throw ArrayIndexOutOfBoundsException.
                holder.mTitle.setText(title.split(" ")[1]);
            } else if (data.getContent() == null) {
                // Without content there is nothing to strip, so the whole title is used.
                holder.mTitle.setText((EmotionHelper.replace(mContext, title, (int) (holder.mTitle.getTextSize() * 1.2))));
            } else if (data.getContent().getContent_type().equals("school_column")) {
                // Keeps the text up to and including the first ']', so '[Notes] week one' gives
                // '[Notes]'. With no ']', indexOf returns -1 and substring(0, 0) yields an empty
                // title.
                holder.mTitle.setText((EmotionHelper.replace(mContext, title.substring(0, title.indexOf("]") + 1), (int) (holder.mTitle.getTextSize() * 1.2))));
            } else if (data.getBase().getTitle().startsWith(data.getSender().getSender_name())) {
                // Drops the leading sender name, trims, then deletes the content title and body
                // from the rest. Example: sender 'Class 3', title 'Class 3 posted Hello', content
                // title 'Hello' and empty body give ' posted Hello', then 'posted Hello', then
                // 'posted '.
                holder.mTitle.setText((EmotionHelper.replace(mContext, title.substring(data.getSender().getSender_name().length()).trim().replace(data.getContent().getContent_title(), "").replace(data.getContent().getContent_body(), ""), (int) (holder.mTitle.getTextSize() * 1.2))));
            } else {
                // Same deletion of content title and body, for titles that do not start with the
                // sender name.
                holder.mTitle.setText((EmotionHelper.replace(mContext, title.replace(data.getContent().getContent_title(), "").replace(data.getContent().getContent_body(), ""), (int) (holder.mTitle.getTextSize() * 1.2))));
            }
            // When getBase() is null, neither title nor time is set by this call.
            holder.mTime.setText(AppTools.getDate(data.getBase().getTime()));
        }

        // Avatar taps route by sender_type to a space screen, with sender_id stored under user_id,
        // school_id, class_id or site_id. An unmatched type does nothing. The listener reads data
        // at tap time, and each bind replaces it, so a recycled view never opens the previous
        // entry's space.
        holder.mItemIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                if (SpaceType.PERSONAL_SAPCE.getName().equals(data.getSender().getSender_type())) {
                    bundle.putString("user_id", data.getSender().getSender_id());
                    AppTools.toIntent(mContext, bundle, UserSpaceActivity.class);
                } else if (SpaceType.SCHOOL_SPACE.getName().equals(data.getSender().getSender_type())) {
                    bundle.putString("school_id", data.getSender().getSender_id());
                    AppTools.toIntent(mContext, bundle, SchoolSpaceActivity.class);
                } else if (SpaceType.CLASS_SPACE.getName().equals(data.getSender().getSender_type())) {
                    bundle.putString("class_id", data.getSender().getSender_id());
                    AppTools.toIntent(mContext, bundle, ClassSpaceActivity.class);
                } else if (SpaceType.SITE_SPACE.getName().equals(data.getSender().getSender_type())) {
                    bundle.putString("site_id", data.getSender().getSender_id());
                    AppTools.toIntent(mContext, bundle, SiteSpaceActivity.class);
                }
            }
        });

        // Same routing as the avatar tap, repeated for the name label; a change to one should be
        // made to the other.
        holder.mItemObjectName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                if (SpaceType.PERSONAL_SAPCE.getName().equals(data.getSender().getSender_type())) {
                    bundle.putString("user_id", data.getSender().getSender_id());
                    AppTools.toIntent(mContext, bundle, UserSpaceActivity.class);
                } else if (SpaceType.SCHOOL_SPACE.getName().equals(data.getSender().getSender_type())) {
                    bundle.putString("school_id", data.getSender().getSender_id());
                    AppTools.toIntent(mContext, bundle, SchoolSpaceActivity.class);
                } else if (SpaceType.CLASS_SPACE.getName().equals(data.getSender().getSender_type())) {
                    bundle.putString("class_id", data.getSender().getSender_id());
                    AppTools.toIntent(mContext, bundle, ClassSpaceActivity.class);
                } else if (SpaceType.SITE_SPACE.getName().equals(data.getSender().getSender_type())) {
                    bundle.putString("site_id", data.getSender().getSender_id());
                    AppTools.toIntent(mContext, bundle, SiteSpaceActivity.class);
                }
            }
        });


        if (data.getSender() != null) {
            // The drawable depends on sender type: site, class and school each have their own, and
            // any other type gets the default user drawable. It is passed to loadCircleImg
            // together with the sender_icon URL.
            int icon_id = R.drawable.user_icon_m;
            if (data.getSender().getSender_type().equals(SpaceType.SITE_SPACE.getName())) {
                icon_id = R.drawable.pt_station;
            } else if (data.getSender().getSender_type().equals(SpaceType.CLASS_SPACE.getName())) {
                icon_id = R.drawable.pt_class;
            } else if (data.getSender().getSender_type().equals(SpaceType.SCHOOL_SPACE.getName())) {
                icon_id = R.drawable.pt_shool;
            }

            AppTools.loadCircleImg(mContext, data.getSender().getSender_icon(), holder.mItemIcon, icon_id);
            holder.mItemObjectName.setText(data.getSender().getSender_name());
        }


        if (data.getContent() != null) {

            if (holder.mContent != null) {

                // getContent_body must not be null. A body that is only whitespace hides mContent;
                // anything else shows it.
                if (data.getContent().getContent_body().trim().length() > 0) {
                    holder.mContent.setVisibility(View.VISIBLE);
                    // Assignments show title and body together; the other types show only the
                    // body.
                    if (data.getBase().getType().equals("assignment")) {
                        // The builder is set here and read back just below through
                        // getText().toString(). That yields the plain 'title\nbody' string, which
                        // goes with a limit of 200 to splitAndFilterString and then to
                        // EmotionHelper.replace, and the result replaces the text.
                        SpannableStringBuilder builder = new SpannableStringBuilder(data.getContent().getContent_title() + "\n" + data.getContent().getContent_body());
                        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.rgb(55, 55, 55));
                        ForegroundColorSpan blackSpan1 = new ForegroundColorSpan(Color.rgb(105, 105, 105));
                        // s is the title length. The darker span covers the title; the lighter
                        // span starts at the newline and runs to the end. For title 'Hw' and body
                        // 'Read', the spans are 0–2 and 2–7.
                        int s = data.getContent().getContent_title().length();
                        builder.setSpan(blackSpan, 0, s, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(blackSpan1, s, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.mContent.setText(builder);
                        // For assignments, a topic tap opens TopicDetailActivity with the entry's
                        // content_id.
                        holder.mContent.setText(EmotionHelper.replace(mContext, data.getContent().getContent_tags(), new MsgFlowViewHolder.Clickable(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", data.getContent().getContent_id());
                                AppTools.toIntent(mContext, bundle, TopicDetailActivity.class);
                            }
                        }), AppTools.splitAndFilterString(holder.mContent.getText().toString(), 200), (int) (holder.mContent.getTextSize() * 1.2)));
                    } else {


                        // For other types, a topic tap opens the first tag's id, so content_tags
                        // needs at least one entry when the span is tapped.
                        holder.mContent.setText(EmotionHelper.replace(mContext, data.getContent().getContent_tags(), new MsgFlowViewHolder.Clickable(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", data.getContent().getContent_tags().get(0).getId());
                                AppTools.toIntent(mContext, bundle, TopicDetailActivity.class);
                            }
                        }), AppTools.splitAndFilterString(data.getContent().getContent_body(), 200), (int) (holder.mContent.getTextSize() * 1.2)));
                    }
                    // LinkMovementMethod lets taps on the text reach the Clickable spans; without
                    // it the spans do not respond.
                    holder.mContent.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    holder.mContent.setVisibility(View.GONE);
                }
            }


            // Type 0 fills a second title line and a 4-column grid. Type 1 fills recommendation
            // text, a sub-title and a 3-column grid. Type 2 fills a small content icon. Other
            // types fill nothing here.
            switch (viewType) {
                case 0:
                    // getContent_title must not be null here. An empty title hides the second
                    // title line.
                    if (data.getContent().getContent_title().length() > 0) {
                        holder.mTitle1.setVisibility(View.VISIBLE);
                        holder.mTitle1.setText(AppTools.splitAndFilterString(data.getContent().getContent_title(), 200));
                    } else {
                        holder.mTitle1.setVisibility(View.GONE);
                    }
                    if (viewType == 1 && holder.mTvRecommend != null) {
                        if (data.getAttr().getRecommend() != null && data.getAttr().getRecommend().getRecommend_desc() != null) {
                            holder.mTvRecommend.setVisibility(View.VISIBLE);
                            holder.mTvRecommend.setText((EmotionHelper.replace(mContext, data.getAttr().getRecommend().getRecommend_desc(), (int) (holder.mTvRecommend.getTextSize() * 1.2))));
                        }
                    }

                    if (holder.mImgGrid != null) {

                        // The filtering loop below removes entries from the lists returned by
                        // these getters.
                        List<String> tempItemImgs = data.getContent().getContent_images();
                        List<String> tempItemImgsIds = data.getContent().getContent_images_ids();

                        // Drops empty and '-1' entries. After a removal, len shrinks and i steps
                        // back, so the element shifted into slot i is also checked. For ['a', '',
                        // '-1', 'b']: i=1 removes '', i=1 again removes '-1', leaving ['a', 'b'].
                        // Ids are removed at the same index only for 'photo' content, which keeps
                        // them paired with their URLs.
                        int len = tempItemImgs.size();
                        for (int i = 0; i < len; i++) {
                            if (tempItemImgs.get(i).equals("") || tempItemImgs.get(i).equals("-1")) {
                                tempItemImgs.remove(i);
                                if (data.getContent().getContent_type().equals("photo")) {
                                    tempItemImgsIds.remove(i);
                                }
                                len--;
                                i--;
                            }
                        }

                        final List<String> itemImgs = tempItemImgs;
                        final List<String> itemImgsIds = tempItemImgsIds;

                        // Two or more images use the grid and hide the single image view. Exactly
                        // one uses mIvImgs with its own sizing. None hides both.
                        if (itemImgs.size() > 1) {
                            holder.mImgGrid.setNumColumns(4);
                            holder.mImgGrid.setVisibility(View.VISIBLE);
                            holder.mIvImgs.setVisibility(View.GONE);
                            if (itemImgs != null && itemImgs.size() > 0) {

                                if (itemImgs.size() > 0) {
                                    holder.mImgGrid.setVisibility(View.VISIBLE);
                                }

                                MsgFlowImgGridViewAdapter gdImgAdapter;

                                // The adapter gets at most five images: with 7 it gets the first
                                // five, with 3 it gets all three.
                                if (itemImgs.size() >= 5) {
                                    gdImgAdapter = new MsgFlowImgGridViewAdapter(mContext, itemImgs.subList(0, 5));
                                } else {
                                    gdImgAdapter = new MsgFlowImgGridViewAdapter(mContext, itemImgs);
                                }

                                holder.mImgGrid.setAdapter(gdImgAdapter);
                                gdImgAdapter.notifyDataSetChanged();
                                final List<String> temImgs = data.getContent().getContent_images();

                                // Replaced on every bind, so a tap on a recycled grid uses the
                                // current entry's images and ids.
                                holder.mImgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                        AppTools.showImgs(mContext, temImgs, itemImgsIds, position);
                                    }
                                });
                            }
                        } else if (itemImgs.size() == 1) { //展示一张图片
                            // The single image view is made visible before the null check below,
                            // so this layout must contain it.
                            holder.mImgGrid.setVisibility(View.GONE);
                            holder.mIvImgs.setVisibility(View.VISIBLE);

                            /** 修改图片显示大小 */

                            if (null != holder.mIvImgs) {
                                ViewGroup.LayoutParams para = holder.mIvImgs.getLayoutParams();

                                // A URL containing 'resize/WxH/' supplies the image size. Any
                                // other URL gets a fixed 80x80 dp box.
                                if (itemImgs.get(0).contains("resize/")) {

                                    // Takes the text between 'resize/' and the next '/' after the
                                    // last 'resize/', so '…/resize/300x200/p.jpg' yields
                                    // '300x200'. A value not shaped like 'NxM' makes the split
                                    // index or parseFloat throw.
                                    String resize = itemImgs.get(0).substring(itemImgs.get(0).indexOf("resize/") + 7, itemImgs.get(0).indexOf("/", itemImgs.get(0).lastIndexOf("resize/") + 7));
                                    if (resize != null) {
                                        // The second number is the height and the first is the
                                        // width.
                                        float height = Float.parseFloat(resize.split("x")[1]);
                                        float width = Float.parseFloat(resize.split("x")[0]);

                                        // Worked cases with maxWidth 250. For 300x200, width ≥ 250
                                        // and height < 250, so the third case sets width 250 and
                                        // height 200*250/300 ≈ 166.7 dp. For 400x500, both sides
                                        // reach the limit and height is longer, so height becomes
                                        // 250 and width 400*250/500 = 200 dp. For 120x90, both
                                        // sides stay as they are. dip2px converts each value to
                                        // pixels.
                                        if (height < maxWidth && width < maxWidth) {  // 小于设定值时，按原值排布
                                            para.height = DensityUtil.dip2px(mContext, height);
                                            para.width = DensityUtil.dip2px(mContext, width);
                                        }


                                        if (height >= maxWidth && width < maxWidth) { //只有height大于设定值时，height设置为设定值，Width等比例缩小
                                            para.height = DensityUtil.dip2px(mContext, maxWidth);
                                            para.width = DensityUtil.dip2px(mContext, width * maxWidth / height);
                                        }

                                        if (height < maxWidth && width >= maxWidth) {  //只有Width大于设定值时，State2 ,Width设置为设定值，height等比例缩小
                                            para.height = DensityUtil.dip2px(mContext, height * maxWidth / width);
                                            para.width = DensityUtil.dip2px(mContext, maxWidth);
                                        }

                                        if (height >= maxWidth && width >= maxWidth) { // height & Width 均大于设定值时，最长边设为设定值，短边等比例缩小
                                            if (height < width) {
                                                // width 最长，
                                                para.height = DensityUtil.dip2px(mContext, height * maxWidth / width);
                                                para.width = DensityUtil.dip2px(mContext, maxWidth);
                                            } else {
                                                // height 最长
                                                para.height = DensityUtil.dip2px(mContext, maxWidth);
                                                para.width = DensityUtil.dip2px(mContext, width * maxWidth / height);
                                            }
                                        }

                                        // The params are set back so the view lays itself out
                                        // again with the new size.
                                        holder.mIvImgs.setLayoutParams(para);
                                    }
                                    AppTools.loadImg(mContext, itemImgs.get(0), holder.mIvImgs);
                                } else {
                                    // Without size info, the image gets a square 80 dp box before
                                    // loading.
                                    para.height = DensityUtil.dip2px(mContext, 80);
                                    para.width = DensityUtil.dip2px(mContext, 80);
                                    holder.mIvImgs.setLayoutParams(para);
                                    AppTools.loadImg(mContext, itemImgs.get(0), holder.mIvImgs);
                                }


                                // A tap opens DodoPhotoViewActivity at index 0. Recommendations
                                // pass one PhotoData, using the content id only for photo content.
                                // Entries of base type 'photo' pair every id with the URL at the
                                // same index. All others pass the image with an empty id, and
                                // every non-recommendation adds the sender name.
                                holder.mIvImgs.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Bundle bundle = new Bundle();

                                        ArrayList<PhotoData> mShowImgs = new ArrayList<>();

                                        if (data.getBase().getType().equals("recommend")) {

                                            if (data.getContent().getContent_type().toLowerCase().equals("photo")) {
                                                mShowImgs.add(new PhotoData(data.getContent().getContent_id(), itemImgs.get(0)));
                                            } else {
                                                mShowImgs.add(new PhotoData("", itemImgs.get(0)));
                                            }

                                        } else {

                                            if (data.getBase().getType().toLowerCase().equals("photo")) { // 照片合集
                                                // Walks the ids and reads the URL at the same index,
                                                // so both lists must stay aligned as the filter loop
                                                // keeps them.
                                                for (int i = 0; i < itemImgsIds.size(); i++) {
                                                    mShowImgs.add(new PhotoData(itemImgsIds.get(i), itemImgs.get(i)));
                                                }
                                            } else {
                                                mShowImgs.add(new PhotoData("", itemImgs.get(0))); // 动态或凡全
                                            }

                                            bundle.putString("sender", data.getSender().getSender_name());
                                        }
                                        bundle.putSerializable("show_imgs", mShowImgs);
                                        bundle.putInt("curr_img", 0);

                                        MessageOptionEvent messageOptionEvent;
                                        // User-message rows are identified by group and child
                                        // position, all others by child position only. The event
                                        // travels to the opened screen in the bundle under
                                        // 'event'.
                                        if (msgOptionFrom.equals(MsgOptionFrom.USER_MSG)) {
                                            messageOptionEvent = new MessageOptionEvent(new MessageOptionEventData(grupePosition, childPosition, msgOptionFrom));
                                        } else {
                                            messageOptionEvent = new MessageOptionEvent(new MessageOptionEventData(childPosition, msgOptionFrom));
                                        }
                                        bundle.putSerializable("event", messageOptionEvent);
                                        AppTools.toIntent(mContext, bundle, DodoPhotoViewActivity.class);
                                    }
                                });
                            }

                        } else {
                            // No usable image: both image views are hidden so a recycled row shows
                            // none.
                            holder.mImgGrid.setVisibility(View.GONE);
                            holder.mIvImgs.setVisibility(View.GONE);
                        }
                    }

                    // isShowOpLyt is a parameter, so clearing it here affects only the bar check
                    // further down in this call.
                    if (holder.mLytBtnOpton != null) {

                        // 照片动态图片多于1张或作业时不显示操作按钮
                        if (data.getBase().getType() != null && data.getBase().getType().toLowerCase().equals("photo")) {
                            // For example, a photo entry with 3 images turns the bar off, while
                            // one with a single image leaves it on.
                            if (data.getContent().getContent_images().size() > 1) {
                                isShowOpLyt = false;
                            }
                        }
                        if (data.getBase().getType() != null && data.getBase().getType().toLowerCase().equals("assignment")) {
                            isShowOpLyt = false;
                        }
                    }

                    break;

                case 1:
                    // Recommendation text appears only when recommend and its description are both
                    // present; nothing in this case hides it otherwise.
                    if (viewType == 1 && holder.mTvRecommend != null) {
                        if (data.getAttr().getRecommend() != null && data.getAttr().getRecommend().getRecommend_desc() != null) {
                            holder.mTvRecommend.setVisibility(View.VISIBLE);
                            holder.mTvRecommend.setText((EmotionHelper.replace(mContext, data.getAttr().getRecommend().getRecommend_desc(), (int) (holder.mTvRecommend.getTextSize() * 1.2))));
                        }
                    }
                    // Sets the sub-title only for a non-null, non-empty title, passing a limit of
                    // 200 to splitAndFilterString.
                    if (data.getContent().getContent_title() != null && data.getContent().getContent_title().length() > 0) {
                        holder.mTvTitleSub.setText(AppTools.splitAndFilterString(data.getContent().getContent_title(), 200));
                    }

                    if (holder.mImgGrid != null) {

                        List<String> tempItemImgs = data.getContent().getContent_images();
                        List<String> tempItemImgsIds = data.getContent().getContent_images_ids();

                        // Same removal of empty and '-1' entries as for view type 0, with ids kept
                        // paired for photo content.
                        int len = tempItemImgs.size();
                        for (int i = 0; i < len; i++) {
                            if (tempItemImgs.get(i).equals("") || tempItemImgs.get(i).equals("-1")) {
                                tempItemImgs.remove(i);
                                if (data.getContent().getContent_type().equals("photo")) {
                                    tempItemImgsIds.remove(i);
                                }
                                len--;
                                i--;
                            }
                        }

                        final List<String> itemImgs = tempItemImgs;
                        final List<String> itemImgsIds = tempItemImgsIds;

                        if (itemImgs.size() > 1) {
                            // Three columns here, against four for view type 0.
                            holder.mImgGrid.setNumColumns(3);
                            holder.mImgGrid.setVisibility(View.VISIBLE);
                            holder.mIvImgs.setVisibility(View.GONE);


                            if (itemImgs != null && itemImgs.size() > 0) {
                                // 四张及以上时在第三格插入占位
                                if (itemImgs.size() >= 4) {
                                    // [a, b, c, d] becomes [a, b, '-1', c, d], and all five reach
                                    // the adapter. With six images, the first five of [a, b, '-1',
                                    // c, d, e, f] do: a, b, the placeholder, c, d. Ids get a
                                    // matching '-1' only for photo content. The inserted '-1'
                                    // matches the filter above, so binding the same list object
                                    // again removes it.
                                    itemImgs.add(2, "-1");
                                    if (data.getContent().getContent_type().equals("photo")) {
                                        itemImgsIds.add(2, "-1");
                                    }
                                    holder.mImgGrid.setNumColumns(3);
                                }

                                if (itemImgs.size() > 0) {
                                    holder.mImgGrid.setVisibility(View.VISIBLE);
                                }

                                MsgFlowImgGridViewAdapter gdImgAdapter;

                                if (itemImgs.size() >= 5) {
                                    gdImgAdapter = new MsgFlowImgGridViewAdapter(mContext, itemImgs.subList(0, 5));
                                } else {
                                    gdImgAdapter = new MsgFlowImgGridViewAdapter(mContext, itemImgs);
                                }

                                holder.mImgGrid.setAdapter(gdImgAdapter);
                                gdImgAdapter.notifyDataSetChanged();
                                final List<String> temImgs = data.getContent().getContent_images();

                                // Unlike view type 0, no ids are passed to showImgs here. position
                                // is the grid cell index, counting the placeholder cell.
                                holder.mImgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                        AppTools.showImgs(mContext, temImgs, position);
                                    }
                                });
                            }
                        } else if (itemImgs.size() == 1) { //展示一张图片
                            holder.mImgGrid.setVisibility(View.GONE);
                            holder.mIvImgs.setVisibility(View.VISIBLE);


                            /** 修改图片显示大小 */


                            if (null != holder.mIvImgs) {
                                ViewGroup.LayoutParams para = holder.mIvImgs.getLayoutParams();

                                // Same URL-based sizing and 80 dp fallback as for view type 0.
                                if (itemImgs.get(0).contains("resize/")) {

                                    String resize = itemImgs.get(0).substring(itemImgs.get(0).indexOf("resize/") + 7, itemImgs.get(0).indexOf("/", itemImgs.get(0).lastIndexOf("resize/") + 7));
                                    if (resize != null) {
                                        float height = Float.parseFloat(resize.split("x")[1]);
                                        float width = Float.parseFloat(resize.split("x")[0]);

                                        if (height < maxWidth && width < maxWidth) {  // 小于设定值时，按原值排布
                                            para.height = DensityUtil.dip2px(mContext, height);
                                            para.width = DensityUtil.dip2px(mContext, width);
                                        }


                                        if (height >= maxWidth && width < maxWidth) { //只有height大于设定值时，height设置为设定值，Width等比例缩小
                                            para.height = DensityUtil.dip2px(mContext, maxWidth);
                                            para.width = DensityUtil.dip2px(mContext, width * maxWidth / height);
                                        }

                                        if (height < maxWidth && width >= maxWidth) {  //只有Width大于设定值时，State2 ,Width设置为设定值，height等比例缩小
                                            para.height = DensityUtil.dip2px(mContext, height * maxWidth / width);
                                            para.width = DensityUtil.dip2px(mContext, maxWidth);
                                        }

                                        if (height >= maxWidth && width >= maxWidth) { // height & Width 均大于设定值时，最长边设为设定值，短边等比例缩小
                                            if (height < width) {
                                                // width 最长，
                                                para.height = DensityUtil.dip2px(mContext, height * maxWidth / width);
                                                para.width = DensityUtil.dip2px(mContext, maxWidth);
                                            } else {
                                                // height 最长
                                                para.height = DensityUtil.dip2px(mContext, maxWidth);
                                                para.width = DensityUtil.dip2px(mContext, width * maxWidth / height);
                                            }
                                        }

                                        holder.mIvImgs.setLayoutParams(para);
                                    }
                                    AppTools.loadImg(mContext, itemImgs.get(0), holder.mIvImgs);
                                } else {
                                    para.height = DensityUtil.dip2px(mContext, 80);
                                    para.width = DensityUtil.dip2px(mContext, 80);
                                    holder.mIvImgs.setLayoutParams(para);
                                    AppTools.loadImg(mContext, itemImgs.get(0), holder.mIvImgs);
                                }


                                // Same photo viewer launch and event as for view type 0.
                                holder.mIvImgs.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Bundle bundle = new Bundle();

                                        ArrayList<PhotoData> mShowImgs = new ArrayList<>();

                                        if (data.getBase().getType().equals("recommend")) {

                                            if (data.getContent().getContent_type().toLowerCase().equals("photo")) {
                                                mShowImgs.add(new PhotoData(data.getContent().getContent_id(), itemImgs.get(0)));
                                            } else {
                                                mShowImgs.add(new PhotoData("", itemImgs.get(0)));
                                            }

                                        } else {

                                            if (data.getBase().getType().toLowerCase().equals("photo")) { // 照片合集
                                                for (int i = 0; i < itemImgsIds.size(); i++) {
                                                    mShowImgs.add(new PhotoData(itemImgsIds.get(i), itemImgs.get(i)));
                                                }
                                            } else {
                                                mShowImgs.add(new PhotoData("", itemImgs.get(0))); // 动态或凡全
                                            }

                                            bundle.putString("sender", data.getSender().getSender_name());
                                        }
                                        bundle.putSerializable("show_imgs", mShowImgs);
                                        bundle.putInt("curr_img", 0);

                                        MessageOptionEvent messageOptionEvent;
                                        if (msgOptionFrom.equals(MsgOptionFrom.USER_MSG)) {
                                            messageOptionEvent = new MessageOptionEvent(new MessageOptionEventData(grupePosition, childPosition, msgOptionFrom));
                                        } else {
                                            messageOptionEvent = new MessageOptionEvent(new MessageOptionEventData(childPosition, msgOptionFrom));
                                        }
                                        bundle.putSerializable("event", messageOptionEvent);
                                        AppTools.toIntent(mContext, bundle, DodoPhotoViewActivity.class);
                                    }
                                });
                            }

                        } else {
                            holder.mImgGrid.setVisibility(View.GONE);
                            holder.mIvImgs.setVisibility(View.GONE);
                        }
                    }

                    if (holder.mLytBtnOpton != null) {

                        // 照片动态图片多于1张或作业时不显示操作按钮
                        if (data.getBase().getType() != null && data.getBase().getType().toLowerCase().equals("photo")) {
                            if (data.getContent().getContent_images().size() > 1) {
                                isShowOpLyt = false;
                            }
                        }
                        if (data.getBase().getType() != null && data.getBase().getType().toLowerCase().equals("assignment")) {
                            isShowOpLyt = false;
                        }
                    }
                    break;


                case 2:

                    // Nothing is done when both the icon view and the image list are null.
                    if (holder.mItemContentIcon == null && data.getContent().getContent_images() == null) {

                    } else {
                        // An icon URL longer than 10 characters wins. Otherwise the first content
                        // image is used, and if there is none the icon is hidden.
                        if (holder.mItemContentIcon != null && data.getContent().getContent_icon() != null && data.getContent().getContent_icon().length() > 10) { // 评论的所属内容

                            AppTools.loadCircleImg(mContext, data.getContent().getContent_icon(), holder.mItemContentIcon);
                            holder.mItemContentIcon.setVisibility(View.VISIBLE);


                        } else if (data.getContent().getContent_images() != null && data.getContent().getContent_images().size() > 0) {
                            holder.mItemContentIcon.setVisibility(View.VISIBLE);
                            AppTools.loadCircleImg(mContext, data.getContent().getContent_images().get(0), holder.mItemContentIcon);
                        } else {
                            holder.mItemContentIcon.setVisibility(View.GONE);

                        }

                    }
                    break;

            }


        } else {
            // Entries without content hide the body text; this requires the layout to contain
            // mContent.
            holder.mContent.setVisibility(View.GONE);
        }

        // Location, character line and the option bar are handled only when attr is present.
        if (data.getAttr() != null) {
            // 显示 位置 和 同行
            if (holder.mLocation != null) {
                // Location shows only with a non-empty place, prefixed by the label text.
                if (data.getAttr().getElements_thing() != null
                        && data.getAttr().getElements_thing().getLocale() != null
                        && data.getAttr().getElements_thing().getLocale().getPlace().length() > 0) {
                    holder.mLocation.setText("位置  " + data.getAttr().getElements_thing().getLocale().getPlace());
                    holder.mLocation.setVisibility(View.VISIBLE);
                    holder.mLocation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Bundle bd = new Bundle();
                            bd.putString("address", data.getAttr().getElements_thing().getLocale().getPlace());
                            // Double.valueOf throws if lat or lng is not a number, so a bad locale
                            // fails at tap time, not at bind time.
                            bd.putDouble("lat", Double.valueOf(data.getAttr().getElements_thing().getLocale().getLat()));
                            bd.putDouble("lng", Double.valueOf(data.getAttr().getElements_thing().getLocale().getLng()));

                            AppTools.toIntent(mContext, bd, LocationDetailActivity.class);
                        }
                    });


                } else {
                    holder.mLocation.setVisibility(View.GONE);
                }
            }

            if (holder.mPersion != null) {
                if (data.getAttr().getElements_thing() != null && data.getAttr().getElements_thing().getCharacter() != null && data.getAttr().getElements_thing().getCharacter().size() > 0) {
                    String text = "";
                    // Joins each character entry's toString with a trailing space, so entries 'A'
                    // and 'B' give 'A B ' after the label.
                    for (MessageFlowRet.MessageCharacter character : data.getAttr().getElements_thing().getCharacter()) {
                        text = text + character.toString() + " ";
                    }
                    holder.mPersion.setText("同行  " + text);
                    holder.mPersion.setVisibility(View.VISIBLE);
                } else {
                    holder.mPersion.setVisibility(View.GONE);
                }
            }


            //显示操作按钮
            if (holder.mLytBtnOpton != null) {

                // substring(0, 3) needs disType to have at least three characters, or it throws.
                // The bar is shown only for '111' with isShowOpLyt still true; otherwise it is
                // hidden.
                if (isShowOpLyt && disType.substring(0, 3).equals("111")) {
                    holder.mLytBtnOpton.setVisibility(View.VISIBLE);

                    // 处理推荐
                    if (data.getAttr().getRecommend() != null) {
                        // The recommend label never shows a count. disType index 2 only picks its
                        // text colour, and both branches attach the same share icon.
                        holder.mRecommendationTotal.setText("");
                        if (disType.substring(2, 3).equals("0")) {
                            holder.mRecommendationTotal.setTextColor(mContext.getResources().getColor(R.color.msg_flow_cannot_operate));
                            Drawable drawable_normal = mContext.getResources().getDrawable(R.drawable.share);
                            // setCompoundDrawables draws with the bounds as given, so they are set
                            // to the drawable's minimum size first; a drawable with empty bounds
                            // would not appear.
                            drawable_normal.setBounds(0, 0, drawable_normal.getMinimumWidth(), drawable_normal.getMinimumHeight());
                            holder.mRecommendationTotal.setCompoundDrawables(drawable_normal, null, null, null);
                        } else if (disType.substring(2, 3).equals("1")) {
                            holder.mRecommendationTotal.setTextColor(mContext.getResources().getColor(R.color.tip_text_color));
                            Drawable drawable_normal = mContext.getResources().getDrawable(R.drawable.share);
                            drawable_normal.setBounds(0, 0, drawable_normal.getMinimumWidth(), drawable_normal.getMinimumHeight());
                            holder.mRecommendationTotal.setCompoundDrawables(drawable_normal, null, null, null);
                        }
                    }
                    // 处理评论
                    if (data.getAttr().getComment() != null) {
                        holder.mCommentTotal.setText("");
                        // A negative comment_total is shown like disabled commenting. The count
                        // appears only when positive, so 0 leaves the label empty and 5 shows '5'.
                        if (disType.substring(1, 2).equals("0") || data.getAttr().getComment().getComment_total() < 0) {
                            holder.mCommentTotal.setTextColor(mContext.getResources().getColor(R.color.msg_flow_cannot_operate));
                            Drawable drawable_normal = mContext.getResources().getDrawable(R.drawable.comment);
                            drawable_normal.setBounds(0, 0, drawable_normal.getMinimumWidth(), drawable_normal.getMinimumHeight());
                            holder.mCommentTotal.setCompoundDrawables(drawable_normal, null, null, null);
                        } else if (disType.substring(1, 2).equals("1")) {
                            holder.mCommentTotal.setTextColor(mContext.getResources().getColor(R.color.tip_text_color));
                            Drawable drawable_normal = mContext.getResources().getDrawable(R.drawable.comment);
                            drawable_normal.setBounds(0, 0, drawable_normal.getMinimumWidth(), drawable_normal.getMinimumHeight());
                            holder.mCommentTotal.setCompoundDrawables(drawable_normal, null, null, null);
                            if (data.getAttr().getComment().getComment_total() > 0) {
                                holder.mCommentTotal.setText("" + data.getAttr().getComment().getComment_total());
                            }

                        }
                    }

                    //处理赞
                    holder.mLikeTotal.setText("");
                    // The like views are reset to unliked and greyed first because a recycled row
                    // may still show the previous entry's like state.
                    holder.mLikeTotal.setTextColor(mContext.getResources().getColor(R.color.msg_flow_cannot_operate));
                    holder.mZan.setUnlike();
                    holder.mZan.setEdgeColor(mContext.getResources().getColor(R.color.unlike_border_color));
                    // disType index 0 enables liking. The total shows only when positive, and
                    // favorite_mine_status 1 marks the entry as liked by the user.
                    if (disType.substring(0, 1).equals("1")) {
                        holder.mLikeTotal.setTextColor(mContext.getResources().getColor(R.color.tip_text_color));
                        holder.mZan.setEdgeColor(mContext.getResources().getColor(R.color.like_border_color));
                        if (data.getAttr().getFavorite().getFavorite_total() > 0) {
                            holder.mLikeTotal.setText("" + data.getAttr().getFavorite().getFavorite_total());
                        }
                        if (data.getAttr().getFavorite().getFavorite_mine_status() == 1) { // 用户已赞
                            holder.mZan.setLike();
                        }
                    }
                } else {
                    holder.mLytBtnOpton.setVisibility(View.GONE);
                }
            }
        }


        // The recommend button opens a share popup built from the entry. The recommend URL serves
        // as post, title and share link; the base title becomes the share title; the body becomes
        // the text when not null; and the first content image, if any, becomes the picture. It
        // requires a logged-in current user, and mContext must be an Activity because it is cast
        // for SharePopupWindow.
        if (holder.mRecommendation != null) {

            final MsgFlowViewHolder holder1 = holder;
            holder.mRecommendation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextUtil.getString(R.string.app_name);
                    ShareDataBean mshareData = new ShareDataBean();

                    // 分享链接
                    String url = data.getAttr().getRecommend().getRecommend_url();

                    // 分享标题
                    String title = data.getBase().getTitle();
                    // 分享内容
                    String text = data.getContent().getContent_body();

                    mshareData.setToken(DdApp.getInstance().getCurrentUser().getAccess_token());
                    mshareData.setUserId(DdApp.getInstance().getCurrentUser().getUser_id());
                    mshareData.setDodo_post_share_url(url);
                    mshareData.setId(data.getContent().getContent_id());

                    mshareData.setShare_title_url(url);
                    mshareData.setShare_url(url);
                    mshareData.setType(data.getContent().getContent_type());
                    mshareData.setShare_title(title);
                    if (text != null) {
                        mshareData.setShare_text(text);
                    }

                    mshareData.setShare_img_path(""); // 无本地图片路径
                    // getContent_images must not be null here; an empty list leaves the share
                    // image unset.
                    if (data.getContent().getContent_images().size() > 0) {
                        mshareData.setShare_img_url(data.getContent().getContent_images().get(0));
                    }

                    // Stored on the holder captured when the listener was attached, then shown at
                    // the bottom centre over mLytContent.
                    holder1.mSharePopupWindow = new SharePopupWindow((Activity) mContext, mshareData, "0");
                    holder1.mSharePopupWindow.showAtLocation(holder1.mLytContent,
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
        }

        // Comment taps act only when disType index 1 is '1'. The bundle carries content id and
        // type, the base id, the sender id and the row event.
        if (holder.mComment != null) {
            holder.mComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (disType.substring(1, 2).equals("1")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("comment_id", data.getContent().getContent_id());
                        bundle.putString("comment_type", data.getContent().getContent_type());
                        bundle.putString("fangle_news_id", data.getBase().getId());
                        bundle.putString("sender_id", data.getSender().getSender_id());

                        MessageOptionEvent messageOptionEvent;

                        if (msgOptionFrom.equals(MsgOptionFrom.USER_MSG)) {
                            messageOptionEvent = new MessageOptionEvent(new MessageOptionEventData(grupePosition, childPosition, msgOptionFrom));
                        } else {
                            messageOptionEvent = new MessageOptionEvent(new MessageOptionEventData(childPosition, msgOptionFrom));
                        }
                        bundle.putSerializable("event", messageOptionEvent);

                        // The content type picks the screen: blog (with blog_id and the first
                        // image if any), fangle (with fangle_id) or photo. Any other type opens
                        // nothing.
                        if (data.getContent().getContent_type().equals("blog")) {
                            bundle.putString("blog_id", data.getContent().getContent_id());
                            if (data.getContent().getContent_images() != null && data.getContent().getContent_images().size() > 0) {
                                bundle.putString("image", data.getContent().getContent_images().get(0));
                            }
                            AppTools.toIntent(mContext, bundle, BlogDetailActivity.class);
                        } else if (data.getContent().getContent_type().equals("fangle")) {
                            bundle.putString("fangle_id", data.getContent().getContent_id());
                            AppTools.toIntent(mContext, bundle, NewThingActivity.class);
                        } else if (data.getContent().getContent_type().equals("photo")) {

                            AppTools.toIntent(mContext, bundle, CommentListActivity.class);

                        }

                    }
                }
            });
        }

        // Like taps act only when disType index 0 is '1'. The current favorite_mine_status is
        // passed as type, so 1 removes the like and any other value adds one.
        if (holder.mLike != null) {

            final MsgFlowViewHolder holder1 = holder;
            holder.mLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (disType.substring(0, 1).equals("1")) {
                        addFavorite(msgFlowFragmentAdapter, holder1, mContext, data, data.getAttr().getFavorite().getFavorite_mine_status());

                    }
                }
            });

        }


        return convertView;
    }


    /**
     * 赞操作
     */
    private static void addFavorite(final Object msgFlowFragmentAdapter,
                                    final MsgFlowViewHolder holder,
                                    final Context mContext,
                                    final MessageFlowRet.MessageFlowData mData,
                                    final int type) {

        // Sends the access token with the content id and type; requires a logged-in current user.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mData.getContent().getContent_id());
        params.put("type", mData.getContent().getContent_type());

        ApiUrl url;
        // type 1 selects the delete endpoint; any other value selects the add endpoint.
        if (type == 1) {
            url = ApiUrl.DODO_DEL_FAVORITE;
        } else {
            url = ApiUrl.DODO_ADD_FAVORITE;
        }

        API.doPost(mContext, url, params, new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
                // HttpUtil.checkMsg decides whether the reply is usable; otherwise a post error
                // toast is shown and nothing changes.
                if (HttpUtil.checkMsg(response, mContext)) {
                    SampleResultRet ret;
                    try {
                        ret = new Gson().fromJson(response, new TypeToken<SampleResultRet>() {
                        }.getType());
                    } catch (Exception e) {
                        // An unparseable reply shows an API error toast and leaves views and data
                        // unchanged.
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }

                    if (ret != null && ret.getData() != null) {
                        if (ret.getData().isStatus()) {
                            // On success, the like view, mine status and total flip together.
                            // Liked with total 3 becomes unliked with 2; unliked with 0 becomes
                            // liked with 1.
                            if (type == 1) {
                                holder.mZan.UnLike(); // 取消赞
                                mData.getAttr().getFavorite().setFavorite_mine_status(0);
                                mData.getAttr().getFavorite().setFavorite_total(mData.getAttr().getFavorite().getFavorite_total() - 1);
                            } else {
                                holder.mZan.Like(); // 赞
                                mData.getAttr().getFavorite().setFavorite_mine_status(1);
                                mData.getAttr().getFavorite().setFavorite_total(mData.getAttr().getFavorite().getFavorite_total() + 1);
                            }


                            // Shows the total only when positive, the same rule the bind code
                            // uses.
                            if (mData.getAttr().getFavorite().getFavorite_total() > 0) {
                                holder.mLikeTotal.setText("" + mData.getAttr().getFavorite().getFavorite_total());
                            } else {
                                holder.mLikeTotal.setText("");
                            }

                        } else {
                            // A false status leaves views and counters unchanged and only shows a
                            // toast.
                            ToastUtil.show(mContext, "操作失败");
                        }
                    }
                } else {
                    ToastUtil.PostDataError(mContext);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Keeps the base callback's error handling, then adds a data-error toast.
                super.onError(call, e);
                ToastUtil.showDataError(mContext);
            }


            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }


    /**
     * ClickableSpan that forwards taps to a View.OnClickListener; the content text uses it for
     * topic links.
     */
    public static class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        /**
         * The listener must be non-null, since onClick calls it without a check.
         */
        public Clickable(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }


        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets only the colour; not calling super leaves out ClickableSpan's default
            // underline. It reads the static context, which msgFlowViewDataProcess sets before
            // creating any span.
            ds.setColor(context.getResources().getColor(R.color.title_bg_color));
        }
    }


}
