/*
 * Shows one site's page: a header with name, type, logo, blurred background and frame, a tabbed
 * pager with one fragment per column, and a bottom menu to join or quit, collect or uncollect, and
 * share. onCreate binds views, builds the menu labels, reads the site from the intent, fills the
 * header, requests the columns, checks collection state and hooks the scroll fade. Columns are
 * shown from the cache first, then from the network when the reply differs. mMoreList entries 0
 * and 1 are rewritten after server replies, so the menu tracks mSiteDetail and isCollection.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.model.dodocommunity.SiteClumnListRet;
import com.dalvolor.api.model.dodocommunity.SiteDetailRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.event.RefreshSiteSpaceEvent;
import com.dalvolor.community.fragment.SiteItemDetailFragment;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.BottomPopupWindow;
import com.dalvolor.community.view.LoadingDialog;
import com.dalvolor.community.view.PagerSlidingTabStrip;
import com.bradatia.ShareDataBean;
import com.bradatia.SharePopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class SiteSpaceInfoActivity extends DoDoBaseActivity {
    @Bind(R.id.top)
    RelativeLayout mTopView;

    @Bind(R.id.img_bg)
    ImageView mImgBg;

    @Bind(R.id.img_logo)
    ImageView mImgLogo;

    @Bind(R.id.img_frame)
    ImageView mImgFrame;

    @Bind(R.id.tv_title)
    TextView mTvTitle;

    @Bind(R.id.tv_title_desc)
    TextView mTvTitleDesc;

    @Bind(R.id.img_right_btn)
    ImageView mRightBtn;

    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    @Bind(R.id.tabs)
    PagerSlidingTabStrip mTabs;

    @Bind(R.id.tv_mask)
    TextView mTvMask;

    @Bind(R.id.lyt_main)
    RelativeLayout mLytContent;

    @Bind(R.id.view_empty)
    View mViewEmpty;

    @Bind(R.id.view_network)
    View mViewNetWork;
    private LinearLayout.LayoutParams linearParams;

    /**
     * Mask opacity computed on each scroll event. It is kept as a field but recomputed before each
     * use.
     */
    private float alpha = 0;
    /**
     * Header background height in pixels, read in setTitleBar. The scroll offset is divided by it.
     */
    private float topHeight = 0;
    private float spaceHeight = 0;

    /**
     * Bottom menu labels. Their positions match the cases in onItemMoreClick: 0 join or quit, 1
     * collection, 2 share.
     */
    private ArrayList<String> mMoreList;
    /**
     * Tab titles, one per column. They are filled together with mSiteClumnListDetail, because the
     * adapter reads both lists by the same position.
     */
    private ArrayList<String> mSiteItemList;
    /**
     * Columns from the last parsed reply. When the reply has no data, this holds a single
     * placeholder whose column id is "-1".
     */
    List<SiteClumnListRet.Data> mSiteClumnListDetail = new ArrayList<>();
    /**
     * Site read from the intent extras under "site_detail". Its has_join is updated after a
     * successful join or quit, so the next choice of menu entry 0 takes the other action.
     */
    SiteDetailRet mSiteDetail;
    private BottomPopupWindow mMoreClickPopupWindow;
    private SharePopupWindow mSharePopupWindow;

    /**
     * Collection state as last reported by the server, set by isCollection() and addCollection().
     */
    private boolean isCollection = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_space_info);
        ButterKnife.bind(this);

        // initData must run before initView, because initView writes entry 0 of mMoreList, which
        // initData creates. isCollection reads mSiteDetail, which initView sets from the extras.
        initData();
        initView();
        isCollection();

        setTitleBar();
    }

    private void setTitleBar() {
        // getDimension returns pixels, the same unit as the screen position from
        // getLocationOnScreen.
        topHeight = getResources().getDimension(
                R.dimen.space_home_info_topbg_height);
        // The listener is on the window's view tree, so it runs on any scroll in the tree, not
        // only on moves of mTopView.
        mTopView.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        int temp = 0;
                        final int[] location = new int[2];
                        mTopView.getLocationOnScreen(location);
                        // Only upward movement counts. A positive screen y means the header top is
                        // still below the screen top and gives 0; otherwise temp is the negative
                        // offset.
                        temp = location[1] > 0 ? 0 : location[1];
                        // Example with topHeight 400: moved up 100 gives 0.5 and a clear mask.
                        // Moved up 200 gives 1.0, which is in the middle band, so alpha becomes
                        // 0.7. Moved up 240 gives 1.2, above 1.12, so the mask becomes fully
                        // opaque.
                        alpha = Math.abs(temp / topHeight) * 2;
                        if (alpha > 1.12) {
                            mTvMask.setAlpha(1f);
                        } else if (alpha > 0.7) {
                            alpha = (float) (alpha - 0.3);
                            mTvMask.setAlpha(alpha);
                        } else {
                            mTvMask.setAlpha(0f);
                        }
                    }
                });
    }

    private void initView() {
        // Both placeholders start hidden. The onAfter of getSiteClumnList decides which one, if
        // any, to show.
        mViewEmpty.setVisibility(View.GONE);
        mViewNetWork.setVisibility(View.GONE);

        mRightBtn.setVisibility(View.VISIBLE);

        Bundle bundle = getIntent().getExtras();
        // With no extras, or no site object in them, the header stays unfilled and no column
        // request is made here.
        if (bundle != null) {
            mSiteDetail = (SiteDetailRet) bundle.getSerializable("site_detail");
            try {
                if (mSiteDetail != null) {
                    mTvTitle.setText(mSiteDetail.getName());
                    mTvTitleDesc.setText(mSiteDetail.getSite_type_name());
                    // A non-empty honor value picks the highlighted frame. A null or empty value
                    // picks the plain one.
                    if (mSiteDetail.getHonor() != null && !"".equals(mSiteDetail.getHonor())) {
                        mImgFrame.setImageResource(R.drawable.frame_std_hot_1);
                    } else {
                        mImgFrame.setImageResource(R.drawable.frame_std_1);
                    }
                    // 显示小站logo
                    AppTools.loadCircleImg(mContext, mSiteDetail.getLogo(),
                            mImgLogo, R.drawable.pt_station);
                    // The same logo URL feeds both the round logo and the blurred background.
                    AppTools.setBlurBg(SiteSpaceInfoActivity.this, mSiteDetail.getLogo(), mImgBg);

                    // has_join 0 sets entry 0 to the join label. Any other value sets the quit
                    // label.
                    if (mSiteDetail.getHas_join() == 0) {
                        mMoreList.set(0, "加入小站");
                    } else {
                        mMoreList.set(0, "退出小站");
                    }

                    // The column request is made only once the site is known, because it sends the
                    // site id.
                    getSiteClumnList();
                }
            } catch (Exception e) {
            }
        }
    }

    @OnClick({R.id.left_btn, R.id.view_empty, R.id.view_network, R.id.img_right_btn})
    public void onClick(View view) {
        // The binder routes the clicks of four views here, and this switch tells them apart by
        // view id.
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.view_empty:
            // Tapping either placeholder retries the column request. That request's onAfter then
            // shows or hides the placeholders again.
            case R.id.view_network:
                getSiteClumnList();
                break;
            case R.id.img_right_btn:
                // A new popup is built on every tap from the current mMoreList, so labels
                // rewritten by join, quit or collection replies appear the next time the menu
                // opens.
                mMoreClickPopupWindow = new BottomPopupWindow(this,
                        mMoreList, onItemMoreClick);
                mMoreClickPopupWindow.showAtLocation((View) findViewById(R.id.lyt_main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;
        }
    }

    public void initData() {
        // The array gives the starting labels. Entries 0 and 1 are overwritten later with set, so
        // the array needs at least two entries or set throws.
        String[] items = mContext.getResources()
                .getStringArray(R.array.site_space_more);
        mMoreList = new ArrayList<>(Arrays.asList(items));
        mSiteItemList = new ArrayList<>();
    }

    AdapterView.OnItemClickListener onItemMoreClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The popup is dismissed before the chosen action runs, including actions that then
            // show their own dialog or popup.
            if (mMoreClickPopupWindow != null) {
                mMoreClickPopupWindow.dismiss();
            }
            switch (position) {
                case 0:
                    // has_join 1 quits, except when site_role is 3, which only shows a message.
                    // has_join 0 joins. Any other has_join value does nothing.
                    if (mSiteDetail.getHas_join() == 1) {
                        if (mSiteDetail.getSite_role() == 3) {
                            ToastUtil.show(mContext, "创建人无法退出小站");
                        } else {
                            quitSite();
                        }
                    } else if (mSiteDetail.getHas_join() == 0) {
                        addSite();
                    }
                    break;
                case 1:
                    // The same request both adds and removes a collection. The reply's flag tells
                    // which one happened.
                    addCollection();
                    break;
                case 2:
                    // Share data carries the current user's token and id, the site id, the app
                    // name as title, and the site description as text.
                    String ids = mSiteDetail.getId();
                    String url = "https://www.share-site.example/";
                    String title = getString(R.string.app_name);
                    ShareDataBean mshareData = new ShareDataBean();
                    String text = mSiteDetail.getDesc();
                    mshareData.setToken(DdApp.getInstance().getCurrentUser().getAccess_token());
                    mshareData.setUserId(DdApp.getInstance().getCurrentUser().getUser_id());
                    mshareData.setDodo_post_share_url(url);
                    mshareData.setId(ids);
                    mshareData.setShare_title_url(url);
                    mshareData.setShare_url(url);
                    mshareData.setType("fangle");
                    mshareData.setShare_title(title);
                    // A null description leaves the share text unset.
                    if (text != null) {
                        mshareData.setShare_text(text);
                    }
                    mshareData.setShare_img_path("");
                    mSharePopupWindow = new SharePopupWindow(mContext, mshareData, "0");
                    mSharePopupWindow.showAtLocation(mLytContent,
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Asks the server whether this site is in the user's collection, then sets isCollection and
     * entry 1's label to match. A reply that fails checkMsg only shows an error toast. A reply
     * without data changes nothing.
     */
    private void isCollection() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mSiteDetail.getId());
        params.put("type", "site");
        API.doPost(SiteSpaceInfoActivity.this, ApiUrl.DODO_GET_COLLECT_STATE, params,
                new MyStringCallback(SiteSpaceInfoActivity.this) {
                    @Override
                    public void onResponse(String response) {
                        if (HttpUtil.checkMsg(response, SiteSpaceInfoActivity.this.mContext)) {
                            Gson gson = new Gson();
                            SampleResultRet ret = gson.fromJson(response,
                                    new TypeToken<SampleResultRet>() {
                                    }.getType());
                            if (ret != null && ret.getData() != null) {
                                isCollection = ret.getData().isStatus();
                                if (isCollection) {
                                    mMoreList.set(1, getResources().getString(R.string.cancel_collection));
                                } else {
                                    mMoreList.set(1, getResources().getString(R.string.add_collection));
                                }
                            }
                        } else {
                            ToastUtil.PostDataError(SiteSpaceInfoActivity.this.mContext);
                        }
                    }
                });
    }

    /**
     * Toggles the collection on the server behind a loading dialog. When status is true, flag 1
     * means the site was added and any other flag means it was removed, and isCollection and entry
     * 1 follow. Status false shows a failure toast. A reply without data shows nothing.
     */
    private void addCollection() {
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mSiteDetail.getId());
        params.put("type", "site");
        API.doPost(SiteSpaceInfoActivity.this, ApiUrl.DODO_ADD_COLLECT, params,
                new MyStringCallback(SiteSpaceInfoActivity.this) {
                    @Override
                    public void onResponse(String response) {
                        if (HttpUtil.checkMsg(response, SiteSpaceInfoActivity.this.mContext)) {
                            Gson gson = new Gson();
                            SampleResultRet ret = gson.fromJson(response,
                                    new TypeToken<SampleResultRet>() {
                                    }.getType());
                            if (ret != null && ret.getData() != null) {
                                if (ret.getData().isStatus()) {
                                    if (ret.getData().getFlag() == 1) {// 添加收藏
                                        isCollection = true;
                                        mMoreList.set(1, getResources().getString(R.string.cancel_collection));
                                        ToastUtil.show(mContext, R.string.add_collection_success);
                                    } else {// 取消收藏
                                        isCollection = false;
                                        mMoreList.set(1, getResources().getString(R.string.add_collection));
                                        ToastUtil.show(mContext, R.string.cancel_collection_success);
                                    }
                                } else {// 收藏操作失败
                                    ToastUtil.show(mContext, "操作失败");
                                }
                            }
                        } else {
                            ToastUtil.PostDataError(SiteSpaceInfoActivity.this.mContext);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // The parent handling runs first, then a data-error toast is shown. The
                        // dialog is closed in onAfter, not here.
                        super.onError(call, e);
                        ToastUtil.showDataError(SiteSpaceInfoActivity.this.mContext);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // The dialog is closed in this one place rather than in each reply branch.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Loads the site's columns behind a loading dialog. A cached reply, if there is one, is shown
     * at once and the dialog is closed early. The network reply is then cached and shown only when
     * its text differs from the cached text.
     */
    private void getSiteClumnList() {
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("site_id", mSiteDetail.getId());
        // The cache key is derived from the request URL and the same params that are sent. A later
        // reply for the same site and token therefore replaces the same entry.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_SITE_COLUMN_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            showContent(res);
            dialog.dismiss();
        }
        API.doPost(SiteSpaceInfoActivity.this, ApiUrl.DODO_SITE_COLUMN_LIST, params,
                new MyStringCallback(SiteSpaceInfoActivity.this) {
                    @Override
                    public void onResponse(String response) {
                        if (HttpUtil.checkMsg(response, SiteSpaceInfoActivity.this)) {
                            // A reply equal to the cached text was already shown above, so the
                            // pager is not rebuilt. With no cache, res is null and any reply that
                            // passes checkMsg is stored and shown.
                            if (!response.equals(res)) {
                                DdApp.getInstance().getaCache().put(mCacheFile, response);
                                showContent(response);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Only the parent handling runs here. The placeholders are chosen in
                        // onAfter.
                        super.onError(call, e);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // Size 0 means no reply was parsed. showContent adds a placeholder for an
                        // empty data list, and returns with both lists cleared when parsing fails.
                        // Without a network the network placeholder shows; otherwise the empty one
                        // shows.
                        if (mSiteClumnListDetail.size() == 0) {
                            mViewPager.setVisibility(View.GONE);
                            mTopView.setHorizontalScrollBarEnabled(false);

                            if (AppTools.isNetworkAvailable(mContext)) {
                                mViewNetWork.setVisibility(View.GONE);
                                mViewEmpty.setVisibility(View.VISIBLE);
                            } else {
                                mViewNetWork.setVisibility(View.VISIBLE);
                                mViewEmpty.setVisibility(View.GONE);
                            }
                        } else {
                            mViewPager.setVisibility(View.VISIBLE);
                            mViewNetWork.setVisibility(View.GONE);
                            mViewEmpty.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Parses a column-list reply and rebuilds the pager. Both lists are cleared first and refilled
     * in step, so title i always belongs to column i. A missing or empty data list gives one
     * placeholder column with id "-1" and an empty title. A parse failure shows a toast and leaves
     * both lists empty.
     */
    private void showContent(final String res) {
        try {
            mSiteItemList.clear();
            mSiteClumnListDetail.clear();
            BaseRet<List<SiteClumnListRet.Data>> ret;
            try {
                Gson gson = new Gson();
                ret = gson.fromJson(res, new TypeToken<BaseRet<List<SiteClumnListRet.Data>>>() {
                }.getType());
            } catch (Exception e) {
                ToastUtil.show(mContext, R.string.error_data_api);
                return;
            }

            if (ret != null && ret.getData() != null && ret.getData().size() > 0) {
                mSiteClumnListDetail.addAll(ret.getData());
                for (SiteClumnListRet.Data data : mSiteClumnListDetail) {
                    // Titles are added in the same order as the columns, which keeps the two lists
                    // aligned for the adapter.
                    mSiteItemList.add(data.getColumn_name());
                }
            } else {
                SiteClumnListRet tempSiteRet = new SiteClumnListRet();
                // Data is an inner class, so it needs an enclosing SiteClumnListRet instance to be
                // created.
                SiteClumnListRet.Data tempData = tempSiteRet.new Data();
                tempData.setColumn_id("-1");
                mSiteClumnListDetail.add(tempData);

                mSiteItemList.add("");
            }

            // A new adapter is set on each call. The tab strip is bound after it, because the
            // strip takes its titles and count from the pager's adapter.
            mViewPager.setAdapter(new SiteAdapter(getSupportFragmentManager()));
            // 把ViewPager和PagerSlidingTabStrip绑定到一起
            mTabs.setViewPager(mViewPager);
            // 设置Tab文字大小
            mTabs.setTextSize((int) getResources().getDimension(R.dimen.normal_title_size));
        } catch (Exception e) {
        }
    }

    /**
     * 加入小站
     */
    private void addSite() {
        // Joins the site. On success it shows the reply's message, sets has_join to 1, switches
        // entry 0 and posts a RefreshSiteSpaceEvent on the default EventBus. On status false it
        // shows the reply's message.
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("site_id", mSiteDetail.getId());
        API.doPost(SiteSpaceInfoActivity.this, ApiUrl.DODO_ADD_SITE, params, new MyStringCallback(SiteSpaceInfoActivity.this) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, SiteSpaceInfoActivity.this.mContext)) {
                    SampleResultRet ret;
                    // A parse failure shows a toast and returns before any site state or menu
                    // label changes.
                    try {
                        Gson gson = new Gson();
                        ret = gson.fromJson(response, new TypeToken<SampleResultRet>() {
                        }.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    if (ret != null && ret.getData() != null) {
                        if (ret.getData().isStatus()) {
                            ToastUtil.show(mContext, ret.getData().getMessage());
                            // With has_join now 1, the next tap on entry 0 takes the quit path in
                            // onItemMoreClick.
                            mSiteDetail.setHas_join(1);
                            // Entry 0 of mMoreList is switched to the quit label, and the other
                            // labels are kept. The action for entry 0 still follows has_join.
                            mMoreList.set(0, "退出小站");
                            EventBus.getDefault().post(new RefreshSiteSpaceEvent());
                        } else {
                            ToastUtil.show(mContext, ret.getData().getMessage());
                        }
                    }
                } else {
                    ToastUtil.PostDataError(SiteSpaceInfoActivity.this.mContext);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtil.showDataError(SiteSpaceInfoActivity.this.mContext);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dialog.dismiss();
            }
        });
    }

    /**
     * 退出小站
     */
    private void quitSite() {
        // Leaves the site. On success it shows a fixed success text, sets has_join to 0, switches
        // entry 0 to the join label and posts the same refresh event. On status false it shows a
        // fixed failure text, and the reply's message is not used.
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("site_id", mSiteDetail.getId());
        API.doPost(SiteSpaceInfoActivity.this, ApiUrl.DODO_QUIT_SITE, params, new MyStringCallback(SiteSpaceInfoActivity.this) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, SiteSpaceInfoActivity.this.mContext)) {
                    SampleResultRet ret;
                    try {
                        Gson gson = new Gson();
                        ret = gson.fromJson(response, new TypeToken<SampleResultRet>() {
                        }.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    if (ret != null && ret.getData() != null) {
                        if (ret.getData().isStatus()) {
                            ToastUtil.show(mContext, R.string.quit_site_suc);
                            // With has_join now 0, the next tap on entry 0 calls addSite.
                            mSiteDetail.setHas_join(0);
                            mMoreList.set(0, "加入小站");
                            EventBus.getDefault().post(new RefreshSiteSpaceEvent());
                        } else {
                            ToastUtil.show(mContext, R.string.quit_site_fail);
                        }
                    }
                } else {
                    ToastUtil.PostDataError(SiteSpaceInfoActivity.this.mContext);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtil.showDataError(SiteSpaceInfoActivity.this.mContext);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // As in addSite, the dialog is closed only in onAfter.
                dialog.dismiss();
            }
        });
    }

    /**
     * Pager adapter that reads the activity's two lists by position. Its count is the title list's
     * size, so both lists must keep the same length. FragmentStatePagerAdapter keeps only the
     * saved state of pages that are out of view.
     */
    class SiteAdapter extends FragmentStatePagerAdapter {

        public SiteAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mSiteItemList.get(position).toString();
        }

        @Override
        public int getCount() {
            return mSiteItemList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a new fragment for that column's id. The placeholder column passes
            // "-1".
            return SiteItemDetailFragment.newInstance(mSiteClumnListDetail.get(position).getColumn_id());
        }
    }
}
