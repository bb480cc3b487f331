/*
 * Form screen for creating a site. The user types a name, description, phone and email, and picks
 * a type and labels on chooser screens started for a result. Those results come back through
 * onActivityResult into mTypeId, mCheckLabel and the two text views. Camera or album photo results
 * are cropped into a timestamped file in mTempDir, and only a successful crop puts that path into
 * mLogoFile. The header's commit button validates the fields in order and posts them along with
 * mLogoFile. A true server status closes the screen.
 */
package com.dalvolor.community.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.config.PhotoConfig;
import com.dalvolor.community.config.ResultCode;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.BottomPopupWindow;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class CreateSiteActivity extends DoDoBaseActivity {

    @Bind(R.id.tv_type)
    TextView mTvType;
    @Bind(R.id.tv_label)
    TextView mTvLabel;
    @Nullable
    @Bind(R.id.et_name)
    EditText mEtName;
    @Nullable
    @Bind(R.id.et_desc)
    EditText mEtDesc;
    @Nullable
    @Bind(R.id.et_phone)
    EditText mEtPhone;
    @Nullable
    @Bind(R.id.et_email)
    EditText mEtEmail;
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    /**
     * Folder for crop output files, created in onCreate if it does not exist.
     */
    private File mTempDir;
    /**
     * Set from an album pick; the camera branch of onActivityResult reads it as the captured
     * photo's path.
     */
    private String mPhotoPath;

    private String mCircleLogoPath;
    private BottomPopupWindow mPhotoPopupWindow;
    /**
     * Passed to Crop.setCropType for every crop started by beginCrop.
     */
    private boolean isCircleCrop = true;
    /**
     * Passed to the label chooser as "check_label" and replaced wholesale by its result.
     */
    protected ArrayList<String> mCheckLabel = new ArrayList<>();
    /**
     * Cleared when each crop starts and filled only when that crop succeeds, so it holds the
     * latest logo path or nothing.
     */
    protected ArrayList<String> mLogoFile = new ArrayList<>();
    /**
     * 0 means no type has been chosen yet; commit requires at least 1.
     */
    private int mTypeId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_site);
        // Cropped logos are written under this folder, so it must exist before beginCrop builds an
        // output file in it.
        mTempDir = new File(PhotoConfig.MY_CAMERA_PATH, "Temp");
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initHead();
    }


    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_create_site);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        mHeaderLayout.showRightButton(R.string.commit,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String site_name = mEtName.getText().toString().trim();
                        String site_desc = mEtDesc.getText().toString().trim();
                        String site_tags = mTvLabel.getText().toString().trim();
                        String site_lxfs = mEtPhone.getText().toString().trim() + mEtEmail.getText().toString().trim();


                        String site_phone = mEtPhone.getText().toString().trim();
                        String site_email = mEtEmail.getText().toString().trim();


                        // The checks run in order, and the first failure shows its toast and stops
                        // the submit. Name and description each need at least 2 trimmed
                        // characters.
                        if (site_name.length() < 2) {
                            ToastUtil.show(mContext, R.string.site_name_error);
                            return;
                        }

                        if (site_desc.length() < 2) {
                            ToastUtil.show(mContext, R.string.site_desc_error);
                            return;
                        }

                        if (mTypeId < 1) {
                            ToastUtil.show(mContext, R.string.site_type_error);
                            return;
                        }

                        if (site_tags.length() < 2) {
                            ToastUtil.show(mContext, R.string.site_tag_error);
                            return;
                        }

                        if (site_lxfs.length() < 5) {
                            ToastUtil.show(mContext, R.string.site_lxfs_error);
                            return;
                        }
                        // Format checks apply only to fields longer than 2 characters, so one
                        // contact field may be left empty as long as the combined length check
                        // passed.
                        if (!AppTools.isPhone(site_phone) && mEtPhone.getText().toString().trim().length() > 2) {
                            ToastUtil.show(mContext, R.string.phone_error);
                            return;
                        }
                        if (!AppTools.isEmail(site_email) && mEtEmail.getText().toString().trim().length() > 2) {
                            ToastUtil.show(mContext, R.string.email_error);
                            return;
                        }
                        // The type id is sent as a string.
                        createSite(mTypeId + "", site_name, site_desc, site_tags, mEtPhone.getText().toString().trim(),
                                mEtEmail.getText().toString().trim(), mLogoFile);
                    }
                }
        );
    }

    @OnClick({R.id.lyt_type, R.id.lyt_label})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_type:
                Bundle typeBundel = new Bundle();
                // The current type name and id are handed to the chooser. Its answer returns under
                // CHOOSE_SITE_TYPE_RESULT_CODE.
                typeBundel.putString("type_name", mTvType.getText().toString());
                typeBundel.putInt("type_id", mTypeId);
                AppTools.toIntent(this, typeBundel, ChooseSiteTypeActivity.class, ResultCode.CHOOSE_SITE_TYPE_RESULT_CODE);
                break;
            case R.id.lyt_label:
                // Labels can only be picked once the name has at least one character. This check
                // is not trimmed, so a name of just spaces passes.
                if (mEtName.getText().toString().toString().length() < 1) {
                    ToastUtil.show(this, "请您先填写小站名称，再添加标签");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("check_label", mCheckLabel);
                // The current name goes to the label chooser as "content" alongside the
                // already-chosen labels.
                bundle.putString("content", mEtName.getText().toString());
                AppTools.toIntent(this, bundle, ChooseLabelActivity.class, ResultCode.CHOOSE_LABEL_RESULT_CODE);
                break;
        }
    }

    private void beginCrop(Uri source) {
        // The timestamp gives each crop its own file name inside mTempDir.
        String fileName = "Temp_" + String.valueOf(System.currentTimeMillis());
        File cropFile = new File(mTempDir, fileName);
        Uri outputUri = Uri.fromFile(cropFile);
        // The path is remembered for the Crop.REQUEST_CROP branch. Clearing mLogoFile means a
        // cancelled crop leaves no logo rather than the previous one.
        mCircleLogoPath = cropFile.getPath().toString();
        mLogoFile.clear();
        new Crop(source).output(outputUri).setCropType(isCircleCrop)
                .start(this);
    }


    public void createSite(String type, String name, String desc, String tags, String phone, String email, ArrayList<String> logoFile) {
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        // A null list becomes empty, so the request is posted with no files.
        if (logoFile == null) {
            logoFile = new ArrayList<>();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("user_id", DdApp.getInstance().getCurrentUser().getUser_id());
        params.put("type_id", type);
        params.put("name", name);
        params.put("desc", desc);
        params.put("tags", tags);
        params.put("phone", phone);
        params.put("email", email);

        // The form fields and the logo file paths go in one request; the callback handles the
        // outcome.
        API.doPost(this, ApiUrl.DODO_CREATE_SITE, params, logoFile, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {

                if (HttpUtil.checkMsg(response, mContext)) {

                    SampleResultRet ret;
                    try {
                        Gson gson = new Gson();
                        ret = gson.fromJson(response, new TypeToken<SampleResultRet>() {
                        }.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    if (ret == null || ret.getData() == null) {
                        ToastUtil.PostDataError(mContext);
                        return;
                    }

                    // finish() is called before the toast, so the server message still shows as
                    // the screen closes.
                    if (ret.getData().isStatus()) {
                        finish();
                    }
                    ToastUtil.show(mContext, ret.getData().getMessage());
                } else {
                    ToastUtil.PostDataError(mContext);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Network failures use showDataError, while a rejected or unparsable reply uses
                // PostDataError or the parse-error toast.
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
                // The crop is started only if the camera actually left a file at mPhotoPath.
                if (AppTools.fileIsExists(mPhotoPath)) {
                    beginCrop(Uri.fromFile(new File(mPhotoPath)));
                    AppTools.sendBroadCaseRemountSDcard(mContext, mPhotoPath);
                }
                break;
            case ResultCode.CHOOSE_ALBUM_PHOTO_RESULT_CODE:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // Only the first path of the returned "data" list is used and cropped.
                        ArrayList<String> photo = (ArrayList<String>) bundle
                                .getSerializable("data");
                        if (photo != null && photo.size() > 0) {
                            mPhotoPath = photo.get(0);
                            beginCrop(Uri.fromFile(new File(mPhotoPath)));
                        }
                    }
                }
                break;
            case Crop.REQUEST_CROP:
                // Only a successful crop adds its output path. Cancelling leaves mLogoFile empty
                // because beginCrop already cleared it.
                if (resultCode == RESULT_OK) {
                    mLogoFile.add(mCircleLogoPath);
                }
                break;
            case ResultCode.CHOOSE_LABEL_RESULT_CODE://选择标签
                if (data != null) {
                    Bundle labelBundel = data.getExtras();
                    if (labelBundel != null) {
                        // The chosen labels replace the list and are shown comma-joined. That
                        // shown text is what commit sends as "tags".
                        mCheckLabel = (ArrayList<String>) labelBundel.getSerializable("data");
                        mTvLabel.setText(AppTools.printArrayList(mCheckLabel, ","));
                    }
                }
                break;
            case ResultCode.CHOOSE_SITE_TYPE_RESULT_CODE://选择小站类型
                if (data != null) {
                    Bundle siteBundel = data.getExtras();
                    if (siteBundel != null) {
                        mTvType.setText(siteBundel.getString("type_name"));
                        // The type name is displayed, and the id becomes mTypeId for the commit
                        // check and request.
                        mTypeId = siteBundel.getInt("type_id");
                    }
                }
                break;
        }
    }
}
