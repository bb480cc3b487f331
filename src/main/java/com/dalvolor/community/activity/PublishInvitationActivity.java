/*
 * Screen for composing a post with a title, a body and up to a configured number of photos, then
 * uploading it. Chosen image paths live in mCheckImgList, which the grid adapter renders; an empty
 * string in it is the "add photo" cell. Tapping that cell opens a popup to pick from the album or
 * take a camera shot, and onActivityResult merges the returned paths back into the list. The
 * header's submit button is enabled only while the body has text. It posts through pushInvitation
 * or pushSiteDiliver depending on the "type" extra, and both finish the activity once the server
 * sends back a status.
 */
package com.dalvolor.community.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.avoscloud.leanchatlib.utils.InputMethodUtils;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.dodocommunity.ResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.CircleCapePhotoAdapter;
import com.dalvolor.community.config.PhotoConfig;
import com.dalvolor.community.config.ResultCode;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.event.RefreshMsgFlowEvent;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.DateUtil;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ImageFactory;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.BottomPopupWindow;
import com.dalvolor.community.view.LoadingDialog;
import com.dalvolor.community.view.album.ChooseSysPhotoActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 发布话题页面
 */
public class PublishInvitationActivity extends DoDoBaseActivity {

    @Bind(R.id.et_text)
    EditText mEtText;
    @Bind(R.id.et_title)
    EditText mTvTitle;
    @Bind(R.id.tv_word_num)
    TextView mTvWordNum;
    @Bind(R.id.photo_gridview)
    GridView mPhotoGridView;
    /**
     * Read from the "id" extra in initView; requests use mClassID instead.
     */
    private String mClassId;
    /**
     * Image paths shown in the grid, kept in display order. A single "" entry marks the add cell;
     * it is kept last and is dropped once the photo limit is reached.
     */
    protected ArrayList<String> mCheckImgList = new ArrayList<>();

    /**
     * Target path for the camera shot. It is set just before the camera starts, and
     * onActivityResult reads it back to find the photo.
     */
    protected String mFilePath = "";

    protected CircleCapePhotoAdapter mPhotoAdapter;
    //图片处理工具类
    ImageFactory imageFactory;

    /**
     * Compared against SpaceType ordinals on submit to pick the endpoint; Bundle.getInt gives 0
     * when the "type" extra is absent.
     */
    private int mType;
    /**
     * Space id from the "id" extra. It is sent with both post requests, and while it is null,
     * submit does nothing.
     */
    private String mClassID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_invitation);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mClassID = bundle.getString("id");
        }
        initView();
        imageFactory = new ImageFactory();

    }

    public void initView() {
        initHead();
        InputMethodUtils.show(this, mTvTitle);
        // The list starts as [""], so the grid first shows just the add cell.
        mCheckImgList.add("");
        mPhotoAdapter = new CircleCapePhotoAdapter(this, mCheckImgList);
        mPhotoGridView.setAdapter(mPhotoAdapter);
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            mType = bd.getInt("type");
            mClassId = bd.getString("id");
        }
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_publish_invitation);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        mHeaderLayout.showRightButton(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trimmed body is checked; an empty title is still sent.
                String message = mEtText.getText().toString().trim();
                if (message.length() < 1) {
                    ToastUtil.show(mContext, R.string.invitation_info_cannot_null);
                } else {
                    List<File> fileList = new ArrayList<>();
                    // mCheckImgList still contains the "" placeholder when it is handed over here.
                    fileList = AppTools.processedImgs(mContext, fileList, mCheckImgList);
                    if (null != mClassID) {
                        if (mType == SpaceType.SCHOOL_SPACE.ordinal()) {

                        } else if (mType == SpaceType.CLASS_SPACE.ordinal()) {
                            pushInvitation(fileList);
                        } else if (mType == SpaceType.SITE_CLOUM_DISCUSS.ordinal()) {
                            pushSiteDiliver(fileList);
                        }
                    }
                }
            }
        });
        // Disabled until the text watcher sees at least one character in the body.
        mHeaderLayout.enableRightButton(false);
        mEtText.addTextChangedListener(textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter counts untrimmed characters, so text of only spaces enables submit,
                // but the click handler then rejects it after trimming.
                mTvWordNum.setText(s.length() + "");
                if (s.length() < 1) {
                    mHeaderLayout.enableRightButton(false);
                } else {
                    // At 140 characters or more the counter turns red; submit stays enabled.
                    if (s.length() >= 140) {
                        mTvWordNum.setTextColor(Color.RED);
                    } else {
                        mTvWordNum.setTextColor(Color.GRAY);
                    }
                    mHeaderLayout.enableRightButton(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private TextWatcher textWatcher;

    @Nullable
    @OnItemClick(R.id.photo_gridview)
    public void onItemPhotoClick(AdapterView<?> parent, View view, final int position, long id) {
        // Only the placeholder cell reacts; tapping a chosen photo does nothing. The keyboard is
        // hidden first so the bottom popup is not covered.
        if (mCheckImgList.get(position).equals("")) {
            InputMethodUtils.hide(PublishInvitationActivity.this);
            mPhotoPopupWindow = new BottomPopupWindow(PublishInvitationActivity.this,
                    onItemClickPhotoChoose);
            mPhotoPopupWindow.showAtLocation((View) findViewById(R.id.lyt_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                    0, 0);
        }
    }

    @Nullable
    @OnItemLongClick(R.id.photo_gridview)
    public boolean onItemPhotoLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Long-pressing a photo removes it. If the list was full and so had no placeholder, e.g.
        // [a, b, c] at the limit, removing b leaves [a, c] and "" is appended so the add cell
        // returns. Returning true consumes the event, so a long press never also counts as a
        // click.
        if (!mCheckImgList.get(position).equals("")) {
            mCheckImgList.remove(position);
            // 末尾不是空图标时，添加一个空图标
            if (!mCheckImgList.get(mCheckImgList.size() - 1).equals("")) {
                mCheckImgList.add("");
            }
            mPhotoAdapter.notifyDataSetChanged();
        }
        return true;
    }

    protected BottomPopupWindow mPhotoPopupWindow;

    AdapterView.OnItemClickListener onItemClickPhotoChoose = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (mPhotoPopupWindow != null) {
                mPhotoPopupWindow.dismiss();
            }
            switch (position) {
            // 相册选择
                case 0:
                    // Remaining slots: the limit minus the list size, plus one when the list holds
                    // the placeholder, which is not a photo. With two photos plus "" (size 3), max
                    // is the limit minus 2.
                    int max = PhotoConfig.PUBLISH_MAX_CHOOSE_PHOTO - mCheckImgList.size();
                    if (mCheckImgList.contains("")) {
                        max += 1;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("max_photo", max);
                    // The result arrives in onActivityResult under CHOOSE_ALBUM_PHOTO_RESULT_CODE,
                    // with the chosen paths in the "data" extra.
                    AppTools.toIntent(mContext, bundle, ChooseSysPhotoActivity.class, ResultCode.CHOOSE_ALBUM_PHOTO_RESULT_CODE);
                    break;
                // 拍摄图片
                case 1:
                    // The date prefix groups files by day, and the current milliseconds keep each
                    // name unique.
                    mFilePath = PhotoConfig.MY_CAMERA_PATH + "/" + DateUtil.getToday("yyyy_MM_dd_")
                            + System.currentTimeMillis() + ".jpg";
                    File file = new File(mFilePath);
                    // The camera directory may not exist yet, and the camera app cannot write into
                    // a missing folder.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    Intent getImageByCamera = new Intent(
                            "android.media.action.IMAGE_CAPTURE");
                    // A FileProvider content URI is passed instead of a raw file path. Its
                    // authority must match a provider declared as the package name plus
                    // ".fileprovider".
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(mContext, getPackageName() + ".fileprovider", file));

                    startActivityForResult(getImageByCamera,
                            ResultCode.CHOOSE_TAKE_PHOTO_RESULT_CODE);
                    if (mPhotoPopupWindow != null) {
                        mPhotoPopupWindow.dismiss();
                    }
                    break;

                default:
                    break;
            }

        }

    };

    /***
     * 发布话题
     */
    private void pushInvitation(List<File> files) {
        // Shown for the duration of the upload and dismissed in onAfter.
        LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        hashMap.put("class_id", mClassID);
        hashMap.put("title", mTvTitle.getText().toString());
        hashMap.put("content", mEtText.getText().toString());
        API.doPost(this, ApiUrl.DODO_ADD_CLASS_DISCUSSION, hashMap, files, new MyStringCallback(this) {
            @Override
            public void onResponse(String s) {
                // A response passing checkMsg is parsed as ResultRet. A true status broadcasts
                // RefreshMsgFlowEvent so listening screens reload, then the activity closes. A
                // false status shows the server's message and also closes. A missing body or data
                // leaves the screen open with an error toast.
                if (HttpUtil.checkMsg(s, mContext)) {
                    ResultRet newsListRet;
                    try {
                        Gson gson = new Gson();
                        newsListRet = gson.fromJson(s, new TypeToken<ResultRet>() {
                        }.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        // Unparseable JSON only shows a toast; the activity stays open so the user
                        // can retry.
                        return;
                    }
                    if (newsListRet != null && newsListRet.getData() != null) {
                        if (newsListRet.getData().isStatus()) {
                            //刷新一下 二级页面内容
                            EventBus.getDefault().post(new RefreshMsgFlowEvent());
                            ToastUtil.show(mContext, "发布成功");
                            finish();
                        } else {
                            ToastUtil.show(mContext, newsListRet.getData().getMsg());
                            finish();
                        }
                    } else {
                        ToastUtil.PostDataError(mContext);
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

    /**
     * Same flow as pushInvitation, but it posts to the site-element endpoint with element_type
     * "Forum", the space id under "id", and the poster's user id and real name. It posts no
     * refresh event on success.
     */
    private void pushSiteDiliver(List<File> files) {
        LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        hashMap.put("element_type", "Forum");
        hashMap.put("id", mClassID);
        hashMap.put("title", mTvTitle.getText().toString());
        hashMap.put("content", mEtText.getText().toString());
        //写入发布人ID和姓名
        hashMap.put("user_id", DdApp.getInstance().getCurrentUser().getUser_id());
        hashMap.put("user_realname", DdApp.getInstance().getCurrentUser().getUser_realname());
        API.doPost(this, ApiUrl.DODO_UPDATE_SITE_ELEMENT, hashMap, files, new MyStringCallback(this) {
            @Override
            public void onResponse(String s) {
                if (HttpUtil.checkMsg(s, mContext)) {
                    ResultRet newsListRet;
                    try {
                        Gson gson = new Gson();
                        newsListRet = gson.fromJson(s, new TypeToken<ResultRet>() {
                        }.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    if (newsListRet != null && newsListRet.getData() != null) {
                        if (newsListRet.getData().isStatus()) {
                            ToastUtil.show(mContext, "发布成功");
                            finish();
                        } else {
                            ToastUtil.show(mContext, newsListRet.getData().getMsg());
                            finish();
                        }
                    } else {
                        ToastUtil.PostDataError(mContext);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ResultCode.CHOOSE_TAKE_PHOTO_RESULT_CODE:
                //拍照后回调
                if (AppTools.fileIsExists(mFilePath)) {
                    // The placeholder is removed before adding the new photo, so it can be
                    // re-added at the end. It is only re-added while the list is below the limit,
                    // so a full list shows no add cell.
                    mCheckImgList.remove("");
                    mCheckImgList.add(mFilePath);
                    if(mCheckImgList.size()<PhotoConfig.PUBLISH_MAX_CHOOSE_PHOTO){
                        mCheckImgList.add("");
                    }
                    // The adapter is rebuilt and reset instead of being notified of the change.
                    mPhotoAdapter = new CircleCapePhotoAdapter(mContext, mCheckImgList);
                    mPhotoGridView.setAdapter(mPhotoAdapter);
                    AppTools.sendBroadCaseRemountSDcard(mContext, mFilePath);
                }
                break;
            case ResultCode.CHOOSE_ALBUM_PHOTO_RESULT_CODE:
                // 相册及图库
                if (null != data) {
                    Bundle bundle;
                    if ((bundle = data.getExtras()) != null) {
                        // The album screen returns its paths as a serializable ArrayList under
                        // "data". They are appended after the existing photos, using the same
                        // placeholder rule as the camera branch.
                        ArrayList<String> files = (ArrayList<String>) bundle.getSerializable("data");
                        mCheckImgList.remove("");
                        mCheckImgList.addAll(files);
                        if(mCheckImgList.size()<PhotoConfig.PUBLISH_MAX_CHOOSE_PHOTO){
                            mCheckImgList.add("");
                        }
                        mPhotoAdapter = new CircleCapePhotoAdapter(mContext, mCheckImgList);
                        mPhotoGridView.setAdapter(mPhotoAdapter);
                    }
                }
                break;
            default:
                break;
        }
    }

}
