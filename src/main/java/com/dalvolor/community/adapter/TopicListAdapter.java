/*
 * Renders each TopicListData in a BaseQuickAdapter list as a topic row with an image, a title and
 * a description. convert loads the tag image with Glide and uses the default album drawable as
 * placeholder and on error. It then sets the title, replacing it with the result of
 * KeywordUtil.matcherSearchTitle when a keyword and color were given to the second constructor.
 */
package com.dalvolor.community.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvolor.api.model.dodocommunity.TopicListData;
import com.dalvolor.community.R;
import com.dalvolor.community.util.KeywordUtil;

import java.util.ArrayList;

public class TopicListAdapter extends BaseQuickAdapter<TopicListData, BaseViewHolder> {

    private Context mContext;
    private String mKeyWord;
    /**
     * Stays 0 when the first constructor is used, and 0 turns keyword highlighting off in convert.
     */
    private int mColor;

    public TopicListAdapter(Context context, ArrayList<TopicListData> dataLists) {
        super(R.layout.adapter_search_topic_list_item, dataLists);
        this.mContext = context;
    }

    public TopicListAdapter(Context context, ArrayList<TopicListData> dataLists, String keyword , int color) {
        super(R.layout.adapter_search_topic_list_item, dataLists);
        this.mContext = context;
        this.mColor = color ;
        this.mKeyWord = keyword ;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TopicListData item) {
        // Any exception from the image load is swallowed, so the text fields are still filled.
        try {
            Glide.with(mContext)
                    .load(item.getTag_image()).error(R.drawable.icon_album_default).placeholder(R.drawable.icon_album_default)
                    .into((ImageView) helper.getView(R.id.iv_topic_img));
        } catch (Exception e) {
        }

        helper.setText(R.id.tv_topic_title, item.getTag_name())  ;

        // The plain title set just above stays when the keyword is null or empty or the color is
        // 0.
        if(mKeyWord != null && mKeyWord.length() >0 && mColor !=0){
            helper.setText(R.id.tv_topic_title, KeywordUtil.matcherSearchTitle(mColor, item.getTag_name(), mKeyWord));
        }

        helper.setText(R.id.tv_topic_desc, item.getTag_descript());

    }

}
