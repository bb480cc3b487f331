/*
 * Shows a list of SiteDetailRet entries as rows, each with a round logo, a name, a member count
 * and a description. getView inflates adapter_site_item only when it has no row to reuse. It
 * stores a ViewHolder in the row's tag, reads that holder back on later calls, and copies the
 * entry at the given position into the holder's views. The admin badge is changed only when the
 * adapter was built with the type "site_circle".
 */
package com.dalvolor.community.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.api.model.dodocommunity.SiteDetailRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.List;

public class SiteListAdapter extends BaseAdapter {
    private List<SiteDetailRet> mDataList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts empty so the two-argument constructor never leaves it null; getView calls equals on
     * it, so the three-argument constructor needs a non-null type.
     */
    private String mType="";

    public SiteListAdapter(Context context, List<SiteDetailRet> datalist) {
        this.mDataList = datalist;
        this.mContext = context;
        mInflater =(LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    public SiteListAdapter(Context context, List<SiteDetailRet> datalist,String type) {
        this.mDataList = datalist;
        this.mContext = context;
        this.mType=type;
        mInflater =(LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
        // Ids are just positions, so they do not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            // Because no parent is passed, the layout_ attributes on the XML root are not applied.
            convertView = mInflater.inflate(R.layout.adapter_site_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppTools.loadCircleImg(mContext,mDataList.get(position).getLogo(),holder.mItemIcon, R.drawable.pt_station);
        holder.mChildName.setText(mDataList.get(position).getName());
        holder.mChildNumber.setText(mDataList.get(position).getMember_count());
        holder.mChildDesc.setText(mDataList.get(position).getDesc());
        // For any other type the badge keeps whatever visibility the layout or the reused row
        // already had.
        if(mType.equals("site_circle")) {
            if (mDataList.get(position).is_admin()) {
                holder.mChildAdmin.setVisibility(View.VISIBLE);
            } else {
                holder.mChildAdmin.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
    public class ViewHolder {
        @Nullable @Bind(R.id.item_icon) ImageView mItemIcon;
        @Nullable @Bind(R.id.child_namne) TextView mChildName;
        @Nullable @Bind(R.id.child_desc) TextView mChildDesc;
        @Nullable @Bind(R.id.child_number) TextView mChildNumber;
        @Nullable @Bind(R.id.child_admin) TextView mChildAdmin;
        @Nullable @Bind(R.id.view_line) View mLine;

        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
