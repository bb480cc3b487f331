/*
 * Shows one glory record. It reads the record's id from the launch extras, renders any cached copy
 * of the detail response at once, then posts a request and re-renders only when the server sends
 * something different from the cache. Parsed data fills the title, time, medal image, publisher,
 * text and a grid of student icons, backed by a list the adapter shares. A multi-state container
 * moves between loading, content, error and network-error pages, and each error page retries the
 * whole fetch on tap.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.GloryDetailRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.CirclePhotoAdapter;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.DoDo_GridView;
import com.dalvolor.community.view.HeaderLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.Call;

public class GloryDetailActivity extends DoDoBaseActivity {

    @Nullable
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
	
	@Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
	
	@Bind(R.id.tv_namne)
	TextView tvNamne;
	
	@Bind(R.id.tv_time)
	TextView tvTime;
	
	@Bind(R.id.item_icon)
	ImageView itemIcon;
	
	@Bind(R.id.tv_publish_name)
	TextView mTvPublishName;
	
	@Bind(R.id.tv_content)
	TextView tvContent;
	
	@Bind(R.id.persion_gridview)
	DoDo_GridView mGridview;
	
	@Bind(R.id.winning_number)
	TextView mWinningNumber;
	
	/**
	 * Holds the same list object as mPersionIconList, so the grid is updated by filling that list
	 * and calling notifyDataSetChanged.
	 */
	private CirclePhotoAdapter mPersionAdapter;
	//人物头像集合
	private ArrayList<String> mPersionIconList = new ArrayList<>();
	//荣誉id
	private String mGloryId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up the annotated
        // ids in the current content view.
        setContentView(R.layout.activity_class_impression_detail);
        ButterKnife.bind(this);
        
        initHead();
		initData();
    }
    
	private void initHead() {
		mHeaderLayout.showTitle(R.string.glory_list);
		mHeaderLayout.showLeftButton(R.string.back, null);
		mHeaderLayout.showBackButton();

	}

	private void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
        	// Without extras or this key the id stays null, and it is still sent as the glory_id
        	// parameter.
        	mGloryId = bundle.getString("glory_id");
        }
		// The adapter is attached before the fetch, since a cached response makes showGlory run
		// synchronously and notify it.
		mPersionAdapter = new CirclePhotoAdapter(mContext,mPersionIconList);
		mGridview.setAdapter(mPersionAdapter);
		getGloryDetail();
	}


	/**
	 * This is also the retry action of both error pages; each call starts again from the loading
	 * page and a fresh cache lookup.
	 */
	private void getGloryDetail(){
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        HashMap<String,String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("glory_id", mGloryId);
        //处理缓存逻辑
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_GLORY_DETAIL, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
        	showGlory(res);
        }
        API.doPost(this, ApiUrl.DODO_GET_GLORY_DETAIL, params,new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                // A response equal to the cached string is neither stored nor rendered again,
                // because that content is already on screen.
                if(HttpUtil.checkMsg(response, GloryDetailActivity.this.mContext) && !response.equals(res)){
                    DdApp.getInstance().getaCache().put(mCacheFile, response);
                    showGlory(response.toString());
                }
            }
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // With a reachable network the failure is shown as ERROR; otherwise the no-network
                // page is used. Both pages retry by calling getGloryDetail.
                if (DdApp.getInstance().isNetConnect()) {
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        	getGloryDetail();
                        }
                    });
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        	getGloryDetail();
                        }
                    });
                }
            }
            @Override
            public void onAfter() {
                super.onAfter();
                // onAfter follows either callback. Only when there is no network and no cached
                // copy does it keep the network-error page; an error page set by onError is kept;
                // every other outcome ends on CONTENT.
                if (!DdApp.getInstance().isNetConnect() && res == null) {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        	getGloryDetail();
                        }
                    });
                } else if (multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
                	multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                }
            }
        });
    }
	
	/**
	 * Renders a raw response string. A message that fails checkMsg or lacks data leaves the views
	 * unchanged, and a JSON parse failure shows a toast and returns without touching the views.
	 */
	public void showGlory(String res){
		if(HttpUtil.checkMsg(res, mContext)){
			BaseRet<GloryDetailRet> ret = null;
			try {
				ret = new Gson().fromJson(res,new TypeToken<BaseRet<GloryDetailRet>>(){}.getType());
			} catch (Exception e) {
				ToastUtil.show(mContext, R.string.error_data_api);
				return;
			}
			if(ret != null && ret.getData() != null){
				multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
				tvNamne.setText(ret.getData().getTitle());
				// The first four characters are read as the year. A time from an earlier year is
				// shown in full; otherwise substring(5) drops those four digits and the one
				// separator after them, so a value shaped like yyyy-MM-dd HH:mm appears as MM-dd
				// HH:mm.
				if(Integer.parseInt(ret.getData().getTime().substring(0, 4)) < Calendar.getInstance().get(Calendar.YEAR)){
					tvTime.setText(ret.getData().getTime());
				}else {
					tvTime.setText(ret.getData().getTime().substring(5));
				}
				// A null or empty image path skips loading, leaving whatever the icon view already
				// shows.
				if(ret.getData().getMedal_img() != null && !ret.getData().getMedal_img().equals("")){
					AppTools.loadCircleImg(mContext, ret.getData().getMedal_img(), itemIcon);
				}
				mTvPublishName.setText(getResources().getString(R.string.publish_person,ret.getData().getTeacher_info().getReal_name()));
				tvContent.setText(ret.getData().getContent());
				// Cleared first because this can run twice per fetch, once for the cache and once
				// for a newer response, and appending would duplicate the icons.
				mPersionIconList.clear();
				for(int i=0;i<ret.getData().getStudents().size();i++){
					mPersionIconList.add(ret.getData().getStudents().get(i).getIcon());
				}
				mWinningNumber.setText(ret.getData().getStudents().size()+"人获奖");
				mPersionAdapter.notifyDataSetChanged();
			}	
		}
	}
}
