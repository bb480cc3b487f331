/*
 * Shows one school's space: a header built from intent extras (name, city, icon, honor) above a
 * paged list of messages fetched from the school message API. initData reads the extras, builds
 * the adapter over mDataList and calls getData. getData renders a cached first page at once and
 * then posts a request for the page at mPage, and showContent parses each reply into mDataList.
 * Load-more, the retry views and refresh events all go through getData, so mPage and mTotal are
 * shared state that each path advances or rolls back.
 */
package com.dalvolor.community.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickyNavLayout;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.MessageFlowRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.MsgFlowFragmentAdapter;
import com.dalvolor.community.config.MessageType;
import com.dalvolor.community.config.MsgOptionAction;
import com.dalvolor.community.config.MsgOptionFrom;
import com.dalvolor.community.config.MsgOptionName;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.event.MessageOptionEvent;
import com.dalvolor.community.event.RefreshMsgFlowEvent;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.GroupPopupWindow;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 学校空间
 *
 * @通过学校id，请求学校空间/information
 */
public class SchoolSpaceInfoActivity extends DoDoBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @Bind(R.id.img_bg)
    ImageView mImgBg;
    @Bind(R.id.img_frame)
    ImageView mImgFrame;
    @Bind(R.id.img_logo)
    ImageView mImgLogo;
    @Bind(R.id.listview)
    ListView mListView;
    @Bind(R.id.top)
    RelativeLayout mTopView;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_title_desc)
    TextView mTvTitleDesc;
    @Bind(R.id.tv_mask)
    TextView mTvMask;
    @Bind(R.id.img_right_btn)
    ImageView mRightBtn;
    @Bind(R.id.stickyNavLayout)
    BGAStickyNavLayout mStickyNavLayout;
    @Bind(R.id.refreshLayout)
    BGARefreshLayout mRefreshLayout;
    @Bind(R.id.view_empty)
    View mViewEmpty;
    @Bind(R.id.view_network)
    View mViewNetWork;
    private Context mContext;
    private MsgFlowFragmentAdapter mAdapter;
    private ArrayList<MessageFlowRet.MessageFlowData> mDataList = new ArrayList<MessageFlowRet.MessageFlowData>();
    private String mSchoolIcon;
    private String mSchoolName;
    private String mSchoolCity;
    /**
     * Last computed mask opacity factor; it is kept in a field but recomputed on every scroll
     * change.
     */
    private float alpha = 0.0f;
    /**
     * Header background height in pixels, read in setTitleBar and used as the scroll distance over
     * which the mask fades.
     */
    private float topHeight = 0.0f;
    /**
     * Items per request; start is mPage times this value, so page 2 asks for items from offset 20.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Zero-based page index of the latest request; 0 means a fresh load that replaces the list,
     * shows the loading dialog and consults the cache.
     */
    private int mPage = 0;
    /**
     * Total item count reported by the server in the last parsed reply, used to decide whether
     * another page exists.
     */
    private int mTotal = 0;
    private String mSchoolId;
    private String mSchoolXd;
    private String mSchoolHonor;
    private GroupPopupWindow mMoreClickPopupWindow;
    /**
     * Holds only the first entry of the school_space_more array and is paired with
     * onItemMoreClick.
     */
    private ArrayList<String> MmoreList;
    /**
     * Holds every school_space_more entry after the first and is paired with onItemMoreClick1, so
     * its position 0 is array entry 1.
     */
    private ArrayList<String> MmoreList1;
    /**
     * Handles the first menu list: position 0 dismisses the popup and opens the album list with
     * the school's id, icon, name, city, space type and honor; other positions only dismiss the
     * popup.
     */
    AdapterView.OnItemClickListener onItemMoreClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mMoreClickPopupWindow != null) {
                mMoreClickPopupWindow.dismiss();
            }
            Bundle bd = null;
            switch (position) {
                case 0:
                    bd = new Bundle();
                    bd.putString("id", mSchoolId);
                    bd.putString("icon", mSchoolIcon);
                    bd.putString("name", mSchoolName);
                    bd.putString("desc", mSchoolCity);
                    bd.putInt("type", SpaceType.SCHOOL_SPACE.ordinal());
                    bd.putString("honor", mSchoolHonor);
                    AppTools.toIntent(mContext, bd, SpaceAlbumListActivity.class);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handles the second menu list, whose bundle also carries the school's xd value: position 0
     * opens the class list and position 1 the recommended teachers.
     */
    AdapterView.OnItemClickListener onItemMoreClick1 = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bd = new Bundle();
            bd.putString("id", mSchoolId);
            bd.putString("icon", mSchoolIcon);
            bd.putString("name", mSchoolName);
            bd.putString("desc", mSchoolCity);
            bd.putInt("type", SpaceType.SCHOOL_SPACE.ordinal());
            bd.putString("xd", mSchoolXd);
            bd.putString("honor", mSchoolHonor);
            if (mMoreClickPopupWindow != null) {
                mMoreClickPopupWindow.dismiss();
            }
            switch (position) {
                case 0:
                    AppTools.toIntent(mContext, bd, SchoolClassListActivity.class);
                    break;
                case 1:
                    AppTools.toIntent(mContext, bd, SchoolRecommendTeacherActivity.class);
                    break;
                default:
                    break;

            }
        }
    };
    /**
     * Pull-down refresh is switched off, so the refresh layout only drives loading of further
     * pages; initData must run after binding because it writes to the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_space_info);
        mContext = this;
        ButterKnife.bind(this);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setPullDownRefreshEnable(false);
        initRefresh(savedInstanceState, mRefreshLayout);

        initData();
        setTitleBar();
    }

    private void setTitleBar() {
        topHeight = getResources().getDimension(R.dimen.space_home_info_topbg_height);

        // Fade in the title mask as the header scrolls up off the screen
        mTopView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                // Recomputed on every scroll change of the view tree, so the mask follows the
                // header's current screen position.
                int[] locations = new int[2];
                mTopView.getLocationOnScreen(locations);

                int topY = 0;
                if (locations[1] > 0) {
                    topY = 0;
                } else {
                    topY = locations[1];
                }
                // topY is clamped to zero or below, so alpha = |topY| / topHeight * 2. With
                // topHeight 400, topY -300 gives 1.5, above 1.12, so the mask is opaque; -200
                // gives 1.0, shown as 0.7; -100 gives 0.5, so the mask stays hidden.
                alpha = Math.abs(topY / topHeight) * 2;

                if (alpha > 1.12) {
                    mTvMask.setAlpha(1.0f);
                } else if (alpha > 0.70) {

                    // Subtracting 0.3 makes the opacity jump from 0 to about 0.4 just past 0.70
                    // and reach 0.82 at 1.12, before it switches to fully opaque.
                    alpha -= 0.3;
                    mTvMask.setAlpha(alpha);
                } else {
                    mTvMask.setAlpha(0.0f);
                }
            }
        });
    }

    /**
     * Hides both placeholders and shows the more button before any data arrives. A non-empty honor
     * value switches the logo to the elite frame, while null or empty keeps the standard frame.
     * The same icon string feeds both the round logo, with a placeholder, and the blurred
     * background.
     */
    private void initView() {
        mViewEmpty.setVisibility(View.GONE);
        mViewNetWork.setVisibility(View.GONE);
        mRightBtn.setVisibility(View.VISIBLE);
        mTvTitle.setText(mSchoolName);
        mTvTitleDesc.setText(mSchoolCity);
        if (mSchoolHonor == null || "".equals(mSchoolHonor)) {
            mImgFrame.setBackgroundResource(R.drawable.frame_std_1);
        } else {
            mImgFrame.setBackgroundResource(R.drawable.frame_elite_hot_1);
        }
        AppTools.loadCircleImg(mContext, mSchoolIcon, mImgLogo, R.drawable.pt_shool);
        AppTools.setBlurBg(this, mSchoolIcon, mImgBg);

    }

    /**
     * Without intent extras no header, adapter or request is set up, so mAdapter stays null; the
     * two menu lists are built in either case.
     */
    private void initData() {
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            mSchoolId = bd.getString("school_id");
            mSchoolName = bd.getString("school_name");
            mSchoolIcon = bd.getString("school_icon");
            mSchoolCity = bd.getString("school_city");
            mSchoolXd = bd.getString("school_xd");
            mSchoolHonor = bd.getString("school_honor");


            initView();
            mAdapter = new MsgFlowFragmentAdapter(mContext, MsgOptionFrom.SCHOOL_MSG, mDataList);
            mListView.setAdapter(mAdapter);
            getData();
        }

        String[] items = mContext.getResources().getStringArray(
                R.array.school_space_more);
        MmoreList = new ArrayList<>();
        MmoreList.add(items[0]);
        MmoreList1 = new ArrayList<>(Arrays.asList(items));
        MmoreList1.remove(0);
    }

    /**
     * The empty view and the network view both act as retry buttons that reload from the first
     * page; the more button builds a new popup with both menu lists on each tap and shows it at
     * the bottom of the main layout.
     */
    @OnClick({R.id.left_btn, R.id.img_right_btn, R.id.view_empty, R.id.view_network})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                this.onBackPressed();
                break;
            case R.id.view_empty:
            case R.id.view_network:
                mPage = 0;
                getData();
                break;
            case R.id.img_right_btn:
                mMoreClickPopupWindow = new GroupPopupWindow(SchoolSpaceInfoActivity.this, MmoreList, MmoreList1, onItemMoreClick, onItemMoreClick1);
                mMoreClickPopupWindow.showAtLocation((View) findViewById(R.id.lyt_main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;

        }
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageFlowRet.MessageFlowData data = (MessageFlowRet.MessageFlowData) mAdapter.getItem(position);

        MessageType.toMsgFlowContent(mContext, data, 0, position, MsgOptionFrom.SCHOOL_MSG);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting to page 0 makes showContent replace the list rather than append to it.
        mPage = 0;
        getData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the check. With mTotal 25, pages 1 and 2 load (25 > 10, 25 >
        // 20), but page 3 fails (25 > 30 is false), shows the no-data toast because 25 > 10, and
        // ends loading; with mTotal 8 the toast is skipped.
        mPage++;
        if (mTotal > mPage * PAGE_SIZE) {
            getData();
            return true;
        } else {
            if (mTotal > PAGE_SIZE) {
                ToastUtil.show(mContext, R.string.no_data);
            }
            refreshLayout.endLoadingMore();
            return false;
        }
    }

    /**
     * Parses the reply as a BaseRet holding a list of messages. A parse failure shows an error and
     * steps mPage back so the next load-more asks for the same page. A reply with an empty list
     * changes nothing; otherwise page 0 first clears mDataList, then the items are appended and
     * mTotal is taken from the reply.
     */
    public void showContent(String res) {
        BaseRet<List<MessageFlowRet.MessageFlowData>> ret = null;
        try {
            Gson g = new Gson();
            Type type = new TypeToken<BaseRet<List<MessageFlowRet.MessageFlowData>>>() {
            }.getType();
            ret = g.fromJson(res, type);
        } catch (Exception e) {
            ToastUtil.show(mContext, R.string.error_data_api);
            if (mPage > 0) {
                mPage--;
            }
            return;
        }
        if (ret != null) {
            if (ret.getData().size() > 0) {
                if (mPage == 0) {
                    mDataList.clear();
                }
                mDataList.addAll(ret.getData());
                mTotal = ret.getTotal();
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * On page 0 a loading dialog is shown, and when a cached reply for the same URL and parameters
     * exists it is rendered at once and the dialog closed; the POST is sent in every case.
     */
    public void getData() {
        LoadingDialog dialog = null;
        if (mPage == 0) {
            dialog = new LoadingDialog(mContext, "");
            dialog.show();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("school_id", mSchoolId);
        params.put("user_id", DdApp.getInstance().getCurrentUser().getUser_id());

        // start is an item offset, not a page number: page 3 sends start 30 with count 10.
        params.put("start", String.valueOf(mPage * PAGE_SIZE));
        params.put("count", String.valueOf(PAGE_SIZE)); //每页10条

        // The cache key comes from getCacheFileName over the URL and the full parameter map,
        // including start, but only page 0 reads it.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_SCHOOL_MESSAGE, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (mPage == 0 && res != null) {
            showContent(res);
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        // A final copy lets the callback close the page-0 dialog.
        final LoadingDialog finalDialog = dialog;
        API.doPost(mContext, ApiUrl.DODO_GET_SCHOOL_MESSAGE, params, new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
                // A page-0 reply that differs from the cached copy overwrites the cache and
                // redraws the list; later pages, and a page-0 reply equal to the cache, are
                // rendered without touching the cache.
                if (HttpUtil.checkMsg(response, mContext)) {
                    if (mPage == 0 && !response.equals(res)) {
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
                // Rolls back the page advanced by load-more so a retry requests the same page
                // again.
                if (mPage > 0) {
                    mPage--;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (finalDialog != null) {
                    finalDialog.dismiss();
                }
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                if (mAdapter.getCount() == 0 && mPage == 0) {
                    mListView.setVisibility(View.GONE);
                    mTopView.setHorizontalScrollBarEnabled(false);
                    if (AppTools.isNetworkAvailable(mContext)) {
                        mViewNetWork.setVisibility(View.GONE);
                        mViewEmpty.setVisibility(View.VISIBLE);

                    } else {
                        mViewNetWork.setVisibility(View.VISIBLE);
                        mViewEmpty.setVisibility(View.GONE);
                    }
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    mViewNetWork.setVisibility(View.GONE);
                    mViewEmpty.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Handles only events whose origin is the school list and applies them to the item at the
     * event's position. A comment sets that item's comment count. A like add or subtract moves its
     * total by one and sets the mine flag to 1 or 0. The adapter is refreshed for every
     * school-origin event.
     */
    public void onEventMainThread(MessageOptionEvent event) {
        if (event.getData().getOption_from().equals(MsgOptionFrom.SCHOOL_MSG)) {
            if (event.getData().getOption_name().equals(MsgOptionName.MSG_OPTION_COMMENT)) { //评论
                mDataList.get(event.getData().getPostion()).getAttr().getComment().setComment_total(event.getData().getComment_num());
            } else if (event.getData().getOption_name().equals(MsgOptionName.MSG_OPTION_LIKE)) { //点赞
                if (event.getData().getAction().equals(MsgOptionAction.MSG_ADD)) {
                    mDataList.get(event.getData().getPostion()).getAttr().getFavorite().setFavorite_total(mDataList.get(event.getData().getPostion()).getAttr().getFavorite().getFavorite_total() + 1);
                    mDataList.get(event.getData().getPostion()).getAttr().getFavorite().setFavorite_mine_status(1);
                } else if (event.getData().getAction().equals(MsgOptionAction.MSG_SUBTRACT)) {
                    mDataList.get(event.getData().getPostion()).getAttr().getFavorite().setFavorite_total(mDataList.get(event.getData().getPostion()).getAttr().getFavorite().getFavorite_total() - 1);
                    mDataList.get(event.getData().getPostion()).getAttr().getFavorite().setFavorite_mine_status(0);
                }
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Reloads at the current mPage, so when later pages have been loaded the reply is appended to
     * the list instead of replacing it, and no loading dialog appears.
     */
    public void onEvent(RefreshMsgFlowEvent event) {
        getData();

    }
}
