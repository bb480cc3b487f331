/*
 * Shows the signed-in user's profile tab: name, round icon, score, level, a status frame and
 * red-dot badges for unread notices and messages, plus nine entries that open other screens.
 * onCreateView binds the views and registers the fragment on the default EventBus. onResume sets
 * the badges from counts held by the parent MainActivity and loads user info when none is held
 * yet. getUserInfo paints any cached reply first and then asks the server, repainting only when
 * the reply differs; showContent parses a reply into mUserDetail, which the space and medal
 * entries pass on. EventBus events refetch counts and info or reload the icon.
 */
package com.dalvolor.community.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.chat.activity.MainActivity;
import com.avoscloud.chat.fragment.BaseFragment;
import com.avoscloud.leanchatlib.view.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.model.dodocommunity.UserInfoForIdRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.activity.InterlocutionActivity;
import com.dalvolor.community.activity.MessageActivity;
import com.dalvolor.community.activity.MyCollectActivity;
import com.dalvolor.community.activity.NoticeActivity;
import com.dalvolor.community.activity.SettingActivity;
import com.dalvolor.community.activity.UserFriendsActivity;
import com.dalvolor.community.activity.UserInfoActivity;
import com.dalvolor.community.activity.UserMedalListActivity;
import com.dalvolor.community.activity.UserSpaceInfoActivity;
import com.dalvolor.community.event.RefreshIconEvent;
import com.dalvolor.community.event.RefreshLetterNumEvent;
import com.dalvolor.community.event.RefreshNoticeNumEvent;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import okhttp3.Call;

public class TabProfileFragment extends BaseFragment {
    Context mContext;
    MainActivity parentActivity;
    /**
     * Null until showContent parses a reply with data; onResume treats null, or a null or empty
     * user id, as not loaded yet.
     */
    UserInfoForIdRet mUserDetail;
    @Bind(R.id.user_icon)
    ImageView mUserIcon;

    @Bind(R.id.iv_has_message)
    ImageView mTvHasMessage;
    @Bind(R.id.iv_has_notice)
    ImageView mTvHasNotice;
    @Bind(R.id.tv_user_name)
    TextView mTvUserName;
    @Bind(R.id.tv_user_grade)
    TextView mTvUserGrade;
    @Bind(R.id.tv_integral)
    TextView mTvIntegral;
    @Bind(R.id.tv_friend_num)
    TextView mTvFriendNum;
    @Bind(R.id.iv_user_honor)
    ImageView mIvUserHonor;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_fragment, container, false);
        // Must come before any @Bind field is used; it fills the fields and click listeners
        // through TabProfileFragment$$ViewBinder.
        ButterKnife.bind(this, view);
        mContext = getActivity();
        // The check keeps a second onCreateView on the same instance from registering again, which
        // EventBus rejects for an already registered subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The host activity must be a MainActivity, or this cast throws; onResume reads its notice
        // and message counts.
        parentActivity = (MainActivity) getActivity();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initHeader();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A count of zero or below hides the badge, for example mNoticeCount 0 gives GONE and 3
        // gives VISIBLE.
        if (parentActivity.mNoticeCount>0){
            mTvHasNotice.setVisibility(View.VISIBLE);
        }else{
            mTvHasNotice.setVisibility(View.GONE);
        }
        if (parentActivity.mMessageCount>0){
            mTvHasMessage.setVisibility(View.VISIBLE);
        }else {
            mTvHasMessage.setVisibility(View.GONE);
        }
        // Once a user id is held, coming back to the tab does not refetch; only the refresh events
        // below force a new getUserInfo.
        if (mUserDetail ==null || mUserDetail.getUser_id() ==null || mUserDetail.getUser_id().equals("")){
            getUserInfo();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Posts the current access token with status "1" and shows the message badge only when the
     * returned count string parses to more than zero.
     */
    public void getMessageNum() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("status", "1");
        ApiUrl url = ApiUrl.DODO_GET_USER_MESSAGE_STATISTSTICS;
        API.doPost(mContext, url, params, new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
                // A reply that fails HttpUtil.checkMsg or cannot be parsed leaves the badge as it
                // was.
                if (HttpUtil.checkMsg(response, mContext)) {
                    SampleResultRet ret;
                    try {
                        ret = new Gson().fromJson(response, new TypeToken<SampleResultRet>() {
                        }.getType());
                    } catch (Exception e) {
                        return;
                    }
                    if (ret != null && ret.getData() != null) {
                        if (Integer.parseInt(ret.getData().getCount()) > 0) {
                            mTvHasMessage.setVisibility(View.VISIBLE);
                        } else {
                            mTvHasMessage.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Network or server failures show a data-error toast and leave the badge unchanged.
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtil.showDataError(mContext);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * Same flow as getMessageNum, but for the notice badge and without a status parameter.
     */
    public void getNoticeNum() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        ApiUrl url = ApiUrl.DODO_GET_NOTICE_NUM;
        API.doPost(mContext, url, params, new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    SampleResultRet ret;
                    try {
                        ret = new Gson().fromJson(response, new TypeToken<SampleResultRet>() {
                        }.getType());
                    } catch (Exception e) {
                        return;
                    }
                    if (ret != null && ret.getData() != null) {
                        if (Integer.parseInt(ret.getData().getCount()) > 0) {
                            mTvHasNotice.setVisibility(View.VISIBLE);
                        } else {
                            mTvHasNotice.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtil.showDataError(mContext);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    public void getUserInfo(){
        // The dialog is closed at once on a cache hit; otherwise it stays open until onAfter of
        // the request.
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("user_id", DdApp.getInstance().getCurrentUser().getUser_id());
        ApiUrl url = ApiUrl.DODO_GET_SITE_DETAIL_BY_ID;
        // The cache key is built from the url and the params, which include the token and user id,
        // so each user and token gets its own entry.
        final String mCacheFile = AppTools.getCacheFileName(url,params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // Show cached data right away, then refresh from the server
        if (res != null){
            showContent(res);
            dialog.dismiss();
        }
        API.doPost(mContext, ApiUrl.DODO_GET_USER_INFO_FOR_ID, params, new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    // On a first load res is null, so any valid reply is cached and shown; when
                    // the reply equals the cached text, parsing and repainting are skipped.
                    if (!response.equals(res)){
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showContent(response.toString());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtil.showDataError(mContext);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after success or error, so the dialog never outlives the request, even when
                // the cache hit already closed it.
                if (dialog != null) dialog.dismiss();
            }
        });
    }

    /**
     * mUserDetail is replaced only when parsing succeeds and data is present; bad JSON returns
     * with the screen and field unchanged.
     */
    private void showContent(String res){
        BaseRet<UserInfoForIdRet> ret;
        try {
            ret = new Gson().fromJson(res, new TypeToken<BaseRet<UserInfoForIdRet>>() {
            }.getType());
        } catch (Exception e) {
            return;
        }
        if (ret != null && ret.getData() != null) {
            mUserDetail = ret.getData();
            try {
                // Status 2 with a non-empty honor picks the elite verified frame, status 2 without
                // honor the standard verified frame, and any other status the plain standard
                // frame.
                if(mUserDetail.getUser_status()==2){
                    //认证
                    if (mUserDetail.getHonor()!=null &&!"".equals(mUserDetail.getHonor())){
                        AppTools.loadImg(ctx, R.drawable.frame_elite_verified_1, mIvUserHonor);
                    }else {
                        AppTools.loadImg(ctx, R.drawable.frame_std_verified_1, mIvUserHonor);
                    }
                }else {
                    AppTools.loadImg(ctx, R.drawable.frame_std_1, mIvUserHonor);
                }
                AppTools.loadCircleImg(ctx, mUserDetail.getIcon(), mUserIcon);
                mTvUserName.setText(mUserDetail.getReal_name());
                // A score of "15" is shown as "15", while "0" or "-3" both show "0"; a non-numeric
                // score lands in the catch below and skips the level update.
                if (Integer.parseInt(mUserDetail.getScore()) > 0) {
                    mTvIntegral.setText(mUserDetail.getScore() + "");
                } else {
                    mTvIntegral.setText("0");
                }
                 // A level of "3" fills the grade_num string with "3"; zero or negative levels
                 // fill it with "0".
                 if (Integer.parseInt(mUserDetail.getLevel())> 0) {
                    mTvUserGrade.setText(getResources().getString(R.string.grade_num, mUserDetail.getLevel()));
                } else {
                     mTvUserGrade.setText(getResources().getString(R.string.grade_num, "0"));
                }

            } catch (Exception e) {
            }
        }
    }


    private void initHeader() {
        headerLayout.showTitle(R.string.profile_title);
    }

    @OnClick({R.id.lyt_message, R.id.lyt_medal, R.id.lyt_notice, R.id.lyt_space, R.id.lyt_collect, R.id.lyt_interlocution, R.id.lyt_firend, R.id.lyt_userinfo, R.id.lyt_setting})
    public void onClick(View v) {
        // A fresh bundle is built per click; only the space and medal entries put anything in it.
        Bundle bd = new Bundle();
        switch (v.getId()) {
            case R.id.lyt_notice:
                AppTools.toIntent(ctx, NoticeActivity.class);
                break;
            case R.id.lyt_space:
                // mUserDetail may still be null here, and it is then passed as a null extra.
                bd.putSerializable("userDetail", mUserDetail);
                AppTools.toIntent(ctx, bd, UserSpaceInfoActivity.class);
                break;
            case R.id.lyt_collect:
                AppTools.toIntent(ctx, MyCollectActivity.class);
                break;
            case R.id.lyt_interlocution:
                AppTools.toIntent(ctx, InterlocutionActivity.class);
                break;
            case R.id.lyt_message:
                AppTools.toIntent(ctx, MessageActivity.class);
                break;
            case R.id.lyt_userinfo:
                AppTools.toIntent(ctx, UserInfoActivity.class);
                break;
            case R.id.lyt_firend:
                // The friends screen is opened with an empty bundle.
                AppTools.toIntent(ctx, bd,UserFriendsActivity.class);
                break;
            case R.id.lyt_medal:
                // User info may not be loaded yet
                if (mUserDetail == null) {
                    break;
                }
                bd.putString("id", mUserDetail.getUser_id());
                AppTools.toIntent(ctx, bd, UserMedalListActivity.class);
                break;
            case R.id.lyt_setting:
                AppTools.toIntent(ctx, SettingActivity.class);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView; events are delivered until the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces the user icon with the new one from the event, cropped to a circle, showing
     * user_icon_m while loading or when loading fails.
     */
    public void onEventMainThread(RefreshIconEvent event) {
        Glide.with(ctx)
                .load(event.getIcon())
                .transform(new GlideCircleTransform(ctx))
                .error(R.drawable.user_icon_m)
                .placeholder(R.drawable.user_icon_m)
                .into(mUserIcon);
    }

    /**
     * Each getUserInfo call shows its own loading dialog, so each event shows one while the user
     * info reloads.
     */
    public void onEventMainThread(RefreshNoticeNumEvent event) {
        getUserInfo();
        getNoticeNum();
    }

    /**
     * Refetches the message badge count and the user info.
     */
    public void onEventMainThread(RefreshLetterNumEvent event) {
        getMessageNum();
        getUserInfo();
    }

}
