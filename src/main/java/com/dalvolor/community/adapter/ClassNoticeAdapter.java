/*
 * Builds notice rows from ClassBulletinListRet entries. The content is passed through
 * AppTools.splitAndFilterString with 60 and trimmed. That text becomes either the title or the
 * line under the explain text, depending on whether an explain text is present. The publisher's
 * name and the time, formatted by AppTools.getDate, fill the rest of the row.
 */
package com.dalvolor.community.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvolor.api.model.dodocommunity.ClassBulletinListRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

/**
 * The rows of a class's notice list: each notice's title, the start of its text, who published
 * it and when. A notice without a title shows its text in the title's place.
 */
public class ClassNoticeAdapter extends BaseAdapter {
    private final Activity mContext;
    /**
     * Held by reference; the owner refreshes the adapter after changing it.
     */
    private final ArrayList<ClassBulletinListRet> mDataList;

    public ClassNoticeAdapter(Activity context, ArrayList<ClassBulletinListRet> list) {
        this.mContext = context;
        this.mDataList = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // New rows are inflated only when none can be recycled.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_class_notice_item, parent, false);
        }
        ClassBulletinListRet data = mDataList.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView content = (TextView) convertView.findViewById(R.id.tv_content);
        // Shortened once here and reused by both branches below.
        String text = AppTools.splitAndFilterString(data.getBulletin_content(), 60).trim();
        // Null, empty or whitespace-only explain text all take this branch; for example "  " trims
        // to length 0.
        if (data.getBulletin_explain() == null || data.getBulletin_explain().trim().length() == 0) {
            title.setText(text);
            // Hidden so the same text is not shown twice.
            content.setVisibility(View.GONE);
        } else {
            // The explain text is shown as stored, untrimmed, even though the check above trims
            // it.
            title.setText(data.getBulletin_explain());
            content.setText(text);
            // Set back to VISIBLE because a recycled row may have been hidden by the other branch.
            content.setVisibility(View.VISIBLE);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(data.getBulletin_operator_name());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(AppTools.getDate(data.getBulletin_time()));
        return convertView;
    }
}
