package com.dalvolor.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dalvolor.api.model.dodocommunity.MySysNoticeRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.view.PinnedHeaderListView;

import java.util.Arrays;
import java.util.List;

/**
 * Lists notices grouped into sections with a pinned header. mFriendsSections holds the section
 * labels and mFriendsPositions the first list position of each section, at the same index.
 * Positions must be ascending, because getSectionForPosition binary-searches them.
 */
public class DynamicsAdapter extends BaseAdapter implements SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {
    private LayoutInflater inflater;
    private List<MySysNoticeRet> mDatas;
    private List<String> mFriendsSections;
    private List<Integer> mFriendsPositions;
    /**
     * -1 means unset. While it equals the queried position, getPinnedHeaderState reports the
     * header as gone.
     */
    private int mLocationPosition = -1;
    private Context mContext;
    /**
     * Index 0 is used for "do", 1 for "dynamic" and 2 for "remind". mReadIcons follows the same
     * order.
     */
    private int[] mIcons = {R.drawable.icon_tongzhi_daib, R.drawable.icon_tongzhi_dongt, R.drawable.icon_tongzhi_tix};
    private int[] mReadIcons = {R.drawable.icon_tongzhi_daib_yidu, R.drawable.icon_tongzhi_dongt_yidu, R.drawable.icon_tongzhi_tix_yidu};

    public DynamicsAdapter(Context context, List<MySysNoticeRet> datas, List<String> friendsSections,
                           List<Integer> friendsPositions) {
        inflater = LayoutInflater.from(context);
        this.mDatas = datas;
        this.mFriendsSections = friendsSections;
        this.mFriendsPositions = friendsPositions;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        getSectionForPosition(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_notice_dynamics_child, null);
        }

        TextView groupName1 = (TextView) convertView.findViewById(R.id.group_name);
        ImageView mItemIcon1 = (ImageView) convertView.findViewById(R.id.item_icon);
        TextView mChildName1 = (TextView) convertView.findViewById(R.id.child_namne);
        if (mDatas.get(position).getBody().getType().equals("remind")) {
            // Status "0" picks from mReadIcons. Any other status picks from mIcons.
            if (mDatas.get(position).getBase().getStatus().equals("0")) {
                AppTools.loadCircleImg(mContext, mReadIcons[2], mItemIcon1);
            } else {
                AppTools.loadCircleImg(mContext, mIcons[2], mItemIcon1);
            }
        } else if (mDatas.get(position).getBody().getType().equals("do")) {
            if (mDatas.get(position).getBase().getStatus().equals("0")) {
                AppTools.loadCircleImg(mContext, mReadIcons[0], mItemIcon1);
            } else {
                AppTools.loadCircleImg(mContext, mIcons[0], mItemIcon1);
            }
        } else if (mDatas.get(position).getBody().getType().equals("dynamic")) {
            if (mDatas.get(position).getBase().getStatus().equals("0")) {
                AppTools.loadCircleImg(mContext, mReadIcons[1], mItemIcon1);
            } else {
                AppTools.loadCircleImg(mContext, mIcons[1], mItemIcon1);
            }
        }
        mChildName1.setText(mDatas.get(position).getBody().getTitle());
        return convertView;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Passes the first visible row on every scroll so the pinned header is laid out again for
        // it.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }

    }

    /**
     * Returns 0 when the header is hidden, 1 when it is shown and 2 when it is being pushed up.
     * With sections starting at 0 and 5, position 4 returns 2.
     */
    @Override
    public int getPinnedHeaderState(int position) {

        int realPosition = position;

        // 0: header gone
        if (realPosition < 0 || (mLocationPosition != -1 && mLocationPosition == realPosition)) {
            return 0;
        }

        mLocationPosition = -1;

        int section = getSectionForPosition(realPosition);

        // Past the last section this yields -1, so the last section always gets state 1.
        int nextSectionPosition = getPositionForSection(section + 1);

        // 2: header pushed up by the next section
        if (nextSectionPosition != -1
                && realPosition == nextSectionPosition - 1) {

            return 2;
        }

        // 1: header visible
        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int realPosition = position;
        int section = getSectionForPosition(realPosition);
        // A comma is appended before comparing with AppTools.getCurData(), so a match needs that
        // value to end in the same comma.
        String gpname = section < 0 ? null : mFriendsSections.get(section) + ",";
        if (section < 0) {
            ((TextView) (header.findViewById(R.id.group_name)))
                    .setVisibility(View.GONE);
        } else if (gpname.equals(AppTools.getCurData())) {
            ((TextView) (header.findViewById(R.id.group_name)))
                    .setText(gpname + "今天");
        } else {
            ((TextView) (header.findViewById(R.id.group_name)))
                    .setText(gpname + AppTools.getWeekDayForData(AppTools.getDataForTime(gpname)));
        }
    }

    @Override
    public Object[] getSections() {
        return mFriendsSections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= mFriendsSections.size()) {
            return -1;
        }
        return mFriendsPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Out-of-range positions give -1, which configurePinnedHeader treats as no header.
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        int index = Arrays.binarySearch(mFriendsPositions.toArray(), position);
        // On a miss, binarySearch returns -(insertion point)-1, so -index-2 is the section that
        // starts before the position. With starts [0,5,9], position 7 gives -3 and then section 1.
        return index >= 0 ? index : -index - 2;
    }
}
