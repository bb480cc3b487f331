/*
 * Lets the user pick one medal from five horizontal rows and pass it on to a publish screen.
 * onCreate reads an optional request code, gathers the rows in a fixed order, creates five empty
 * praise buckets and five criticism buckets, then requests the medal list. showContent parses the
 * JSON and sorts each medal into a bucket by its field and emotional values, then shows the praise
 * set. The two radio buttons switch which set the rows display, a tap on a row stores the matching
 * medal in mMedalData, and the right button forwards that medal. A result coming back from the
 * publish screen is relayed to this screen's caller.
 */
package com.dalvolor.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.MedalRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.ChooseMedalAdapter;
import com.dalvolor.community.config.ResultCode;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.ListViewLinearLayoutHorizontal;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/** 勋章 */
public class ChooseMedalActivity extends PublishBaseActivity {

    @Bind(R.id.listview_pd)
    ListViewLinearLayoutHorizontal mListViewPd;
    @Bind(R.id.listview_xy)
    ListViewLinearLayoutHorizontal mListViewXy;
    @Bind(R.id.listview_sx)
    ListViewLinearLayoutHorizontal mListViewSx;
    @Bind(R.id.listview_xq)
    ListViewLinearLayoutHorizontal mListViewXq;
    @Bind(R.id.listview_sj)
    ListViewLinearLayoutHorizontal mListViewSj;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.button1)
    RadioButton button1;
    @Bind(R.id.button2)
    RadioButton button2;

    /**
     * Stays null until a row tap matches an item; the right button refuses to go on while it is
     * null.
     */
    private MedalRet mMedalData;// 选择的勋章

    /**
     * Read from the extras under result_code, and 0 when no extras are present. It becomes the
     * request code for the publish screen and also this screen's own result code.
     */
    private int RESULT_CODE;
    /**
     * 列表
     */
    private ArrayList<ListViewLinearLayoutHorizontal> mListView = new ArrayList<>();
    /**
     * 勋章鼓励数据集合
     */
    private ArrayList<ArrayList<MedalRet>> ImpressionPdDataList = new ArrayList<>();
    /**
     * 勋章批评数据集合
     */
    private ArrayList<ArrayList<MedalRet>> ImpressionPdCriticizeDataList = new ArrayList<>();
    /**
     * 适配器
     */
    private ArrayList<ChooseMedalAdapter> mAdapter = new ArrayList<>();


    /**
     * initView must run before getData, because getMedal can call showContent at once from cache,
     * and showContent indexes mListView by row.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_medal);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            RESULT_CODE = bundle.getInt("result_code");
        }
        initView();
        getData();
    }

    @Override
    public void refresh() {
    }

    private void initView() {
        // Insertion order fixes each row's index, from 0 for mListViewPd to 4 for mListViewSj.
        // showContent and onMdealCheck both rely on that index.
        mListView.add(mListViewPd);
        mListView.add(mListViewXy);
        mListView.add(mListViewSx);
        mListView.add(mListViewXq);
        mListView.add(mListViewSj);
    }

    private void getData() {

        // All five buckets in each set must exist before showContent runs, because it clears and
        // fills them by index 0 to 4.
        for (int i = 0; i < 5; i++) {
            ImpressionPdDataList.add(new ArrayList<MedalRet>());
            ImpressionPdCriticizeDataList.add(new ArrayList<MedalRet>());
        }

        // The request sends medal_emotional 0, and both bucket sets are filled from that single
        // response.
        getMedal(0);
    }

    @OnClick({R.id.left_btn, R.id.button1, R.id.button2, R.id.right_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.button1:
                // The adapter list is rebuilt in row order, so mAdapter index i always matches
                // mListView row i, which onMdealCheck needs. mMedalData is not cleared, so a medal
                // picked in the other set stays selected.
                mAdapter.clear();
                for (int i = 0; i < 5; i++) {
                    mAdapter.add(new ChooseMedalAdapter(this, ImpressionPdDataList.get(i)));
                    mListView.get(i).setAdapter(mAdapter.get(i));
                }
                break;
            case R.id.button2:
                mAdapter.clear();
                for (int i = 0; i < 5; i++) {
                    mAdapter.add(new ChooseMedalAdapter(this, ImpressionPdCriticizeDataList.get(i)));
                    mListView.get(i).setAdapter(mAdapter.get(i));
                }
                break;
            case R.id.right_btn:
                // With no selection, only a toast appears and nothing opens.
                if (mMedalData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mdeal", mMedalData);
                    bundle.putInt("result_code", RESULT_CODE);
                    // type, mClassId and mClassName are inherited from PublishBaseActivity and
                    // passed along with the medal.
                    bundle.putString("type", type);
                    bundle.putString("id", mClassId);
                    bundle.putString("class_name", mClassName);
                    // A positive RESULT_CODE is used as the request code and anything else becomes
                    // 0. Only a request code of PUBLISH_IMPRESSION_RESULT_CODE is relayed by
                    // onActivityResult.
                    if (RESULT_CODE > 0) {
                        AppTools.toIntent(this, bundle, PublishMedalActivity.class, RESULT_CODE);
                    } else {
                        AppTools.toIntent(this, bundle, PublishMedalActivity.class, 0);
                    }
                } else {
                    ToastUtil.show(this, R.string.mdeal_choose_null);
                }
                break;
        }
    }

    @OnClick({R.id.listview_pd, R.id.listview_xy, R.id.listview_sx, R.id.listview_xq, R.id.listview_sj})
    public void onMdealClick(View v) {
        // findViewById searches the subtree of the clicked view and returns the first item_name
        // and the first item_check_icon it finds there.
        TextView tvName = (TextView) v.findViewById(R.id.item_name);
        ImageView bgImg = (ImageView) v.findViewById(R.id.item_check_icon);
        // A null name means there is nothing to select, so the click is dropped.
        if (tvName == null) {
            return;
        }
        onMdealCheck(tvName, bgImg);
    }

    /**
     * Walks every child of every row, setting its text back to the normal colour and hiding its
     * check icon. Any child whose text equals the tapped name is marked, and mMedalData becomes
     * the adapter item at the same row and position. If the same name appears in several rows, the
     * last match in row order wins. Each child must contain item_name and item_check_icon.
     */
    public void onMdealCheck(TextView tv, ImageView bgImg) {

        for (int i = 0; i < mListView.size(); i++) {
            ListViewLinearLayoutHorizontal lyt = mListView.get(i);
            for (int j = 0; j < lyt.getChildCount(); j++) {
                TextView tmpTv = (TextView) lyt.getChildAt(j).findViewById(R.id.item_name);
                ImageView tmpImg = (ImageView) lyt.getChildAt(j).findViewById(R.id.item_check_icon);
                tmpTv.setTextColor(getResources().getColor(R.color.title_text_color));
                tmpImg.setVisibility(View.GONE);
                if (tmpTv.getText().equals(tv.getText().toString())) {
                    mMedalData = (MedalRet) mAdapter.get(i).getItem(j);
                    tmpTv.setTextColor(getResources().getColor(R.color.title_bg_color));
                    // The icon made visible is the one passed in from the tap, not the one on the
                    // matched child.
                    bgImg.setVisibility(View.VISIBLE);
                }
            }
        }

    }


    /**
     * Receives both cached JSON and fresh responses. A null string does nothing. A parse failure
     * shows a toast and returns, leaving the buckets, the adapters and the view state unchanged.
     */
    public void showContent(String res) {
        if (res != null) {
            BaseRet<List<MedalRet>> medalRet = null;
            try {
                medalRet = new Gson().fromJson(res,
                        new TypeToken<BaseRet<List<MedalRet>>>() {
                        }.getType());
            } catch (Exception e) {
                ToastUtil.show(mContext, R.string.error_data_api);
                return;
            }
            if (medalRet != null && medalRet.getData() != null) {
                // All ten buckets are emptied first, so a fresh response replaces the cached
                // results instead of adding to them.
                for (int m = 0; m < 5; m++) {
                    ImpressionPdDataList.get(m).clear();
                    ImpressionPdCriticizeDataList.get(m).clear();
                }

                for (int j = 0; j < medalRet.getData().size(); j++) {
                    // medal_field chooses the row, with "1" to "5" mapping to index 0 to 4.
                    // medal_emotional chooses the set: "1" goes to praise and "2" to criticism.
                    // For example, field "3" with emotional "2" goes to
                    // ImpressionPdCriticizeDataList index 2. Medals with any other values are not
                    // kept.
                    switch (medalRet.getData().get(j).getMedal_field()) {
                        case "1":
                            if (medalRet.getData().get(j).getMedal_emotional().equals("1")) {
                                ImpressionPdDataList.get(0).add(medalRet.getData().get(j));
                            }
                            if (medalRet.getData().get(j).getMedal_emotional().equals("2")) {
                                ImpressionPdCriticizeDataList.get(0).add(medalRet.getData().get(j));
                            }
                            break;
                        case "2":
                            if (medalRet.getData().get(j).getMedal_emotional().equals("1")) {
                                ImpressionPdDataList.get(1).add(medalRet.getData().get(j));
                            }
                            if (medalRet.getData().get(j).getMedal_emotional().equals("2")) {
                                ImpressionPdCriticizeDataList.get(1).add(medalRet.getData().get(j));
                            }
                            break;
                        case "3":
                            if (medalRet.getData().get(j).getMedal_emotional().equals("1")) {
                                ImpressionPdDataList.get(2).add(medalRet.getData().get(j));
                            }
                            if (medalRet.getData().get(j).getMedal_emotional().equals("2")) {
                                ImpressionPdCriticizeDataList.get(2).add(medalRet.getData().get(j));
                            }
                            break;
                        case "4":
                            if (medalRet.getData().get(j).getMedal_emotional().equals("1")) {
                                ImpressionPdDataList.get(3).add(medalRet.getData().get(j));
                            }
                            if (medalRet.getData().get(j).getMedal_emotional().equals("2")) {
                                ImpressionPdCriticizeDataList.get(3).add(medalRet.getData().get(j));
                            }
                            break;
                        case "5":
                            if (medalRet.getData().get(j).getMedal_emotional().equals("1")) {
                                ImpressionPdDataList.get(4).add(medalRet.getData().get(j));
                            }
                            if (medalRet.getData().get(j).getMedal_emotional().equals("2")) {
                                ImpressionPdCriticizeDataList.get(4).add(medalRet.getData().get(j));
                            }
                            break;
                    }
                }

                // After new data the rows always show the praise set, whichever radio button is
                // checked.
                mAdapter.clear();
                for (int i = 0; i < 5; i++) {
                    mAdapter.add(new ChooseMedalAdapter(this, ImpressionPdDataList.get(i)));
                    mListView.get(i).setAdapter(mAdapter.get(i));
                }
            }
            // CONTENT is set after any successful parse, even when the parsed data was null and
            // the rows stayed unchanged.
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }


    /**
     * Shows LOADING and builds the token and medal_emotional parameters. A cache key is derived
     * from the URL and those parameters, so any cached reply can render before the same request is
     * posted. emotional is captured so that every retry tap repeats the identical request.
     */
    private void getMedal(final int emotional) {
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("medal_emotional", emotional + "");
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_MDEAL_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // Cached data appears immediately, and the network reply replaces it only when that reply
        // differs.
        if (res != null) {
            showContent(res);
        }
        API.doPost(this, ApiUrl.DODO_GET_MDEAL_LIST,
                params, new MyStringCallback(this) {
                    @Override
                    public void onResponse(String response) {
                        // A reply that fails checkMsg is neither cached nor shown. A reply
                        // identical to the cache is skipped, so the lists are not rebuilt for no
                        // change.
                        if (HttpUtil.checkMsg(response, ChooseMedalActivity.this)) {
                            if (!(response.equals(res))) {
                                DdApp.getInstance().getaCache().put(mCacheFile, response);
                                showContent(response.toString());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        // isNetConnect decides between the generic error view and the network
                        // error view, and both retry through getMedal with the same value.
                        if (DdApp.getInstance().isNetConnect()) {
                            multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                            multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getMedal(emotional);
                                }
                            });
                        } else {
                            multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                            multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getMedal(emotional);
                                }
                            });
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Offline with no cache shows NETWORK_ERROR. Otherwise the state is
                        // CONTENT once any adapter exists, and EMPTY when neither the cache nor
                        // the response produced data, unless an error view is already shown.
                        if (!DdApp.getInstance().isNetConnect() && res == null) {
                            multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                            multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getMedal(emotional);
                                }
                            });
                        } else if (mAdapter != null) {
                            // mAdapter holds five entries once showContent has parsed non-null
                            // data from cache or network, even when every bucket is empty. It
                            // stays empty when no data has been parsed.
                            if (mAdapter.size() > 0) {
                                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                            } else if (multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
                                multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                            }
                        }
                    }
                });
    }

    /**
     * A result is relayed only when the request code and the result code are both
     * PUBLISH_IMPRESSION_RESULT_CODE and data is present. In that case id, info, medal_icon and
     * medal_name are copied into a new Intent, returned under RESULT_CODE, and this screen closes.
     * Any other request code closes the screen without setting a result. A matching request with a
     * different result code or null data leaves the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ResultCode.PUBLISH_IMPRESSION_RESULT_CODE:
                if (resultCode == ResultCode.PUBLISH_IMPRESSION_RESULT_CODE) {
                    if (data != null) {
                        // id falls back to 0 when the extra is missing, and the string extras come
                        // back null when missing.
                        int id = data.getIntExtra("id", 0);
                        String info = data.getStringExtra("info");
                        String medal_icon = data.getStringExtra("medal_icon");
                        String medal_name = data.getStringExtra("medal_name");

                        Intent intent = new Intent();
                        intent.putExtra("id", id);
                        intent.putExtra("info", info);
                        intent.putExtra("medal_icon", medal_icon);
                        intent.putExtra("medal_name", medal_name);
                        setResult(RESULT_CODE, intent);
                        finish();
                    }
                }
                break;
            default:
                finish();
                break;
        }
    }
}
