/*
 * Lets the user pick a homework completion time from a fixed list built locally, with no network
 * call, and returns the chosen label. onCreate binds views, sets up the header and runs initData.
 * initData creates the adapter, pre-checks any time passed in under "complete_time" and calls
 * getData to fill the list. A row tap sends the label back with CHOOSE_COMPLETE_TIME_RESULT_CODE
 * and finishes.
 */
package com.dalvolor.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.CommonSingleCheckAdapter;
import com.dalvolor.community.config.ResultCode;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.view.HeaderLayout;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;

public class ChooseHomeworkCompleteTimeActivity extends DoDoBaseActivity {
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Bind(R.id.listview)
    ListView mListView;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    private CommonSingleCheckAdapter mAdapter;
    private ArrayList<String> mDataList;
    public String mySelectClassCache;
    public String mCheckCompleteTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_complete_time);
        ButterKnife.bind(this);
        mySelectClassCache = AppTools.md5(DdApp.getInstance().getCurrentUser().getUser_id());
        initHead();
        initData();
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_choose_complete_time);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mDataList directly, since the adapter shows these same strings.
        mCheckCompleteTime = mDataList.get(position);
        // The check is by label text, so an incoming extra is pre-checked only if it matches a
        // label exactly, such as "30分钟".
        if(!mAdapter.getmCheckPosition().equals(mCheckCompleteTime)){
            mAdapter.setmCheckPosition(mCheckCompleteTime);
            mAdapter.notifyDataSetChanged();
        }
        Bundle bundle = new Bundle();
        bundle.putString("complete_time",mCheckCompleteTime);
        Intent data = new Intent();
        data.putExtras(bundle);
        setResult(ResultCode.CHOOSE_COMPLETE_TIME_RESULT_CODE,data);
        finish();
    }

    public void initData() {
        mDataList = new ArrayList<>();
        // This is null when the caller passes no extra, and then no row starts checked.
        mCheckCompleteTime = getIntent().getStringExtra("complete_time");
        mAdapter = new CommonSingleCheckAdapter(this, mDataList);
        if(mCheckCompleteTime!=null){
            mAdapter.setmCheckPosition(mCheckCompleteTime);
        }
        mListView.setAdapter(mAdapter);
        getData();
    }

    public void getData() {
        // Six labels are appended: i=0 gives (0+1)*10 = "10分钟", and i=5 gives "60分钟". Each call
        // appends again, and initData calls this once.
        for(int i=0;i<6;i++){
            mDataList.add((i+1)*10+"分钟");
        }
        mAdapter.notifyDataSetChanged();
    }
}
