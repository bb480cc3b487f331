/*
 * Shows a user's medals as pages of seven in a ViewPager. initData reads the user id and starts
 * getHonorList, which renders any cached response at once and then posts the request. shoHonor
 * parses a response, inflates one layout per page and fills that page's slots through the view
 * lists that initView has just pointed at it. The pager adapter serves the views held in viewList,
 * which shoHonor rebuilds on each render.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.HonorRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 个人与他人勋章
 */
public class UserMedalListActivity extends DoDoBaseActivity {
    @Nullable
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    /**
     * Page views built by shoHonor. The adapter reads this list, so it must be assigned before the
     * adapter is attached.
     */
    private List<View> viewList;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    private String mUserId;
    // 勋章图标
    private ArrayList<ImageView> mHonorImage = new ArrayList<>();
    // 勋章背景图标
    private ArrayList<ImageView> mHonorBgImage = new ArrayList<>();
    // 勋章标题
    private ArrayList<TextView> mHonorTitle = new ArrayList<>();
    // 勋章获得时间
    private ArrayList<TextView> mHonorTime = new ArrayList<>();

    /**
     * Medals of the last render, or a single empty HonorRet when the response had none. It is
     * cleared at the start of each shoHonor call.
     */
    private ArrayList<HonorRet> mDataList;

    /**
     * Background drawable for each slot position. It is indexed by slot 0 to 6 rather than by
     * medal, so every page repeats the same backgrounds in the same order. Its seven entries match
     * the seven slots of a page.
     */
    private static int[] XZ_BG = {
            R.drawable.xz_1,
            R.drawable.xz_2,
            R.drawable.xz_3,
            R.drawable.xz_4,
            R.drawable.xz_3,
            R.drawable.xz_4,
            R.drawable.xz_2
    };


    /**
     * Serves the prebuilt page views. instantiateItem adds the view at that position and returns
     * the view itself as the key, which is why isViewFromObject is a plain identity check;
     * destroyItem removes the view again.
     */
    PagerAdapter HonorAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewList.get(position);
            container.addView(view);
            return view;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_mdeal);
        ButterKnife.bind(this);
        initData();
    }

    public void initData() {
        Bundle bundle = getIntent().getExtras();
        mDataList = new ArrayList<>();

        if (bundle != null) {
            mUserId = bundle.getString("id");

            if (null != mUserId) {
                getHonorList();
            }
        }
    }

    /**
     * 初始化ViewPager视图
     *
     * @param inflate 视图
     * @param page    页面标识
     */
    public void initView(View inflate, String page) {
        // On every page, both the back text and the back arrow close the screen.
        TextView title = (TextView) inflate.findViewById(R.id.tv_back_text);
        title.setText("");

        TextView mPage = (TextView) inflate.findViewById(R.id.tv_page);
        mPage.setText(page);

        ImageView mBackButton = (ImageView) inflate.findViewById(R.id.backbtn);


        mBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        title.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // The four slot lists are cleared and refilled with this page's views, so they only ever
        // refer to the page most recently passed here. shoHonor must fill the slots before it
        // inflates the next page.
        mHonorImage.clear();
        mHonorBgImage.clear();
        mHonorTitle.clear();
        mHonorTime.clear();

        mHonorImage.add((ImageView) inflate.findViewById(R.id.honor_img_1));
        mHonorImage.add((ImageView) inflate.findViewById(R.id.honor_img_2));
        mHonorImage.add((ImageView) inflate.findViewById(R.id.honor_img_3));
        mHonorImage.add((ImageView) inflate.findViewById(R.id.honor_img_4));
        mHonorImage.add((ImageView) inflate.findViewById(R.id.honor_img_5));
        mHonorImage.add((ImageView) inflate.findViewById(R.id.honor_img_6));
        mHonorImage.add((ImageView) inflate.findViewById(R.id.honor_img_7));

        mHonorBgImage.add((ImageView) inflate.findViewById(R.id.honor_img_bg_1));
        mHonorBgImage.add((ImageView) inflate.findViewById(R.id.honor_img_bg_2));
        mHonorBgImage.add((ImageView) inflate.findViewById(R.id.honor_img_bg_3));
        mHonorBgImage.add((ImageView) inflate.findViewById(R.id.honor_img_bg_4));
        mHonorBgImage.add((ImageView) inflate.findViewById(R.id.honor_img_bg_5));
        mHonorBgImage.add((ImageView) inflate.findViewById(R.id.honor_img_bg_6));
        mHonorBgImage.add((ImageView) inflate.findViewById(R.id.honor_img_bg_7));

        mHonorTitle.add((TextView) inflate.findViewById(R.id.title_1));
        mHonorTitle.add((TextView) inflate.findViewById(R.id.title_2));
        mHonorTitle.add((TextView) inflate.findViewById(R.id.title_3));
        mHonorTitle.add((TextView) inflate.findViewById(R.id.title_4));
        mHonorTitle.add((TextView) inflate.findViewById(R.id.title_5));
        mHonorTitle.add((TextView) inflate.findViewById(R.id.title_6));
        mHonorTitle.add((TextView) inflate.findViewById(R.id.title_7));

        mHonorTime.add((TextView) inflate.findViewById(R.id.time_1));
        mHonorTime.add((TextView) inflate.findViewById(R.id.time_2));
        mHonorTime.add((TextView) inflate.findViewById(R.id.time_3));
        mHonorTime.add((TextView) inflate.findViewById(R.id.time_4));
        mHonorTime.add((TextView) inflate.findViewById(R.id.time_5));
        mHonorTime.add((TextView) inflate.findViewById(R.id.time_6));
        mHonorTime.add((TextView) inflate.findViewById(R.id.time_7));
    }


    private void getHonorList() {
        // Loading shows until onAfter switches to content, whether the request succeeded or not.
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("user_id", mUserId);
        params.put("start", "0");
        params.put("count", "1000");
        params.put("size", "100");
        // The cache key is computed from the URL and the parameters, and the cached text is
        // rendered straight away. When nothing is cached, res is null and Gson returns null for
        // it, so shoHonor builds one empty page.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_USER_HONOR_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        shoHonor(res);
        API.doPost(this, ApiUrl.DODO_GET_USER_HONOR_LIST, params, new MyStringCallback(this) {

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if (!DdApp.getInstance().isNetConnect()) {
                    ToastUtil.show(mContext, R.string.net_cannot_use_please_check);
                }
            }

            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    // A response equal to the cached text was already rendered, so only a changed
                    // response is stored and rendered again.
                    if (!response.equals(res)) {
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        shoHonor(response.toString());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The toast is shown only when the device is offline and no cached copy was
                // rendered.
                if (!DdApp.getInstance().isNetConnect() && res == null) {
                    ToastUtil.show(mContext, R.string.net_cannot_use_please_check);
                }
                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            }
        });

    }


    /**
     * Rebuilds every page from a JSON response. If parsing throws, it returns after clearing
     * mDataList and leaves the previous pages and adapter in place.
     */
    public void shoHonor(String res) {
        mDataList.clear();
        //初始化勋章信息
        BaseRet<List<HonorRet>> ret;
        try {
            Gson gson = new Gson();
            ret = gson.fromJson(res, new TypeToken<BaseRet<List<HonorRet>>>() {
            }.getType());
        } catch (Exception e) {
            return;
        }

        // A missing body, null data or a total of zero leaves a single empty HonorRet, which the
        // loop below turns into one page with no slots filled.
        if (null != ret && null != ret.getData() && ret.getTotal() > 0) {
            mDataList.addAll(ret.getData());
        } else {
            mDataList.add(new HonorRet());
        }

        LayoutInflater lf = getLayoutInflater();
        viewList = new ArrayList<>();
        // Seven slots per page, rounded up. For example, 15 medals give ceil(15 / 7.0) = 3 pages
        // labelled 1/3 to 3/3, and the last page fills slot 0 with index 14, then stops at index
        // 15.
        int mPages = (int) Math.ceil((double) mDataList.size() / 7);
        for (int i = 0; i < mPages; i++) {
            View inflate = lf.inflate(R.layout.activity_user_mdeal_list, null);
            String page = (i + 1) + "/" + mPages;
            initView(inflate, page);
            // The empty HonorRet is recognised by its null user id. Its page is added unfilled and
            // the loop ends there.
            if (mDataList.size() == 1 && null == mDataList.get(0).getUser_id()) {
                viewList.add(inflate);
                break;
            }
            for (int j = 0; j < 7; j++) {
                // Index into mDataList for slot j of page i; for example, page 1, slot 2 gives 1 *
                // 7 + 2 = 9.
                int mIndex = i * 7 + j;
                //检查是否已经到达数据集最大值
                if (mIndex >= mDataList.size()) {
                    break;
                }
                AppTools.loadCircleImg(mContext, mDataList.get(mIndex).getIcon(), mHonorImage.get(j), R.drawable.medal_ph);
                mHonorBgImage.get(j).setBackgroundResource(XZ_BG[j]);
                mHonorTitle.get(j).setText(mDataList.get(mIndex).getTitle());
                mHonorTime.get(j).setText(AppTools.getDataYMD(mDataList.get(mIndex).getTime()));
            }
            viewList.add(inflate);
        }
        mViewPager.setAdapter(HonorAdapter);

        if (null != mDataList && mDataList.size() > 0) {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }
}
