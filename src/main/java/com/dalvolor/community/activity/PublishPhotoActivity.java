/*
 * Lets the user pick photos, write a caption and post them to the photo endpoint, building on the
 * album, location, friend and image selections held by PublishBaseActivity. onCreate binds the
 * views, then sets up the header and the image data. A text watcher keeps the submit button
 * enabled only while there is text. The first time the window gains focus, a bottom popup opens
 * for choosing photos. Submit checks the caption, the images and (for a class space) the album. It
 * then calls pushPhoto, which sends the form with a loading dialog, posts a refresh event on
 * success and finishes.
 */
package com.dalvolor.community.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.dodocommunity.ResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.event.RefreshMsgFlowEvent;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ImageFactory;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.BottomPopupWindow;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 发布图片
 */
public class  PublishPhotoActivity extends  PublishBaseActivity {

    @Bind(R.id.et_text)
    EditText mEtText;
    @Bind(R.id.tv_word_num)
    TextView mTvWordNum;

    ImageFactory imageFactory;

    /*-------------------变化监听区--------------------*/
    private TextWatcher textWatcher = new TextWatcher() {
        // Runs on every edit and works on the raw, untrimmed text. The counter shows the full
        // length, e.g. "ab " shows 3.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mTvWordNum.setText(s.length() + "");

            // An empty field disables submit. The counter colour is only updated on non-empty
            // text, so it keeps its last colour when the field is cleared.
            if(s.length() < 1) {
                mHeaderLayout.enableRightButton(false);
            } else {
                // 100 or more characters turns the counter red, e.g. 100 is red and 99 is gray.
                // Nothing here stops typing past 100.
                if(s.length() >= 100) {
                    mTvWordNum.setTextColor(Color.RED);
                } else {
                    mTvWordNum.setTextColor(Color.GRAY);
                }
                mHeaderLayout.enableRightButton(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_photo);
        // Binding must come before initView, because initView and initHead use the bound header,
        // text field and album views.
        ButterKnife.bind(this);

        initView();
        initCheckImgData();
        imageFactory = new ImageFactory();
    }

    @Override
    public void refresh() {

    }

    /**
     * Sets up the header. For the class-space type it also hides the album name, type and icon
     * views.
     */
    public void initView(){
        initHead();
        if(type.equals(SpaceType.CLASS_SPACE.getName().toString())) {
            mTvAlbumName.setVisibility(View.GONE);
            mTvAlbumType.setVisibility(View.GONE);
            mTvAlbumIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化头部
     */
    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_upload_photo);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        // The click handler runs its checks in order, and only the first one that fails shows a
        // toast. The order is: the trimmed caption is non-empty, at least one image is chosen, and
        // for a class space an album is chosen.
        mHeaderLayout.showRightButton(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caption is trimmed here, so text made only of spaces enables the button
                // through the watcher but is rejected on click.
                String message = mEtText.getText().toString().trim();
                if (message.length() < 1) {
                    ToastUtil.show(mContext, R.string.please_input_photo_info);
                } else {
                    // album_id stays "" when no album is chosen. The check below treats that "" as
                    // "no album".
                    String album_id = "";
                    if(mCheckAlbum!=null) {
                        album_id = mCheckAlbum.getAlbum_id();
                    }
                    List<File> fileList = new ArrayList<File>();
                    // fileList is replaced by what processedImgs returns: the chosen pictures,
                    // without the add tile, which is what the image count checks.
                    fileList = AppTools.processedImgs(mContext, fileList, mCheckImgList);
                    if(fileList.size()<1){
                        ToastUtil.show(mContext,"您还未选择图片");
                    } else if(type.equals(SpaceType.CLASS_SPACE.getName().toString()) && album_id!=null && album_id.equals("")) {
                        ToastUtil.show(mContext, "您还未选择相册");
                    } else {
                        // Latitude and longitude are turned into strings here. pushPhoto only
                        // sends them along with a location.
                        pushPhoto(album_id, message, checkFrendId, mCheckLocation, String.valueOf(mCheckLat),
                                String.valueOf(mCheckLng), fileList);
                    }
                }
            }
        });
        // Submit starts disabled because the field starts empty. After that, the watcher added on
        // the next line controls the button.
        mHeaderLayout.enableRightButton(false);
        mEtText.addTextChangedListener(textWatcher);
    }

    /**
     * Makes sure the photo chooser opens only on the first focus gain, not every time the user
     * comes back to this screen.
     */
    private boolean isFist=true;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The popup waits for window focus because a PopupWindow needs the activity's window to be
        // attached before it can be shown at a location.
        if(hasFocus && isFist){
            isFist = false;
            // 选择照片
            mPhotoPopupWindow = new BottomPopupWindow(mContext, onItemClickPhotoChoose);
            mPhotoPopupWindow.showAtLocation((View) findViewById(R.id.lyt_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 上传图片
     *
     * @param album_id
     * @param pictitle
     * @param firendId 提及谁
     * @Param location 地点描述
     */

    private void pushPhoto(String album_id, String pictitle, String firendId,String location,String lat,String lng,List<File> files ) {
        // The dialog is shown before the request starts and is dismissed in onAfter.
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        // Album, friend and location fields are sent only when they have values, so the server
        // receives no blank keys for them.
        if(album_id!=null && album_id.length() > 0){
            params.put("album_id", album_id);
        }
        params.put("pictitle", pictitle);
        if(firendId != null){
            params.put("character", firendId);
        }
        // A location must be longer than one character to be sent, and lat and lng are sent only
        // together with it. For example, "A" sends none of the three.
        if(location != null && location.length()> 1){
            params.put("locale", location);
            if(lat!=null)
            params.put("lat", lat);
            if(lng!=null)
            params.put("lng", lng);
        }

        API.doPost(this, ApiUrl.DODO_ADD_PHOTO, params, files, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                // HttpUtil.checkMsg must accept the raw response before it is parsed. A rejected
                // response shows the post-data error toast.
                if (HttpUtil.checkMsg(response, mContext))
                {
                    ResultRet ret;
                    try {
                        // A parse failure shows the API-data error and stops. A parsed result with
                        // null data falls to the else branch below.
                        ret = new Gson().fromJson(response, new TypeToken<ResultRet>(){}.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    if(ret!=null && ret.getData()!=null ){
                        if(ret.getData().isStatus()){
                            ToastUtil.show(mContext, R.string.photo_upload_suc);
                            // On success, RefreshMsgFlowEvent tells subscribers to reload before
                            // this screen closes.
                            EventBus.getDefault().post(new RefreshMsgFlowEvent());
                            finish();
                        }else{
                            ToastUtil.show(mContext, R.string.photo_upload_fail);
                        }
                    }else {
                        ToastUtil.PostDataError(mContext);
                    }
                }else {
                    ToastUtil.PostDataError(mContext);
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
                dialog.dismiss();
            }
        });
    }
}
