/*
 * Shows CommentListRet rows through UserMessageListAdapter. onCreate binds views and sets up the
 * header, then initData creates an empty list and adapter and calls getData, which only redraws
 * the adapter over that list.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.dalvolor.api.model.dodocommunity.CommentListRet;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.UserMessageListAdapter;

import java.util.ArrayList;

public class UserBlogListActivity extends DoDoBaseActivity {

    @Bind(R.id.listview)
    ListView mListView;
    private ArrayList<CommentListRet> mDataList;
    private UserMessageListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message_list);
        ButterKnife.bind(this);

        initHead();
        initData();

    }

    private void initHead() {
        // mHeaderLayout is not declared in this class, so it is the field inherited from
        // DoDoBaseActivity.
        mHeaderLayout.showTitle(R.string.title_user_message);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        mHeaderLayout.showRightButton(R.string.title_btn_message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // A blank View goes in as the list header before initData sets the adapter, and it counts
        // in the positions passed to onItemClick, so position 0 is that blank view.
        View v = new View(mContext);
        mListView.addHeaderView(v);

    }

    public void initData() {

        mDataList = new ArrayList<CommentListRet>();
        mAdapter = new UserMessageListAdapter(mContext, mDataList);
        mListView.setAdapter(mAdapter);
        getData();

    }

    public void getData() {
        mAdapter.notifyDataSetChanged();

    }

    @OnItemClick({R.id.listview})
    public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
        mAdapter.getItem(pos).toString();
    }

}
