/*
 * Shows a list of questions. getView recycles rows through a tagged ViewHolder and fills each from
 * the MyQuestionListRet at that position: answer count, title, joined tags, asker icon and name,
 * time, and a button that opens AnswerActivity for that question. The button's listener captures
 * only the position and reads the list when clicked. At click time it therefore uses whatever item
 * then sits at that index.
 */
package com.dalvolor.community.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.api.model.dodocommunity.MyQuestionListRet;
import com.dalvolor.community.R;
import com.dalvolor.community.activity.AnswerActivity;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

public class InterlocutionListAdapter extends BaseAdapter {

    private ArrayList<MyQuestionListRet> mDataList;
    private Context mContext;
    private LayoutInflater mInflater;


    public InterlocutionListAdapter(Context context, ArrayList<MyQuestionListRet> dataList) {
        mDataList = dataList;
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when items are inserted or removed before a row.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_interlocution_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The answer count arrives as a string. Above 1000 it shows whole thousands with K via
        // integer division: 2500 gives "2K", while 1000 itself is shown as "1000". Non-numeric
        // text throws NumberFormatException.
        if (Integer.parseInt(mDataList.get(position).getAnswer_count()) > 1000) {
            viewHolder.mItemNumber.setText(Integer.parseInt(mDataList.get(position).getAnswer_count()) / 1000 + "K");
        } else {
            viewHolder.mItemNumber.setText(mDataList.get(position).getAnswer_count());
        }
        viewHolder.mItemContent.setText(mDataList.get(position).getTitle());
        // Each tag name is followed by three spaces, so the label ends with trailing spaces. An
        // empty tag list leaves the label empty.
        String tags = "";
        for (int i = 0; i < mDataList.get(position).getTags().size(); i++) {
            tags += mDataList.get(position).getTags().get(i).getTag_name() + "   ";
        }
        viewHolder.mItemLabel.setText(tags);
        AppTools.loadCircleImg(mContext, mDataList.get(position).getIcon(), viewHolder.mItemIcon);
        viewHolder.mItemName.setText(mDataList.get(position).getReal_name());
        // The timestamp is turned into a string before TimeStamp2Date converts it, and getDate
        // formats the result for display.
        viewHolder.mItemT.setText(AppTools.getDate(AppTools.TimeStamp2Date("" + mDataList.get(position).getTimestamp())));
        // A fresh listener is set on every bind. It replaces the one left from the row's previous
        // item, so a recycled button opens the current position.
        viewHolder.mItemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AnswerActivity receives the question id and title under the keys question_id and
                // question_content through AppTools.toIntent.
                Bundle bundle = new Bundle();
                bundle.putString("question_id", mDataList.get(position).getId());
                bundle.putString("question_content", mDataList.get(position).getTitle());
                AppTools.toIntent(mContext, bundle, AnswerActivity.class);
            }
        });
        return convertView;
    }

    /**
     * Non-static inner holder filled by ButterKnife.bind. Each field may be null when the row
     * layout has no view with its id.
     */
    public class ViewHolder {
        @Nullable
        @Bind(R.id.tv_number)
        TextView mItemNumber;
        @Nullable
        @Bind(R.id.tv_content)
        TextView mItemContent;
        @Nullable
        @Bind(R.id.tv_label)
        TextView mItemLabel;
        @Nullable
        @Bind(R.id.img_icon)
        ImageView mItemIcon;
        @Nullable
        @Bind(R.id.tv_username)
        TextView mItemName;
        @Nullable
        @Bind(R.id.tv_time)
        TextView mItemT;
        @Nullable
        @Bind(R.id.tv_btn)
        TextView mItemBtn;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
