/*
 * Feeds a list of message-flow items to a list view, picking one of five row types per item and
 * handing all row building to MsgFlowViewHolder. The row type comes from the item's base type,
 * looked up lowercased in MessageType.MSG_TYPE, with a special case for personal app content.
 * getView reuses getItemViewType, so both agree on the type passed on. The msgOptionFrom value
 * given at construction is passed through to every row.
 */
package com.dalvolor.community.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalvolor.api.model.dodocommunity.MessageFlowRet.MessageFlowData;
import com.dalvolor.community.config.MessageFlowType;
import com.dalvolor.community.config.MessageType;
import com.dalvolor.community.config.MsgOptionFrom;
import com.dalvolor.community.model.MsgFlowViewHolder;
import com.dalvolor.community.model.RecommentListParam;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class MsgFlowFragmentAdapter extends BaseAdapter {
    private Context mContext;

    private ArrayList<MessageFlowData> mDataList;


    MsgOptionFrom msgOptionFrom;

    private boolean favoriteState;

    private RecommentListParam recommentListParam=new RecommentListParam();

    public MsgFlowFragmentAdapter(Context ctx, MsgOptionFrom msgOptionFrom, ArrayList<MessageFlowData> data) {

        this.mContext = ctx;

        this.mDataList = data;

        this.msgOptionFrom = msgOptionFrom;

    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    /**
     * Set to true on each getView before being passed to the row builder.
     */
    private boolean isShowOpLyt = true;

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Five row types, so getItemViewType must only return 0 to 4.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {

        MessageFlowData item = (MessageFlowData) getItem(position);
        // An unknown base type maps to 4, the fallback row type. A known one uses its
        // MessageFlowType index.
        MessageFlowType msgType = MessageType.MSG_TYPE.get(item.getBase().getType().toLowerCase());
        int type = msgType == null ? 4 : msgType.getIndex();
        // The raw type is compared here without lowercasing. Only an exact "app" item whose
        // content_type is "personal" is forced to type 2, overriding the map.
        if (item.getBase().getType().equals("app")) {
            if (item.getContent().getContent_type().equals("personal"))
                type = 2;
        }

        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MessageFlowData item = (MessageFlowData) getItem(position);
        int type = getItemViewType(position);
        isShowOpLyt = true;
        MessageFlowType msgType = MessageType.MSG_TYPE.get(item.getBase().getType().toLowerCase());
        // An unmapped type gets the name "0000".
        String name = msgType == null ? "0000" : msgType.getName();
        // MsgFlowViewHolder builds or rebinds the row from the item, type, name and position, and
        // its returned view is the one shown.
        convertView = MsgFlowViewHolder.msgFlowViewDataProcess(this,msgOptionFrom, item, type, isShowOpLyt,
                convertView, mContext, name, 0, position);

        return convertView;
    }
}
