/*
 * Lets the user pick labels: labels handed in by the caller appear preselected in one list, search
 * results appear in a second, and the OK button returns the chosen names as a result. onCreate
 * binds the views, then initView wires the header and the search box. initData fills the
 * preselected list and starts the first search with the caller's content as keyword. getLabelList
 * shows any cached response at once, then posts a request whose reply is cached and shown through
 * showContent, while mKeyword drops replies for outdated keywords. multiStateView switches between
 * loading, content, empty and error states as requests run.
 */
package com.dalvolor.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnEditorAction;
import butterknife.OnItemClick;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.TagRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.ChooseLabelAdapter;
import com.dalvolor.community.config.ResultCode;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.DoDo_ListView;
import com.dalvolor.community.view.HeaderLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 搜索标签
 */
public class ChooseLabelActivity extends DoDoBaseActivity {

    @Bind(R.id.listview)
    DoDo_ListView mListView;
    @Bind(R.id.checked_listview)
    DoDo_ListView mCheckListView;
    @Bind(R.id.et_search)
    EditText mEtSearch;
    @Bind(R.id.tv_search)
    TextView mTvSearch;

    /**
     * Marked nullable to match the optional lookup in the binder.
     */
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;

    /**
     * Backs the search-result list; its checked set holds the results the user ticked.
     */
    private ChooseLabelAdapter mAdapter;
    private ArrayList<String> mDataList;
    /**
     * Labels passed in by the caller under check_label, shown in mCheckListView.
     */
    private ArrayList<String> mCheckDataList;
    private ChooseLabelAdapter mCheckAdapter;


    /**
     * Content passed by the caller, used as the keyword of the first search.
     */
    private String questionInfo;
    /**
     * Keyword of the most recent getLabelList call; responses fetched for any other keyword are
     * not shown.
     */
    private String mKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_label);
        // Views must be bound before initView and initData, which both use the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        initHead();

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit that leaves text triggers a new search, so typing abc issues three
                // requests; clearing the box only shows mTvSearch again.
                if (mEtSearch.getText().length() == 0) {
                    mTvSearch.setVisibility(View.VISIBLE);
                } else {
                    mTvSearch.setVisibility(View.GONE);
                    getLabelList(mEtSearch.getText().toString());
                }
            }
        });
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_choose_label);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        mHeaderLayout.showRightButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result starts from the labels still ticked in the preselected list, then
                // adds either the ticked search results or, when none are ticked, the typed text
                // if AppTools.checkTag accepts it; rejected text aborts without finishing.
                ArrayList<String> checkLabelResult = new ArrayList<>(mCheckAdapter.getmCheckChild());
                if (mAdapter.getmCheckChild().size() > 0) {
                    checkLabelResult.addAll(mAdapter.getmCheckChild());
                } else if (mEtSearch.getText().toString().trim().length() > 0) {
                    if (!AppTools.checkTag(mContext, mEtSearch.getText().toString().trim())) {
                        return;
                    }
                    checkLabelResult.add(mEtSearch.getText().toString().trim());
                }

                // Only the search list's ticks are counted here: with five ticked results the
                // toast is shown and nothing is returned, whatever the preselected list holds.
                if (mAdapter.getmCheckChild().size() > 4) {
                    ToastUtil.show(mContext, R.string.duoduo_label_max);
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("data", checkLabelResult);
                Intent data = new Intent();
                data.putExtras(bundle);
                // The list travels as a serializable extra under the key data, together with
                // CHOOSE_LABEL_RESULT_CODE.
                setResult(ResultCode.CHOOSE_LABEL_RESULT_CODE, data);
                finish();
            }
        });

    }

    @OnEditorAction(R.id.et_search)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String searchStr = mEtSearch.getText().toString().trim();
        boolean handled = false;
        // Reacts to the keyboard's search action or to an Enter key event; event is null for plain
        // IME actions, hence the check.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (searchStr == null || "".equals(searchStr)) {
                ToastUtil.show(mContext, R.string.search_text_hit);
            } else {
                if (!AppTools.isTag(searchStr)) {
                    ToastUtil.show(mContext, R.string.duoduo_label_message);
                } else {
                    getLabelList(searchStr);
                }
            }
            // Returning true consumes the search or Enter action even when a toast rejected the
            // text; other actions stay unhandled.
            handled = true;
        }
        return handled;
    }

    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the preselected list starts empty, and getData later searches with a null
        // keyword.
        if (bundle != null) {
            mCheckDataList = (ArrayList<String>) bundle.getSerializable("check_label");
            questionInfo = bundle.getString("content");
        } else {
            mCheckDataList = new ArrayList<String>();
        }
        mCheckAdapter = new ChooseLabelAdapter(this, mCheckDataList, 1);

        // The checked set is a copy of the data list, so every passed-in label starts ticked and
        // unticking one leaves its row in place.
        ArrayList<String> defCheck = new ArrayList<>();
        defCheck.addAll(mCheckDataList);
        mCheckAdapter.setmCheckChild(defCheck);

        mCheckListView.setAdapter(mCheckAdapter);

        mDataList = new ArrayList<String>();
        mAdapter = new ChooseLabelAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);

        getData();
    }

    public void getData() {
        getLabelList(questionInfo);
    }

    @OnItemClick({R.id.listview, R.id.checked_listview})
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Both lists share this handler; the adapter taken from the clicked view decides whose
        // checked set is toggled.
        ChooseLabelAdapter labelAdapter = (ChooseLabelAdapter) adapterView.getAdapter();
        String item = labelAdapter.getItem(i).toString();
        // Clicking a ticked label unticks it and clicking an unticked one ticks it, so this path
        // never adds a label to the set twice.
        if (labelAdapter.getmCheckChild().contains(item)) {
            labelAdapter.getmCheckChild().remove(item);
        } else {
            labelAdapter.getmCheckChild().add(item);
        }
        labelAdapter.notifyDataSetChanged();
    }

    public void showContent(String res) {
        if (res != null) {
            BaseRet<List<TagRet>> tagList;
            try {
                // A response that is not valid JSON for BaseRet<List<TagRet>> shows an error toast
                // and leaves the list and view state untouched.
                tagList = new Gson().fromJson(res.toString(), new TypeToken<BaseRet<List<TagRet>>>() {
                }.getType());
            } catch (Exception e) {
                ToastUtil.show(mContext, R.string.error_data_api);
                return;
            }

            // The search list is replaced, not appended to: three returned tags leave exactly
            // three rows, while a reply without data keeps the old rows but still switches to
            // CONTENT.
            if (tagList != null && tagList.getData() != null) {
                mDataList.clear();
                for (int i = 0; i < tagList.getData().size(); i++) {
                    mDataList.add(tagList.getData().get(i).getTag_name());
                }
                mAdapter.notifyDataSetChanged();
            }
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }

    /*加载标签*/
    private void getLabelList(final String info) {
        // The loading view stays until showContent, onError or onAfter changes the state.
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        mKeyword = info;
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("keyword", info);
        // The cache key depends on the endpoint and both parameters, so each keyword and each user
        // token has its own cached response.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_TAG_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // A cached reply is rendered at once, before the request finishes, so results fetched
        // earlier appear even offline.
        if (res != null) {
            showContent(res);
        }
        API.doPost(this, ApiUrl.DODO_GET_TAG_LIST, params, new MyStringCallback(this) {
            // Set by onError so that onAfter does not replace the error view; each request creates
            // its own callback and so its own flag.
            private boolean mFailed;

            @Override
            public void onResponse(String response) {
                // The network result is stored only if HttpUtil.checkMsg accepts it and it differs
                // from the cached copy, and shown only if its keyword is still the latest one.
                // This avoids re-rendering identical data.
                if (HttpUtil.checkMsg(response, ChooseLabelActivity.this) && !response.equals(res)) {
                    DdApp.getInstance().getaCache().put(mCacheFile, response);
                    if (TextUtils.equals(info, mKeyword)) {
                        showContent(response.toString());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mFailed = true;
                // The error view depends on connectivity, and both variants retry the same keyword
                // when tapped.
                if (DdApp.getInstance().isNetConnect()) {
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getLabelList(info);
                                }
                            }
                    );
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getLabelList(info);
                                }
                            }
                    );
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Offline with nothing cached shows the network error view. Otherwise, unless the
                // request failed, the view shows CONTENT or EMPTY depending on whether the search
                // list has items.
                if (!DdApp.getInstance().isNetConnect() && res == null) {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getLabelList(info);
                                }
                            }
                    );
                } else if (mAdapter != null && !mFailed){
                    if (mAdapter.getCount() > 0) {
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                }
            }
        });
    }

}
