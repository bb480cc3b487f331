/*
 * Shows one notice, either fetched from the server by bulletin id or taken directly from HTML
 * passed in the intent extras. onCreate binds the views, reads the extras in initHead, sets up the
 * WebView and then lets initData pick the source. When fetching, any cached reply is rendered
 * first, then a POST refreshes it, and a successful reply is written back to the cache and
 * rendered again. Failures switch multiStateView to an error state whose tap restarts
 * getNoticeDetail, which resets it to LOADING.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.NoticeDetailRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 公告详情
 */
public class NoticeDetailActivity extends DoDoBaseActivity {

    @Bind(R.id.tv_notice_title)
    TextView mTvTitle;
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Nullable
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Nullable
    @Bind(R.id.web_content)
    WebView mWebContent;

    /**
     * Filled from the "bulletin_id" extra. A non-empty value selects the network path and forms
     * part of the cache key.
     */
    private String mBulletinId;
    /**
     * Filled from the "bulletin_content" extra and used only when no bulletin id is present.
     */
    private String mBulletinContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_notice_detail);
        // Binding must come before initHead, which calls into mHeaderLayout, and before
        // initWebView, which receives mWebContent.
        ButterKnife.bind(this);
        initHead();
        AppTools.initWebView(mWebContent);
        initData();
    }

    private void initHead() {
        // With no extras both fields stay null, and initData then loads nothing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mBulletinId = bundle.getString("bulletin_id");
            mBulletinContent = bundle.getString("bulletin_content");
        }
        mHeaderLayout.showTitle("公告详情");
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
    }

    private void initData() {
        // With id "7" and any content, the notice is fetched. With a null or empty id and content
        // "<p>hi</p>", that content is shown. With both empty, nothing is loaded.
        if (mBulletinId != null && mBulletinId.length() > 0) {
            getNoticeDetail();
        } else if (mBulletinContent != null && mBulletinContent.length() > 0) {
            showNoticeContent(mBulletinContent);
        }
    }


    /**
     * Called with both cached and fresh replies. A reply that fails checkMsg, fails to parse or
     * has null data leaves the view state as it was.
     */
    public void showNotice(String res) {
        if (HttpUtil.checkMsg(res, this)) {
            BaseRet<NoticeDetailRet> cRet = null;
            try {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
                // NoticeDetailRet for the data field.
                cRet = gson.fromJson(res,new TypeToken<BaseRet<NoticeDetailRet>>(){}.getType());
            } catch (Exception e) {
                ToastUtil.show(mContext, R.string.error_data_api);
                return;
            }
            if(cRet != null){
                if(cRet.getData() != null){
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);

                    String result = AppTools.delHTMLTagStyle(cRet.getData().getBulletin_content());
                    mWebContent.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    mTvTitle.setText(cRet.getData().getBulletin_explain());
                    // A title that is blank after trimming, such as "  ", hides the title view
                    // completely.
                    if (mTvTitle.getText().toString().trim().length() < 1) {
                        mTvTitle.setVisibility(View.GONE);
                    }

                }
            }

        }
    }

    /**
     * Renders HTML supplied by the caller without a request. Style attributes are stripped, and
     * face codes are replaced with size 24, before loading. Null or empty input changes nothing.
     */
    public void showNoticeContent(String res) {

        if (res != null && res.length() > 0) {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            String result = AppTools.delHTMLTagStyle(res);
            result = AppTools.repFaceString(result, 24);
            // The asset base URL lets relative references in the HTML, such as the inserted face
            // images, resolve against the app's assets.
            mWebContent.loadDataWithBaseURL("file:///android_asset/", result, "text/html", "UTF-8", "");
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }


    private void getNoticeDetail() {
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token",  DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("bulletin_id", mBulletinId);
        // The key is built from the URL and the params, so each token and bulletin pair gets its
        // own cache entry.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_CLASS_NOTICE_DETAIL, params);
        String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // A cached reply is drawn at once. The network reply below then redraws the view over it.
        if (res != null) {
            showNotice(res);
        }

        API.doPost(this, ApiUrl.DODO_GET_CLASS_NOTICE_DETAIL, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                // Only replies that pass checkMsg are cached, so an error reply never replaces a
                // good cached copy.
                if (HttpUtil.checkMsg(response, mContext)) {
                    DdApp.getInstance().getaCache().put(mCacheFile, response);
                    showNotice(response.toString());
                } else {
                    ToastUtil.PostDataError(mContext);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // A failure while connected shows the generic error. A failure while offline shows
                // the network error. Either one retries the whole fetch when tapped.
                if(DdApp.getInstance().isNetConnect()){
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getNoticeDetail();
                        }
                    });
                }else{

                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getNoticeDetail();
                        }
                    });
                }

            }

            @Override
            public void onAfter() {
                super.onAfter();
                // res is the cached string read above. Being offline with no cache gives the
                // network-error state, and a view still loading ends in content.
                if(!DdApp.getInstance().isNetConnect() && res == null){
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getNoticeDetail();
                        }
                    });
                }else if(multiStateView.getViewState() == MultiStateView.ViewState.LOADING){
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                }
            }
        });
    }
}
