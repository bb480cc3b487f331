/*
 * Loads one album's photos from the server and shows them in a grid. onCreate builds the grid
 * around two lists kept in step, mPhotoUrls for the adapter and mPhotoIds for the viewer, and
 * getData then posts the access token and album id. A good answer goes through showPhotos, which
 * refills both lists. An error shows an error or offline view that retries when tapped, and
 * onAfter settles any view still left loading.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.PhotoDetailRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.MsgFlowImgGridViewAdapter;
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

/**
 * The photos of one album (extra "album_id") in a grid of thumbnails; a photo opens the photo
 * viewer on all of the album's photos at that one.
 */
public class PhotoListActivity extends DoDoBaseActivity {

    /**
     * This field hides the mHeaderLayout that DoDoBaseActivity gives other screens; within this
     * class the name means the view found in onCreate.
     */
    private HeaderLayout mHeaderLayout;
    private MultiStateView multiStateView;
    private GridView mGridView;

    private MsgFlowImgGridViewAdapter mAdapter;
    /**
     * The two lists are parallel: a photo's URL and its id sit at the same index, which
     * AppTools.showImgs is given together with the tapped position.
     */
    private final ArrayList<String> mPhotoUrls = new ArrayList<>();
    private final ArrayList<String> mPhotoIds = new ArrayList<>();
    private String mAlbumId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        mGridView = (GridView) findViewById(R.id.gridview);

        mHeaderLayout.showTitle(R.string.title_photo_list);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();

        mAdapter = new MsgFlowImgGridViewAdapter(this, mPhotoUrls);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppTools.showImgs(mContext, mPhotoUrls, mPhotoIds, position);
            }
        });

        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            // Without extras mAlbumId stays null and is put into the request as is.
            mAlbumId = bd.getString("album_id");
        }
        getData();
    }

    private void getData() {
        // Set to LOADING first so that onAfter can tell whether neither showPhotos nor onError has
        // settled the view.
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("album_id", mAlbumId);
        API.doPost(this, ApiUrl.DODO_GET_PHOTO_BY_ALBUBM_ID, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                // When checkMsg rejects the answer, showPhotos is skipped and the view stays
                // LOADING, so onAfter picks EMPTY or CONTENT from the photos already held.
                if (HttpUtil.checkMsg(response, mContext)) {
                    showPhotos(response);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // super.onError shows the network-error toast unless the call was cancelled.
                super.onError(call, e);
                // A failure while connected shows ERROR and one while offline shows NETWORK_ERROR;
                // tapping either view runs getData again.
                MultiStateView.ViewState state = DdApp.getInstance().isNetConnect()
                        ? MultiStateView.ViewState.ERROR : MultiStateView.ViewState.NETWORK_ERROR;
                multiStateView.setViewState(state);
                multiStateView.getView(state).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData();
                    }
                });
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Changes the view only while nothing else has set it, so it never replaces an
                // error view or a list that showPhotos has already shown.
                if (multiStateView.getViewState() == MultiStateView.ViewState.LOADING) {
                    multiStateView.setViewState(mPhotoUrls.isEmpty()
                            ? MultiStateView.ViewState.EMPTY : MultiStateView.ViewState.CONTENT);
                }
            }
        });
    }

    private void showPhotos(String res) {
        BaseRet<List<PhotoDetailRet>> ret;
        try {
            // Any parse failure ends here with a toast and leaves the lists untouched; the view is
            // still LOADING, so onAfter then shows EMPTY or CONTENT from the old lists.
            ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<PhotoDetailRet>>>() {
            }.getType());
        } catch (Exception e) {
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }
        // Both lists are cleared and filled together so their indexes stay paired: three photos
        // give three URLs and three ids and show CONTENT, while a null answer or null data leaves
        // both empty and shows EMPTY.
        mPhotoUrls.clear();
        mPhotoIds.clear();
        if (ret != null && ret.getData() != null) {
            for (PhotoDetailRet photo : ret.getData()) {
                mPhotoUrls.add(photo.getPhoto());
                mPhotoIds.add(photo.getId());
            }
        }
        mAdapter.notifyDataSetChanged();
        multiStateView.setViewState(mPhotoUrls.isEmpty()
                ? MultiStateView.ViewState.EMPTY : MultiStateView.ViewState.CONTENT);
    }
}
