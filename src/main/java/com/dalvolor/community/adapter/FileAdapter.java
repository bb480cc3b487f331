/*
 * Shows each address string as a row holding only its last path segment, with any query part
 * removed. It is computed on every bind.
 */
package com.dalvolor.community.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvolor.community.R;

import java.util.ArrayList;

/** Attached files (addresses), one row each showing the file's name (the address's last part). */
public class FileAdapter extends BaseAdapter {
    private final Activity mContext;
    /**
     * Held by reference. Entries must not be null, since getView calls string methods on them.
     */
    private final ArrayList<String> mDataList;

    public FileAdapter(Activity context, ArrayList<String> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_file_item, parent, false);
        }
        String url = mDataList.get(position);
        // lastIndexOf gives -1 when there is no slash, so +1 makes 0 and the whole string is kept.
        // "a/b/c.pdf" gives "c.pdf".
        String name = url.substring(url.lastIndexOf('/') + 1);
        // Cuts at the first question mark: "c.pdf?x=1" becomes "c.pdf". A name without one is
        // shown unchanged.
        int query = name.indexOf('?');
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(query >= 0 ? name.substring(0, query) : name);
        return convertView;
    }
}
