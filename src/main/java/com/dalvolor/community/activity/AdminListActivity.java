/*
 * Shows a list of admin members handed over by the launching intent and opens a member's user
 * space when one is tapped. initData reads the serialized "admin_list" extra. A non-empty list
 * gets an adapter; otherwise the multi-state view switches to its empty state. Clicks index back
 * into the same list by position, so the adapter and mDataList must hold the same items in the
 * same order.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.dalvolor.api.model.dodocommunity.AdminMember;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.AdminListAdapter;
import com.dalvolor.community.util.AppTools;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;

public class AdminListActivity extends DoDoBaseActivity{
    @Bind(R.id.listview)
    ListView mListView;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    private AdminListAdapter mAdapter;
    private ArrayList<AdminMember> mDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_list);
        initHead();
        initData();
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_admin_list);
        mHeaderLayout.showLeftButton(R.string.back,null);
        mHeaderLayout.showBackButton();
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Bundle bundle = new Bundle();
        // The position maps straight into mDataList because the adapter was built from that list;
        // with no list no adapter is set, so this is never reached.
        bundle.putString("user_id",mDataList.get(position).getUser_id());
        AppTools.toIntent(mContext,bundle,UserSpaceActivity.class);
    }

    public void initData() {
        Bundle bd = getIntent().getExtras();
        // Without extras neither branch runs: no adapter is set and the state view keeps its
        // initial state.
        if(bd != null){
            mDataList = (ArrayList<AdminMember>) bd.getSerializable("admin_list");
            // A null or zero-length list, for example an empty ArrayList extra, both lead to the
            // empty state.
            if(mDataList != null && mDataList.size() > 0){
                mAdapter = new AdminListAdapter(this,mDataList);
                mListView.setAdapter(mAdapter);
            }else {
                multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            }
        }
    }
}
