/*
 * Shared base for screens that compose a post. It holds the user's current choices (person,
 * location, grade, class, subject, labels, album, topic, completion time and photos) and opens a
 * picker activity for each choice row. onActivityResult writes each returned value back into its
 * field and its TextView. Photos live in mCheckImgList, where an empty string marks the slot that
 * opens a popup offering the system photo chooser or the camera, and a long press removes a photo.
 * Subclasses call initCheckImgData once the grid is bound, and they implement refresh, which runs
 * after a class is picked.
 */
package com.dalvolor.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.avoscloud.leanchatlib.utils.InputMethodUtils;
import com.dalvolor.api.model.dodocommunity.AlbumRet;
import com.dalvolor.api.model.dodocommunity.ClassRet;
import com.dalvolor.api.model.dodocommunity.GradeRet;
import com.dalvolor.api.model.dodocommunity.SubjectRet;
import com.dalvolor.api.model.dodocommunity.TopicListData;
import com.dalvolor.api.okhttp.HttpUtils;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.CircleCapePhotoAdapter;
import com.dalvolor.community.config.AlbumConfig;
import com.dalvolor.community.config.PhotoConfig;
import com.dalvolor.community.config.ResultCode;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.DateUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.BottomPopupWindow;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.album.ChooseSysPhotoActivity;

import java.io.File;
import java.util.ArrayList;

public abstract class PublishBaseActivity extends DoDoBaseActivity {

    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    /**
     * 人物
     */
    @Nullable
    @Bind(R.id.tv_persion)
    TextView mTvPersion;
    /**
     * 位置
     */
    @Nullable
    @Bind(R.id.tv_local)
    TextView mTvLocal;
    // 完成时间
    @Nullable
    @Bind(R.id.tv_complete_time)
    TextView tvCompleteTime;

    /**
     * 年级
     */
    @Nullable
    @Bind(R.id.tv_grade)
    TextView mTvGrade;
    /**
     * 班级
     */
    @Nullable
    @Bind(R.id.tv_class)
    TextView mTvClass;
    /**
     * 科目
     */
    @Nullable
    @Bind(R.id.tv_subject)
    TextView mTvSubject;
    // 标签
    @Nullable
    @Bind(R.id.tv_label)
    TextView mTvLabel;

    // 相册
    @Nullable
    @Bind(R.id.tv_album_name)
    TextView mTvAlbumName;
    // 相册权限
    @Nullable
    @Bind(R.id.tv_album_type)
    TextView mTvAlbumType;
    // 相册图片
    @Nullable
    @Bind(R.id.img_album)
    ImageView mTvAlbumIcon;

    /**
     * 问题描述
     */
    @Nullable
    @Bind(R.id.et_question)
    EditText etQuestion;

    //-----------------------------图片选择器----------------------------
    @Nullable
    @Bind(R.id.photo_gridview)
    GridView mPhotoGridView;
    /**
     * Paths of the chosen photos in display order, followed by one empty string while there is
     * room for more. Tapping that empty entry opens the photo popup, and the handlers detect it
     * with equals("").
     */
    protected ArrayList<String> mCheckImgList = new ArrayList<>();
    // 图片适配器
    protected CircleCapePhotoAdapter mPhotoAdapter;

    /**
     * The popup is recreated on every tap of the empty entry and kept here so the choice listener
     * can dismiss it. mFilePath, just below, is set right before the camera launches and is read
     * back in onActivityResult to find the captured file.
     */
    protected BottomPopupWindow mPhotoPopupWindow;
    // 拍摄照片存放的位置
    protected String mFilePath = "";
    // 标签
    protected ArrayList<String> mCheckLabel = new ArrayList<>();
    // 被@人
    protected String checkFrendId = "";
    /**
     * Set from the person picker's result. checkFrendId is sent back to that picker as user_id
     * when it is opened again.
     */
    protected String checkFrendName = "";
    // 年级
    protected GradeRet.GradeData mCheckGrade = null;
    // 班级
    protected ClassRet mCheckClass = null;
    // 科目
    protected SubjectRet mCheckSuject = null;
    // 主题
    protected TopicListData mCheckTopic = null;
    //完成时间
    protected String mCheckCompleteTime = "30";
    // 位置
    protected String mCheckLocation = "";
    // 话题
    protected String mTopic = "";
    // 纬度
    protected Double mCheckLat = 0.0;
    // 经度
    protected Double mCheckLng = 0.0;
    /**
     * Album returned by ChooseAlbumActivity. It is null until one is picked and is passed back to
     * that picker under "album".
     */
    protected AlbumRet.AlbumData mCheckAlbum;
    @Nullable
    @Bind(R.id.tv_topic)
    TextView mTvTopic;

    /**
     * mClassName, mClassId and type are read from the launching Intent's extras in onCreate and
     * stay null when there are no extras. type decides whether the class row opens its picker.
     */
    public String  mClassName;
    /**
     * 班级id
     */
    public String mClassId = null;
    /**
     * 班级或个人标识
     */
    public String type = null;

    //-----------------------------------------------------------------


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are optional. Without a Bundle, the three fields below keep their null defaults.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            mClassId = data.getString("id");
            type = data.getString("type");
            mClassName = data.getString("class_name");
        }
    }

    /**
     * 添加 空白项
     */
    protected void initCheckImgData() {
        // Seeds the list with the single empty entry, so the grid starts with only the add slot.
        // This must run after binding, because mPhotoGridView is used here without a null check.
        // It must also run before any grid interaction, because the long-click handler calls
        // mPhotoAdapter.
        mCheckImgList.add("");
        mPhotoAdapter = new CircleCapePhotoAdapter(this, mCheckImgList);
        mPhotoGridView.setAdapter(mPhotoAdapter);
    }

    // 图片选择
    @Nullable
    @OnItemClick(R.id.photo_gridview)
    public void onItemPhotoClick(AdapterView<?> parent, View view, final int position, long id) {
        // Only the empty entry reacts to a tap. The soft keyboard is hidden first, then a new
        // BottomPopupWindow is shown at the bottom of the view with id lyt_main, which the
        // subclass layout has to provide.
        if (mCheckImgList.get(position).equals("")) {
            InputMethodUtils.hide(this);
            mPhotoPopupWindow = new BottomPopupWindow(this, onItemClickPhotoChoose);
            mPhotoPopupWindow.showAtLocation((View) findViewById(R.id.lyt_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    // 选择图片类型
    AdapterView.OnItemClickListener onItemClickPhotoChoose = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mPhotoPopupWindow != null) {
                mPhotoPopupWindow.dismiss();
            }
            // Positions follow the popup's item order: 0 opens the system photo chooser and 1
            // opens the camera. Any other position only dismisses the popup.
            switch (position) {
                case 0: // 本地
                    // Remaining capacity is the limit minus the current entries, plus one back
                    // when the empty entry is counted among them, because it is not a photo.
                    // Example with a limit of 4 and list [a, b, ""]: 4 - 3 = 1, then 1 + 1 = 2
                    // more photos may be picked.
                    int maxPhoto = PhotoConfig.PUBLISH_MAX_CHOOSE_PHOTO - mCheckImgList.size();
                    if (mCheckImgList.contains("")) {
                        maxPhoto = maxPhoto + 1;
                    }
                    Bundle data = new Bundle();
                    data.putInt("max_photo", maxPhoto);
                    // The chooser's result comes back in onActivityResult under
                    // CHOOSE_ALBUM_PHOTO_RESULT_CODE.
                    AppTools.toIntent(PublishBaseActivity.this, data, ChooseSysPhotoActivity.class, ResultCode.CHOOSE_ALBUM_PHOTO_RESULT_CODE);
                    break;
                case 1: // 拍摄
                    // The target path is built under MY_CAMERA_PATH from today's date prefix and
                    // the current millisecond time, so successive shots get distinct names. It is
                    // kept in mFilePath because the result handler locates the photo by this path.
                    mFilePath = PhotoConfig.MY_CAMERA_PATH + File.separator + DateUtil.getToday("yyyy_MM_dd_")
                            + System.currentTimeMillis() + ".jpg";
                    File mCurrentPhotoFile = new File(mFilePath);
                    // 创建存放相机照相之后保存的图片的文件夹
                    if (!mCurrentPhotoFile.getParentFile().exists()) {
                        mCurrentPhotoFile.getParentFile().mkdirs();
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The file is handed to the camera app as a FileProvider content URI. The
                    // authority, the package name plus ".fileprovider", must match a provider
                    // declared for this app, or getUriForFile throws IllegalArgumentException.
                    intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, getPackageName() + ".fileprovider", mCurrentPhotoFile));
                    startActivityForResult(intent, ResultCode.CHOOSE_TAKE_PHOTO_RESULT_CODE);
                    if (mPhotoPopupWindow != null) {
                        mPhotoPopupWindow.dismiss();
                    }
                    break;
            }
        }
    };

    @Nullable
    @OnItemLongClick(R.id.photo_gridview)
    public boolean onItemPhotoLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long pressing a photo removes it by index through remove(int). If the list then no
        // longer ends with the empty entry, which happens when it was full, one is appended so the
        // add slot returns. Example with a limit of 4: removing b from [a, b, c, d] gives [a, c,
        // d]; the last entry is d, so the list becomes [a, c, d, ""]. A long press on the empty
        // entry changes nothing.
        if (!mCheckImgList.get(position).equals("")) {
            mCheckImgList.remove(position);
            if (!mCheckImgList.get(mCheckImgList.size() - 1).equals("")) {
                mCheckImgList.add("");
            }
            mPhotoAdapter.notifyDataSetChanged();
        }
        // Returning true marks the long press as consumed, so no tap is delivered for the same
        // gesture.
        return true;
    }

    @Nullable
    @OnClick({R.id.lyt_topic, R.id.lyt_local, R.id.lyt_persion, R.id.lyt_album, R.id.lyt_label, R.id.lyt_grade, R.id.lyt_complete_time, R.id.lyt_subject, R.id.lyt_class})
    public void onChooseClick(View v) {
        // Each row opens its picker through AppTools.toIntent with its own request code, which
        // onActivityResult switches on. Most rows also pass the current selection along.
        switch (v.getId()) {
            case R.id.lyt_class://班级选择  ChooseClassActivity
                // The class picker opens only when type equals the user-space name from SpaceType.
                // Otherwise the tap does nothing.
                if (SpaceType.USER_SAPCE.getName().toString().equals(type)) {
                    Bundle class_bd = new Bundle();
                    class_bd.putSerializable("class", mCheckClass);
                    AppTools.toIntent(this, class_bd, ChooseClassActivity.class, ResultCode.CHOOSE_CLASS_RESULT_CODE);
                }
                break;
            case R.id.lyt_album://相册选择 ChooseAlbumActivity
                Bundle albumBundle = new Bundle();
                albumBundle.putSerializable("album", mCheckAlbum);
                albumBundle.putSerializable("id", mClassId);
                albumBundle.putString("type", type);
                AppTools.toIntent(this, albumBundle, ChooseAlbumActivity.class, ResultCode.CHOOSE_ALBUM_RESULT_CODE);
                break;
            case R.id.lyt_label: // 标签
                // Labels need question text first. An empty or whitespace-only question shows a
                // toast and opens nothing; otherwise the trimmed text goes to the label picker as
                // content.
                String qs = etQuestion.getText().toString().trim();
                if (qs.length() < 1) {
                    ToastUtil.show(this, "请您先填写您问题，再添加标签");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("check_label", mCheckLabel);
                bundle.putString("content", qs);
                AppTools.toIntent(this, bundle, ChooseLabelActivity.class, ResultCode.CHOOSE_LABEL_RESULT_CODE);
                break;
            case R.id.lyt_subject://科目  ChooseSubjectActivity
                Bundle bundle1 = new Bundle();
                // The required order depends on the running activity as reported by
                // AppTools.getRunningActivityName. PublishQuestionActivity needs a grade chosen
                // first and PublishHomeWorkActivity needs a class, or a toast is shown and nothing
                // opens. Any other activity goes straight to the picker.
                String SonClassInfo = AppTools.getRunningActivityName(this);
                bundle1.putString("SonClassInfo", SonClassInfo);
                bundle1.putSerializable("grade", mCheckGrade);
                bundle1.putSerializable("subject", mCheckSuject);
                bundle1.putSerializable("class", mCheckClass);
                if (SonClassInfo.equals("PublishQuestionActivity") && mCheckGrade == null) {
                    ToastUtil.show(this, R.string.please_select_grade);
                    return;
                }
                if (SonClassInfo.equals("PublishHomeWorkActivity") && mCheckClass == null) {
                    ToastUtil.show(this, R.string.please_select_class);
                    return;
                }
                AppTools.toIntent(this, bundle1, ChooseSubjectActivity.class, ResultCode.CHOOSE_SUBJECT_RESULT_CODE);
                break;
            case R.id.lyt_complete_time://完成时间选择
                Bundle time_bd = new Bundle();
                time_bd.putSerializable("complete_time",mCheckCompleteTime);
                AppTools.toIntent(this, time_bd, ChooseHomeworkCompleteTimeActivity.class, ResultCode.CHOOSE_COMPLETE_TIME_RESULT_CODE);
                break;
            case R.id.lyt_grade://年级选择  ChooseGradeActivity
                Bundle gd_bd = new Bundle();
                gd_bd.putSerializable("grade", mCheckGrade);
                AppTools.toIntent(this, gd_bd, ChooseGradeActivity.class, ResultCode.CHOOSE_GRADE_RESULT_CODE);
                break;
            case R.id.lyt_persion: // 人物 ChoosePersionActivity
                Bundle userBundle = new Bundle();
                userBundle.putString("user_id", checkFrendId);
                AppTools.toIntent(this, userBundle, ChoosePersionActivity.class, ResultCode.CHOOSE_PERSSION_RESULT_CODE);
                break;
            case R.id.lyt_local: // 本地 ChooseLocationActivity
                Bundle bd = new Bundle();
                bd.putDouble("lat", mCheckLat);
                bd.putDouble("lng", mCheckLng);
                bd.putString("address", mCheckLocation);
                AppTools.toIntent(this, bd, ChooseLocationActivity.class, ResultCode.CHOOSE_LOCAL_RESULT_CODE);
                break;
            case R.id.lyt_topic:
                // The topic picker is opened without the current topic.
                AppTools.toIntent(this,SelectTopicActivity.class,ResultCode.CHOOSE_TOPIC_RESULT_CODE);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not inspected. The branches rely instead on a null Intent or null extras,
        // or for the camera on no file existing at mFilePath, to skip an unanswered picker. Each
        // branch stores the returned value and mirrors it into its TextView when that view is
        // bound.
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle = null;
        switch (requestCode) {
            case ResultCode.CHOOSE_LOCAL_RESULT_CODE:
                if (data != null) {
                    bundle = data.getExtras();
                    if (bundle != null) {
                        mCheckLocation = bundle.getString("address");
                        // Bundle.getDouble yields 0.0 when lat or lng is missing, matching the
                        // fields' initial values.
                        mCheckLat = bundle.getDouble("lat");
                        mCheckLng = bundle.getDouble("lng");
                        if (mTvLocal != null && mCheckLocation != null) {
                            mTvLocal.setText(mCheckLocation);
                        }
                    }
                }
                break;
            case ResultCode.CHOOSE_PERSSION_RESULT_CODE:
                if (data != null) {
                    bundle = data.getExtras();
                    if (bundle != null) {
                        checkFrendName = bundle.getString("user_name");
                        checkFrendId = bundle.getString("user_id");
                        if (mTvPersion != null) {
                            mTvPersion.setText(checkFrendName);
                        }
                    }
                }
                break;
            case ResultCode.CHOOSE_LABEL_RESULT_CODE:
                if (data != null) {
                    bundle = data.getExtras();
                    if (bundle != null) {
                        // The whole label list is replaced by the returned one, which is sent back
                        // to the picker as check_label next time.
                        mCheckLabel = (ArrayList<String>) bundle.getSerializable("data");
                        if (mTvLabel != null) {
                            mTvLabel.setText(AppTools.printArrayList(mCheckLabel, ","));
                        }
                    }
                }
                break;
            case ResultCode.CHOOSE_GRADE_RESULT_CODE:
                if (data != null) {
                    bundle = data.getExtras();
                    if (bundle != null) {
                        mCheckGrade = (GradeRet.GradeData) bundle.getSerializable("data");
                        // A new grade clears the chosen subject and its text, because the subject
                        // picker receives the grade and class it was picked against. The reset
                        // happens only when mTvGrade is bound and a grade was returned.
                        if (mTvGrade != null && mCheckGrade != null) {
                            mTvGrade.setText(mCheckGrade.getName());
                            mCheckSuject = null;
                            if (mTvSubject != null) {
                                mTvSubject.setText("");
                            }
                        }
                    }
                }
                break;
            //班级选择后
            case ResultCode.CHOOSE_CLASS_RESULT_CODE:
                if (data != null) {
                    bundle = data.getExtras();
                    if (bundle != null) {
                        // Same subject reset as for grade. Afterwards refresh lets the subclass
                        // react to the new class, whose toString supplies the displayed text.
                        mCheckClass = (ClassRet) bundle.getSerializable("data");
                        if (mTvClass != null && mCheckClass != null) {
                            mTvClass.setText(mCheckClass.toString());
                            mCheckSuject = null;
                            if (mTvSubject != null) {
                                mTvSubject.setText("");
                            }
                            refresh();
                        }
                    }
                }
                break;
            //科目选择后
            case ResultCode.CHOOSE_SUBJECT_RESULT_CODE:
                if (data != null) {
                    bundle = data.getExtras();
                    if (bundle != null) {
                        mCheckSuject = (SubjectRet) bundle.getSerializable("data");
                        if (mTvSubject != null && mCheckSuject != null) {
                            mTvSubject.setText(mCheckSuject.getSubject_name());
                        }
                    }
                }
                break;
            //完成时间选择后
            case ResultCode.CHOOSE_COMPLETE_TIME_RESULT_CODE:
                if (data != null) {
                    bundle = data.getExtras();
                    if (bundle != null) {
                        mCheckCompleteTime = bundle.getString("complete_time");
                        if (tvCompleteTime != null && mCheckCompleteTime != null) {
                            tvCompleteTime.setText(mCheckCompleteTime);
                        }
                    }
                }
                break;

            // 相机
            case ResultCode.CHOOSE_TAKE_PHOTO_RESULT_CODE:
                // Runs only if the camera wrote the file. The empty entry is dropped, the new path
                // appended, and the empty entry re-added only while below the limit. Example with
                // a limit of 4: [a, b, c, ""] becomes [a, b, c, d], which is full, so no add slot
                // remains.
                if (AppTools.fileIsExists(mFilePath)) {
                    // 去除空值
                    mCheckImgList.remove("");
                    // 添加拍摄图片
                    mCheckImgList.add(mFilePath);
                    // 图片最大数是4
                    if (mCheckImgList.size() < PhotoConfig.PUBLISH_MAX_CHOOSE_PHOTO) {
                        mCheckImgList.add("");
                    }
                    // A fresh adapter is set on the grid instead of notifying the old one. The
                    // path is then passed to AppTools.sendBroadCaseRemountSDcard.
                    mPhotoAdapter = new CircleCapePhotoAdapter(PublishBaseActivity.this, mCheckImgList);
                    mPhotoGridView.setAdapter(mPhotoAdapter);
                    AppTools.sendBroadCaseRemountSDcard(this, mFilePath);
                }
                break;
            // 本地
            case ResultCode.CHOOSE_ALBUM_PHOTO_RESULT_CODE:
                if (data != null) {
                    bundle = data.getExtras();
                    if (bundle != null) {
                        // Same list update as the camera branch, but with every path the chooser
                        // returned. The chooser was given max_photo when opened, and the size
                        // check here only decides whether the add slot comes back.
                        ArrayList<String> photo = (ArrayList<String>) bundle.getSerializable("data");
                        // 去除空值
                        mCheckImgList.remove("");
                        // 添加选中图片
                        mCheckImgList.addAll(photo);
                        // 图片最大数是4
                        if (mCheckImgList.size() < PhotoConfig.PUBLISH_MAX_CHOOSE_PHOTO) {
                            mCheckImgList.add("");
                        }
                        mPhotoAdapter = new CircleCapePhotoAdapter(PublishBaseActivity.this, mCheckImgList);
                        mPhotoGridView.setAdapter(mPhotoAdapter);
                    }
                }
                break;
            //相册
            case ResultCode.CHOOSE_ALBUM_RESULT_CODE:
                if (data != null) {
                    bundle = data.getExtras();
                    if (bundle != null) {
                        mCheckAlbum = (AlbumRet.AlbumData) bundle.getSerializable("album");
                        if (mCheckAlbum != null) {
                            //相册名称
                            if (mTvAlbumName != null) {
                                mTvAlbumName.setVisibility(View.VISIBLE);
                                mTvAlbumName.setText(mCheckAlbum.getAlbum_name());
                            }
                            //相册权限
                            if (mTvAlbumType != null) {
                                mTvAlbumType.setVisibility(View.VISIBLE);
                                // The album's purview value is converted to an Integer and mapped
                                // to a display label by AlbumConfig.getName. The cover image is
                                // loaded into the icon view by AppTools.loadImg.
                                mTvAlbumType.setText(AlbumConfig.getName(Integer.valueOf(mCheckAlbum.getAlbum_purview())));
                            }
                            //相册图标
                            if (mTvAlbumIcon != null) {
                                mTvAlbumIcon.setVisibility(View.VISIBLE);
                                AppTools.loadImg(mContext, mCheckAlbum.getAlbum_cover(), mTvAlbumIcon);
                            }
                        }
                    }
                }
                break;
            case ResultCode.CHOOSE_TOPIC_RESULT_CODE:
                if (data != null){
                    //话题选择;
                    bundle = data.getExtras();
                    if (bundle != null) {
                        // The chosen topic is read under "topic", unlike most other pickers, which
                        // return their value under "data".
                        mCheckTopic = (TopicListData) bundle.getSerializable("topic");
                        if (mTvTopic!=null && mCheckTopic!=null){
                            mTvTopic.setText(mCheckTopic.getTag_name());
                        }
                    }
                }

            default:
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks HttpUtils to cancel requests associated with this activity once the screen is
        // destroyed.
        HttpUtils.cancelRequest(this);
    }


    /**
     * 刷新
     */
    public abstract void refresh();
}
