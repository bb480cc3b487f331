/*
 * Shows a single-choice list of subjects and returns the tapped one to the caller as the activity
 * result. onCreate binds the views, then initData reads the caller's extras, picks the endpoint
 * and the preselected subject, and starts getSubjectList. The list is first filled from a cached
 * response, then refreshed by a POST whose callbacks switch the MultiStateView between loading,
 * content, empty and error pages. showContent keeps mDataList (the names the adapter shows) and
 * mSubjectList (the full records read on tap) in the same order.
 */
package com.dalvolor.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.ClassRet;
import com.dalvolor.api.model.dodocommunity.GradeRet;
import com.dalvolor.api.model.dodocommunity.SubjectRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.CommonSingleCheckAdapter;
import com.dalvolor.community.config.ResultCode;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 描述 选择科目
 */

public class ChooseSubjectActivity extends DoDoBaseActivity {
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Bind(R.id.listview)
    ListView mListView;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    /**
     * These are the selections passed in by the caller. Grade and class only shape the request
     * parameters, while mCheckSubject starts as the preselected row and becomes the result.
     */
    private ClassRet mCheckClass = null;
    private SubjectRet mCheckSubject;
    private GradeRet.GradeData mCheckGrade;
    /**
     * Holds the name of the calling screen from the SonClassInfo extra; it decides the endpoint
     * and which extra parameters are sent.
     */
    public String classInfo;
    private CommonSingleCheckAdapter mAdapter;
    private ApiUrl mApiUrl;
    private ArrayList<String> mDataList;
    private ArrayList<SubjectRet> mSubjectList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_subject);
        ButterKnife.bind(this);
        initHead();
        initData();
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_choose_subject);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mSubjectList, which matches the adapter's rows because showContent
        // fills both lists from the same response in the same order.
        mCheckSubject = mSubjectList.get(position);
        // The adapter marks its checked row by subject name, not by index, so the redraw is
        // skipped when the tapped name is already checked.
        if (!mAdapter.getmCheckPosition().equals(mCheckSubject.getSubject_name())) {
            mAdapter.setmCheckPosition(mCheckSubject.getSubject_name());
            mAdapter.notifyDataSetChanged();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", mCheckSubject);
        Intent data = new Intent();
        data.putExtras(bundle);
        // Returns the chosen SubjectRet as a serializable "data" extra under
        // CHOOSE_SUBJECT_RESULT_CODE, then closes the screen so the caller receives it.
        setResult(ResultCode.CHOOSE_SUBJECT_RESULT_CODE, data);
        finish();
    }

    public void initData() {
        mDataList = new ArrayList<String>();
        mSubjectList = new ArrayList<>();
        classInfo = this.getIntent().getExtras().getString("SonClassInfo");
        mCheckGrade = (GradeRet.GradeData) getIntent().getExtras().getSerializable("grade");
        mCheckClass = (ClassRet) getIntent().getExtras().getSerializable("class");
        mCheckSubject = (SubjectRet) getIntent().getExtras().getSerializable("subject");
        // The endpoint depends on the caller. PublishQuestionActivity gets the grade subject list,
        // PublishHomeWorkActivity gets the subjects the user teaches, and any other caller falls
        // back to all subjects.
        mApiUrl = ApiUrl.DODO_GET_ALL_SUBJECT;
        if (classInfo.equals("PublishQuestionActivity")) {
            mApiUrl = ApiUrl.DODO_GET_GRADE_SUBJECT_LIST;
        } else if (classInfo.equals("PublishHomeWorkActivity")) {
            mApiUrl = ApiUrl.DODO_MY_TEACH_SUBJECT_LIST;
        }
        mAdapter = new CommonSingleCheckAdapter(ChooseSubjectActivity.this, mDataList);
        if (mCheckSubject != null) {//设置选中项
            mAdapter.setmCheckPosition(mCheckSubject.getSubject_name());
        }
        mListView.setAdapter(mAdapter);
        getData();
    }

    public void getData() {
        getSubjectList();
    }

    /**
     * Parses a JSON string as BaseRet<List<SubjectRet>> and refills both lists. A null string does
     * nothing, and a parse failure shows a toast and leaves the lists and view state unchanged.
     */
    public void showContent(final String res) {
        if (res != null) {
            BaseRet<List<SubjectRet>> mySubject = null;
            try {
                mySubject = new Gson().fromJson(res, new TypeToken<BaseRet<List<SubjectRet>>>() {
                }.getType());
            } catch (Exception e) {
                ToastUtil.show(mContext, R.string.error_data_api);
                return;
            }
            // A response whose data is null keeps the current rows but still switches to the
            // content page.
            if (null != mySubject && mySubject.getData() != null) {
                mDataList.clear();
                for (int i = 0; i < mySubject.getData().size(); i++) {
                    mDataList.add(mySubject.getData().get(i).getSubject_name());
                }
                // keep the subject list aligned with the displayed names
                mSubjectList.clear();
                mSubjectList.addAll(mySubject.getData());
                mAdapter.notifyDataSetChanged();
            }
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);

        }
    }


    /**
     * Loads subjects for mApiUrl; it is also the retry action bound to the error pages. Nothing
     * happens when mApiUrl is null.
     */
    private void getSubjectList() {
        if (mApiUrl != null) {
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
            HashMap<String, String> params = new HashMap<>();
            params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
            // For example, a question-publishing caller with a grade sends access_token, xd and
            // code. A homework caller with a class sends access_token and class_id. Any other
            // caller sends only access_token.
            if (mCheckGrade != null && classInfo.equals("PublishQuestionActivity")) {
                params.put("xd", mCheckGrade.getXd());
                params.put("code", mCheckGrade.getCode());
            }
            if (mCheckClass != null && classInfo.equals("PublishHomeWorkActivity")) {
                params.put("class_id", mCheckClass.getClass_id());
            }
            // The cache key comes from both the endpoint and the request parameters. A cached
            // response is shown at once, before the network answers.
            final String mCacheFile = AppTools.getCacheFileName(mApiUrl, params);
            final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
            if (res != null) {
                showContent(res);
            }
            API.doPost(ChooseSubjectActivity.this, mApiUrl, params, new MyStringCallback(this) {

                @Override
                public void onResponse(String response) {
                    if (HttpUtil.checkMsg(response, ChooseSubjectActivity.this)) {
                        // The cache is rewritten and the list redrawn only when the server reply
                        // differs from the cached text, so an identical reply leaves the
                        // cache-filled rows as they are. Replies rejected by HttpUtil.checkMsg
                        // change neither.
                        if (!response.equals(res)) {
                            DdApp.getInstance().getaCache().put(mCacheFile, response);
                            showContent(response.toString());
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    // When the device is connected, the failure came from the server, which gives
                    // the generic error page; otherwise the network-error page is shown. Tapping
                    // either page retries getSubjectList.
                    if (DdApp.getInstance().isNetConnect()) {
                        multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getSubjectList();
                            }
                        });
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getSubjectList();
                            }
                        });
                    }
                }


                @Override
                public void onAfter() {
                    super.onAfter();
                    // The network-error page replaces the list only when the device is offline and
                    // no cached response existed. With a cache, the cached rows stay visible.
                    if (!DdApp.getInstance().isNetConnect() && res == null) {
                        multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getSubjectList();
                            }
                        });
                    } else if (mAdapter != null) {
                        // Otherwise the state follows the row count: CONTENT with rows, EMPTY with
                        // none unless an error page is already showing.
                        if (mAdapter.getCount() > 0) {
                            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        } else if (multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
                            multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        }
                    }
                }
            });

        }
    }



}
