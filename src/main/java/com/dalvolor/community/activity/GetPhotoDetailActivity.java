/*
 * Opens a photo by id. It reads photo_id from the intent and gets the photo's detail from the
 * cache or the server while a loading dialog shows. It then launches DodoPhotoViewActivity with
 * that single photo and finishes. A missing id or a failed request shows a toast and finishes.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;

import com.avoscloud.leanchatlib.model.PhotoData;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.PhotoDetailRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 获取图片显示路径
 */
public class GetPhotoDetailActivity extends DoDoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        Bundle mBundle = getIntent().getExtras();
        // With no extras nothing is requested. With extras but no photo_id, the activity shows a
        // toast and finishes.
        if (mBundle != null) {
            String photoId = mBundle.getString("photo_id");
            if (photoId != null) {
                getPhotoDetail(photoId);
            } else {
                ToastUtil.show(mContext, "参数错误");
                finish();
            }
        }
    }

    private void getPhotoDetail(String photo_id) {
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("photo_id", photo_id);
        params.put("photo_type", photo_id);
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_PHOTO_DETAIL, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);

        // A cached reply that passes checkMsg is used directly and no request is sent. Otherwise
        // the server is asked, and a good reply that differs from the cache replaces the cache
        // entry.
        if (res != null && HttpUtil.checkMsg(res, mContext)) {
            showPhotoDetail(res);
            dialog.dismiss();
        } else {
            API.doPost(this, ApiUrl.DODO_PHOTO_DETAIL, params, new MyStringCallback(this) {

                @Override
                public void onResponse(String response) {
                    if (HttpUtil.checkMsg(response, mContext)) {
                        if (!response.equals(res)) {
                            DdApp.getInstance().getaCache().put(mCacheFile, response);
                            showPhotoDetail(response);
                        }
                    }
                }

                // Dismisses the dialog after both success and failure.
                @Override
                public void onAfter() {
                    super.onAfter();
                    dialog.dismiss();
                }

                // A failed request shows a toast and ends the activity.
                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    ToastUtil.show(mContext, "参数错误");
                    finish();
                }

            });
        }
    }

    public void showPhotoDetail(String res) {
        // A reply that fails checkMsg returns without finishing. Otherwise the activity finishes
        // after this block, whether the viewer was launched or a parse error or missing data gave
        // a toast.
        if (HttpUtil.checkMsg(res, mContext)) {
            try {
                BaseRet<PhotoDetailRet> ret;

                ret = new Gson().fromJson(res, new TypeToken<BaseRet<PhotoDetailRet>>() {
                }.getType());

                if (ret != null && ret.getData() != null) {
                    ArrayList<PhotoData> dataArray = new ArrayList<>();
                    // The viewer receives a one-element list under show_imgs and the String "0"
                    // under curr_img.
                    dataArray.add(new PhotoData(ret.getData().getId(), ret.getData().getPhoto()));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("show_imgs", dataArray);
                    bundle.putSerializable("curr_img", "0");
                    AppTools.toIntent(mContext, bundle, DodoPhotoViewActivity.class);
                } else {
                    ToastUtil.show(mContext, "参数错误");
                }

            } catch (Exception e) {
                ToastUtil.show(mContext, "参数错误");
            }
            finish();
        }
    }
}
