/*
 * Shows the user's notifications in an expandable list grouped by day, with pull-down refresh,
 * paged pull-up loading and marking as read. After the views are bound, onActivityCreated installs
 * the click listeners, builds the group and child lists shared with the adapter, and requests page
 * 1 through getData. Each response goes through showContent, which replaces the lists on page 1
 * and appends on later pages, then regroups items by the day part of their time and expands every
 * group. Page 1 is also cached under a key built from the request parameters and is shown from
 * that cache before the network answers. Tapping a group or a notification sends its ids to the
 * mark-read endpoint, and tapping a notification also opens the detail screen for its body type.
 */
package com.dalvolor.community.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.avoscloud.chat.fragment.BaseFragment;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.MySysNoticeRet;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.activity.AnswerDetailActivity;
import com.dalvolor.community.activity.BlogDetailActivity;
import com.dalvolor.community.activity.ClassImpressionDetailActivity;
import com.dalvolor.community.activity.DiscussDetailActivity;
import com.dalvolor.community.activity.GetPhotoDetailActivity;
import com.dalvolor.community.activity.GloryDetailActivity;
import com.dalvolor.community.activity.HomeWorkDetailActivity;
import com.dalvolor.community.activity.NewThingActivity;
import com.dalvolor.community.activity.NoticeActivity;
import com.dalvolor.community.activity.NoticeDetailActivity;
import com.dalvolor.community.activity.QuestionDetailActivity;
import com.dalvolor.community.adapter.PinnedHeaderExpandableAdapter;
import com.dalvolor.community.event.RefreshNoticeNumEvent;
import com.dalvolor.community.event.RemarkAllEvent;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.LoadingDialog;
import com.dalvolor.community.view.PinnedHeaderExpandableListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 通知动态列表（互动动态）
 */
public class NoticeDynamicsFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @Bind(R.id.exp_listview)//这里我们自定义的PinnedHeaderExpandableListView
    PinnedHeaderExpandableListView mExpListView;
    @Bind(R.id.multiStateView) //加载状态控件
            MultiStateView multiStateView;
    @Bind(R.id.refresh_layout) //刷新控件
            BGARefreshLayout mRefreshLayout;
    private ImageView mHeaderImageView; //行布局的头部图标（分组布局的图标）
    /**
     * Inflated from the group row layout in initData and passed to the list through setHeaderView.
     */
    private View mHeaderView;//view 对象

    /**
     * Distinct day strings, each being a time's text before its first space, in the order they
     * first appear; index i here matches index i in childArray.
     */
    private ArrayList<String> groupArray;//分组数组
    /**
     * One list per entry of groupArray. Both lists are created once in initData and passed by
     * reference to the adapter, so later code only clears and refills them and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<ArrayList<MySysNoticeRet>> childArray;//分组数组的子布局
    /**
     * Every loaded notification in arrival order across pages; it is cleared only when page 1
     * brings data.
     */
    private ArrayList<MySysNoticeRet> mDataList;
    private PinnedHeaderExpandableAdapter mAdapter;//自定义的适配器

    private int mTotal = 0;
    /**
     * The 1-based page that getData requests next. Refresh and RemarkAllEvent reset it to 1,
     * pull-up increments it, and a failed later page decrements it again.
     */
    private int mPage = 1;
    /**
     * Items asked for per request; a page with fewer items than this stops further paging.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Assigned by casting getActivity() in onCreateView, so the fragment must be hosted by
     * NoticeActivity or the cast throws.
     */
    NoticeActivity activity;
    Context mContext;

    /**
     * Cleared when a page returns fewer than PAGE_SIZE items and set again when page 1 brings
     * data; onBGARefreshLayoutBeginLoadingMore reads it before requesting.
     */
    boolean canLoadMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Binding has to follow inflation directly because every later line uses the bound fields.
        View view = inflater.inflate(R.layout.fragment_notice_dynamics, container, false);
        ButterKnife.bind(this, view);
        mRefreshLayout.setPullDownRefreshEnable(true);
        mRefreshLayout.setIsShowLoadingMoreView(true);

        mRefreshLayout.setDelegate(this);
        initRefresh(savedInstanceState, mRefreshLayout);
        activity = (NoticeActivity) getActivity();
        mContext = getActivity();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners go in first; initData then builds the adapter and starts the first load, which
        // reads the adapter's group count.
        initExpListView();
        initData();
        // The check prevents a second registration of the same fragment, which EventBus would
        // reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initData() {
        mDataList = new ArrayList<MySysNoticeRet>();
        //分组的数据
        groupArray = new ArrayList<>();
        //被分组对应的数据
        childArray = new ArrayList<ArrayList<MySysNoticeRet>>();
        // The header is inflated from the same layout as a group row, against the list but without
        // attaching it.
        mHeaderView = getActivity().getLayoutInflater().inflate(
                R.layout.adapter_notice_dynamics_group, mExpListView, false);
        mExpListView.setHeaderView(mHeaderView);
        // The adapter gets the very list objects this fragment mutates later, which is why they
        // are never reassigned after this point.
        mAdapter = new PinnedHeaderExpandableAdapter(childArray, groupArray,
                ctx, mExpListView);
        mExpListView.setAdapter(mAdapter);
        // mPage is still 1 here, so this loads the first page; it runs after the adapter is set
        // because getData reads its group count.
        getData();

    }

    private void initExpListView() {

        mExpListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
                // Ids are joined with commas, each in one of two forms: for an applySite sender it
                // is body id|current user id|sender id|, otherwise it is base id||. For example,
                // an applySite child with body id 7, user u1 and sender s3, followed by another
                // child with base id 9, gives 7|u1|s3|,9||.
                String allId = null;
                // Becomes true if any child has status 1, the unread value that markRead turns
                // into 0; no request is sent for a group that is already all read or has no
                // children.
                boolean state = false;
                //将该组下面的标为已读，遍历该组下面所有的通知
                for (int i = 0; i < childArray.get(groupPosition).size(); i++) {
                    if (childArray.get(groupPosition).get(i).getBase().getStatus().equals("1")) {
                        state = true;
                    }
                    if (allId == null) {
                        if (childArray.get(groupPosition).get(i).getSender().getSender_type().equals("applySite")) {
                            allId = childArray.get(groupPosition).get(i).getBody().getId() + "|"
                                    + DdApp.getInstance().getCurrentUser().getUser_id() + "|" + childArray.get(groupPosition).get(i).getSender().getSender_id() + "|";
                        } else {
                            allId = childArray.get(groupPosition).get(i).getBase().getId() + "||";
                        }
                    } else {
                        if (childArray.get(groupPosition).get(i).getSender().getSender_type().equals("applySite")) {
                            allId = allId + "," + childArray.get(groupPosition).get(i).getBody().getId() + "|"
                                    + DdApp.getInstance().getCurrentUser().getUser_id() + "|" + childArray.get(groupPosition).get(i).getSender().getSender_id() + "|";
                        } else {
                            allId = allId + "," + childArray.get(groupPosition).get(i).getBase().getId() + "||";
                        }
                    }
                }
                final String ids = allId;
                if (state)
                    markRead(ids, groupPosition);
                // Returning true marks the click as handled, so a tap never collapses or expands
                // the group and the groups stay as expAllGroup left them.
                return true;
            }
        });

        mExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, final int groupPosition, final int childPosition, long l) {
                //将该通知标为已读
                String ids;
                // Uses the same two id formats as the group listener, for this one child only.
                if (childArray.get(groupPosition).get(childPosition).getSender().getSender_type().equals("applySite")) {
                    ids = childArray.get(groupPosition).get(childPosition).getBody().getId() + "|"
                            + DdApp.getInstance().getCurrentUser().getUser_id() + "|" + childArray.get(groupPosition).get(childPosition).getSender().getSender_id() + "|";
                } else {
                    ids = childArray.get(groupPosition).get(childPosition).getBase().getId() + "||";
                }
                // The request is sent only for an unread item, and it runs alongside the
                // navigation below, which does not wait for it.
                if (childArray.get(groupPosition).get(childPosition).getBase().getStatus().equals("1"))
                    markRead(ids, groupPosition, childPosition);
                final Bundle bundle = new Bundle();
                // Each body type opens its own detail screen with the body id under a
                // type-specific key, and types not listed open nothing. Some cases add
                // FLAG_ACTIVITY_NEW_TASK and the others do not.
                switch (childArray.get(groupPosition).get(childPosition).getBody().getType()) {
                    case "photo":
                        bundle.putString("photo_id", childArray.get(groupPosition).get(childPosition).getBody().getId());
                        AppTools.toIntent(mContext, bundle, GetPhotoDetailActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
                        break;
                    case "blog":
                        bundle.putString("blog_id", childArray.get(groupPosition).get(childPosition).getBody().getId());
                        AppTools.toIntent(mContext, bundle, BlogDetailActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
                        break;
                    case "fangle":
                        bundle.putString("fangle_id", childArray.get(groupPosition).get(childPosition).getBody().getId());
                        AppTools.toIntent(mContext, bundle, NewThingActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
                        break;
                    case "impression":
                        bundle.putString("impression_id", childArray.get(groupPosition).get(childPosition).getBody().getId());
                        AppTools.toIntent(mContext, bundle, ClassImpressionDetailActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
                        break;
                    case "assignment":
                        bundle.putString("homework_id", childArray.get(groupPosition).get(childPosition).getBody().getId());
                        AppTools.toIntent(mContext, bundle, HomeWorkDetailActivity.class);
                        break;
                    // discuss has no break and falls through to deliver, so both open
                    // DiscussDetailActivity, with deliver_type telling which of the two it was.
                    case "discuss":
                        //讨论
                    case "deliver": {
                        bundle.putString("deliver_type", childArray.get(groupPosition).get(childPosition).getBody().getType());
                        bundle.putString("deliver_id", childArray.get(groupPosition).get(childPosition).getBody().getId());
                        AppTools.toIntent(mContext, bundle, DiscussDetailActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
                        break;
                    }
                    case "question":
                        bundle.putString("question_id", childArray.get(groupPosition).get(childPosition).getBody().getId());
                        AppTools.toIntent(mContext, bundle, QuestionDetailActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
                        break;
                    case "answer":
                        bundle.putString("answer_id", childArray.get(groupPosition).get(childPosition).getBody().getId());
                        AppTools.toIntent(mContext, bundle, AnswerDetailActivity.class);
                        break;
                    case "glory":
                        bundle.putString("glory_id", childArray.get(groupPosition).get(childPosition).getBody().getId());
                        AppTools.toIntent(mContext, bundle, GloryDetailActivity.class);
                        break;
                    //知晓公告
                    case "bulletin":
                        Bundle bullent_bd = new Bundle();
                        bullent_bd.putString("bulletin_id", childArray.get(groupPosition).get(childPosition).getBody().getId());
                        AppTools.toIntent(mContext, bullent_bd, NoticeDetailActivity.class);
                        break;

                }
                // Returning false leaves the click unhandled as far as the list is concerned,
                // unlike the group listener.
                return false;
            }
        });
    }

    /**
     * 展开所有组
     */
    private void expAllGroup() {
        // Called after each redraw in showContent so that day groups added by a new page open at
        // once.
        final int groupCount = groupArray.size();
        for (int i = 0; i < groupCount; i++) {
            mExpListView.expandGroup(i);
        }
    }

    /**
     * Renders a response string as the page held in mPage at call time, under the same rules as
     * the private overload.
     */
    public void showContent(String res) {
        showContent(res, mPage);
    }

    /**
     * Leaves the screen untouched when res is null, when Gson cannot parse it (after showing a
     * toast), or when it has no data list.
     */
    private void showContent(String res, int page) {
        if (res != null) {

            BaseRet<List<MySysNoticeRet>> ret = null;
            try {
                ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<MySysNoticeRet>>>() {
                }.getType());
            } catch (Exception e) {
                ToastUtil.show(getActivity(), R.string.error_data_api);
                return;
            }
            if (ret == null || ret.getData() == null) {
                return;
            }
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            // An empty data list changes nothing but canLoadMore, so an empty page 1 keeps
            // whatever was shown before.
            if (ret != null && ret.getData().size() > 0) {

                // Page 1 replaces everything: all three lists are cleared and paging is re-enabled
                // before the new items are added.
                if (page == 1) {
                    canLoadMore = true;
                    mDataList.clear();
                    groupArray.clear();
                    childArray.clear();

                    mTotal = ret.getTotal();

                }
                mDataList.addAll(ret.getData());
                for (MySysNoticeRet data : ret.getData()) {
                    // The group key is the part of the time before its first space. A day already
                    // present from an earlier page is not added again, so its new items join the
                    // existing group.
                    String ym = data.getBase().getTime().split(" ")[0];
                    if (!groupArray.contains(ym)) {
                        groupArray.add(ym);
                        childArray.add(new ArrayList<MySysNoticeRet>());
                    }
                }

                // This second pass puts each new item into the child list at its day's index,
                // checking every group, old ones included, against all items of this page. Items
                // keep the server's order within a group and land after any children added by
                // earlier pages.
                for (int i = 0; i < groupArray.size(); i++) {

                    for (MySysNoticeRet data : ret.getData()) {
                        String sub_ym = data.getBase().getTime().split(" ")[0];
                        if (groupArray.get(i).equals(sub_ym)) {
                            childArray.get(i).add(data);
                        }
                    }

                }
                mAdapter.notifyDataSetChanged();
                expAllGroup();
            }
            // A short page, such as 7 items against a PAGE_SIZE of 10, ends paging; a full page of
            // 10 leaves paging on even if it was the last one.
            if (ret.getData().size() < PAGE_SIZE)
                canLoadMore = false;
        }
    }

    private void getData() {
        // With rows already on screen, from the cache or earlier pages, the list stays visible
        // instead of switching to the loading view.
        if (mAdapter.getGroupCount() > 0)
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        else
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        final HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("user_id", DdApp.getInstance().getCurrentUser().getUser_id());
        // The page is copied so the callbacks below act on the page this request was for, even if
        // mPage changes before the answer arrives.
        final int page = mPage;
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(PAGE_SIZE));
        params.put("type", "all");

        // The cache key is built from the URL and these parameters, and the parameters include the
        // page, so each page has its own key; only page 1 is read from and written to it below.
        final String mCacheFile = AppTools.getCacheFileName(
                ApiUrl.GET_USER_NOTIFY, params);

        final String res = DdApp.getInstance().getaCache()
                .getAsString(mCacheFile);
        // A cached page 1 is shown at once; the network answer replaces it only if it differs.
        if (page == 1 && res != null) {
            showContent(res, page);
        }

        API.doPost(getActivity(), ApiUrl.GET_USER_NOTIFY, params,
                new MyStringCallback(getActivity()) {
                    @Override
                    public void onResponse(String response) {
                        if (HttpUtil.checkMsg(response, getActivity())) {
                            // The page of this request, not the current mPage, decides how the
                            // response is handled.
                            if (page == 1) {
                                // An answer identical to the cached copy skips both the cache
                                // write and a second render of the same data.
                                if (!response.equals(res)) {
                                    // 更新缓存
                                    DdApp.getInstance().getaCache()
                                            .put(mCacheFile, response);
                                    showContent(response.toString(), page);
                                }

                            } else {
                                showContent(response.toString(), page);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        //取消正在刷新的内容
                        mRefreshLayout.endRefreshing();
                        //取消正在加载耗时操作
                        mRefreshLayout.endLoadingMore();
                        // A failed later page is requested again on the next pull-up.
                        if (page > 1 && mPage == page) {
                            mPage--;
                        }
                        // Only page 1 swaps the screen for an error view; tapping that view calls
                        // getData again with whatever mPage holds at that moment.
                        if (page == 1) {
                            if (DdApp.getInstance().isNetConnect()) {
                                multiStateView
                                        .setViewState(MultiStateView.ViewState.ERROR);
                                multiStateView
                                        .getView(MultiStateView.ViewState.ERROR)
                                        .setOnClickListener(
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        getData();
                                                    }
                                                });
                            } else {
                                multiStateView
                                        .setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                                multiStateView
                                        .getView(MultiStateView.ViewState.NETWORK_ERROR)
                                        .setOnClickListener(
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        getData();
                                                    }
                                                });
                            }
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        mRefreshLayout.endRefreshing();
                        //取消正在加载耗时操作
                        mRefreshLayout.endLoadingMore();
                        // Offline with no cached page 1, the first page shows the network error
                        // view and later pages only show a toast. In every other case but an error
                        // view the final state is CONTENT if any group exists and EMPTY if none does.
                        if (!DdApp.getInstance().isNetConnect() && res == null) {
                            if (page == 1) {
                                multiStateView
                                        .setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                                multiStateView
                                        .getView(MultiStateView.ViewState.NETWORK_ERROR)
                                        .setOnClickListener(
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        getData();
                                                    }
                                                });
                            } else {
                                ToastUtil
                                        .show(ctx,
                                                R.string.net_cannot_use_please_check);
                            }
                        } else if (mAdapter != null && multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
                            if (groupArray.size() > 0) {
                                multiStateView
                                        .setViewState(MultiStateView.ViewState.CONTENT);
                            } else {
                                multiStateView
                                        .setViewState(MultiStateView.ViewState.EMPTY);
                            }
                        }
                    }
                });

    }

    /**
     * Sends one group's comma-joined ids to the state endpoint while a loading dialog is shown.
     * When the answer passes HttpUtil.checkMsg and parses with a true status, every unread child
     * of that group is set to read locally, RefreshNoticeNumEvent is posted and the list is
     * redrawn. A failed check, a parse error or a false status leaves local state unchanged.
     */
    public void markRead(final String ids, final int groupPosition) {
        final LoadingDialog dialog = new LoadingDialog(ctx, "");
        dialog.show();

        final HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser()
                .getAccess_token());
        params.put("ids", ids);
        API.doPost(ctx, ApiUrl.DODO_UPDATE_NOTIFY_STATE, params,
                new MyStringCallback(ctx) {
                    @Override
                    public void onResponse(String response) {
                        if (HttpUtil.checkMsg(response, ctx)) {

                            SampleResultRet ret = null;
                            try {
                                ret = new Gson().fromJson(response,
                                        new TypeToken<SampleResultRet>() {
                                        }.getType());
                            } catch (Exception e) {
                                ToastUtil.show(ctx, R.string.error_data_api);
                                return;
                            }
                            // Local statuses change only after the server answers with a true
                            // status.
                            if (ret == null || ret.getData() == null
                                    || !ret.getData().isStatus()) {
                                return;
                            } else {
                                // groupPosition is the index captured when the group was tapped,
                                // and only children still marked 1 are changed.
                                for (int i = 0; i < childArray.get(groupPosition).size(); i++) {
                                    if (childArray.get(groupPosition).get(i).getBase().getStatus().equals("1")) {
                                        childArray.get(groupPosition).get(i).getBase().setStatus("0");
                                    }
                                }
                                EventBus.getDefault().post(new RefreshNoticeNumEvent());
                                mAdapter.notifyDataSetChanged();
                            }
                        } else
                            ToastUtil.PostDataError(ctx);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        ToastUtil.showDataError(ctx);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Dismissing in onAfter rather than in onResponse or onError gives both
                        // outcomes a single place that closes the dialog.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Makes the same request with the same checks as the group version, but on success sets only
     * the tapped child's status to 0.
     */
    public void markRead(final String ids, final int groupPosition, final int childPosition) {
        final LoadingDialog dialog = new LoadingDialog(ctx, "");
        dialog.show();

        final HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser()
                .getAccess_token());
        params.put("ids", ids);
        API.doPost(ctx, ApiUrl.DODO_UPDATE_NOTIFY_STATE, params,
                new MyStringCallback(ctx) {
                    @Override
                    public void onResponse(String response) {
                        if (HttpUtil.checkMsg(response, ctx)) {

                            SampleResultRet ret = null;
                            try {
                                ret = new Gson().fromJson(response,
                                        new TypeToken<SampleResultRet>() {
                                        }.getType());
                            } catch (Exception e) {
                                ToastUtil.show(ctx, R.string.error_data_api);
                                return;
                            }
                            if (ret == null || ret.getData() == null
                                    || !ret.getData().isStatus()) {
                                return;
                            } else {
                                childArray.get(groupPosition).get(childPosition).getBase().setStatus("0");
                                EventBus.getDefault().post(new RefreshNoticeNumEvent());
                                mAdapter.notifyDataSetChanged();
                            }
                        } else
                            ToastUtil.PostDataError(ctx);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        ToastUtil.showDataError(ctx);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onActivityCreated so EventBus stops holding this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(
            BGARefreshLayout bgaRefreshLayout) {
        // A pull-down always restarts from page 1, which showContent treats as a full replacement
        // and getData as a cache refresh.
        mPage = 1;
        getData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(
            BGARefreshLayout bgaRefreshLayout) {
        // mPage is advanced before the check, so the counter moves even when no request is sent; a
        // refresh or RemarkAllEvent sets it back to 1.
        mPage++;
        if (canLoadMore) {
            getData();
            // Returning true tells the layout a load is under way; getData's callbacks end the
            // loading state in onAfter and onError.
            return true;
        } else {
            ToastUtil.show(getActivity(), R.string.no_data);
            bgaRefreshLayout.endLoadingMore();
            return false;
        }
    }

    /**
     * EventBus delivers a posted RemarkAllEvent here through the onEvent method name, and the
     * fragment reloads from page 1 as a pull-down refresh would.
     */
    public void onEvent(RemarkAllEvent event) {
        mPage = 1;
        getData();
    }
}
