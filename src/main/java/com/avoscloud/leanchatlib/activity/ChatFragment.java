package com.avoscloud.leanchatlib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.chat.util.UserCacheUtils;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.adapter.ChatAdapter;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.event.InputBottomBarEvent;
import com.avoscloud.leanchatlib.event.InputBottomBarRecordEvent;
import com.avoscloud.leanchatlib.event.InputBottomBarTextEvent;
import com.avoscloud.leanchatlib.event.ScrollToBottomEvent;
import com.avoscloud.leanchatlib.utils.PathUtils;
import com.dalvolor.community.model.DdContact;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one conversation, oldest first (pull down for older ones), over the input bar.
 * It sends what the bar gives for this conversation (text, voice, a picture its camera button has
 * the device camera take) and the messages the screen makes (pictures, locations, cards), and adds
 * the messages that arrive in it.
 */
public class ChatFragment extends Fragment {
  private static final int PAGE_SIZE = 20;
  private static final int TAKE_PICTURE_REQUEST = 1002;

  protected AVIMConversation imConversation;
  protected SwipeRefreshLayout refreshLayout;
  protected RecyclerView recyclerView;
  protected LinearLayoutManager layoutManager;
  protected ChatAdapter itemAdapter;
  protected InputBottomBar inputBottomBar;
  /** Where the camera writes the picture being taken. */
  private String picturePath;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.chat_fragment, container, false);
    refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_chat_srl_pullrefresh);
    recyclerView = (RecyclerView) view.findViewById(R.id.fragment_chat_rv_chat);
    inputBottomBar = (InputBottomBar) view.findViewById(R.id.fragment_chat_inputbottombar);
    layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    itemAdapter = new ChatAdapter();
    recyclerView.setAdapter(itemAdapter);
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadOlderMessages();
      }
    });
    EventBus.getDefault().register(this);
    return view;
  }

  @Override
  public void onDestroyView() {
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }

  /** Shows this conversation's latest messages; the input bar now writes to it. */
  public void setConversation(AVIMConversation conversation) {
    imConversation = conversation;
    inputBottomBar.setTag(conversation.getConversationId());
    conversation.queryMessages(PAGE_SIZE, new AVIMMessagesQueryCallback() {
      @Override
      public void done(List<AVIMMessage> messages, AVIMException e) {
        if (showError(e)) {
          itemAdapter.setMessageList(messages);
          itemAdapter.notifyDataSetChanged();
          scrollToBottom();
          cacheSenders(messages);
        }
      }
    });
  }

  private void loadOlderMessages() {
    if (imConversation == null || itemAdapter.getItemCount() == 0) {
      refreshLayout.setRefreshing(false);
      return;
    }
    AVIMMessage oldest = itemAdapter.getMessageList().get(0);
    imConversation.queryMessages(oldest.getMessageId(), oldest.getTimestamp(), PAGE_SIZE,
        new AVIMMessagesQueryCallback() {
          @Override
          public void done(List<AVIMMessage> messages, AVIMException e) {
            refreshLayout.setRefreshing(false);
            if (showError(e) && !messages.isEmpty()) {
              itemAdapter.addMessageListToHead(messages);
              itemAdapter.notifyDataSetChanged();
              layoutManager.scrollToPositionWithOffset(messages.size() - 1, 0);
              cacheSenders(messages);
            }
          }
        });
  }

  /** Fetches the names and avatars of the senders not known yet, then shows them. */
  private void cacheSenders(List<AVIMMessage> messages) {
    List<String> senders = new ArrayList<String>();
    for (AVIMMessage message : messages) {
      if (message.getFrom() != null && !senders.contains(message.getFrom())) {
        senders.add(message.getFrom());
      }
    }
    if (senders.isEmpty()) {
      return;
    }
    UserCacheUtils.fetchUsers(getActivity(), senders, new UserCacheUtils.CacheUserCallback() {
      @Override
      public void done(List<DdContact> users, Exception e) {
        itemAdapter.notifyDataSetChanged();
      }
    });
  }

  private boolean isMine(Object tag) {
    return imConversation != null && imConversation.getConversationId().equals(tag);
  }

  public void onEvent(InputBottomBarTextEvent event) {
    if (isMine(event.tag)) {
      AVIMTextMessage message = new AVIMTextMessage();
      message.setText(event.sendContent);
      sendMessage(message);
    }
  }

  public void onEvent(InputBottomBarRecordEvent event) {
    if (isMine(event.tag)) {
      try {
        sendMessage(new AVIMAudioMessage(event.audioPath));
      } catch (IOException e) {
        Toast.makeText(getActivity(), R.string.chat_send_failed, Toast.LENGTH_SHORT).show();
      }
    }
  }

  /** The bar's camera button (action 1): takes a picture with the device camera. */
  public void onEvent(InputBottomBarEvent event) {
    if (isMine(event.tag) && event.eventAction == 1) {
      picturePath = PathUtils.getPicturePathByCurrentTime(getActivity());
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", new File(picturePath)));
      startActivityForResult(intent, TAKE_PICTURE_REQUEST);
    }
  }

  /** The camera took the picture: it is sent as a picked picture is. */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == TAKE_PICTURE_REQUEST && resultCode == Activity.RESULT_OK) {
      sendImage(picturePath);
    }
  }

  public void onEvent(ImTypeMessageEvent event) {
    if (event.conversation != null && isMine(event.conversation.getConversationId())) {
      itemAdapter.addMessage(event.message);
      itemAdapter.notifyDataSetChanged();
      scrollToBottom();
      List<AVIMMessage> arrived = new ArrayList<AVIMMessage>();
      arrived.add(event.message);
      cacheSenders(arrived);
    }
  }

  public void onEvent(ScrollToBottomEvent event) {
    scrollToBottom();
  }

  /** Sends the picture at this path. */
  public void sendImage(String imagePath) {
    try {
      sendMessage(new AVIMImageMessage(imagePath));
    } catch (IOException e) {
      Toast.makeText(getActivity(), R.string.chat_send_failed, Toast.LENGTH_SHORT).show();
    }
  }

  /** Shows the message at the end of the list at once, and its state once it is sent or failed. */
  public void sendMessage(AVIMMessage message) {
    message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending);
    itemAdapter.addMessage(message);
    itemAdapter.notifyDataSetChanged();
    scrollToBottom();
    imConversation.sendMessage(message, new AVIMConversationCallback() {
      @Override
      public void done(AVIMException e) {
        itemAdapter.notifyDataSetChanged();
        showError(e);
      }
    });
  }

  private void scrollToBottom() {
    if (itemAdapter.getItemCount() > 0) {
      layoutManager.scrollToPositionWithOffset(itemAdapter.getItemCount() - 1, 0);
    }
  }

  /** True when there is no error; an error is shown to the user. */
  private boolean showError(Exception e) {
    if (e != null && getActivity() != null) {
      Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }
    return e == null;
  }
}
