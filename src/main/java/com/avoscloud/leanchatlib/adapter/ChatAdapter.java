/*
 * Each message gets one view-type number carrying two facts: its kind and, through RIGHT, whether
 * the signed-in user sent it. onCreateViewHolder splits that number back into a holder class and a
 * side, and onBindViewHolder gives the message at the position to that holder. None of the
 * list-changing methods notifies the RecyclerView, so the caller must do that after each change.
 */
package com.avoscloud.leanchatlib.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.utils.AVIMHomeWorkMessage;
import com.avoscloud.leanchatlib.utils.AVIMImpressionMessage;
import com.avoscloud.leanchatlib.viewholder.ChatItemAudioHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemHomeworkHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemImageHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemImpressionHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemLocationHolder;
import com.avoscloud.leanchatlib.viewholder.ChatItemTextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a chat, oldest first, each in the holder of its kind: on the left when another
 * member sent it, on the right when the signed-in user did.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatItemHolder> {
  /**
   * Every kind must stay below RIGHT, because onCreateViewHolder reads the kind back as viewType %
   * RIGHT and the side as viewType < RIGHT.
   */
  private static final int TEXT = 0;
  private static final int IMAGE = 1;
  private static final int AUDIO = 2;
  private static final int LOCATION = 3;
  private static final int HOMEWORK = 4;
  private static final int IMPRESSION = 5;
  /** Added to the kind of a message the user sent. */
  private static final int RIGHT = 100;

  /**
   * getMessageList returns this same list, so changes a caller makes to it change what the adapter
   * shows.
   */
  private final List<AVIMMessage> messageList = new ArrayList<AVIMMessage>();

  public List<AVIMMessage> getMessageList() {
    return messageList;
  }

  public void setMessageList(List<AVIMMessage> messages) {
    messageList.clear();
    messageList.addAll(messages);
  }

  /** Puts older messages before those shown. */
  public void addMessageListToHead(List<AVIMMessage> messages) {
    // The given messages keep their order ahead of the current ones: [c, d] plus [a, b] becomes
    // [a, b, c, d].
    messageList.addAll(0, messages);
  }

  public void addMessage(AVIMMessage message) {
    messageList.add(message);
  }

  @Override
  public int getItemCount() {
    return messageList.size();
  }

  @Override
  public int getItemViewType(int position) {
    AVIMMessage message = messageList.get(position);
    // A message of any class not tested below falls through to TEXT and gets the text holder.
    int kind = TEXT;
    if (message instanceof AVIMImageMessage) {
      kind = IMAGE;
    } else if (message instanceof AVIMAudioMessage) {
      kind = AUDIO;
    } else if (message instanceof AVIMLocationMessage) {
      kind = LOCATION;
    } else if (message instanceof AVIMHomeWorkMessage) {
      kind = HOMEWORK;
    } else if (message instanceof AVIMImpressionMessage) {
      kind = IMPRESSION;
    }
    // A message with no sender counts as another member's and goes on the left. An image sent by
    // the user gives 1 + 100 = 101.
    boolean mine = message.getFrom() != null && message.getFrom().equals(ChatManager.getInstance().getSelfId());
    return mine ? kind + RIGHT : kind;
  }

  @Override
  public ChatItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    boolean isLeft = viewType < RIGHT;
    // 101 gives isLeft false and 101 % 100 = 1, so an image holder on the right; 4 gives a
    // homework holder on the left.
    switch (viewType % RIGHT) {
      case IMAGE:
        return new ChatItemImageHolder(parent.getContext(), parent, isLeft);
      case AUDIO:
        return new ChatItemAudioHolder(parent.getContext(), parent, isLeft);
      case LOCATION:
        return new ChatItemLocationHolder(parent.getContext(), parent, isLeft);
      case HOMEWORK:
        return new ChatItemHomeworkHolder(parent.getContext(), parent, isLeft);
      case IMPRESSION:
        return new ChatItemImpressionHolder(parent.getContext(), parent, isLeft);
      default:
        return new ChatItemTextHolder(parent.getContext(), parent, isLeft);
    }
  }

  @Override
  public void onBindViewHolder(ChatItemHolder holder, int position) {
    holder.bindData(messageList.get(position));
  }
}
