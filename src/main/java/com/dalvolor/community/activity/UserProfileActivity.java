/*
 * Shows another user's profile details in eight text views. onCreate inflates the layout, binds
 * the views and sets up the header. The header setup reads the user id from the launching intent
 * and starts getUserInfo only when extras exist. getUserInfo shows a cached reply at once if there
 * is one, then posts the request. A reply that passes the message check is cached and drawn
 * through showContent, which parses the JSON and fills the views.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.UserInfoForIdRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 用户详情界面
 */
public class UserProfileActivity extends DoDoBaseActivity {

  @Bind(R.id.tv_name) TextView mTvName;
  @Bind(R.id.tv_sex) TextView mTvSex;
  @Bind(R.id.tv_age) TextView mTvAge;
  @Bind(R.id.tv_constellation) TextView mTvConstellation;//星座
  @Bind(R.id.tv_birthday) TextView mTvBirthday;
  @Bind(R.id.tv_hobby) TextView mTvHobby;
  @Bind(R.id.tv_page) TextView mTvPage;
  @Bind(R.id.tv_autograph) TextView mTvAutograph;

  private String mUserId;//用户id

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_profile);
    // Binding must follow setContentView, since the views are looked up in the layout just
    // inflated, and must come before initHead, which may fill them.
    ButterKnife.bind(this);
    initHead();
  }

  //初始化标题栏
  private void initHead() {
    mHeaderLayout.showTitle(R.string.title_user_info);
    mHeaderLayout.showLeftButton(R.string.back, null);
    mHeaderLayout.showBackButton();
    Bundle mBundle = getIntent().getExtras();
    if (mBundle != null) {
      mUserId = mBundle.getString("user_id");
      getUserInfo();
    }
  }

  public void getUserInfo() {
    HashMap<String, String> params = new HashMap<>();
    params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
    params.put("user_id", mUserId);
    final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_SITE_DETAIL_BY_ID, params);
    final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
    // A cached reply is drawn at once so the screen has content while the network request is
    // running; a fresh accepted reply then overwrites those values.
    if (res != null) {
      showContent(res);
    }

    API.doPost(mContext, ApiUrl.DODO_GET_USER_INFO_FOR_ID, params,
        new MyStringCallback(mContext) {

          @Override public void onResponse(String response) {
            // Only replies accepted by HttpUtil.checkMsg are cached, so a rejected reply does not
            // replace the last accepted one.
            if (HttpUtil.checkMsg(response, UserProfileActivity.this.mContext)) {
              DdApp.getInstance().getaCache().put(mCacheFile, response);
              showContent(response.toString());
            } else {
              ToastUtil.PostDataError(UserProfileActivity.this.mContext);
            }
          }

          @Override public void onError(Call call, Exception e) {
            super.onError(call, e);
            ToastUtil.showDataError(UserProfileActivity.this.mContext);
          }

          @Override public void onAfter() {
            super.onAfter();
          }
        });
  }

  //显示内容
  private void showContent(String res) {
    BaseRet<UserInfoForIdRet> ret = null;
    try {
      // The anonymous TypeToken subclass keeps the generic type BaseRet<UserInfoForIdRet> at
      // runtime, which Gson needs to build the nested data object.
      ret = new Gson().fromJson(res, new TypeToken<BaseRet<UserInfoForIdRet>>() {
      }.getType());
    } catch (Exception e) {
      ToastUtil.show(mContext,R.string.error_data_api);
      return;
    }
    // Gson returns null for empty input; in that case, or when data is absent, the views keep
    // whatever they last showed, such as the cached profile.
    if (ret != null && ret.getData() != null) {
      mTvName.setText(ret.getData().getReal_name());//名字
      mTvSex.setText(ret.getData().getSex());//性别
      mTvAge.setText(ret.getData().getAge());//年龄
      mTvBirthday.setText(ret.getData().getBirthday());//生日
      mTvHobby.setText(ret.getData().getInterests());//兴趣
      mTvPage.setText(ret.getData().getHtml());//网页
      mTvAutograph.setText(ret.getData().getSignature());//签名
      mTvConstellation.setText(ret.getData().getConstellation());//星座
    }
  }


}
