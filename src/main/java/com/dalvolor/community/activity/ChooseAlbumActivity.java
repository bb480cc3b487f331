/*
 * Lets the user pick one album and hands it back to the calling screen. onCreate binds the views,
 * and initData then reads the preselected album, class id and space type from the launch extras
 * and builds the adapter over a shared list. For a class space it loads albums with the class id,
 * and for the user space with only the access token. Each load shows any cached reply at once and
 * replaces the list only when the server reply differs from that cache. It also moves the
 * MultiStateView between loading, content, empty and error states. A tap returns the album as the
 * result and closes the screen, and a return from album creation reloads the user list.
 */
package com.dalvolor.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.AlbumRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.ChooseAlbumAdapter;
import com.dalvolor.community.config.ResultCode;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class ChooseAlbumActivity extends DoDoBaseActivity {
    @Bind(R.id.listview)
    ListView mListView;

    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;

    private ChooseAlbumAdapter mAdapter;
    /**
     * Backs the adapter. showAlbum and showUserAlbum clear and refill this same list in place, so
     * the adapter picks up the change on notifyDataSetChanged.
     */
    private ArrayList<AlbumRet.AlbumData> mDataList;

    /**
     * Class id from the launch extras, sent as the id parameter of the class-space album request.
     */
    private String mClassId;
    /**
     * Space type from the launch extras. initData and initHead call equals on it against the
     * SpaceType names, so the extra has to be present.
     */
    private String type;
    /**
     * Passed when opening CreateAlbumActivity and compared with the result code in
     * onActivityResult. A result carrying this code reloads the user album list.
     */
    private static final int ALBUM_RESULT_CODE = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_album);
        ButterKnife.bind(this);
        // initData must run before initHead, because initHead reads type and only initData sets
        // it.
        initData();
        initHead();
    }

    private void initHead() {
        mHeaderLayout.showLeftButton(R.string.cancel, null);
        mHeaderLayout.showBackButton();
        // Only the user space gets the create-album button. Every other type gets the class album
        // title and no right button.
        if (type.equals(SpaceType.USER_SAPCE.getName().toString())) {
            mHeaderLayout.showTitle(R.string.title_choose_album);
            mHeaderLayout.showRightButton(R.string.title_create_album, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppTools.toIntent(mContext, CreateAlbumActivity.class, ALBUM_RESULT_CODE);
                }
            });
        } else {
            mHeaderLayout.showTitle(R.string.title_class_album);
        }
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlbumRet.AlbumData data = (AlbumRet.AlbumData) mAdapter.getItem(position);
        // Marks the tapped album only when it differs from the current one. The check is stored as
        // an album id, not a row index.
        if (!mAdapter.getmCheckPosition().equals(data.getAlbum_id())) {
            mAdapter.setmCheckPosition(data.getAlbum_id());
            mAdapter.notifyDataSetChanged();
        }
        Bundle b = new Bundle();
        b.putSerializable("album", data);
        Intent intent = new Intent();
        intent.putExtras(b);
        // The album goes back under the key "album" with the chooser's result code, and finish
        // closes the screen right away.
        setResult(ResultCode.CHOOSE_ALBUM_RESULT_CODE, intent);
        finish();
    }

    public void initData() {
        AlbumRet.AlbumData mCheckAlbum = null;
        Bundle b = getIntent().getExtras();
        if (b != null) {
            mCheckAlbum = (AlbumRet.AlbumData) b.getSerializable("album");
            mClassId = b.getString("id");
            type = b.getString("type");
        }
        mDataList = new ArrayList<>();
        mAdapter = new ChooseAlbumAdapter(this, mDataList);
        if (mCheckAlbum != null) {
            // A preselected album's id marks its row as checked once the list loads.
            mAdapter.setmCheckPosition(mCheckAlbum.getAlbum_id());
        }
        mListView.setAdapter(mAdapter);
        // A type that matches neither space name loads nothing and leaves the list empty.
        if (type.equals(SpaceType.CLASS_SPACE.getName().toString())) {
            getAlbumList(type);
        } else if (type.equals(SpaceType.USER_SAPCE.getName().toString())) {
            getData();
        }
    }
    /**
     * Shows the cached reply for these params at once, then posts the same params. The cache name
     * is built from the URL and the params, so each class id has its own cache entry. Unlike
     * getData, this path never sets the loading state.
     */
    private void getAlbumList(final String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mClassId);
        params.put("app", type);
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_ALBUM_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            showAlbum(res);
        }
        API.doPost(this, ApiUrl.DODO_GET_ALBUM_LIST, params, new MyStringCallback(this) {
            private boolean mRequestFailed;

            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    // An unchanged reply skips both the cache write and the redraw, because the
                    // cached copy is already on screen.
                    if (!response.equals(res)) {
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showAlbum(response);
                    }
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if (DdApp.getInstance().isNetConnect()) {
                    // Set so that onAfter leaves the error view in place instead of switching back
                    // to content. Both error views retry the same request on tap.
                    mRequestFailed = true;
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getAlbumList(type);
                        }
                    });
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getAlbumList(type);
                        }
                    });
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Offline with no cached copy shows the network-error view. Every other case but a
                // failed request shows the content view, even when the list is empty.
                if (!DdApp.getInstance().isNetConnect() && res == null) {//无网络并且没有缓存
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getAlbumList(type);
                        }
                    });
                } else if (!mRequestFailed) {
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                }
            }
        });
    }
    /**
     * Clears the list before parsing, so a reply that fails to parse or carries no data leaves an
     * empty list rather than old albums. A parse failure also shows a toast and returns early.
     */
    private void showAlbum(String res) {
        mDataList.clear();
        BaseRet<List<AlbumRet.AlbumData>> ret = null;
        try {
            ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<AlbumRet.AlbumData>>>() {
            }.getType());
        } catch (Exception e) {
            ToastUtil.show(mContext, R.string.error_data_api);
            mAdapter.notifyDataSetChanged();
            return;
        }
        if (ret != null && ret.getData() != null) {
            mDataList.addAll(ret.getData());
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Works like showAlbum: the list is cleared first, and only a non-empty data list is copied
     * back in. An empty or missing data field therefore also ends with an empty list.
     */
    private void showUserAlbum(String res) {
        mDataList.clear();
        BaseRet<List<AlbumRet.AlbumData>> ret = null;
        try {
            ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<AlbumRet.AlbumData>>>() {
            }.getType());
        } catch (Exception e) {
            ToastUtil.show(mContext, R.string.error_data_api);
            mAdapter.notifyDataSetChanged();
            return;
        }
        if (ret != null && ret.getData() != null && ret.getData().size() > 0) {
            mDataList.clear();
            mDataList.addAll(ret.getData());
        }
        mAdapter.notifyDataSetChanged();
    }

    public void getData() {
        // Starts in the loading state. A cached reply fills the list below, but the view state
        // changes only in the callbacks.
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_MY_ALBUM_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            showUserAlbum(res);
        }
        API.doPost(this, ApiUrl.DODO_MY_ALBUM_LIST, params, new MyStringCallback(this) {
            private boolean mRequestFailed;

            @Override
            public void onResponse(String response) {
                // Both checks must pass. A reply that fails checkMsg, or equals the cached copy,
                // leaves the cache and the list as they are.
                if (HttpUtil.checkMsg(response, mContext) && !response.equals(res)) {
                    DdApp.getInstance().getaCache().put(mCacheFile, response);
                    showUserAlbum(response);
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if (DdApp.getInstance().isNetConnect()) {
                    mRequestFailed = true;
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (!DdApp.getInstance().isNetConnect() && res == null) {//无网络并且没有缓存
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                } else if (mAdapter != null && !mRequestFailed) {
                    // Unlike the class-space path, an empty list here shows the empty view. For
                    // example, a user with no albums sees EMPTY rather than a blank list.
                    if (mAdapter.getCount() > 0) {
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the result code, not the request code. The list is cleared and redrawn before
        // the reload, so old albums don't stay visible while it runs.
        if (resultCode == ALBUM_RESULT_CODE) {
            mDataList.clear();
            mAdapter.notifyDataSetChanged();
            getData();
        }
    }
}
