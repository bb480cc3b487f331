/*
 * Shows and edits the signed-in user's profile, loading it on create and drawing a cached copy
 * before the server reply arrives. Each edit path (sex list, birthday picker, or text edited in
 * UserInfoUpdateActivity) writes into the on-screen TextViews and then calls updatePersonalData,
 * which rebuilds the whole profile from those views and posts it. Avatar changes run from the
 * album or the camera, then through crop, then to a multipart upload, with mPhotoPath and mTempDir
 * shared between the steps. Leaving by the back key or the header button posts a RefreshIconEvent
 * that carries mIcon.
 */
package com.dalvolor.community.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.model.dodocommunity.UserInfoForIdRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.config.PhotoConfig;
import com.dalvolor.community.config.ResultCode;
import com.dalvolor.community.event.RefreshIconEvent;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.DateUtil;
import com.dalvolor.community.util.DensityUtil;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.BottomPopupWindow;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.HomeWorkTimePopupWindow;
import com.dalvolor.community.view.LoadingDialog;
import com.dalvolor.community.view.album.ChooseSysPhotoActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pickerview.TimePopupWindow;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.util.FileUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

public class UserInfoActivity extends DoDoBaseActivity {

    @Nullable @Bind(R.id.headerLayout) HeaderLayout mHeaderLayout;
    @Bind(R.id.user_icon) ImageView mUserIcon;

    @Bind(R.id.lyt_main) LinearLayout mLytMain;

    @Bind(R.id.tv_sex) TextView mTvSex;
    @Bind(R.id.tv_birthday) TextView mTvBirthday;
    @Bind(R.id.tv_autograph) TextView mTvAutograph;
    @Bind(R.id.tv_local) TextView mTvLocal;
    @Bind(R.id.iv_user_honor) ImageView mIvUserHonor;
    @Bind(R.id.tv_page) TextView mTvPage;
    @Bind(R.id.tv_hobby) TextView mTvHobby;
    @Bind(R.id.tv_constellation) TextView mTvCconstellation;


    /**
     * Sex choices from R.array.sex_list; the popup shows them, and the click handler reads the
     * chosen text back by position.
     */
    private ArrayList<String> mSexList;

    private BottomPopupWindow mSexPopupWindow;
    private BottomPopupWindow mPhotoPopupWindow;
    private HomeWorkTimePopupWindow mPwTime;
    private String mSelectTime = "";

    /**
     * Path of the photo being edited. It is set before the camera starts or when an album photo
     * returns, and it is read back when the capture result arrives.
     */
    private String mPhotoPath;

    /**
     * Last known icon URL, taken from the loaded profile or a successful upload and sent in
     * RefreshIconEvent when the screen closes. It stays null until one of those runs.
     */
    private String mIcon;
    /**
     * Passed to setCropType in beginCrop; it is never reassigned here.
     */
    private boolean isCircleCrop = true;
    /**
     * Holds crop outputs; it is created in onCreate and deleted with its contents in onDestroy.
     */
    private File mTempDir;

    //日期选择器: 可选范围为截止年份之前的30年
    private Calendar mDeadLineCalendar = Calendar.getInstance();
    /**
     * Last selectable birth year, computed in onCreate as tomorrow's year minus one. With the
     * 30-year span, if tomorrow falls in year Y, the picker covers Y-31 to Y-1.
     */
    private int mEndYear = 0;

    /**
     * Parsed profile from the last successful load, and null until then. It is passed to the QR
     * code screen and takes the new icon after an upload.
     */
    private UserInfoForIdRet mUserDetail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        mDeadLineCalendar.add(Calendar.DATE, 1);//当前时间再加一天
        // Views must be bound after setContentView and before initHead, which calls straight into
        // mHeaderLayout.
        ButterKnife.bind(this);
        initHead();
        // Starts the profile request, so the views fill asynchronously after onCreate returns; a
        // cached copy is drawn synchronously.
        initData();
        // Created up front so beginCrop can write crop outputs into it.
        mTempDir = new File(PhotoConfig.MY_CAMERA_PATH, "Temp");
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }
        //生日选择器
        mPwTime = new HomeWorkTimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        mEndYear = mDeadLineCalendar.get(Calendar.YEAR) - 1;
        // Months 1 to 12 across the range. The same range is set again each time the birthday row
        // rebuilds the picker.
        mPwTime.setRange(mEndYear - 30, mEndYear, 1, 12);
    }

    /**
     * The left button here and the back key in onKeyDown both post the current mIcon before
     * finishing. The right image opens the QR code screen with mUserDetail, which is still null if
     * the profile has not loaded.
     */
    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_user_info);
        mHeaderLayout.showLeftButton(R.string.back, new View.OnClickListener() {
            @Override public void onClick(View v) {
                EventBus.getDefault().post(new RefreshIconEvent(mIcon));
                finish();
            }
        });
        mHeaderLayout.showBackButton();
        mHeaderLayout.showRightImgButton(R.drawable.icon_setting_erweima, new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle bd = new Bundle();
                bd.putSerializable("user_info",mUserDetail);
                AppTools.toIntent(mContext,bd ,UserQRCodeActivity.class);
            }
        });
    }
    /**
     * Parses a profile JSON string and fills every view; it is used for both the cached copy and a
     * fresh reply. A parse failure shows an error toast. A null result or null data returns
     * without touching the views, so previously shown values stay.
     */
    private void showContent(String res) {
        BaseRet<UserInfoForIdRet> ret;
        try {
            ret = new Gson().fromJson(res, new TypeToken<BaseRet<UserInfoForIdRet>>() {
            }.getType());
        } catch (Exception e1) {
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }
        if (ret == null || ret.getData() == null)
            return;
        mUserDetail = ret.getData();
        if (mUserDetail == null) return;
        mTvAutograph.setText(mUserDetail.getSignature());//签名
        mTvLocal.setText(mUserDetail.getRole());
        mTvSex.setText(mUserDetail.getSex());
        // User status 2 picks a verified frame, using the second variant when the honor text is
        // non-empty; any other status gets the plain frame.
        if (mUserDetail.getUser_status() == 2){
            if (mUserDetail.getHonor() == null || "".equals(mUserDetail.getHonor())){
                AppTools.loadImg(mContext,R.drawable.frame_std_verified_1,mIvUserHonor);
            }else {
                AppTools.loadImg(mContext,R.drawable.frame_std_verified_2,mIvUserHonor);
            }
        }else {
            AppTools.loadImg(mContext,R.drawable.frame_std_1,mIvUserHonor);
        }
        AppTools.loadCircleImg(mContext,mUserDetail.getIcon(),mUserIcon);
        // Without an icon URL, the default avatar follows the sex text. With "女" it ends on
        // user_icon_1, and with "男" on user_icon_2. Any other non-null value runs both loads and
        // ends on user_icon_2, and a null sex loads neither.
        if (mUserDetail.getIcon() != null && !mUserDetail.getIcon().equals("")){
            AppTools.loadCircleImg(mContext,mUserDetail.getIcon(),mUserIcon);
        } else {
            if (mUserDetail.getSex() != null && !mUserDetail.getSex().equals("男")) {
                AppTools.loadCircleImg(mContext, R.drawable.user_icon_1, mUserIcon );
            }
            if (mUserDetail.getSex() != null && !mUserDetail.getSex().equals("女")) {
                AppTools.loadCircleImg(mContext, R.drawable.user_icon_2, mUserIcon );
            }
        }
        mTvBirthday.setText(mUserDetail.getBirthday());
        mTvCconstellation.setText(mUserDetail.getConstellation());
        mTvPage.setText(mUserDetail.getHtml());//主页
        mTvHobby.setText(mUserDetail.getInterests());
        mIcon = mUserDetail.getIcon();
    }

    /**
     * Loads the profile cache-first: a cached string under a key built from the URL and params is
     * shown at once. The server reply is then compared with it. Only a reply that differs is
     * cached and redrawn, so an unchanged profile is not drawn twice. A reply that fails checkMsg
     * shows a post error toast and leaves the cache as it was.
     */
    public void getUserInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("user_id", DdApp.getInstance().getCurrentUser().getUser_id());
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_USER_INFO_FOR_ID, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            showContent(res);
        }
        API.doPost(mContext, ApiUrl.DODO_GET_USER_INFO_FOR_ID, params, new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    // 与缓存相同时无需刷新
                    if (!response.equals(res)) {
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showContent(response.toString());
                    }
                } else {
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
            }
        });
    }

    private void initData() {
        String[] items = mContext.getResources().getStringArray(R.array.sex_list);
        mSexList = new ArrayList<String>(Arrays.asList(items));
        getUserInfo();
    }

    /**
     * Shows the chosen sex text, then saves the whole profile; updatePersonalData turns that text
     * back into a numeric code.
     */
    AdapterView.OnItemClickListener onItemClickSexChoose = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int positon, long id) {
            if (mSexPopupWindow != null) {
                mSexPopupWindow.dismiss();
            }
            mTvSex.setText(mSexList.get(positon));
            updatePersonalData();
        }
    };

    /**
     * One handler serves all six clickable views, switched by id. The icon and sex rows open
     * bottom popups that are created on first tap and reused. Signature, homepage and hobby open
     * UserInfoUpdateActivity with a type and the current text, using codes 1, 2 and 3 that
     * onActivityResult matches.
     */
    @OnClick({R.id.lyt_icon, R.id.tv_autograph, R.id.lyt_sex, R.id.lyt_birthday, R.id.lyt_page, R.id.lyt_hobby })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_icon :
                if (mPhotoPopupWindow == null) {//更换头像
                    mPhotoPopupWindow = new BottomPopupWindow(this, onItemClickPhotoChoose);
                }
                mPhotoPopupWindow.showAtLocation((View) findViewById(R.id.lyt_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_autograph :
                Bundle bundle = new Bundle();
                bundle.putInt("type",1);//签名
                bundle.putString("value",mTvAutograph.getText().toString());
                AppTools.toIntent(mContext,bundle,UserInfoUpdateActivity.class,1);
                break;
            case R.id.lyt_sex :
                if (mSexPopupWindow == null) {
                    mSexPopupWindow = new BottomPopupWindow(this, mSexList,onItemClickSexChoose );
                }
                mSexPopupWindow.showAtLocation((View) findViewById(R.id.lyt_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.lyt_birthday :
                if (mPwTime != null) {
                    mPwTime = null;
                }
                // A new picker is built on every tap, with the same range as in onCreate. Its
                // listener updates the birthday, the derived constellation and mSelectTime before
                // saving.
                mPwTime = new HomeWorkTimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
                mPwTime.setRange(mEndYear - 30, mEndYear, 1, 12);
                mPwTime.setOnTimeSelectListener(new com.dalvolor.community.view.TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        mTvBirthday.setText(DateUtil.format(date));
                        mTvCconstellation.setText(AppTools.getConstellation(date));
                        // The selection is passed as Unix seconds in string form, since getTime
                        // returns milliseconds.
                        mSelectTime= AppTools.getTimeOfDate((date.getTime()/1000)+"","-");
                        updatePersonalData();
                    }
                });
                // Shown at the bottom of the main layout, lifted by 35dp converted to pixels for
                // this screen's density.
                mPwTime.showAtLocation(mLytMain, Gravity.BOTTOM, 0, DensityUtil.dip2px(this, 35));
                break;
            case R.id.lyt_page ://个人主页
                Bundle bundle1 = new Bundle();
                bundle1.putInt("type",2);
                bundle1.putString("value",mTvPage.getText().toString());
                AppTools.toIntent(mContext,bundle1,UserInfoUpdateActivity.class,2);
                break;
            case R.id.lyt_hobby :
                Bundle bundle2 = new Bundle();
                bundle2.putInt("type",3);
                bundle2.putString("value",mTvHobby.getText().toString());
                AppTools.toIntent(mContext,bundle2,UserInfoUpdateActivity.class,3);
                break;
        }
    }

    /**
     * Codes 1 to 3 copy the edited "value" extra into the matching view and save; they check only
     * that data is non-null, not resultCode. The camera case checks that the file at mPhotoPath
     * exists, because the capture wrote to that path. The album case takes the first path from the
     * "data" list. Both photo cases start cropping, and the crop result comes back under
     * Crop.REQUEST_CROP.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (data != null){
                    mTvAutograph.setText(data.getExtras().getString("value"));
                    updatePersonalData();
                }
                break;
            case 2:
                if (data != null){
                    mTvPage.setText(data.getExtras().getString("value"));
                    updatePersonalData();
                }
                break;
            case 3:
                if (data != null){
                    mTvHobby.setText(data.getExtras().getString("value"));
                    updatePersonalData();
                }
                break;
            case ResultCode.CHOOSE_TAKE_PHOTO_RESULT_CODE:
                if (AppTools.fileIsExists(mPhotoPath)) {
                    beginCrop(Uri.fromFile(new File(mPhotoPath)));
                    AppTools.sendBroadCaseRemountSDcard(mContext, mPhotoPath);
                }
                break;
            case ResultCode.CHOOSE_ALBUM_PHOTO_RESULT_CODE:
                if (data != null){
                    Bundle bundle = data.getExtras();
                    if (bundle != null){
                        ArrayList<String> photo = (ArrayList<String>) bundle.getSerializable("data");
                        if (photo != null && photo.size() >0){
                            mPhotoPath = photo.get(0);
                            beginCrop(Uri.fromFile(new File(mPhotoPath)));
                        }
                    }
                }
                break;
            case Crop.REQUEST_CROP :
                handleCrop(resultCode, data);
                break;
            default :
                break;
        }
    }

    /**
     * Uploads only when cropping returned RESULT_OK; a cancelled crop leaves the avatar unchanged.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            Uri imgUri = Crop.getOutput(result);
            updatePersonalIcon(imgUri);
        }
    }


    /**
     * The output name carries the current time in milliseconds, so repeated crops on this screen
     * get distinct files in mTempDir.
     */
    private void beginCrop(Uri source) {
        String fileName = "Temp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        File cropFile = new File(mTempDir, fileName);
        Uri outputUri = Uri.fromFile(cropFile);
        new Crop(source).output(outputUri).setCropType(isCircleCrop).start(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the temp directory with every crop output made on this screen.
        if (mTempDir.exists()) {
            FileUtils.deleteFile(mTempDir);
        }
        if (mPwTime != null) {
            mPwTime.dismiss();
            mPwTime = null;
        }
    }

    /**
     * Position 0 opens the album picker limited to one photo, and position 1 launches the camera.
     * The camera path is stored in mPhotoPath before launch because the capture result carries no
     * path. Parent folders are created so the camera can write there.
     */
    AdapterView.OnItemClickListener onItemClickPhotoChoose = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int positon, long id) {
            if (mPhotoPopupWindow != null) {
                mPhotoPopupWindow.dismiss();
            }
            switch (positon) {
                case 0 :
                    Bundle bundle = new Bundle();
                    bundle.putInt("max_photo", 1);
                    AppTools.toIntent(mContext, bundle, ChooseSysPhotoActivity.class, ResultCode.CHOOSE_ALBUM_PHOTO_RESULT_CODE);
                    break;
                case 1 :
                    mPhotoPath = PhotoConfig.MY_CAMERA_PATH + "/" + DateUtil.getToday("yyyy_MM_dd_") + System.currentTimeMillis() + ".jpg";
                    File photoFile = new File(mPhotoPath);
                    if (!photoFile.getParentFile().exists()) {
                        photoFile.getParentFile().mkdirs();
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera receives a FileProvider content URI under the package name plus
                    // ".fileprovider", not a raw file path.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, getPackageName() + ".fileprovider", photoFile));
                    startActivityForResult(intent, ResultCode.CHOOSE_TAKE_PHOTO_RESULT_CODE);
                    if (mPhotoPopupWindow != null) {
                        mPhotoPopupWindow.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Sends the full profile from the current view text, so every single edit resends all fields.
     * A loading dialog is shown first and dismissed in onAfter. An empty birthday sends an empty
     * birthday and an empty constellation, clearing both together.
     */
    public void updatePersonalData(){
        final LoadingDialog dialog = new LoadingDialog(mContext,"");
        dialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        // For example, text "女" sends user_sex "2", and text matching neither literal, such as an
        // empty one, sends "0".
        if (mTvSex.getText().toString().equals("男"))//注意这里是根据文本转化成相应的值
            params.put("user_sex","1");
        else if (mTvSex.getText().toString().equals("女"))
            params.put("user_sex","2");
        else
            params.put("user_sex","0");
        if (mTvBirthday.getText().toString() != null && !mTvBirthday.getText().toString().equals("")) {
            params.put("user_birthday",mTvBirthday.getText().toString());//pickerView 生日
            params.put("user_constellation",mTvCconstellation.getText().toString());//pickerView 星座
        }else {
            params.put("user_birthday", "");//pickerView 生日
            params.put("user_constellation", "");//pickerView 星座
        }
        params.put("user_location", mTvLocal.getText().toString());
        params.put("user_interests", mTvHobby.getText().toString());
        params.put("signs", mTvAutograph.getText().toString());
        params.put("user_html", mTvPage.getText().toString());
        API.doPost(mContext, ApiUrl.DODO_UPDATE_PERSONAL_DATA, params, new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    SampleResultRet ret;
                    try {
                        ret = new Gson().fromJson(response, new TypeToken<SampleResultRet>() {
                        }.getType());
                    } catch (Exception e1) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    if (ret == null || ret.getData() == null)
                        return;
                    // Shows the server's message as returned, without checking a status.
                    ToastUtil.show(mContext, ret.getData().getMsg());
                } else {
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

    /**
     * Uploads the cropped file at the URI's path as a one-item file list. On a success status, the
     * returned photo URL goes into mIcon and mUserDetail, and the view shows the local cropped
     * file. A failure status shows the server's message.
     */
    public void updatePersonalIcon(final Uri user_icon){
        final LoadingDialog dialog = new LoadingDialog(mContext,"");
        dialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        ArrayList<String> files = new ArrayList<String>();
        files.add(user_icon.getPath());
        API.post(mContext, ApiUrl.DODO_EDIT_MY_ICON, params, files, new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    SampleResultRet ret;
                    try {
                        ret = new Gson().fromJson(response, new TypeToken<SampleResultRet>() {
                        }.getType());
                    } catch (Exception e1) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    if (ret == null || ret.getData() == null)
                        return;
                    if (ret.getData().isStatus()){
                        if (mUserDetail != null) {
                            mUserDetail.setIcon(ret.getData().getPhoto());
                        }
                        mIcon = ret.getData().getPhoto();
                        mUserIcon.setImageURI(user_icon);
                    }else {
                        ToastUtil.show(mContext,ret.getData().getMessage());
                    }
                } else {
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
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back posts the current icon and finishes, and the event is then still passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new RefreshIconEvent(mIcon));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
