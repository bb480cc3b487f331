package com.dalvolor.community.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.NoticeFriendRet;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.event.RefreshNoticeNumEvent;
import com.dalvolor.community.event.RemarkAllEvent;
import com.dalvolor.community.fragment.NoticeDynamicsFragment;
import com.dalvolor.community.fragment.NoticeFriendFragment;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.swipbackhelper.SwipeBackHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 通知列表
 */
public class NoticeActivity extends DoDoBaseActivity {
    /**
     * The tags let chooseItem find the other tab's fragment through the FragmentManager rather
     * than through the field.
     */
    private static final String NOTICE_DYNAMICS_FRAGMENT = "notice_dynamics_fragment";
    private static final String NOTICE_FRIEND_FRAGMENT = "notice_friend_fragment";
    /**
     * Bound as optional, so this stays null when the layout has no headerLayout view.
     */
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Bind(R.id.line1)
    View mLine1;
    @Bind(R.id.line2)
    View mLine2;
    @Bind(R.id.tv_dynamics_count)
    TextView mTvDynamicsCount;
    @Bind(R.id.tv_friend_apply_count)
    TextView mTvFriendApplyCount;
    @Bind(R.id.ll_notice_opt)
    RelativeLayout mLlNoticeOpt;
    @Bind(R.id.tv_remark_all)
    TextView mTvRemarkAll;
    @Bind(R.id. not_read_num)
    TextView  mNotReadNum;

    NoticeDynamicsFragment mDynamicsFragment;
    NoticeFriendFragment mFriendFragment;
    /**
     * Tab index: 0 is dynamics and 1 is friend notices. Any other value shows no fragment.
     */
    int postion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initHead, because initHead and the count callbacks write to bound
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        ButterKnife.bind(this);
        initHead();
        getNoticeNum();
        getFriendNoticeNum();
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_notice);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        mHeaderLayout.showRightButton(R.string.new_friend, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppTools.toIntent(mContext, NewFriendActivity.class);
            }
        });

        // The "postion" extra, spelled as it is here, picks the starting tab. With no extras the
        // tab stays 0.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            postion = bundle.getInt("postion");
        }

        chooseItem(postion);
    }

    /**
     * The two tab rows switch fragments. tv_remark_all marks every notice as read.
     */
    @OnClick({R.id.lyt_item_1, R.id.lyt_item_2, R.id.tv_remark_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lyt_item_1:
                chooseItem(0);
                break;
            case R.id.lyt_item_2:
                chooseItem(1);
                break;
            case R.id.tv_remark_all:
                remarkAllNotice();
                break;
        }
    }

    /**
     * Asks the server to mark all notices read. On success it posts RemarkAllEvent and sets the
     * unread count to 0 locally, without fetching the count again.
     */
    private void remarkAllNotice() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        API.doPost(mContext, ApiUrl.ALL_NOTIFY_MARKED_AS_READ, params, new MyStringCallback(mContext) {
            @Override
            public void onResponse(String res) {
                if (HttpUtil.checkMsg(res, mContext)) {
                    if (res != null) {
                        SampleResultRet cRet = null;
                        try {
                            Gson gson = new Gson();
                            cRet = gson.fromJson(res, new TypeToken<SampleResultRet>() {
                            }.getType());
                        } catch (Exception e) {
                            // An unparseable reply is dropped silently and the UI keeps its
                            // current counts.
                            return;
                        }
                        if (cRet != null) {
                            // Only data present with status true counts as success. Any other
                            // reply leaves the badge unchanged.
                            if( cRet.getData()!=null && cRet.getData().isStatus()){
                                EventBus.getDefault().post(new RemarkAllEvent());
                                refreshDynamic(0);
                            }

                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }
        });
    }

    /**
     * Switches tabs by hide and show instead of replace. Each fragment is created at most once per
     * activity instance and keeps its state while hidden.
     */
    public void chooseItem(int postion) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (postion == 0) {
            // 设置滑动返回可用
            SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(true);
            mLine1.setBackgroundColor(getResources().getColor(R.color.title_bg_color));
            mLine2.setBackgroundColor(getResources().getColor(R.color.white));

            // Looked up by tag, so a fragment already in the container is hidden even when this
            // field is null.
            Fragment f = fragmentManager.findFragmentByTag(NOTICE_FRIEND_FRAGMENT);
            if (f != null && f.isVisible()) {
                transaction.hide(f);
            }
            // Created and added only on the first visit to this tab. Later visits just show it
            // again.
            if (null == mDynamicsFragment) {
                mDynamicsFragment = new NoticeDynamicsFragment();
                transaction.add(R.id.fragment_container, mDynamicsFragment, NOTICE_DYNAMICS_FRAGMENT);
            }
            transaction.show(mDynamicsFragment);
            transaction.commit();
        } else if (postion == 1) {
            // 设置滑动返回不可用
            SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
            mLine1.setBackgroundColor(getResources().getColor(R.color.white));
            mLine2.setBackgroundColor(getResources().getColor(R.color.title_bg_color));

            Fragment f = fragmentManager.findFragmentByTag(NOTICE_DYNAMICS_FRAGMENT);
            if (f != null && f.isVisible()) {
                transaction.hide(f);
            }

            if (null == mFriendFragment) {
                mFriendFragment = new NoticeFriendFragment();
                transaction.add(R.id.fragment_container, mFriendFragment, NOTICE_FRIEND_FRAGMENT);
            }
            transaction.show(mFriendFragment);
            transaction.commit();
        }
    }

    /**
     * Uses the reply's total, not the size of the parsed list, for the badge. A null, unparseable
     * or data-less reply leaves the button as it is.
     */
    public void showContent(String res) {
        if (res != null) {
            BaseRet<List<NoticeFriendRet>> cRet = null;
            try {
                Gson gson = new Gson();
                cRet = gson.fromJson(res, new TypeToken<BaseRet<List<NoticeFriendRet>>>() {
                }.getType());
            } catch (Exception e) {
                return;
            }
            if (cRet != null) {
                if (cRet.getData() != null) {
                    refreshFriend(cRet.getTotal());
                }
            }
        }
    }

    /**
     * Requests only the first page, start 0 and count 10, to read the total. The cache key comes
     * from the URL and params, so a cached reply updates the badge before the network answers.
     */
    private void getFriendNoticeNum(){

        HashMap<String , String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("user_id", DdApp.getInstance().getCurrentUser().getUser_id());
        params.put("start", "0");
        params.put("count", "10");
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_USER_FRIEND_NOTICE, params);
        String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            showContent(res);
        }
        API.doPost(mContext, ApiUrl.DODO_GET_USER_FRIEND_NOTICE, params, new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
                if(HttpUtil.checkMsg(response, mContext)){
                    // Cached before display so the next opening starts from this reply.
                    DdApp.getInstance().getaCache().put(mCacheFile , response);
                    showContent(response.toString());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });

    }
    /**
     * Example: 5 shows "5" and 150 shows "99+". A value of 0 or less hides the whole option bar.
     * The unread text is set even when it is hidden.
     */
    public void  refreshDynamic(int  dynamicNum) {
        mNotReadNum.setText(dynamicNum+"条未读消息");
        if (dynamicNum > 0) {
            mLlNoticeOpt.setVisibility(View.VISIBLE);
            mTvDynamicsCount.setVisibility(View.VISIBLE);
            mNotReadNum.setVisibility(View.VISIBLE);
            mTvRemarkAll.setVisibility(View.VISIBLE);
            if (dynamicNum > 99) {
                mTvDynamicsCount.setText("99+");
            } else {
                mTvDynamicsCount.setText("" + dynamicNum);
            }
        } else {
            mTvDynamicsCount.setVisibility(View.GONE);
            mNotReadNum.setVisibility(View.GONE);
            mTvRemarkAll.setVisibility(View.GONE);
            mLlNoticeOpt.setVisibility(View.GONE);
        }
    }

    /**
     * "新朋友" is three characters, so the span starts at index 3. For 12 the text is "新朋友（12)" with
     * "（12)" in red. Zero or less falls back to the string resource, which is coloured only if it
     * is longer than three characters.
     */
    public void  refreshFriend(int  ftiendNum) {
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        if (ftiendNum > 0) {
            if (ftiendNum > 99) {
                mHeaderLayout.setRightButton("新朋友（99+)");
            } else {
                mHeaderLayout.setRightButton("新朋友（" + ftiendNum + ")");
            }
        } else {
            mHeaderLayout.setRightButton(R.string.new_friend);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(mHeaderLayout.getRightButtonInfo());
        if (mHeaderLayout.getRightButtonInfo().length() > 3) {
            builder.setSpan(redSpan, 3, mHeaderLayout.getRightButtonInfo().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mHeaderLayout.setRightButton(builder);
        }
    }
    /**
     * Fetches the unread dynamics count. The count arrives as a string and is parsed to an int
     * before refreshDynamic.
     */
    public void  getNoticeNum() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        API.doPost(mContext, ApiUrl.DODO_GET_NOTICE_NUM, params, new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    if (response != null) {
                        SampleResultRet  cRet = null;
                        try {

                            Gson gson = new Gson();
                            cRet = gson.fromJson(response, new TypeToken<SampleResultRet >() {
                            }.getType());
                        } catch (Exception e) {
                            return;
                        }
                        if (cRet != null) {
                            if(null != cRet.getData()){
                                refreshDynamic(Integer.parseInt(cRet.getData().getCount()));
                            }

                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // On a request error only a toast appears. The badge keeps its previous value.
                ToastUtil.showDataError(mContext);
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }
        });
    }

    /**
     * EventBus delivers onEventMainThread on the main thread, so the refetch and view updates may
     * touch views.
     */
    public void onEventMainThread(RefreshNoticeNumEvent event) {
        getNoticeNum();
    }
}
