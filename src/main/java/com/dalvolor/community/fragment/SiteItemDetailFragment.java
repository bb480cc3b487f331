/*
 * Shows the elements of one site column as a vertical stack of section views, picked by each
 * element's numeric type. getElementList first renders any cached response for the column, then
 * posts the same request and renders again only when the server's reply passes the message check
 * and differs from the cache. showElement rebuilds the layout and sets item_count and the two type
 * flags, which the request's onAfter callback reads to choose the MultiStateView state. The
 * fragment relies on onAttach finding the empty and network views on the host activity before
 * onActivityCreated runs.
 */
package com.dalvolor.community.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.dodocommunity.ForumData;
import com.dalvolor.api.model.dodocommunity.SiteActivityData;
import com.dalvolor.api.model.dodocommunity.SiteBlogDetailRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.activity.SiteSpaceInfoActivity;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.view.LoadingDialog;
import com.dalvolor.community.view.SiteSpaceActivityView;
import com.dalvolor.community.view.SiteSpaceAlbumView;
import com.dalvolor.community.view.SiteSpaceBlogView;
import com.dalvolor.community.view.SiteSpaceDiscussView;
import com.dalvolor.community.view.SiteSpaceNoticeView;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SiteItemDetailFragment extends Fragment {

    @Bind(R.id.lyt_content)
    LinearLayout mLytContent;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    private Context mContext;
    View mViewEmpty;
    View mViewNetWork;
    /**
     * Column id sent as column_id; set by newInstance and restored from the arguments in onCreate.
     */
    private String mColumnId;
    /**
     * Number of entries in the last parsed data array, null entries included; onAfter shows
     * content only when it is above zero.
     */
    private int item_count = 0;
    /**
     * Set when showElement meets an element_type outside 1 to 5, including a missing type, which
     * optInt reads as 0.
     */
    private boolean hasOtherType = false;
    /**
     * Set when at least one element has a type from 1 to 5; with only unknown types onAfter leaves
     * the view in LOADING.
     */
    private boolean hasStanderType = false;

    /**
     * The column id is kept in this field and in the arguments Bundle, which restores it on re-creation.
     */
    public static SiteItemDetailFragment newInstance(String column_id) {
        SiteItemDetailFragment fragment = new SiteItemDetailFragment();
        fragment.mColumnId = column_id;
        Bundle args = new Bundle();
        args.putString("column_id", column_id);
        fragment.setArguments(args);
        return fragment;
    }

    public SiteItemDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation the system uses the empty constructor, so the id survives only through
        // the arguments read here.
        if (getArguments() != null) {
            mColumnId = getArguments().getString("column_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_site_item_detail, container, false);
        // Binding must happen before anything reads mLytContent or multiStateView; mContext is
        // taken from the activity at this point.
        ButterKnife.bind(this, view);
        mContext = getActivity();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Precondition: onAttach found both views, which it does only when the host is a
        // SiteSpaceInfoActivity. The request starts before the views are hidden, and any cached
        // data is already rendered by then.
        getElementList();
        mViewEmpty.setVisibility(View.GONE);
        mViewNetWork.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves mViewEmpty and mViewNetWork null.
        if (context instanceof SiteSpaceInfoActivity) {
            SiteSpaceInfoActivity ac = (SiteSpaceInfoActivity) context;
            mViewEmpty = ac.findViewById(R.id.view_empty);
            mViewNetWork = ac.findViewById(R.id.view_network);
        }
    }

    /**
     * Renders the cached copy at once, then always posts the request; the callback's onAfter
     * settles the final view state. Each call, including every retry tap, creates its own dialog
     * and callback.
     */
    private void getElementList() {
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("column_id", mColumnId);
        // The cache key is built from the URL and the parameters, so each column and token pair
        // has its own entry.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_SITE_COLUMN_ELEMENT_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // With a cache hit the dialog is dismissed here; without one it stays up until onAfter.
        if (res != null) {
            showElement(res);
            dialog.dismiss();
        }
        API.doPost(mContext, ApiUrl.DODO_GET_SITE_COLUMN_ELEMENT_LIST, params, new MyStringCallback(mContext) {
            // Held per callback, so each retry starts with no failure recorded.
            private boolean requestFailed = false;

            @Override
            public void onResponse(String response) {
                // An identical reply is not rendered again, keeping the views built from the
                // cache; a reply that fails checkMsg updates neither the cache nor the views.
                if (HttpUtil.checkMsg(response, mContext) && !response.equals(res)) {
                    DdApp.getInstance().getaCache().put(mCacheFile, response);
                    try {
                        // showElement clears the views built from the cache first, so the newest
                        // response replaces them.
                        showElement(response);
                    } catch (Exception e) {
                        Log.i("error", e.getMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                requestFailed = true;
                // A failure while connected shows the generic error, otherwise the network error;
                // both are tappable to retry the whole load.
                if (DdApp.getInstance().isNetConnect()) {
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getElementList();
                        }
                    });
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getElementList();
                        }
                    });
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (dialog != null) {
                    dialog.dismiss();
                }

                // Order matters: offline with no cache wins first; then any parsed items, from
                // cache or network, override the error set in onError; only an empty result
                // reaches the last branch. Example: items of types 2 and 9 give CONTENT, only type
                // 9 gives LOADING, no items and no failure while online give EMPTY.
                if (!DdApp.getInstance().isNetConnect() && res == null) {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getElementList();
                        }
                    });
                } else if (item_count > 0) {
                    if (hasOtherType && !hasStanderType) {
                        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    }
                } else if (!requestFailed) {
                    // A list with zero elements shows EMPTY while online and NETWORK_ERROR
                    // otherwise. A failed request keeps the state set in onError.
                    if (AppTools.isNetworkAvailable(getActivity())) {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds mLytContent from a response string, adding one section view per element in array
     * order. The flags are reset before parsing so a second call, network after cache, does not
     * inherit them. A JSONException stops parsing; views already added stay, and item_count keeps
     * the full array length.
     */
    public void showElement(String res) {
        try {
            mLytContent.removeAllViews();
            hasOtherType = false;
            hasStanderType = false;
            JSONObject result = new JSONObject(res);
            if (result != null) {
                JSONArray applist = result.optJSONArray("data");
                // A missing data array counts as zero items, which onAfter treats as empty.
                item_count = applist != null ? applist.length() : 0;
                for (int i = 0; i < item_count; i++) {
                    JSONObject app = applist.optJSONObject(i);
                    // Null entries add no view and set no flag but still count in item_count.
                    if (app != null) {
                        int element_type = app.optInt("element_type");   //模块类型 1多媒体 2博客 3公告 4讨论区 5活动
                        switch (element_type) {
                            case 1:   //多媒体
                                hasStanderType = true;
                                ArrayList<String> alubmList = new ArrayList<String>();
                                JSONObject elemenuObj = app.optJSONObject("data");
                                if (elemenuObj != null) {
                                    JSONArray jsonArray = elemenuObj.optJSONArray("photo");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        // The size check runs after each add, so at most six
                                        // photos are passed; with ten photos the loop breaks once
                                        // the list reaches 6.
                                        for (int p = 0; p < jsonArray.length(); p++) {
                                            alubmList.add(jsonArray.getString(p));
                                            if (alubmList.size() > 5) {
                                                break;
                                            }
                                        }
                                    }
                                }
                                // The album view is added even when no photos were found, with an
                                // empty list.
                                SiteSpaceAlbumView ablum = new SiteSpaceAlbumView(mContext, app.optString("element_id"), app.optString("element_name"), alubmList);
                                mLytContent.addView(ablum);
                                break;
                            case 2:  //博客
                                hasStanderType = true;
                                ArrayList<SiteBlogDetailRet> blogList = new ArrayList();
                                JSONObject blogObj = app.optJSONObject("data");
                                if (blogObj != null) {
                                    JSONArray jsonArray = blogObj.optJSONArray("data");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            JSONObject json_blog = jsonArray.optJSONObject(j);
                                            JSONObject json_user = json_blog != null ? json_blog.optJSONObject("user_info") : null;
                                            // Blogs without a user_info object are skipped, since
                                            // the author's real name comes from it.
                                            if (json_blog != null && json_user != null) {
                                                blogList.add(new SiteBlogDetailRet(json_blog.optString("blog_id"),
                                                        json_blog.optString("blog_title"),
                                                        json_blog.optString("blog_explain"),
                                                        json_blog.optString("blog_comment_ctrl"),
                                                        json_user.optString("user_realname"),
                                                        json_blog.optString("blog_vnum"),
                                                        json_blog.optString("blog_time")));
                                            }
                                        }
                                    }
                                }
                                SiteSpaceBlogView blog = new SiteSpaceBlogView(mContext, app.optString("element_id"), app.optString("element_name"), element_type, blogList);
                                mLytContent.addView(blog);
                                break;
                            case 3:   //公告
                                hasStanderType = true;
                                // The notice receives the text of the element's data value as it
                                // stands, without further parsing.
                                SiteSpaceNoticeView notice = new SiteSpaceNoticeView(mContext, app.optString("element_id"), app.optString("element_name"), app.optString("data"));
                                mLytContent.addView(notice);
                                break;
                            case 4:   //讨论区
                                hasStanderType = true;
                                ArrayList<ForumData> mBBS = new ArrayList();
                                JSONObject bbsObj = app.optJSONObject("data");
                                if (bbsObj != null) {
                                    JSONArray jsonArray = bbsObj.optJSONArray("data");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            JSONObject json_bbs = jsonArray.optJSONObject(j);
                                            if (json_bbs != null) {
                                                ForumData fd = new ForumData(json_bbs.optString("discuss_id"),
                                                        json_bbs.optString("discuss_id"),
                                                        json_bbs.optString("discuss_title"),
                                                        json_bbs.optString("full_title"),
                                                        json_bbs.optString("discuss_rname"),
                                                        json_bbs.optInt("reply_count"),
                                                        json_bbs.optString("discuss_content_type_name"));
                                                mBBS.add(fd);
                                            }

                                        }
                                    }
                                }
                                // An empty discussion list still adds the section view.
                                SiteSpaceDiscussView discuss = new SiteSpaceDiscussView(mContext, app.optString("element_id"), app.optString("element_name"), element_type, mBBS);
                                mLytContent.addView(discuss);
                                break;
                            case 5:   //活动
                                hasStanderType = true;
                                JSONObject activityObj = app.optJSONObject("data");
                                ArrayList<SiteActivityData> activityList = new ArrayList<SiteActivityData>();
                                if (activityObj != null) {
                                    JSONArray jsonArray = activityObj.optJSONArray("data");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            JSONObject json_sa = jsonArray.optJSONObject(j);
                                            JSONObject json_type = json_sa != null ? json_sa.optJSONObject("ActivityType") : null;
                                            // Activities without an ActivityType object are
                                            // skipped, since the type id and name come from it.
                                            if (json_sa != null && json_type != null) {
                                                SiteActivityData sa = new SiteActivityData();
                                                sa.setId(json_sa.optString("id"));
                                                sa.setUser_id(json_sa.optString("user_id"));
                                                sa.setUser_realname(json_sa.optString("user_realname"));
                                                sa.setStart_date(json_sa.optString("start_date"));
                                                sa.setEnd_date(json_sa.optString("end_date"));
                                                sa.setActivity_title(json_sa.optString("activity_title"));
                                                sa.setActivity_type_id(json_type.optString("activity_type_id"));
                                                sa.setActivity_type_name(json_type.optString("activity_type_name"));
                                                sa.setActivity_description(json_sa.optString("activity_description"));
                                                sa.setPlace(json_sa.optString("place"));
                                                sa.setLogo(json_sa.optString("logo"));
                                                sa.setBglogo(json_sa.optString("bglogo"));
                                                sa.setIs_over(json_sa.optString("is_over"));
                                                sa.setParticipants_num(json_sa.optString("participants_num"));
                                                activityList.add(sa);
                                            }
                                        }
                                    }
                                }
                                SiteSpaceActivityView activity = new SiteSpaceActivityView(mContext, app.optString("element_id"), app.optString("element_name"), element_type, activityList);
                                mLytContent.addView(activity);
                                break;
                            default:
                                // Unknown types add no view, so a column made only of them leaves
                                // mLytContent empty.
                                hasOtherType = true;
                                break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Parse errors are only printed; the caller's onAfter still picks a state from
            // item_count and the flags.
            e.printStackTrace();
        }
    }
}
