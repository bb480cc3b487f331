/*
 * Shows the user's sent letters as a paged list with pull-to-refresh, load-more and
 * swipe-to-delete. getOutBoxList requests one page at offset mPage * PAGE_SIZE and first shows any
 * cached page-0 reply. showContent parses each reply into mDataList, the list the adapter reads.
 * The refresh delegate methods and the refresh event reset or advance mPage before fetching, and
 * the request callbacks end the refresh animations and choose the MultiStateView state. Swiping a
 * row opens a single delete item that calls deleteMail, and tapping a row opens the detail screen
 * for that letter.
 */
package com.dalvolor.community.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.avoscloud.chat.fragment.BaseFragment;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.model.dodocommunity.SendMessageInfoRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.activity.MessageBoxDetailActivity;
import com.dalvolor.community.adapter.SendMessageBoxAdapter;
import com.dalvolor.community.event.RefreshLetterListEvent;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class MessageOutboxFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

	/**
	 * Rows per page, used as the multiplier for the start offset; the count parameter repeats the
	 * same 10 as a literal.
	 */
	private static final int PAGE_SIZE = 10;

	@Bind(R.id.listView)
	SwipeMenuListView mSwMenuListView;

	private Context mContext;
	private ArrayList<SendMessageInfoRet> mDataList;
	private SendMessageBoxAdapter mAdapter;

	@Bind(R.id.multiStateView)
	MultiStateView multiStateView;

	/**
	 * Total row count from the last parsed reply; load-more compares it with mPage * PAGE_SIZE to
	 * decide whether another page exists.
	 */
	private int mTotal = 0;

	/**
	 * Zero-based index of the page being loaded: 0 is a fresh load that replaces the list, higher
	 * values append.
	 */
	private int mPage = 0;

	@Bind(R.id.refresh_layout)
	BGARefreshLayout mRefreshLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_outbox, container, false);
		// Binding must come first, because the @Bind fields, including mRefreshLayout used on the
		// next lines, are null until this call.
		ButterKnife.bind(this, view);
		mContext = getActivity();
		// 为BGARefreshLayout设置代理
		mRefreshLayout.setDelegate(this);
		initRefresh(savedInstanceState, mRefreshLayout);
		// The fragment stays registered until onDestroy, so a recreated view would register it
		// again, and greenrobot EventBus throws when a subscriber is registered twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the bound list and state views exist when initData uses
		// them.
		initData();
	}

	public void initData() {
		// 占位view
		View v = new View(ctx);
		mSwMenuListView.addHeaderView(v);
		mDataList = new ArrayList<>();
		mAdapter = new SendMessageBoxAdapter(getActivity(), mDataList);
		mSwMenuListView.setAdapter(mAdapter);
		// mPage is still 0 here, so this first fetch shows LOADING and fills the empty list.
		getOutBoxList();
		setListMenu();
	}

	public void setListMenu() {
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem item1 = new SwipeMenuItem(ctx);
				item1.setBackground(new ColorDrawable(Color.rgb(0xFB, 0x45, 0x58)));
				item1.setWidth(dp2px(90));
				item1.setTitle("删除");
				item1.setTitleSize(15);
				item1.setTitleColor(Color.WHITE);
				menu.addMenuItem(item1);
			}
		};
		mSwMenuListView.setMenuCreator(creator);
		mSwMenuListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
			@Override
			public void onMenuOpen(int position) {
				// Converts the adapter position to an index among the visible children; getChildAt
				// returns null when that row is off screen, which the null check handles. The row
				// stays highlighted while its menu is open, and onMenuClose turns it white again.
				final View v = mSwMenuListView.getChildAt(position - mSwMenuListView.getFirstVisiblePosition());
				if (v != null) {
					LinearLayout lyt = (LinearLayout) v.findViewById(R.id.item_bg);
					if (lyt != null) {
						lyt.setBackgroundColor(ctx.getResources().getColor(R.color.list_item_selected));
					}
				}
			}

			@Override
			public void onMenuClose(int position) {
				final View v = mSwMenuListView.getChildAt(position - mSwMenuListView.getFirstVisiblePosition());
				if (v != null) {
					LinearLayout lyt = (LinearLayout) v.findViewById(R.id.item_bg);
					if (lyt != null) {
						lyt.setBackgroundColor(ctx.getResources().getColor(R.color.white));
					}
				}
			}
		});
		mSwMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				// Index 0 is the only item the creator adds, the delete button.
				case 0:
					// delete
					deleteMail(mDataList.get(position).getLetter_id(), DdApp.getInstance().getCurrentUser().getUser_id(), position);
					break;
				default:
					break;
				}
				return false;
			}
		});

		// 点击监听
		mSwMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("type", "outbox");
				// the list has a header view, so item positions are shifted by one
				bundle.putSerializable("message_info", mDataList.get(position - 1));
				AppTools.toIntent(ctx, bundle, MessageBoxDetailActivity.class);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void showContent(String res) {
		// A null reply changes nothing, and a reply that fails to parse shows a toast and leaves
		// the list and view state as they were.
		if (res != null) {
			BaseRet<List<SendMessageInfoRet>> ret;
			try {
				ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<SendMessageInfoRet>>>() {
				}.getType());
			} catch (Exception e) {
				ToastUtil.show(mContext, R.string.error_data_api);
				return;
			}
			if (ret != null && ret.getData() != null) {
				// Page 0 replaces the list, so showing the cached page and then the network reply
				// for the same page doesn't duplicate rows; later pages append.
				if (mPage == 0) {
					mDataList.clear();
				}

				mTotal = ret.getTotal();

				mDataList.addAll(ret.getData());
				mAdapter.notifyDataSetChanged();

			}
			// CONTENT is set even when data is null; onAfter later switches to EMPTY if the
			// adapter has no rows.
			multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
		}
	}

	private void getOutBoxList() {
		// Only a first page blanks the screen with LOADING; loading more keeps the current rows
		// visible.
		if (mPage == 0) {
			multiStateView.setViewState(MultiStateView.ViewState.LOADING);
		} else {
			multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
		params.put("start", String.valueOf(mPage * PAGE_SIZE));
		params.put("count", "10");

		// The key is built from the URL and these params, including the token and start offset, so
		// a different offset gives a different entry; only page 0 is read or written below.
		final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_MY_SENDBOX_LIST, params);

		final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
		// Copy of the page this request is for, because mPage can change before the callbacks run;
		// onAfter reads this copy.
		final int page = mPage;
		if (mPage == 0 && res != null) {
			showContent(res);
		}
		API.doPost(mContext, ApiUrl.DODO_MY_SENDBOX_LIST, params, new MyStringCallback(mContext) {
			@Override
			public void onResponse(String response) {
				if (HttpUtil.checkMsg(response, mContext)) {
					// Only a page-0 reply that differs from the cached text is stored, so the
					// cache keeps the latest first page.
					if (mPage == 0 && !response.equals(res)) {
						DdApp.getInstance().getaCache().put(mCacheFile, response);
						showContent(response.toString());
					}
					showContent(response.toString());
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				super.onError(call, e);
				mRefreshLayout.endRefreshing();
				mRefreshLayout.endLoadingMore();
				if (mPage == 0) {
					if (DdApp.getInstance().isNetConnect()) {
						multiStateView.setViewState(MultiStateView.ViewState.ERROR);
						multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								getOutBoxList();
							}
						});
					} else {
						multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
						multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								getOutBoxList();
							}
						});
					}
				} else {
					// Load-more raised mPage before it sent the request, so a failed later page
					// steps back: a failure at mPage 2 returns it to 1, and the next load-more
					// asks for start 20 again.
					mPage--;
				}
			}

			@Override
			public void onAfter() {
				super.onAfter();
				mRefreshLayout.endRefreshing();
				mRefreshLayout.endLoadingMore();

				// When offline with no cached first page, page 0 shows the network error screen
				// and later pages only show a toast. Otherwise, unless onError set the ERROR state,
				// the state follows the adapter: empty or content.
				if (!DdApp.getInstance().isNetConnect() && res == null) {

					// Uses the page captured when the request was sent, not the current mPage.
					if (page == 0) {
						multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
						multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								getOutBoxList();
							}
						});
					} else {
						ToastUtil.show(mContext, R.string.net_cannot_use_please_check);
					}
				} else if (mAdapter != null && multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
					if (mAdapter.getCount() > 0) {
						multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
					} else {
						multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
					}
				}
			}
		});
	}

	// /////////////////////////////////////////BGARefreshLayoutDelegate////////////////////////////////////////////////

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Resetting to 0 makes the fetch show LOADING, read the page-0 cache and have showContent
		// replace the list instead of appending.
		mPage = 0;
		getOutBoxList();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {

		// Advances first, then checks whether rows remain past the new offset. With mTotal 25, the
		// first load-more sets mPage to 1 and 25 > 10 fetches start 10, the second sets it to 2
		// and 25 > 20 fetches start 20, and the third sets it to 3, where 25 > 30 fails, so no
		// request is sent.
		mPage++;
		if (mTotal > (mPage * PAGE_SIZE)) {
			getOutBoxList();
		} else {
			// The no-more-data toast appears only when the total exceeds one page; a list that
			// fits in one page stops without a message.
			if (mTotal > PAGE_SIZE) {
				ToastUtil.show(mContext, R.string.no_data);
			}
			refreshLayout.endLoadingMore();
			// After the loading view is ended, false reports that no more data is being loaded.
			return false;
		}

		return true;
	}

	/**
	 * position indexes mDataList when the delete is requested; that row is removed only after the
	 * server returns non-null data.
	 */
	public void deleteMail(final String ids, String uids, final int position) {
		// The row object is captured now and removed as an object in the callback, so the removal
		// doesn't depend on the index still pointing at that row when the reply arrives.
		final SendMessageInfoRet item = mDataList.get(position);
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
		params.put("box_type", "outbox");
		params.put("ids", ids);
		params.put("uids", uids);

		API.doPost(mContext, ApiUrl.DODO_DELETE_MAIL, params, new MyStringCallback(mContext) {
			@Override
			public void onResponse(String response) {
				if (HttpUtil.checkMsg(response, mContext)) {
					SampleResultRet ret;
					try {
						ret = new Gson().fromJson(response, new TypeToken<SampleResultRet>() {
						}.getType());
					} catch (Exception e) {
						ToastUtil.show(mContext, R.string.error_data_api);
						return;
					}
					if (ret != null && ret.getData() != null) {
						mDataList.remove(item);
						mAdapter.notifyDataSetChanged();
					}

				} else {
					// When HttpUtil.checkMsg returns false, a generic post-failure toast appears
					// and the list is left unchanged.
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
			}
		});
	}

	/**
	 * Delivered on the main thread; reloads the list from page 0.
	 */
	public void onEventMainThread(RefreshLetterListEvent event) {
		// Any pages reached by load-more are dropped, because with mPage at 0 the reply clears
		// mDataList before the first page is added.
		mPage = 0;
		getOutBoxList();
	}
}
