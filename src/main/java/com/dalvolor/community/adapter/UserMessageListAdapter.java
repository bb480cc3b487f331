/*
 * Shows a list of comments, one row per CommentListRet. Each row has the commenter's round avatar,
 * name, date and comment text, plus the text being replied to and its author's name. getView
 * recycles rows through a ViewHolder kept in the view tag. Both text bodies go through
 * EmotionHelper.replace with a size derived from the text size. The reply block is shown only when
 * the entry carries a non-empty content user id.
 */
package com.dalvolor.community.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.controller.EmotionHelper;
import com.dalvolor.api.model.dodocommunity.CommentListRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

public class UserMessageListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<CommentListRet> mDataList;

    public UserMessageListAdapter(Context context, ArrayList<CommentListRet> dataList) {
        this.mDataList= dataList;
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        ViewHolder viewHolder;

        // The holder is created once per inflated row and read back from the tag when a recycled
        // view is passed in.
        if (view == null){
            view = mInflater.inflate(R.layout.adapter_usermessage_list_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        AppTools.loadCircleImg(mContext, mDataList.get(i).getIcon(), viewHolder.mItemIcon);
        viewHolder.mChildName.setText(mDataList.get(i).getReal_name());
        viewHolder.mChildTime.setText(AppTools.getDataYMD(mDataList.get(i).getComment_time()));
        // The size argument is the TextView's text size times 1.2, cast down to int. A text size
        // of 40 px gives 48.
        viewHolder.mChildContent.setText(EmotionHelper.replace(mContext,mDataList.get(i).getComment_content(),(int)(viewHolder.mChildContent.getTextSize() * 1.2)));
        // The colon is appended with string concatenation, so a null name shows as "null:".
        viewHolder.tv_user_realname.setText(mDataList.get(i).getContent_real_name() +":");
        viewHolder.mTvReply.setText(EmotionHelper.replace(mContext,mDataList.get(i).getContent(),(int)(viewHolder.mTvReply.getTextSize() * 1.2)));
        // Visibility is set in both branches so a recycled row never keeps the reply block from
        // its previous entry. A null or empty id hides the block.
        if(mDataList.get(i).getContent_user_id()!=null && mDataList.get(i).getContent_user_id().length()>0){
            viewHolder.mLlReply.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mLlReply.setVisibility(View.GONE);
        }

        return view;
    }


    public class ViewHolder{

        @Nullable
        @Bind(R.id.item_icon)
        ImageView mItemIcon;
        @Nullable
        @Bind(R.id.tv_user_realname)
        TextView tv_user_realname;
        @Nullable
        @Bind(R.id.child_namne)
        TextView mChildName;
        @Nullable
        @Bind(R.id.child_time)
        TextView mChildTime;
        @Nullable
        @Bind(R.id.child_content)
        TextView mChildContent;
        @Nullable
        @Bind(R.id.lyt_item)
        LinearLayout mLytItem;
        @Nullable
        @Bind(R.id.tv_reply)
        TextView mTvReply;
        @Nullable
        @Bind(R.id.ll_reply)
        LinearLayout mLlReply;

        public ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
