/*
 * Screen for posting a class bulletin, with title, body and picked images. It reads the class id
 * from the launching extras, shows the keyboard on the title and adds a submit button to the
 * header. A watcher on the body enables that button and colours a character counter. Submit turns
 * the chosen images into files and posts them with the title and body. The reply is parsed as
 * ResultRet, and a success posts RefreshMsgFlowEvent before the screen closes. The header, image
 * list, adapter and grid are inherited fields.
 */
package com.dalvolor.community.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.avoscloud.leanchatlib.utils.InputMethodUtils;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.dodocommunity.ResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.CircleCapePhotoAdapter;
import com.dalvolor.community.event.RefreshMsgFlowEvent;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 发布班级公告
 */
public class PublishBulletinActivity extends PublishBaseActivity {
    @Bind(R.id.et_text)
    EditText mEtText;
    @Bind(R.id.et_title)
    EditText mTvTitle;
    @Bind(R.id.tv_word_num)
    TextView mTvWordNum;             // 字数

    /**
     * Taken from the "id" extra and stays null when the activity starts without extras; submit
     * then sends nothing and shows nothing.
     */
    private String mClassID;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_bulletin);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mClassID = bundle.getString("id");
        }

        initView();

        initCheckImgData();
    }

    /**
     * Overrides the inherited hook with no action for this screen.
     */
    @Override
    public void refresh() {

    }

    public void initView() {
        initHead();
        // Opens the soft keyboard on the title field so typing starts there rather than in the
        // body.
        InputMethodUtils.show(this, mTvTitle);
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_publish_bulletin);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();

        mHeaderLayout.showRightButton(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trimmed body is validated and the title may stay empty. Whitespace-only
                // text can enable submit through the watcher, but it is rejected here with a
                // toast.
                String text = mEtText.getText().toString().trim();
                List<File> files = new ArrayList<>();
                // Images are processed before the body check, so this work also runs when the
                // check then fails; the empty list is replaced by whatever processedImgs returns.
                files = AppTools.processedImgs(mContext, files, mCheckImgList);
                if (text.length() < 1) {
                    ToastUtil.show(mContext, R.string.bulletin_info_cannot_null);
                } else {
                    if (mClassID != null) {
                       pushBulletin(files);
                    }
                }
            }
        });

        // Submit starts disabled; the watcher enables it once the body has at least one character.
        mHeaderLayout.enableRightButton(false);
        mEtText.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initCheckImgData() {
        // 添加加号
        mCheckImgList.add("");
        // The adapter is given mCheckImgList itself, and at this point the list holds only the add
        // entry.
        mPhotoAdapter = new CircleCapePhotoAdapter(this, mCheckImgList);
        mPhotoGridView.setAdapter(mPhotoAdapter);
    }

    private void pushBulletin(List<File> files) {
        // Declared final so the callback's onAfter can dismiss it after either a response or an
        // error.
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        map.put("class_id", mClassID);
        // Title and body are sent untrimmed, even though only the trimmed body was checked.
        map.put("title", mTvTitle.getText().toString());
        map.put("content", mEtText.getText().toString());
        map.put("send_notice", "1");

        API.doPost(this, ApiUrl.DODO_PUBLISH_CLASS_BULLETIN, map, files, new MyStringCallback(this) {
            @Override
            public void onResponse(String s) {
                // When checkMsg rejects the raw reply, or the parse gives no data, the user sees
                // the same post-data error toast.
                if (HttpUtil.checkMsg(s, mContext)) {
                    ResultRet ret;
                    Gson gson = new Gson();
                    Type type = new TypeToken<ResultRet>() {
                    }.getType();
                    try {
                        ret = gson.fromJson(s, type);
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    if (ret != null && ret.getData() != null) {
                        // Both branches close the screen. Only success posts RefreshMsgFlowEvent
                        // so that subscribers reload; a refused post shows the server's message
                        // first.
                        if (ret.getData().isStatus()) {
                            ToastUtil.show(mContext, "发布成功");
                            EventBus.getDefault().post(new RefreshMsgFlowEvent());
                            PublishBulletinActivity.this.finish();
                        } else {
                            ToastUtil.show(mContext, ret.getData().getMsg());
                            PublishBulletinActivity.this.finish();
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

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts raw characters, spaces included; the counter is display only and nothing here
            // truncates input.
            mTvWordNum.setText("" + s.length());
            if (s.length() < 1) {
                mHeaderLayout.enableRightButton(false);
            } else {
                // Example: a 139-character body shows a gray count and one of 140 or more shows
                // red, while submit stays enabled in both cases.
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
    };
}
