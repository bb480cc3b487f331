/*
 * Runs the settings screen: on creation it binds views, builds an update checker, and shows the
 * cache size, image upload mode and stored version info. It also loads the user's contact info to
 * choose between the saved and go-complete indicators, drawing first from a local cache and then
 * from the server. Taps on the bound rows all arrive in onClick, which opens other screens, shows
 * confirm dialogs, clears caches, picks an upload mode through a bottom popup, or logs out. The
 * upload mode is read and written through the app-wide DdApp instance.
 */
package com.dalvolor.community.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avoscloud.chat.activity.EntryLoginActivity;
import com.avoscloud.chat.event.LogoutEvent;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.model.NoticeSetting;
import com.bumptech.glide.Glide;
import com.dalvolor.api.Config;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.UserContactRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.config.PhotoConfig;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.BottomPopupWindow;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvefen.UpdateHelper;
import com.solvefen.listener.OnUpdateListener;
import com.solvefen.pojo.UpdateInfo;
import com.zf.iosdialog.widget.AlertDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Call;

/**
 * Implements OnUpdateListener so it can be handed to UpdateHelper.check; the callbacks at the end
 * of the class are empty, so any update feedback comes from the helper as configured in onCreate.
 */
public class SettingActivity extends DoDoBaseActivity implements OnUpdateListener {
    /**
     * Nullable because the binder looks headerLayout up as optional and leaves this field null
     * when the layout has no such view.
     */
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Bind(R.id.tv_img_upload)
    TextView mTvImgUpload;//图片上传模式
    @Bind(R.id.iv_save)
    ImageView mIvSave;//保存
    @Bind(R.id.tv_save)
    TextView mTvSave;
    @Bind(R.id.iv_go_complete)
    ImageView mIvGoComplete;//去完善
    @Bind(R.id.tv_go_complete)
    TextView mTvGoComplete;
    @Bind(R.id.tv_rubbish)
    TextView mTvRubbish;
    @Bind(R.id.tv_version)
    TextView mTvVersion;
    @Bind(R.id.iv_have_new)
    ImageView mIvHaveNew;
    @Bind(R.id.tv_is_new)
    TextView mTvIsNew;
    /**
     * Opened in onCreate from the private "Updater" preferences. It holds lastestVersionName and
     * hasNewVersion, which are read at startup and again each time the version row is tapped.
     */
    private SharedPreferences preferences_update;

    private ArrayList<String> MmoreList;
    private BottomPopupWindow mMoreClickPopupWindow;//更多功能界面

    /**
     * Built from the img_upload_set_list array in initData. The popup lists it in this order, so a
     * clicked position indexes straight back into it.
     */
    private ArrayList<String> mImgUploadType;
    private BottomPopupWindow mImgUploadPopupWindow;//上传图片模式
    private String uploadPicMode;
    private NoticeSetting noticeSetting;

    private UpdateHelper updateHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Configured to hint about new versions and install automatically; it is only started from
        // the version row's confirm dialog, not here.
        updateHelper = new UpdateHelper.Builder(this)
                .isHintNewVersion(true)
                .checkUrl(Config.DODOAPP_UPDATD)
                .isAutoInstall(true)
                .build();
        initHead();
        initData();
        getUserContactInfo();
        // With no stored values, the version label is empty and the new-version mark is hidden.
        preferences_update = mContext.getSharedPreferences("Updater", Context.MODE_PRIVATE);
        String lastestVersionName=preferences_update.getString("lastestVersionName","");
        mTvVersion.setText(lastestVersionName);
        mTvIsNew.setText("");
        if (preferences_update.getBoolean("hasNewVersion", false)) {
            mIvHaveNew.setVisibility(View.VISIBLE);
        } else{
            mIvHaveNew.setVisibility(View.GONE);
        }
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_setting);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        // Cache size is taken once at creation and not recomputed; clearing the cache only
        // overwrites the label with 0.0M.
        mTvRubbish.setText(AppTools.getCacheSize());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initData() {
        // When no mode has been stored yet, items[1], the second array entry, becomes the default
        // and is written back to the shared settings so later reads find it. The array must
        // therefore hold at least two entries.
        String[] items = mContext.getResources().getStringArray(R.array.img_upload_set_list);
        noticeSetting = DdApp.getInstance().getNoticeSetting();
        uploadPicMode = noticeSetting.getUploadPicMode();
        if (uploadPicMode == null) {
            uploadPicMode = items[1];
            noticeSetting.setUploadPicMode(uploadPicMode);
            DdApp.getInstance().setNoticeSetting(noticeSetting);
        }
        mTvImgUpload.setText(uploadPicMode);
        MmoreList = new ArrayList<String>();
        mImgUploadType = new ArrayList<String>(Arrays.asList(items));
    }
    @OnClick({R.id.lyt_account,
            R.id.lyt_feedback,
            R.id.lyt_notice,
            R.id.lyt_about,
            R.id.lyt_upload,
            R.id.tv_logout,
            R.id.lyt_clean_rubbish,
            R.id.lyt_space
    })
    public void onClick(View v) {
        // All eight bound views route here, and the switch on the view id selects the action.
        switch (v.getId()) {
            case R.id.lyt_account://账号安全
                AppTools.toIntent(mContext, AccountSecurityActivity.class);
                break;
            case R.id.lyt_notice://消息通知
                AppTools.toIntent(mContext, NoticeSettingActivity.class);
                break;
            case R.id.lyt_space://新版本
                // Reads the flag fresh on each tap; when it is false, only a toast is shown and no
                // check is made.
                if (preferences_update.getBoolean("hasNewVersion", false)) {
                    new AlertDialog(mContext).builder().setTitle("确定要下载新版本吗？").setCancelable(false)
                            .setPositiveButton("确认", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // mContext is cast to the listener, so this works only while
                                    // mContext is this activity, which implements
                                    // OnUpdateListener.
                                    updateHelper.check((OnUpdateListener) mContext);
                                }
                            }).setNegativeButton("取消", new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                } else{
                    ToastUtil.show(mContext,"当前已是最新版本");
                }
                break;
            case R.id.lyt_feedback://意见反馈
                AppTools.toIntent(mContext, FeedbackActivity.class);
                break;
            case R.id.lyt_about://关于嘟嘟
                AppTools.toIntent(mContext, AboutActivity.class);
                break;
            case R.id.lyt_clean_rubbish://清除缓存
                new AlertDialog(mContext).builder().setTitle("确定要清除缓存吗？").setCancelable(false)
                        .setPositiveButton("确认", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The in-memory image cache is cleared on the UI thread, while the
                                // file deletion below runs on a new thread.
                                AppTools.clearImageMemoryCache();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppTools.clearImageDiskCache();
                                        // Deletes the PhotoConfig.DODO_IMG_CACHE folder inside the
                                        // external cache directory, then clears ImageLoader's
                                        // memory and disk caches on the same background thread.
                                        AppTools.deleteFolderFile(DdApp.getInstance().getExternalCacheDir() + "/" + PhotoConfig.DODO_IMG_CACHE, true);
                                        //清除imageLoader
                                        ImageLoader.getInstance().clearMemoryCache();
                                        ImageLoader.getInstance().clearDiskCache();
                                    }
                                }).start();
                                // Set immediately, without waiting for the background deletion, so
                                // the label shows 0.0M while files may still be being removed.
                                mTvRubbish.setText("0.0M");
                            }
                        }).setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.lyt_upload://上传图片
                // Created on the first tap and reused afterwards, so its list and listener stay
                // those given at creation.
                if (null == mImgUploadPopupWindow) {
                    mImgUploadPopupWindow = new BottomPopupWindow(this, mImgUploadType,
                            onItemClickImgUploadChoose);
                }
                mImgUploadPopupWindow.showAtLocation((View) findViewById(R.id.lyt_main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_logout://退出登录
                // The chat connection is closed only when the network is up and a ChatManager
                // exists, and the close result is ignored. The local logout steps below run in
                // every case.
                if (AppTools.isNetworkAvailable(this)) {
                    if (ChatManager.getInstance() != null) {
                        ChatManager.getInstance().closeWithCallback(new AVIMClientCallback() {
                            @Override
                            public void done(AVIMClient client, AVIMException e) {
                            }
                        });
                    }
                }
                // The current user is cleared and the app exits before LogoutEvent is posted and
                // the login screen is opened.
                DdApp.getInstance().setUser(null);
                DdApp.getInstance().exitApp();
                EventBus.getDefault().post(new LogoutEvent());
                AppTools.toIntent(mContext, EntryLoginActivity.class);
                break;
        }
    }
    /**
     * The position comes from the popup built over mImgUploadType, so it indexes the same list.
     * The choice is saved to the shared NoticeSetting and shown at once; for example, tapping the
     * first row stores items[0] and puts it in mTvImgUpload.
     */
    AdapterView.OnItemClickListener onItemClickImgUploadChoose = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mImgUploadPopupWindow != null) {
                mImgUploadPopupWindow.dismiss();
            }
            uploadPicMode = mImgUploadType.get(position);
            noticeSetting.setUploadPicMode(uploadPicMode);
            DdApp.getInstance().setNoticeSetting(noticeSetting);
            mTvImgUpload.setText(mImgUploadType.get(position));
        }
    };
    /**
     * Position 0 clears the app cache, the ImageLoader disk cache and Glide's photo cache
     * directory on a background thread, then resets the size label at once.
     */
    AdapterView.OnItemClickListener onItemMoreClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mMoreClickPopupWindow != null) {
                mMoreClickPopupWindow.dismiss();
            }
            switch (position) {
                case 0://清除缓存
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //清除appCache
                            DdApp.getInstance().clearACache();
                            //清除imageLoader
                            ImageLoader.getInstance().getDiskCache().clear();
                            //清除glide
                            Glide.getPhotoCacheDir(mContext).delete();
                        }
                    }).start();
                    mTvRubbish.setText("0.0M");
                    break;
            }
        }
    };

    /**
     * Shows a loading dialog and renders any cached response for the same URL and token
     * immediately. It then always posts the request, and a valid response replaces the cache entry
     * and redraws the indicators.
     */
    public void getUserContactInfo() {
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        // Requires a logged-in user, because getCurrentUser() supplies the access token that also
        // keys the cache file name.
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_MY_CONTACT, params);
        String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            // A cache hit dismisses the dialog at once; onAfter dismisses it again when the
            // request ends.
            showContent(res);
            if (dialog != null)
                dialog.dismiss();
        }
        API.doPost(mContext, ApiUrl.DODO_GET_MY_CONTACT, params, new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
                // Only responses that pass HttpUtil.checkMsg are cached and shown; any other
                // response leaves the cached view in place.
                if (HttpUtil.checkMsg(response, mContext)) {
                    DdApp.getInstance().getaCache().put(mCacheFile, response);
                    showContent(response.toString());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // On a network error the data-error toast is shown, and whatever came from the
                // cache stays on screen.
                ToastUtil.showDataError(mContext);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Parses the JSON into BaseRet<UserContactRet>. A parse failure, a null result or null data
     * leaves the indicators unchanged, and only a parse failure also shows an error toast.
     */
    private void showContent(String response) {
        BaseRet<UserContactRet> ret;
        try {
            ret = new Gson().fromJson(response, new TypeToken<BaseRet<UserContactRet>>() {
            }.getType());
        } catch (Exception e) {
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }
        if (ret != null && null != ret.getData()) {
            // Both email and mobile must be non-null and non-empty to show the saved indicator.
            // For example, an email with an empty mobile shows the go-complete indicator instead.
            if (ret.getData().getEmail() != null && ret.getData().getEmail().length() > 0
                    && ret.getData().getMobile() != null && ret.getData().getMobile().length() > 0) {
                mIvSave.setVisibility(View.VISIBLE);
                mTvSave.setVisibility(View.VISIBLE);
                mIvGoComplete.setVisibility(View.GONE);
                mTvGoComplete.setVisibility(View.GONE);
            } else {
                mIvSave.setVisibility(View.GONE);
                mTvSave.setVisibility(View.GONE);
                mIvGoComplete.setVisibility(View.VISIBLE);
                mTvGoComplete.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The OnUpdateListener callbacks below are empty, so check and download progress are not
     * reflected on this screen.
     */
    @Override
    public void onStartCheck() {

    }

    @Override
    public void onFinishCheck(UpdateInfo info) {

    }

    @Override
    public void onStartDownload() {

    }

    @Override
    public void onDownloading(int progress) {

    }

    @Override
    public void onFinshDownload() {
    }
}
