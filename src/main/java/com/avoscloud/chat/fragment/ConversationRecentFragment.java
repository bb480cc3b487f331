/*
 * Shows the user's recent conversations as a list that refreshes itself from event-bus events and
 * from visibility changes. A refresh asks the ConversationManager for the rooms, then starts async
 * fetches of each room's last message and of the users, schools, classes and sites the rooms refer
 * to; each of these redraws the list when it returns. The rooms are ordered newest first before
 * they go to the adapter. A MultiStateView switches among loading, content, empty and
 * network-error screens, and the last two retry the refresh when tapped. The subscription is
 * opened in onCreateView and closed in onDestroyView, so events only arrive while the views exist.
 */
package com.avoscloud.chat.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMSingleMessageQueryCallback;
import com.avoscloud.chat.activity.ChatRoomActivity;
import com.avoscloud.chat.adapter.ConversationListAdapter;
import com.avoscloud.chat.model.ConversationGroup;
import com.avoscloud.chat.util.UserCacheUtils;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.controller.ConversationHelper;
import com.avoscloud.leanchatlib.event.ConnectionChangeEvent;
import com.avoscloud.leanchatlib.event.ConversationItemClickEvent;
import com.avoscloud.leanchatlib.event.ConversationItemDeleteEvent;
import com.avoscloud.leanchatlib.event.ConversationItemMessageEvent;
import com.avoscloud.leanchatlib.event.ImNumberChangeEvent;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.model.ConversationType;
import com.avoscloud.leanchatlib.model.Room;
import com.avoscloud.leanchatlib.utils.Constants;
import com.avoscloud.leanchatlib.utils.ConversationManager;
import com.avoscloud.leanchatlib.utils.NotificationUtils;
import com.dalvolor.api.model.dodocommunity.ClassDetailRet;
import com.dalvolor.api.model.dodocommunity.SchoolDetailRet;
import com.dalvolor.api.model.dodocommunity.SiteDetailRet;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.model.DdContact;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.PreferenceUtils;
import com.bradatia.R;
import com.kennyc.view.MultiStateView;
import com.tubb.smrv.SwipeMenuRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConversationRecentFragment extends BaseFragment {

    @Bind(com.dalvolor.community.R.id.fragment_conversation_srl_pullrefresh)
    protected SwipeRefreshLayout refreshLayout;
    @Bind(com.dalvolor.community.R.id.fragment_conversation_srl_view)
    protected SwipeMenuRecyclerView recyclerView;
    /**
     * Plain vertical layout for the conversation rows.
     */
    protected LinearLayoutManager layoutManager;
    /**
     * Holds the Room list on screen; each successful refresh replaces the whole list with a newly
     * sorted one.
     */
    protected ConversationListAdapter<Room> itemAdapter;
    /**
     * Tracks onHiddenChanged so that some events only trigger a refresh while the fragment is
     * visible.
     */
    private boolean hidden;
    private ConversationManager conversationManager;
    /**
     * Indicator that is shown while the IM connection is down and hidden once it is back.
     */
    @Bind(R.id.im_client_state_view)
    View imClientStateView;
    /**
     * Switches among the loading, content, empty and network-error screens of the list.
     */
    @Bind(com.dalvolor.community.R.id.multiStateView)
    MultiStateView multiStateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.dalvolor.community.R.layout.message_fragment, container, false);
        ButterKnife.bind(this, view);
        conversationManager = ConversationManager.getInstance();
        // Pull-to-refresh is turned off; refreshes come only from lifecycle calls, events and taps
        // on the empty or error screen.
        refreshLayout.setEnabled(false);
        //创建默认的线性LayoutManager
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // 设置adapter
        itemAdapter = new ConversationListAdapter<Room>();
        recyclerView.setAdapter(itemAdapter);
        // Registered here and unregistered in onDestroyView, so the onEvent handlers never touch
        // views that are gone.
        EventBus.getDefault().register(this);
        // Kept for the cache fetches in cacheRelatedUsers, which take a Context.
        mContext = getActivity();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // headerLayout comes from BaseFragment and is set before this point, so the title can only
        // be set once the activity exists.
        headerLayout.showTitle(com.dalvolor.community.R.string.conversation_messages);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored before the check so that later events see the current visibility.
        this.hidden = hidden;
        if (!hidden) {
            updateConversationList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A list that is still empty is reloaded on resume, so the first load happens even if the
        // fragment never changes visibility.
        if (itemAdapter.getItemCount() == 0) {
            updateConversationList();
        }
        if (!hidden) {
            updateConversationList();
        }
    }

    /**
     * A change in the unread count only redraws the list while the fragment is visible; a hidden
     * fragment picks up the change when onHiddenChanged shows it again.
     */
    public void onEvent(ImNumberChangeEvent event) {
        if (!hidden) {
            updateConversationList();
        }
    }

    /**
     * Opens the chat room for the clicked conversation. The preference key is "msgnum" plus the
     * id, so conversation "abc" writes "1" under "msgnumabc".
     */
    public void onEvent(ConversationItemClickEvent event) {
        Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
        intent.putExtra("type", "1");
        intent.putExtra(Constants.CONVERSATION_ID, event.conversationId);
        PreferenceUtils.setPrefString(getActivity(), "msgnum" + event.conversationId, "1");
        startActivity(intent);
    }

    /**
     * Only the first row whose conversation id matches is removed. The room is then also deleted
     * from the ConversationManager's store, and the loop stops so the index is never used on the
     * shortened list.
     */
    public void onEvent(ConversationItemDeleteEvent event) {
        for (int i = 0; i < itemAdapter.getItemCount(); i++) {
            if (itemAdapter.getDataList().get(i).getConversationId().equals(event.conversationId)) {
                itemAdapter.getDataList().remove(i);
                itemAdapter.notifyDataSetChanged();
                conversationManager.deleteRoom(event.conversationId);
                break;
            }
        }
    }

    /**
     * Flips the notification setting of one conversation. When isShowNotification returns true,
     * the id is added to the tag list and the server-side conversation is muted; otherwise the tag
     * is removed and the conversation is unmuted. The tag list is then saved through the app
     * object.
     */
    public void onEvent(ConversationItemMessageEvent event) {


        boolean state = NotificationUtils.isShowNotification(event.conversationId);


        if (state) {
            NotificationUtils.addTag(event.conversationId);
        } else {
            NotificationUtils.removeTag(event.conversationId);
        }
        // Redraws the rows at once so the new setting shows before the async mute or unmute call
        // finishes.
        itemAdapter.notifyDataSetChanged();
       saveMessageState(event.conversationId,state);
        DdApp.getInstance().saveNotification(NotificationUtils.notificationTagList);

    }

    /**
     * Opens an IM client for the current user id and, only if opening succeeds, mutes or unmutes
     * the conversation with the given id. The callbacks of mute and unmute take no action on their
     * result.
     */
    public void saveMessageState(final String con_id, final boolean state) {
        final AVIMClient avim_client = AVIMClient.getInstance(ChatManager.getInstance().getSelfId());
        avim_client.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
                if(e==null){
                    final AVIMConversation conv = client.getConversation(con_id);
                    if(state){
                        conv.mute(new AVIMConversationCallback() {
                            @Override
                            public void done(AVIMException e) {
                            }
                        });
                    }else{
                        conv.unmute(new AVIMConversationCallback() {
                            @Override
                            public void done(AVIMException e) {
                            }
                        });
                    }
                }
            }
        });
    }


    Context mContext;

    /**
     * Unlike the unread-count event, this refresh also runs while the fragment is hidden.
     */
    public void onEvent(ImTypeMessageEvent event) {
        updateConversationList();
    }

    /**
     * Sets a placeholder screen first: LOADING when the adapter has no rows, CONTENT otherwise, so
     * rows already on screen stay visible during the reload. The ConversationManager call then
     * decides the final screen in its callback.
     */
    private void updateConversationList() {

        if(itemAdapter==null||itemAdapter.getDataList()==null||itemAdapter.getDataList().size()==0){
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }else if(itemAdapter.getDataList().size()>0){
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }


        conversationManager.findAndCacheRooms(new Room.MultiRoomsCallback() {
            @Override
            public void done(List<Room> roomList, AVException exception) {
                // On success the list is rebuilt from the rooms. On failure the adapter keeps its
                // old rows and only the screen state is chosen.
                if (filterException(exception)) {
                    // Starts the per-room last-message queries on the Room objects themselves.
                    // sortRooms copies references, not rooms, so the replies still find their
                    // rooms in the sorted adapter list.
                    updateLastMessage(roomList);
                    // Also sorts roomList in place by last-message time, which sortRooms relies on
                    // for its tie order.
                    cacheRelatedUsers(roomList);
                    List<Room> sortedList = sortRooms(roomList);
                    itemAdapter.setDataList(sortedList);
                    itemAdapter.notifyDataSetChanged();
                    // With no rooms, the network check picks between EMPTY and NETWORK_ERROR, and
                    // either screen starts a new refresh when tapped.
                    if(itemAdapter.getItemCount()>0){
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    }else{

                        if(AppTools.isNetworkAvailable(getActivity())){
                            multiStateView.setViewState(MultiStateView.ViewState.EMPTY);


                            multiStateView.getView(MultiStateView.ViewState.EMPTY).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    updateConversationList();
                                }
                            });
                        }else{
                            multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                            multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    updateConversationList();
                                }
                            });
                        }

                    }
                }else{
                    // The refresh failed, so existing rows stay as they are; the empty and error
                    // screens follow the same rules as the success path.
                    if(itemAdapter.getItemCount()>0){
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    }else{

                        if(AppTools.isNetworkAvailable(getActivity())){
                            multiStateView.setViewState(MultiStateView.ViewState.EMPTY);


                            multiStateView.getView(MultiStateView.ViewState.EMPTY).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    updateConversationList();
                                }
                            });
                        }else{
                            multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                            multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    updateConversationList();
                                }
                            });
                        }

                    }
                }

            }
        });
    }

    /**
     * Fetches each room's last message on its own. Rooms without a conversation are skipped. Each
     * reply refreshes the row at that room's position in the adapter's list.
     */
    private void updateLastMessage(final List<Room> roomList) {
        for (final Room room : roomList) {
            AVIMConversation conversation = room.getConversation();
            if (conversation != null) {
                conversation.getLastMessage(new AVIMSingleMessageQueryCallback() {
                    @Override
                    public void done(AVIMMessage avimMessage, AVIMException e) {
                        if (filterException(e) && avimMessage != null) {
                            room.setLastMessage(avimMessage);
                            // The lookup uses the adapter's current list. If a later refresh has
                            // replaced that list without this room, indexOf returns -1 and no row
                            // is redrawn.
                            int index = itemAdapter.getDataList().indexOf(room);
                            if (index >= 0) {
                                itemAdapter.notifyItemChanged(index);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Sorts out the ids the rows need: the other member of each single chat, and the school, class
     * or site id of each group by its conversation type. It also sorts the rooms by last-message
     * time and starts four async cache fetches, and each of them redraws the whole list when it
     * completes, failed or not.
     */
    private void cacheRelatedUsers(List<Room> rooms) {
        List<String> needCacheUsers = new ArrayList<>();
        List<String> schoolIds = new ArrayList<>();
        List<String> classIds = new ArrayList<>();
        List<String> siteIds = new ArrayList<>();
        for (Room room : rooms) {
            AVIMConversation conversation = room.getConversation();
            if (ConversationHelper.typeOfConversation(conversation) == ConversationType.Single) {
                needCacheUsers.add(ConversationHelper.otherIdOfConversation(conversation));
                // Skips the sender lookup below, so for single chats only the other member is
                // cached.
                continue;
            }
            else{
                // A group whose type matches none of the three space types adds no id to any list,
                // but its last sender is still cached.
                if(SpaceType.SCHOOL_SPACE.getName().equals(ConversationGroup.convtypeOfConversation(conversation))){
                    schoolIds.add(ConversationGroup.convidOfConversation(conversation));
                }else if(SpaceType.CLASS_SPACE.getName().equals(ConversationGroup.convtypeOfConversation(conversation))){
                    classIds.add(ConversationGroup.convidOfConversation(conversation));
                }else if(SpaceType.SITE_SPACE.getName().equals(ConversationGroup.convtypeOfConversation(conversation))){

                    siteIds.add(ConversationGroup.convidOfConversation(conversation));
                }
            }
            if (room.getLastMessage() != null) {
                needCacheUsers.add(room.getLastMessage().getFrom());
            }
        }
       // Sorts the caller's list in place, newest last message first. Timestamps 200 and 100 give
       // value 100 > 0 and so -1, which puts 200 first. A pair in which either room has no last
       // message compares as equal.
       Collections.sort(rooms, new Comparator<Room>() {
            @Override
            public int compare(Room lhs, Room rhs) {
                if (lhs.getLastMessage() != null && rhs.getLastMessage() != null) {
                    long value = lhs.getLastMessage().getTimestamp() - rhs.getLastMessage().getTimestamp();
                    if (value > 0) {
                        return -1;
                    } else if (value < 0) {
                        return 1;
                    }
                }
                return 0;
            }
        });
        // Each fetch checks itemAdapter for null before the redraw, and the redraw runs whether or
        // not e is set.
        UserCacheUtils.fetchUsers(mContext, needCacheUsers, new UserCacheUtils.CacheUserCallback() {

            @Override
            public void done(List<DdContact> userList, Exception e) {
                if (itemAdapter != null) {
                    itemAdapter.notifyDataSetChanged();
                }
            }
        });

        UserCacheUtils.fetchSchools(mContext,schoolIds,new UserCacheUtils.CacheSchoolCallback() {
            @Override
            public void done(List<SchoolDetailRet> userList, Exception e) {
                if(itemAdapter!=null){
                    itemAdapter.notifyDataSetChanged();
                }
            }
        });

        UserCacheUtils.fetchClassses(mContext,classIds,new UserCacheUtils.CacheClassCallback() {
            @Override
            public void done(List<ClassDetailRet> userList, Exception e) {
                if(itemAdapter!=null){
                    itemAdapter.notifyDataSetChanged();
                }
            }
        });
        UserCacheUtils.fetchSites(siteIds,new UserCacheUtils.CacheSiteCallback(){
            @Override
            public void done(List<SiteDetailRet> userList, Exception e) {
                if(itemAdapter!=null){
                    itemAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 按照最后更新时间排序
     */
    private List<Room> sortRooms(List<Room> roomList) {
        // A new list is built, so the caller's list is not reordered here; a null input gives an
        // empty list.
        List<Room> sortedList = new ArrayList<>();
        if (roomList != null) {
            sortedList.addAll(roomList);
            // Newest modify time first: 5 against 3 gives value 2 and so -1, which puts 5 first.
            // Collections.sort is stable, so rooms with equal modify times keep the last-message
            // order set in cacheRelatedUsers.
            Collections.sort(sortedList, new Comparator<Room>() {
                @Override
                public int compare(Room lhs, Room rhs) {
                    long value = lhs.getLastModifyTime() - (rhs.getLastModifyTime());
                    return value > 0 ? -1 : (value < 0 ? 1 : 0);
                }
            });
        }
        return sortedList;
    }

    public void onEvent(ConnectionChangeEvent event) {
        // The indicator is hidden while connected and shown while disconnected.
        imClientStateView.setVisibility(event.isConnect ? View.GONE : View.VISIBLE);
    }
}
