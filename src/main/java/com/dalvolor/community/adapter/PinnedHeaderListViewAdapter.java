/*
 * Drives a PinnedHeaderListView from three parallel lists: the rows (SortUser), the section keys,
 * and the row index where each section begins. getView draws a section title only on a section's
 * first row. getPinnedHeaderState and configurePinnedHeader tell the list how to draw the floating
 * header. Once this adapter is the list's scroll listener, onScroll passes the first visible
 * position to configureHeaderView on every scroll. Section lookups scan mPositions linearly and
 * are only correct when its values are ascending.
 */
package com.dalvolor.community.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolor.community.R;
import com.dalvolor.community.model.SortUser;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.view.PinnedHeaderListView;

import java.util.List;

/**
 * Rows of the education circle in a PinnedHeaderListView: schools, classes and contacts, each
 * section opened by its title (sections[i] starts at row positions[i]). The section of the first
 * row shown stays pinned at the top while the list scrolls.
 */
public class PinnedHeaderListViewAdapter extends BaseAdapter
        implements PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {
    private final Activity mContext;
    private final List<SortUser> mUsers;
    private final List<Character> mSections;
    /**
     * With sections ['学','班','A'] and positions [0,3,5], rows 0-2 are schools, rows 3-4 are
     * classes, and row 5 onward falls under A.
     */
    private final List<Integer> mPositions;

    public PinnedHeaderListViewAdapter(Activity context, List<SortUser> users, List<Character> sections,
                                       List<Integer> positions) {
        mContext = context;
        mUsers = users;
        mSections = sections;
        mPositions = positions;
    }

    @Override
    public int getCount() {
        return mUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return mUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.circle_list_item, parent, false);
        }
        TextView section = (TextView) convertView.findViewById(R.id.tv_section);
        ImageView icon = (ImageView) convertView.findViewById(R.id.img_icon);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        int sectionIndex = getSectionForPosition(position);
        // The title shows only on a section's starting row: with positions [0,3,5], row 3 shows
        // the classes title and row 4 shows none. Setting GONE otherwise is needed because a
        // recycled row may still carry a visible title.
        if (sectionIndex >= 0 && mPositions.get(sectionIndex) == position) {
            section.setVisibility(View.VISIBLE);
            section.setText(sectionTitle(sectionIndex));
        } else {
            section.setVisibility(View.GONE);
        }
        SortUser user = mUsers.get(position);
        // The first of contact, school or class that is set decides the name and icon, each with
        // its own default drawable. If none is set, the views keep whatever the recycled row held.
        if (user.getInnerContact() != null) {
            name.setText(user.getInnerContact().getReal_name());
            AppTools.loadCircleImg(mContext, user.getInnerContact().getIcon(), icon, R.drawable.user_icon_m);
        } else if (user.getInnerSchool() != null) {
            name.setText(user.getInnerSchool().getSchool_name());
            AppTools.loadCircleImg(mContext, user.getInnerSchool().getSchool_logo(), icon, R.drawable.pt_shool);
        } else if (user.getInnerClass() != null) {
            name.setText(user.getInnerClass().getClass_name());
            AppTools.loadCircleImg(mContext, user.getInnerClass().getClass_logo(), icon, R.drawable.pt_class);
        }
        return convertView;
    }

    /** The index of the section holding the row, -1 when there is none. */
    private int getSectionForPosition(int position) {
        int section = -1;
        // Keeps the last section starting at or before the row, so row 4 with positions [0,3,5]
        // gives 1. A row before the first start, or empty lists, gives -1. Bounding by both sizes
        // keeps uneven lists from indexing past the shorter one.
        for (int i = 0; i < mPositions.size() && i < mSections.size(); i++) {
            if (mPositions.get(i) <= position) {
                section = i;
            }
        }
        return section;
    }

    /** Schools (学) and classes (班) get their words, contacts their letter. */
    private String sectionTitle(int sectionIndex) {
        char c = mSections.get(sectionIndex);
        // The keys are compared as literal characters. Any other key, such as a contact's initial
        // letter, is shown as the character itself.
        if (c == '学') {
            return mContext.getString(R.string.circle_section_schools);
        } else if (c == '班') {
            return mContext.getString(R.string.circle_section_classes);
        }
        return String.valueOf(c);
    }

    @Override
    public int getPinnedHeaderState(int position) {
        int section = getSectionForPosition(position);
        // 0 means no header: a negative position, a row with no section, or an empty list.
        if (position < 0 || section < 0 || getCount() == 0) {
            return 0;
        }
        // 2 marks a section's last row when another section follows. With positions [0,3,5] that
        // is rows 2 and 4, where the next title meets the pinned one. The final section never
        // returns 2.
        if (section + 1 < mPositions.size() && position == mPositions.get(section + 1) - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int section = getSectionForPosition(position);
        if (section >= 0) {
            ((TextView) header.findViewById(R.id.tv_head)).setText(sectionTitle(section));
        }
        // alpha comes on a 0-255 scale while View.setAlpha takes 0-1, so 255 gives full opacity
        // and 128 about half.
        header.setAlpha(alpha / 255f);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView has configureHeaderView; scrolls of any other list are
        // ignored.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }
}
