/*
 * Shows a user's profile page for the user_id passed in the intent extras. initData starts two
 * POST requests, one for the profile and one for the albums. Each request first renders any cached
 * copy, then caches and re-renders the server response only when its text differs. showContent
 * fills the header, score, level, school row and the chat or friend button, and stores the parsed
 * profile in mDdContact. onClick and the photo strip listener need that profile before they open
 * the chat, detail or album screens.
 */
package com.dalvolor.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.chat.activity.ChatRoomActivity;
import com.avoscloud.leanchatlib.utils.Constants;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.AlbumDataRet;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.model.dodocommunity.UserInfoForIdRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.PhotoAdapter;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.config.UserType;
import com.dalvolor.community.model.HadFriendshipRet;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.ListViewLinearLayoutHorizontal;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 用户空间页
 * 
 */
public class UserSpaceActivity extends DoDoBaseActivity {

	/**
	 * Replaced with a new instance by every showAlbum call; it always wraps mCheckImgList.
	 */
	private PhotoAdapter mPhotoAdapter;
	/**
	 * Horizontal strip that shows up to three album cover URLs.
	 */
	@Bind(R.id.photo_list)    ListViewLinearLayoutHorizontal mPhotoListView;
    @Bind(R.id.tv_sign)       TextView mTvSign;
	
    @Bind(R.id.img_bg)        ImageView mImgBg;
    @Bind(R.id.img_logo)      ImageView   mImgLogo;
    @Bind(R.id.img_frame)     ImageView   mImgFrame;
    @Bind(R.id.tv_title)      TextView   mTvTitle;
    @Bind(R.id.tv_title_desc) TextView   mTvTitleDesc;
    
    @Bind(R.id.tv_user_school_name) TextView mTvUserSchoolName;
    @Bind(R.id.tv_score)    TextView   mTvScore;
    @Bind(R.id.tv_level)    TextView   mTvLevel;
    @Bind(R.id.tv_enter_im) TextView   mTvEnterIm;
    @Bind(R.id.tv_apply_friend) TextView   mTvApplyFriend;
    @Bind(R.id.lyt_school)  LinearLayout mLytSchool;
    
    /**
     * Backing list shared with the adapter; showAlbum clears it and refills it with at most three
     * covers.
     */
    private ArrayList<String> mCheckImgList;
    /**
     * Null until showContent parses a profile; every branch that uses it checks it for null first.
     */
    UserInfoForIdRet mDdContact;

	/**
	 * Read from the extras; sent as user_id, id or friend_id, depending on the request.
	 */
	private String mUserId;
	/**
	 * Set only when the profile has a default_edu with a school_id; the school row needs it before
	 * it will navigate.
	 */
	private String  mSchoolId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before ButterKnife.bind, because binding looks up the views in
		// it; initData must come after binding because it uses mPhotoListView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_space);
		ButterKnife.bind(this);
		initHead();
		initData();
	}

	/**
	 * The adapter is attached before any request so the strip is valid while responses are
	 * pending. A missing or empty user_id shows a toast and returns early, which also skips
	 * attaching the strip's click listener.
	 */
	private void initData(){
        mCheckImgList = new ArrayList<String>();
        mPhotoAdapter = new PhotoAdapter(mContext, mCheckImgList);
        mPhotoListView.setAdapter(mPhotoAdapter);
        Bundle bundle = getIntent().getExtras();// 得到传过来的bundle
        if (bundle != null) {
            mUserId = bundle.getString("user_id");
            if(mUserId==null||mUserId.equals("")){
                ToastUtil.show(mContext, R.string.para_error);
                return;
            }

            // Both requests are asynchronous, so their responses may arrive in either order.
            getUserInfo();
            getAlbumList();
        }
        // A tap on the strip opens the album screen only once a profile has been loaded; before
        // that it does nothing.
        mPhotoListView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if(mDdContact!=null){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userDetail", mDdContact); // 包装用户详情数据
                    AppTools.toIntent(mContext, bundle, UserSpaceInfoActivity.class);
                }
            }
        });
    }

    /**
     * The standard frame is shown until showContent picks one from the user's status.
     */
    private void initHead(){
        mImgFrame.setImageResource(R.drawable.frame_std_1);
	}
    /**
     * Every bound clickable id is handled here; the bundle is filled only by the branch that
     * navigates.
     */
    @OnClick({R.id.left_btn,R.id.lyt_school,R.id.lyt_album,R.id.tv_enter_im,R.id.lyt_signature,R.id.lyt_score,R.id.tv_apply_friend})
    public void onClick(View v) {
        Bundle bundle =new Bundle();
        switch (v.getId()) {
            case R.id.left_btn:
                onBackPressed();
                break;
            case R.id.lyt_school://进入学校
                // Both checks are needed: showContent can set mSchoolId without a school name, and
                // the name text stays empty when default_edu has no name.
                if(mTvUserSchoolName.getText().toString().length()>0&&mSchoolId!=null) {
                    bundle.putString("school_id", mSchoolId);
                    AppTools.toIntent(mContext, bundle, SchoolSpaceActivity.class);
                }else{
                    ToastUtil.show(mContext,"暂无学校信息");
                }
                break;
            case R.id.lyt_album://进入用户相册
                if (mDdContact!= null) {
                    bundle.putSerializable("userDetail", mDdContact); // 包装用户详情数据
                    AppTools.toIntent(mContext, bundle, UserSpaceInfoActivity.class);
                } else {
                    ToastUtil.show(mContext, "用户信息错误");
                }
                break;
            case R.id.tv_enter_im://好友发送消息
                if(mDdContact!=null) {
                    Intent intent = new Intent(mContext, ChatRoomActivity.class);
                    intent.putExtra(Constants.MEMBER_ID, mDdContact.getUser_id());
                    startActivity(intent);
                }else{
                    ToastUtil.show(mContext,"说好的不为空呢？");
                }
                break;
            case R.id.lyt_signature://详情简介
                if(mDdContact!=null) {
                    // The space type is passed as its ordinal, together with the signature text.
                    bundle.putInt("type", SpaceType.USER_SAPCE.ordinal());
                    bundle.putString("detail",mDdContact.getSignature());
                    AppTools.toIntent(mContext, bundle, DetailInfoActivity.class);
                }
                break;
            case R.id.tv_apply_friend://好友申请
                friendRequest();
                break;
        }
    }

    /**
     * Sends the current user's token and mUserId as friend_id. On a true status it shows the
     * server message and records the pending request in the app as current user to mUserId with
     * "1". On a false status it shows the message only. A parse failure shows an error toast, and
     * missing data returns silently.
     */
    private void friendRequest(){
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("friend_id", mUserId);
        API.doPost(this, ApiUrl.DODO_FRIEND_REQUEST, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String res) {
                if(HttpUtil.checkMsg(res,UserSpaceActivity.this.mContext)) {
                    SampleResultRet ret=null;
                    try{
                        ret = new Gson().fromJson(res, new TypeToken<SampleResultRet>(){}.getType());
                    }catch (Exception e){
                        ToastUtil.show(UserSpaceActivity.this.mContext, R.string.error_data_api);
                        return;
                    }
                    if(ret==null||ret.getData()==null){
                        return;
                    }
                    if(ret.getData().isStatus()){
                        ToastUtil.show(UserSpaceActivity.this.mContext, ret.getData().getMessage());
                        DdApp.getInstance().addHadRequestFriend(new HadFriendshipRet(DdApp.getInstance().getCurrentUser().getUser_id(), mUserId, "1"));
                    }else{
                        ToastUtil.show(UserSpaceActivity.this.mContext, ret.getData().getMessage());
                    }
                }
            }
        });
    }
    /**
     * The cache key is built from the URL and params, so each user id gets its own cached album
     * list. A cached copy is shown at once. The response replaces it only when checkMsg passes and
     * the text differs; with no cache, res is null and any valid response is shown.
     */
    private void getAlbumList(){
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mUserId);
        params.put("app", SpaceType.USER_SAPCE.getName().toString());
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_ALBUM_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            showAlbum(res);
        }
        API.doPost(this, ApiUrl.DODO_GET_ALBUM_LIST, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                if(HttpUtil.checkMsg(response,UserSpaceActivity.this.mContext)&& !response.equals(res)) {
                    DdApp.getInstance().getaCache().put(mCacheFile, response);
                    showAlbum(response);
                }
            }
        });
    }
    /**
     * Clearing and notifying first removes stale covers, even when parsing then fails. An empty
     * data list hides the strip. Covers that are null or 4 characters or shorter are skipped. The
     * size check runs after each add, so 5 valid covers give a list of 3, and the loop stops at
     * the third.
     */
    private void showAlbum(String res){
        mCheckImgList.clear();
        mPhotoAdapter.notifyDataSetChanged();
        BaseRet<List<AlbumDataRet>> ret=null;
        try{
            ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<AlbumDataRet>>>(){}.getType());
        }catch (Exception e){
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }
        if(ret==null||ret.getData()==null){
            return;
        }
        if(ret.getData().size()<1){
            mPhotoListView.setVisibility(View.GONE);
        }else{
            mPhotoListView.setVisibility(View.VISIBLE);
        }
        for(AlbumDataRet data:ret.getData()){
            if(data.getAlbum_cover()!=null&&data.getAlbum_cover().length()>4) {
                mCheckImgList.add(data.getAlbum_cover());
            }
            if(mCheckImgList.size()>2){
                break;
            }
        }
        // A new adapter is built over the same list and set again, which refreshes the strip with
        // the new contents.
        mPhotoAdapter  = new PhotoAdapter(mContext, mCheckImgList);
        mPhotoListView.setAdapter(mPhotoAdapter);
    }
    /**
     * The loading dialog closes as soon as a cached profile has been rendered, and again in
     * onAfter once the request ends. A response that fails checkMsg and a network error each show
     * their own toast.
     */
    public void getUserInfo() {
        final LoadingDialog dialog = new LoadingDialog(mContext,"");
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("user_id", mUserId);
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_USER_INFO_FOR_ID, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            showContent(res);
            dialog.dismiss();
        }
        API.doPost(mContext, ApiUrl.DODO_GET_USER_INFO_FOR_ID, params, new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, UserSpaceActivity.this.mContext)) {
                    // unchanged data was already shown from the cache
                    if (!response.equals(res)) {
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showContent(response.toString());
                    }
                }else{
                    ToastUtil.PostDataError(UserSpaceActivity.this.mContext);
                }
            }
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtil.showDataError(UserSpaceActivity.this.mContext);
            }
            @Override
            public void onAfter() {
                super.onAfter();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
    /**
     * Parses the response and stores the profile in mDdContact, which later clicks depend on. A
     * parse failure shows a toast, and missing data returns without touching the views.
     */
    private void showContent(String res){
        BaseRet<UserInfoForIdRet> ret=null;
        try{
            ret = new Gson().fromJson(res, new TypeToken<BaseRet<UserInfoForIdRet>>(){}.getType());
        }catch (Exception e){
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }
        if(ret==null||ret.getData()==null){
            return;
        }
        mDdContact = ret.getData();
		// Score and level are parsed as integers; a value of zero or below is shown as "0", for
		// example "-3" becomes "0", while "12" is shown as is.
		if(Integer.parseInt(mDdContact.getScore())>0){
                mTvScore.setText(mDdContact.getScore());
            }else {
                mTvScore.setText("0");
            }
        if(Integer.parseInt(mDdContact.getLevel())>0){
            mTvLevel.setText(getResources().getString(R.string.grade_num, mDdContact.getLevel()));
        }else {
            mTvLevel.setText(getResources().getString(R.string.grade_num,"0"));
        }
        mTvSign.setText(mDdContact.getSignature());
        // The school row is hidden when the current user's role matches EDUCATORS and the profile
        // has a non-empty school name.
        if(DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.EDUCATORS.getName())&&mDdContact.getDefault_edu()!=null&&mDdContact.getDefault_edu().getSchool_name()!=null&&!mDdContact.getDefault_edu().getSchool_name().equals("")){
            mLytSchool.setVisibility(View.GONE);
        }
        if(mDdContact.getDefault_edu()!=null&&mDdContact.getDefault_edu().getSchool_id()!=null){
            mSchoolId = mDdContact.getDefault_edu().getSchool_id();
        }
        if(mDdContact.getDefault_edu()!=null&&mDdContact.getDefault_edu().getSchool_name()!=null){
            mTvUserSchoolName.setText(mDdContact.getDefault_edu().getSchool_name());
        }

        AppTools.loadCircleImg(mContext,mDdContact.getIcon(),mImgLogo);
        // A user_status of 2 selects a verified frame, the elite one when honor is non-empty; any
        // other status keeps the standard frame.
        if(mDdContact.getUser_status()==2){//高亮版
            if(mDdContact.getHonor()!=null&&!"".equals(mDdContact.getHonor())){
                mImgFrame.setImageResource(R.drawable.frame_elite_verified_1);
            }else {
                mImgFrame.setImageResource(R.drawable.frame_std_verified_1);
            }
        }else{
            mImgFrame.setImageResource(R.drawable.frame_std_1);
        }
        mTvTitle.setText(mDdContact.getReal_name());
        mTvTitleDesc.setText(mDdContact.getRole());

        // The blurred background is built from the icon URL after passing it through getMaxIcon.
        AppTools.setBlurBg(this,AppTools.getMaxIcon(mDdContact.getIcon()), mImgBg);
        // On one's own space both the chat and the friend buttons are hidden. Otherwise a friend
        // sees only the chat button, and anyone else sees only the friend request button.
        if( mUserId!=null&&mUserId.equals(DdApp.getInstance().getCurrentUser().getUser_id())){//进入自己空间屏蔽操作按钮
            mTvEnterIm.setVisibility(View.GONE);
            mTvApplyFriend.setVisibility(View.GONE);
        }else{
            if(mDdContact.getIs_friend()){
                mTvEnterIm.setVisibility(View.VISIBLE);
                mTvApplyFriend.setVisibility(View.GONE);
            }else{
                mTvEnterIm.setVisibility(View.GONE);
                mTvApplyFriend.setVisibility(View.VISIBLE);
            }
        }
    }

}
