/*
 * Shows one user's space: a header with name, role, avatar, frame and a blurred background taken
 * from a UserInfoForIdRet passed in the launching Intent, and below it that user's message flow in
 * a pinned-header expandable list grouped by the date part of each item's time. onCreate binds
 * views and reads the extras into mUserDetail and mUserId. It then wires the scroll effects and
 * calls initData, which builds the lists and adapter and calls getData. getData fetches PAGE_SIZE
 * items per page, showing page 0 from a cache first, and showContent folds each page into the
 * parallel groupArray and childArray. Load-more advances mPage, and EventBus events patch counters
 * or reload from page 0.
 */
package com.dalvolor.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.avoscloud.chat.activity.ChatRoomActivity;
import com.avoscloud.leanchatlib.utils.Constants;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.MessageFlowRet;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.model.dodocommunity.UserInfoForIdRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.UserMsgFlowListAdapter;
import com.dalvolor.community.config.MessageType;
import com.dalvolor.community.config.MsgOptionAction;
import com.dalvolor.community.config.MsgOptionFrom;
import com.dalvolor.community.config.MsgOptionName;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.event.MessageOptionEvent;
import com.dalvolor.community.event.RefreshFriendshipEvent;
import com.dalvolor.community.event.RefreshMsgFlowEvent;
import com.dalvolor.community.model.FriendshipRet;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.BottomPopupWindow;
import com.dalvolor.community.view.LoadingDialog;
import com.dalvolor.community.view.PinnedHeaderExpandableListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.swipbackhelper.SwipeBackHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 用户空间首页
 */
public class UserSpaceInfoActivity extends DoDoBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Its on-screen position drives the fade and spacer effects in setTitleBar.
     */
    @Bind(R.id.top)
    RelativeLayout mTopView;
    /**
     * Shown by onAfter when page 0 leaves the list empty and the network is down; a tap retries
     * getData.
     */
    @Bind(R.id.lyt_network)
    LinearLayout mLytNetwork;
    /**
     * Shown by onAfter when page 0 leaves the list empty while the network is up; a tap retries
     * getData.
     */
    @Bind(R.id.lyt_empty)
    LinearLayout mLytEmpty;
    /**
     * Its alpha follows the scroll position, from 0 to 1.
     */
    @Bind(R.id.tv_mask)
    TextView mTvMask;

    @Bind(R.id.img_bg)
    ImageView mImgBg;//背景图
    @Bind(R.id.img_logo)
    ImageView mImgLogo;//头像
    @Bind(R.id.img_frame)
    ImageView mImgFrame;//用户框
    @Bind(R.id.tv_title)
    TextView mTvTitle;//用户姓名
    @Bind(R.id.tv_title_desc)
    TextView mTvTitleDesc;//用户身份

    @Bind(R.id.img_right_btn)
    ImageView mRightBtn;//更多操作按钮

    @Bind(R.id.exp_listview)
    PinnedHeaderExpandableListView mExpListView;
    /**
     * Its height grows from 0 as the header scrolls off; set in setTitleBar.
     */
    @Bind(R.id.view_space)
    View mSpaceView;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;
    /**
     * The same params object is changed and reapplied on every scroll event.
     */
    private LinearLayout.LayoutParams linearParams; //取控件当前的布局参数 线性布局参数

    private View mListHeadView;
    private UserMsgFlowListAdapter mAdapter;

    /**
     * groupArray.get(i) is the date key for childArray.get(i); showContent keeps both the same
     * size, and click and event handlers index childArray by group and child position.
     */
    private ArrayList<String> groupArray;
    private ArrayList<ArrayList<MessageFlowRet.MessageFlowData>> childArray;
    /**
     * Also sets the start offset of each request: page n starts at n * 10.
     */
    private final static int PAGE_SIZE = 10;
    /**
     * Zero-based page index; incremented on load-more, decremented when a later page fails, reset
     * to 0 by onEvent.
     */
    private int mPage = 0;
    /**
     * Total item count reported by the server; load-more compares it with the next page's offset.
     */
    private int mTotal = 0;
    /**
     * Holds every page loaded so far, in order; showContent takes the slice from mPage * PAGE_SIZE
     * onward as the page just added.
     */
    private List<MessageFlowRet.MessageFlowData> mDataList = new ArrayList<MessageFlowRet.MessageFlowData>();

    /**
     * Rebuilt on each tap of the right button; its order must match the position cases in
     * onItemMoreClick.
     */
    private ArrayList<String> MmoreList;
    private BottomPopupWindow mMoreClickPopupWindow;

    UserInfoForIdRet mUserDetail;
    /**
     * Stays null if no userDetail extra was passed; getData and the profile menu item send it as
     * it stands.
     */
    private String mUserId;

    Map<String, ArrayList<MessageFlowRet.MessageFlowData>> sortData;


    /**
     * The order matters: views must be bound before the delegate and listeners use them, and
     * initView must set mUserId before initData triggers the first getData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_space_info);
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeEdgePercent(0.2f);
        ButterKnife.bind(this);
        mRefreshLayout.setDelegate(this);
        // Only load-more is used, so onBGARefreshLayoutBeginRefreshing is left empty.
        mRefreshLayout.setPullDownRefreshEnable(false);
        initRefresh(savedInstanceState, mRefreshLayout);
        initView();
        setTitleBar();
        initData();
    }

    private void initView() {
        mLytNetwork.setVisibility(View.GONE);
        mLytEmpty.setVisibility(View.GONE);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mUserDetail = (UserInfoForIdRet) bundle.getSerializable("userDetail");
            if (mUserDetail != null) {
                mTvTitle.setText(mUserDetail.getReal_name());
                mTvTitleDesc.setText(mUserDetail.getRole());

                // With user_status 2, a non-empty honor picks the elite verified frame and an
                // empty one the standard verified frame; any other status gets the plain standard
                // frame.
                if (mUserDetail.getUser_status() == 2) {
                    if (mUserDetail.getHonor() != null && !"".equals(mUserDetail.getHonor())) {
                        mImgFrame.setImageResource(R.drawable.frame_elite_verified_1);
                    } else {
                        mImgFrame.setImageResource(R.drawable.frame_std_verified_1);
                    }
                } else {
                    mImgFrame.setImageResource(R.drawable.frame_std_1);
                }

                // The avatar and blurred background load only for a non-empty icon URL; otherwise
                // the layout's defaults stay.
                if (mUserDetail.getIcon() != null && !mUserDetail.getIcon().equals("")) {
                    AppTools.loadCircleImg(mContext, mUserDetail.getIcon(), mImgLogo);
                    AppTools.setBlurBg(this, mUserDetail.getIcon(), mImgBg);
                }

                mUserId = mUserDetail.getUser_id();
            }
        }

        mRightBtn.setVisibility(View.VISIBLE);

        initExpListView();
    }

    /**
     * Scroll ratio from the last scroll event; it is also lowered and reused as the mask alpha.
     */
    private float alpha = 0;
    private float topHeight = 0;
    private int msgFlowCurSize = 0;

    private float spaceHeight = 0;

    /**
     * 设置标题栏
     */
    private void setTitleBar() {
        linearParams = (LinearLayout.LayoutParams) mSpaceView.getLayoutParams(); //取控件当前的布局参数 线性布局参数
        topHeight = getResources().getDimension(R.dimen.space_home_info_topbg_height);
        spaceHeight = getResources().getDimension(R.dimen.list_space_height);
        // Upper limit for the spacer height; for example spaceHeight 100 gives 95.
        final int maxHeight = (int) (spaceHeight * 0.95);
        // Fires on any scroll in the window's view tree, so the header position is read again each
        // time instead of being tracked by deltas.
        mTopView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int[] locations = new int[2];
                mTopView.getLocationOnScreen(locations);
                int y;
                // A header below the top of the screen counts as unscrolled, so only upward
                // offsets produce a ratio.
                if (locations[1] > 0) {
                    y = 0;
                } else {
                    y = locations[1];
                }
                // y is negative once scrolled, so abs gives a ratio of twice the header heights
                // scrolled; with topHeight 200 and y -120, alpha is 1.2.
                alpha = Math.abs(y / topHeight) * 2;
                if (alpha > 2.2) {
                    // Past 2.2 the spacer grows linearly; with spaceHeight 100 and alpha 2.5 it is
                    // 0.4 * 100 + 5 = 45. Any value above 0.8 * maxHeight (76) snaps to maxHeight,
                    // for example alpha 3.0 gives 95, which becomes 95.
                    linearParams.height = (int) ((alpha - 2.1) * spaceHeight + 5);
                    if (linearParams.height > maxHeight * 0.8) {
                        linearParams.height = maxHeight;
                    }
                    mSpaceView.setLayoutParams(linearParams);
                } else {
                    linearParams.height = 0;
                    mSpaceView.setLayoutParams(linearParams);
                }
                // Above 1.12 the mask is opaque; between 0.7 and 1.12 it is alpha minus 0.3, so
                // 0.8 gives 0.5; below that it is hidden.
                if (alpha > 1.12) {
                    mTvMask.setAlpha(1);

                } else if (alpha > 0.7) {
                    alpha -= 0.3;
                    mTvMask.setAlpha(alpha);
                } else {
                    mTvMask.setAlpha(0);
                }

            }
        });
    }

    /**
     * Every action, back navigation included, runs only when mUserDetail was supplied. The bundle
     * passes the user id and the USER_SAPCE ordinal as type to each target screen.
     */
    @OnClick({R.id.left_btn, R.id.img_right_btn, R.id.lyt_message, R.id.lyt_blog, R.id.lyt_album, R.id.lyt_mdeal, R.id.lyt_site})
    public void onClick(View v) {
        Bundle bd = new Bundle();
        if (mUserDetail != null) {
            bd.putString("id", mUserDetail.getUser_id());
            bd.putInt("type", SpaceType.USER_SAPCE.ordinal());
            switch (v.getId()) {
                case R.id.left_btn:
                    onBackPressed();
                    break;
                case R.id.lyt_message:
                    AppTools.toIntent(mContext, bd, UserMessageListActivity.class);
                    break;
                case R.id.lyt_blog:
                    AppTools.toIntent(mContext, bd, SpaceBlogListActivity.class);
                    break;
                case R.id.lyt_album:
                    if (mUserDetail != null) {
                        AppTools.toIntent(mContext, bd, UserAlbumListActivity.class);
                    }

                    break;
                case R.id.lyt_site:
                    AppTools.toIntent(mContext, bd, UserSiteListActivity.class);
                    break;
                case R.id.lyt_mdeal:
                    AppTools.toIntent(mContext, bd, UserMedalListActivity.class);
                    break;
                case R.id.img_right_btn:
                    // The menu depends on who is shown: one item for the current user's own space,
                    // "详细信息" and "进入论坛" for a friend, and "详细信息" and "加为好友" for anyone else.
                    MmoreList.clear();
                    if (mUserDetail.getUser_id().equals(DdApp.getInstance().getCurrentUser().getUser_id())) {
                        MmoreList.add("详细信息");
                    } else if (!mUserDetail.getUser_id().equals(DdApp.getInstance().getCurrentUser().getUser_id()) && mUserDetail.getIs_friend()) {
                        MmoreList.add("详细信息");
                        MmoreList.add("进入论坛");
                    } else {
                        MmoreList.add("详细信息");
                        MmoreList.add("加为好友");
                    }
                    // A new popup is built on each tap so it shows the freshly built list.
                    mMoreClickPopupWindow = new BottomPopupWindow(this, MmoreList, onItemMoreClick);
                    mMoreClickPopupWindow.showAtLocation((View) findViewById(R.id.lyt_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
            }
        }
    }

    /**
     * Position 0 is always the detail item. Position 1 exists only for other users and means add
     * friend or, for a friend, open a chat.
     */
    AdapterView.OnItemClickListener onItemMoreClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mMoreClickPopupWindow != null) {
                mMoreClickPopupWindow.dismiss();
            }
            switch (position) {
                case 0: //详细信息
                    Bundle bundle = new Bundle();
                    // Uses mUserId from the extras, not a value from the menu row.
                    bundle.putString("user_id", mUserId);
                    AppTools.toIntent(mContext, bundle, UserProfileActivity.class);
                    break;
                case 1: //加为好友
                    if (!mUserDetail.getIs_friend()) {
                        // The request is always sent. The server reports one that is already
                        // pending.
                        friendRequest();
                    } else {
                        // For a friend, position 1 opens ChatRoomActivity with this user's id as
                        // the member.
                        if (mUserDetail != null) {
                            Intent intent = new Intent(mContext, ChatRoomActivity.class);
                            intent.putExtra(Constants.MEMBER_ID, mUserDetail.getUser_id());
                            startActivity(intent);
                        } else {
                            ToastUtil.show(mContext, "说好的不为空呢？");
                        }

                        //进入论坛
                    }

                    break;
            }
        }
    };

    /**
     * MmoreList and the group lists must exist before the adapter and first load. showContent
     * mutates these same list objects in place and then notifies mAdapter, so they are never
     * reassigned here.
     */
    private void initData() {
        String[] items = mContext.getResources().getStringArray(R.array.user_space_more);
        MmoreList = new ArrayList<>(Arrays.asList(items));
        groupArray = new ArrayList<String>();
        childArray = new ArrayList<ArrayList<MessageFlowRet.MessageFlowData>>();
        mAdapter = new UserMsgFlowListAdapter(this, MsgOptionFrom.USER_MSG, groupArray, childArray, mExpListView);
        mExpListView.setAdapter(mAdapter);
        getData();
        // Expands any groups the cached page 0 has already produced; groups from a later network
        // response are expanded again by showContent.
        expAllGroup();
    }

    private void initExpListView() {
        // Passing the list as parent with attach false lets the header use the list's layout
        // params without being added to it directly.
        mListHeadView = getLayoutInflater().inflate(R.layout.adapter_userspae_msgflow_head, mExpListView, false);
        mExpListView.setHeaderView(mListHeadView);
        mExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Positions index childArray directly and are also passed on with the item to
                // MessageType.toMsgFlowContent.
                MessageFlowRet.MessageFlowData data = childArray.get(groupPosition).get(childPosition);
                MessageType.toMsgFlowContent(mContext, data, groupPosition, childPosition, MsgOptionFrom.USER_MSG);
                // Returning false leaves the click unhandled, so the list's default child-click
                // behavior still runs.
                return false;
            }
        });
    }


    /**
     * Expands every group by index so each one shows its items after a load.
     */
    private void expAllGroup() {
        for (int i = 0; i < childArray.size(); i++) {
            mExpListView.expandGroup(i);
        }
    }

    // 加为好友
    private void friendRequest() {
        // Sends the current user's access token and the shown user's id as friend_id.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("friend_id", mUserDetail.getUser_id());
        API.doPost(this, ApiUrl.DODO_FRIEND_REQUEST, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String res) {
                // A response that fails HttpUtil.checkMsg is dropped without parsing.
                if (HttpUtil.checkMsg(res, mContext)) {
                    SampleResultRet ret;
                    try {
                        ret = new Gson().fromJson(res,
                                new TypeToken<SampleResultRet>() {
                                }.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    // A missing body or data object ends silently, with no toast.
                    if (ret == null || ret.getData() == null) {
                        return;
                    }
                    // status true means the request was accepted; it then toasts and posts
                    // RefreshFriendshipEvent so subscribers can refresh. false gets the
                    // already-requested toast.
                    if (ret.getData().isStatus()) {
                        ToastUtil.show(mContext, R.string.friend_request);
                        DdApp.getInstance().getCurrentUser().getUser_id();
                        EventBus.getDefault().post(new RefreshFriendshipEvent());
                    } else {
                        ToastUtil.show(mContext, R.string.friend_had_request);
                    }
                }
            }
        });
    }

    /**
     * Parses one page and merges it into groupArray and childArray, keyed by the text before the
     * first space of each item's time.
     */
    public void showContent(String res) {
        BaseRet<List<MessageFlowRet.MessageFlowData>> ret;
        try {
            ret = new Gson().fromJson(res,
                    new TypeToken<BaseRet<List<MessageFlowRet.MessageFlowData>>>() {
                    }.getType());
        } catch (Exception e1) {
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }
        // An empty page changes nothing, so onAfter can still see an empty childArray and show the
        // empty or network layout.
        if (ret != null && ret.getData().size() > 0) {
            // Page 0 can arrive twice, first from cache and then from the network, so it clears
            // everything first to avoid duplicate groups.
            if (mPage == 0) {
                mDataList.clear();
                groupArray.clear();
                childArray.clear();
            }
            // The offset of the page just received; this matches the slice only while every
            // earlier page returned exactly PAGE_SIZE items.
            msgFlowCurSize = mPage * PAGE_SIZE;
            mDataList.addAll(ret.getData());
            mTotal = ret.getTotal();
            ArrayList<MessageFlowRet.MessageFlowData> tempArray = new ArrayList<MessageFlowRet.MessageFlowData>();
            boolean firstIn = true;
            // Only the items just added are grouped.
            List<MessageFlowRet.MessageFlowData> mSubDataList = mDataList.subList(msgFlowCurSize, mDataList.size());
            for (MessageFlowRet.MessageFlowData data : mSubDataList) {
                String ym = data.getBase().getTime().split(" ")[0];
                tempArray = new ArrayList<MessageFlowRet.MessageFlowData>();
                // A new key becomes a group holding every item of this page with that key. Later
                // items with the same key land in the else branch and are skipped, since they are
                // already collected.
                if (!groupArray.contains(ym)) {
                    groupArray.add(ym);
                    for (MessageFlowRet.MessageFlowData subData : mSubDataList) {
                        String sub_ym = subData.getBase().getTime().split(" ")[0];
                        if (sub_ym.equals(ym)) {
                            tempArray.add(subData);
                        }
                    }
                    childArray.add(tempArray);
                } else {
                    // On a later page, the first item whose key already exists appends all of this
                    // page's items with that key to the last group. For example, when page 0 ends
                    // with day A items and page 1 starts with day A, those join the existing A
                    // group instead of making a second one. firstIn limits this to once per page.
                    if (msgFlowCurSize > 0 && firstIn) {
                        tempArray = childArray.get(childArray.size() - 1);
                        for (MessageFlowRet.MessageFlowData subData : mSubDataList) {
                            String sub_ym = subData.getBase().getTime().split(" ")[0];
                            if (sub_ym.equals(ym)) {
                                tempArray.add(subData);
                            }
                        }
                        // Removes and re-adds the same list, so the group stays last and keeps its
                        // position.
                        childArray.remove(childArray.size() - 1);
                        childArray.add(tempArray);
                        firstIn = false;
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
            // Groups added by this page start collapsed, so all are expanded again.
            expAllGroup();
        }
    }

    /**
     * Loads page mPage for mUserId; page 0 is shown from cache first and then replaced by the
     * network result if it differs.
     */
    public void getData() {
        final LoadingDialog dialogs = new LoadingDialog(mContext, "");
        // The loading dialog is shown only for the first page; load-more relies on the refresh
        // layout's own footer.
        if (mPage == 0) {
            dialogs.show();
        } else {
            dialogs.dismiss();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("user_id", mUserId);
        params.put("start", String.valueOf(mPage * PAGE_SIZE));
        params.put("count", PAGE_SIZE + "");
        // The cache key is built from the URL and all params, start included, but only page 0 is
        // read or written.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_USER_MESSAGE_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // Cached page 0 is rendered at once and its dialog closed before the request completes.
        if (mPage == 0 && res != null) {
            showContent(res);
            dialogs.dismiss();
        }
        API.doPost(mContext, ApiUrl.DODO_GET_USER_MESSAGE_LIST, params, new MyStringCallback(mContext) {

            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    if (mPage == 0) {
                        // When the network body equals the cached one, nothing is rendered again
                        // and the cache is not rewritten.
                        if (!response.equals(res)) {
                            DdApp.getInstance().getaCache().put(mCacheFile, response);
                            showContent(response);
                        }
                    } else {
                        showContent(response);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // A failed later page is asked for again by the next load-more.
                if (mPage > 0) {
                    mPage--;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                dialogs.dismiss();
                // mPage is read when the callback runs, not when the request started, so a page
                // change in between affects which branch runs.
                if (mPage == 0) {
                    if (childArray.size() == 0) {
                        if (AppTools.isNetworkAvailable(mContext)) {
                            mLytNetwork.setVisibility(View.GONE);
                            mLytEmpty.setVisibility(View.VISIBLE);
                            mLytEmpty.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getData();
                                }
                            });
                        } else {
                            mLytNetwork.setVisibility(View.VISIBLE);
                            mLytEmpty.setVisibility(View.GONE);
                            mLytNetwork.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getData();
                                }
                            });
                        }
                    } else {
                        mLytNetwork.setVisibility(View.GONE);
                        mLytEmpty.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * Never called while pull-down refresh is disabled in onCreate.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        boolean result;
        // Loads the next page while mTotal exceeds the start offset of the next page. With
        // mTotal 20 it stops once mPage reaches 1. Returning false tells the layout no loading is
        // under way.
        if (mTotal > (mPage + 1) * PAGE_SIZE) {
            mPage++;
            getData();
            result = true;
        } else {
            // The no-more-data toast appears only when the list spans more than one page (over 10
            // items), so a short list ends silently.
            if (mTotal > PAGE_SIZE) {
                ToastUtil.show(mContext, R.string.no_data);
            }
            // Stops the footer at once, since no request will call endLoadingMore.
            refreshLayout.endLoadingMore();
            result = false;
        }
        return result;
    }

    /**
     * By EventBus's naming convention this runs on the main thread. Only events from the USER_MSG
     * source are applied, using their group and child positions to find the item in childArray.
     */
    public void onEventMainThread(final MessageOptionEvent event) {
        if (event.getData().getOption_from().equals(MsgOptionFrom.USER_MSG)) {
            if (event.getData().getOption_name().equals(MsgOptionName.MSG_OPTION_COMMENT)) {
                // A comment event carries the new total, which replaces the stored count.
                childArray.get(event.getData().getGrupePostion()).get(event.getData().getPostion()).getAttr().getComment().setComment_total(event.getData().getComment_num());
            } else if (event.getData().getOption_name().equals(MsgOptionName.MSG_OPTION_LIKE)) {
                if (event.getData().getAction().equals(MsgOptionAction.MSG_ADD)) {
                    // A like adds 1 to the total and marks it as the current user's; an unlike
                    // subtracts 1 and clears the mark.
                    childArray.get(event.getData().getGrupePostion()).get(event.getData().getPostion()).getAttr().getFavorite().setFavorite_total(childArray.get(event.getData().getGrupePostion()).get(event.getData().getPostion()).getAttr().getFavorite().getFavorite_total() + 1);
                    childArray.get(event.getData().getGrupePostion()).get(event.getData().getPostion()).getAttr().getFavorite().setFavorite_mine_status(1);
                } else if (event.getData().getAction().equals(MsgOptionAction.MSG_SUBTRACT)) {
                    childArray.get(event.getData().getGrupePostion()).get(event.getData().getPostion()).getAttr().getFavorite().setFavorite_total(childArray.get(event.getData().getGrupePostion()).get(event.getData().getPostion()).getAttr().getFavorite().getFavorite_total() - 1);
                    childArray.get(event.getData().getGrupePostion()).get(event.getData().getPostion()).getAttr().getFavorite().setFavorite_mine_status(0);
                }
            }
            // Only the item's counters changed, so the list is redrawn without regrouping.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads from page 0. onEvent runs on the posting thread.
     */
    public void onEvent(RefreshMsgFlowEvent event) {
        mPage = 0;
        // With mPage 0, getData shows the dialog, reads the cache again, and showContent clears
        // and rebuilds all groups.
        getData();
    }


}
