package com.avoscloud.leanchatlib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avoscloud.chat.util.UserCacheUtils;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.model.ConversationType;
import com.avoscloud.leanchatlib.utils.Constants;
import com.dalvolor.community.model.DdContact;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat screen: a title bar over the chat fragment of one conversation of the signed-in user's
 * chat client. It is opened with the conversation's id (Constants.CONVERSATION_ID) or with the
 * user to talk to alone (Constants.MEMBER_ID: their two-user conversation, made on first use).
 * Subclasses name the conversation and set up the title bar; the screen receives EventBus events
 * (its subclass's onEvent methods) while it exists.
 */
public class AVChatActivity extends AVBaseActivity {
  protected ChatFragment chatFragment;
  protected AVIMConversation conversation;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.chat_activity);
    chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_chat);
    EventBus.getDefault().register(this);
    initByIntent(getIntent());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    initByIntent(intent);
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  private void initByIntent(Intent intent) {
    Bundle extras = intent.getExtras();
    if (extras == null) {
      return;
    }
    AVIMClient client = ChatManager.getInstance().getImClient();
    if (extras.containsKey(Constants.MEMBER_ID)) {
      openSingleConversation(client, extras.getString(Constants.MEMBER_ID));
    } else if (extras.containsKey(Constants.CONVERSATION_ID)) {
      updateConversation(client.getConversation(extras.getString(Constants.CONVERSATION_ID)));
    }
  }

  /** The two-user conversation of the signed-in user and memberId, made when there is none yet. */
  private void openSingleConversation(final AVIMClient client, String memberId) {
    final List<String> members = Arrays.asList(client.getClientId(), memberId);
    client.getQuery().withMembers(members)
        .whereEqualTo("attr.type", ConversationType.Single.getValue())
        .findInBackground(new AVIMConversationQueryCallback() {
          @Override
          public void done(List<AVIMConversation> conversations, AVIMException e) {
            if (e != null) {
              showToast(e.getMessage());
            } else if (!conversations.isEmpty()) {
              updateConversation(conversations.get(0));
            } else {
              Map<String, Object> attrs = new HashMap<String, Object>();
              attrs.put("type", ConversationType.Single.getValue());
              client.createConversation(members, "", attrs, new AVIMConversationCreatedCallback() {
                @Override
                public void done(AVIMConversation created, AVIMException e) {
                  if (e != null) {
                    showToast(e.getMessage());
                  } else {
                    updateConversation(created);
                  }
                }
              });
            }
          }
        });
  }

  /** Shows the conversation; its title again once the members' names are known. */
  protected void updateConversation(AVIMConversation conv) {
    conversation = conv;
    chatFragment.setConversation(conv);
    initActionBar(titleOfConversation(conv));
    UserCacheUtils.fetchUsers(this, conv.getMembers(), new UserCacheUtils.CacheUserCallback() {
      @Override
      public void done(List<DdContact> users, Exception e) {
        initActionBar(titleOfConversation(conversation));
      }
    });
  }

  /** The title of the conversation: its name. */
  protected String titleOfConversation(AVIMConversation conversation) {
    return conversation.getName();
  }

  /** Sets up the title bar with the title. */
  protected void initActionBar(String title) {
    setTitle(title);
  }

  protected void showToast(int resId) {
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
  }

  protected void showToast(String text) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
  }
}
