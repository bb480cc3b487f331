/*
 * Screen for creating a photo album. It shows a name box and a single-choice list of visibility
 * options built from AlbumConfig. The header's right button validates the input and then posts the
 * album. The choice is tracked in two places: mAlbumType holds the tapped row index, and the
 * adapter's check value holds the option text, which is what gets sent as "purview". A true server
 * status sets ALBUM_RESULT_CODE and closes the screen.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.avoscloud.leanchatlib.utils.InputMethodUtils;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.dodocommunity.ResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.CommonSingleCheckAdapter;
import com.dalvolor.community.config.AlbumConfig;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class CreateAlbumActivity extends DoDoBaseActivity {

    @Bind(R.id.listview)
    ListView mListView;
    @Bind(R.id.et_text)
    EditText mEtText;
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    private CommonSingleCheckAdapter mAdapter;
    private ArrayList<String> mDataList;
    private static final int ALBUM_RESULT_CODE = 10001;
    /**
     * Stays -1 until the user taps a row, and the submit handler refuses to post while it is
     * negative.
     */
    private int mAlbumType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_album);
        // Binding must come before initHead and initData, because both use the bound views.
        ButterKnife.bind(this);
        initHead();
        initData();
    }

    private void initHead() {

        mHeaderLayout.showTitle(R.string.title_create_album);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        mHeaderLayout.showRightButton(R.string.title_create_album_btn,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name is trimmed, so a whitespace-only name counts as empty and is
                        // rejected.
                        String album_name = mEtText.getText().toString().trim();
                        if (album_name.length() < 1) {
                            ToastUtil.show(mContext, R.string.please_input_photo_album_name);
                        } else if (mAlbumType < 0) {
                            ToastUtil.show(mContext, R.string.please_select_setting);
                        } else {
                            createAlbum(album_name);
                        }
                    }
                }
        );
        // Opens the soft keyboard on the name field as soon as the screen appears.
        InputMethodUtils.show(this, mEtText);
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the already-checked row still updates mAlbumType, but it skips the adapter
        // redraw because the text is unchanged.
        String item = mAdapter.getItem(position).toString();
        mAlbumType = position;
        if (!mAdapter.getmCheckPosition().equals(item)) {
            mAdapter.setmCheckPosition(item);
            mAdapter.notifyDataSetChanged();
        }

    }

    public void initData() {
        mDataList = new ArrayList<>();
        // Adds one row per AlbumConfig constant in declaration order, so a row position equals
        // that constant's ordinal.
        for (AlbumConfig config : AlbumConfig.values()) {
            mDataList.add(config.getName());
        }
        mAdapter = new CommonSingleCheckAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);
        // The check value is cleared and redrawn, then set to the literal option text below. That
        // last value is what createAlbum sends until the user taps a row.
        mAdapter.setmCheckPosition("");
        mAdapter.notifyDataSetChanged();
        mAdapter.setmCheckPosition("公开");
    }

    public void createAlbum(String album_name) {
        // The loading dialog is shown before the request and dismissed in onAfter.
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("album_title", album_name);
        // Sends the checked option's text, not the mAlbumType index.
        params.put("purview", mAdapter.getmCheckPosition());
        params.put("album_desc", "");
        API.doPost(this, ApiUrl.DODO_ADD_ALBUM, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {

                // checkMsg gates parsing. If it fails, only the generic post-error toast is shown.
                if (HttpUtil.checkMsg(response, mContext)) {

                    ResultRet ret;
                    try {
                        Gson gson = new Gson();
                        // If Gson cannot parse the reply, an error toast is shown and nothing else
                        // happens; the screen stays open with no result set.
                        ret = gson.fromJson(response, new TypeToken<ResultRet>() {
                        }.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    if (ret == null || ret.getData() == null) {
                        ToastUtil.PostDataError(mContext);
                        return;
                    }
                    // The server message is shown whatever the status. Only a true status returns
                    // the result and closes the screen.
                    ToastUtil.show(mContext, ret.getData().getMsg());
                    if (ret.getData().isStatus()) {
                        // 10001 is passed as the result code, not a request code, so the calling
                        // screen can tell that an album was created.
                        setResult(ALBUM_RESULT_CODE);
                        finish();
                    }
                } else {
                    ToastUtil.PostDataError(mContext);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtil.PostDataError(mContext);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dialog.dismiss();
            }
        });

    }
}
