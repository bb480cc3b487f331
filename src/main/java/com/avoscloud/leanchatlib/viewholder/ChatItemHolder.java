/*
 * Inflates the left or right row layout, finds its shared views and fills them from an
 * AVIMMessage. Subclasses extend initView to add their own content view to conventLayout and
 * extend bindData to fill it, calling super first. The constructor runs initView; the avatar
 * listener reads the bound message, so bindData must run before a tap.
 */
package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avoscloud.chat.util.UserCacheUtils;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.event.ImUserIconClickEvent;
import com.avoscloud.leanchatlib.utils.Utils;
import com.dalvolor.community.model.DdContact;
import com.dalvolor.community.util.AppTools;

import de.greenrobot.event.EventBus;

/**
 * A row of the chat: when the message was sent, the sender's avatar and name, and the message in
 * conventLayout, which each kind of message's holder fills. Others' messages are on the left, the
 * user's own on the right with their sending state. Tapping the avatar posts ImUserIconClickEvent.
 */
public class ChatItemHolder extends RecyclerView.ViewHolder {
  protected boolean isLeft;
  protected AVIMMessage message;
  protected TextView timeView;
  protected ImageView avatarView;
  protected TextView nameView;
  protected LinearLayout conventLayout;
  protected View statusSendFailed;
  protected View statusSending;

  public ChatItemHolder(Context context, ViewGroup root, boolean isLeft) {
    // Inflated against root for its layout params but not attached; RecyclerView adds the row
    // itself.
    super(LayoutInflater.from(context).inflate(
        isLeft ? R.layout.chat_item_left_layout : R.layout.chat_item_right_layout, root, false));
    this.isLeft = isLeft;
    // initView runs inside this constructor, before a subclass's own field initializers, so a
    // subclass field set in initView must have no initializer or it is reset after super returns.
    // isLeft is set first so initView can read it.
    initView();
  }

  public Context getContext() {
    return itemView.getContext();
  }

  public void initView() {
    timeView = (TextView) itemView.findViewById(R.id.chat_item_tv_time);
    avatarView = (ImageView) itemView.findViewById(R.id.chat_item_iv_avatar);
    nameView = (TextView) itemView.findViewById(R.id.chat_item_tv_name);
    conventLayout = (LinearLayout) itemView.findViewById(R.id.chat_item_layout_content);
    statusSendFailed = itemView.findViewById(R.id.chat_item_tv_failed);
    statusSending = itemView.findViewById(R.id.chat_item_progress);
    avatarView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ImUserIconClickEvent event = new ImUserIconClickEvent();
        // message is read at tap time, so a recycled row reports the sender it currently shows.
        event.userId = message.getFrom();
        EventBus.getDefault().post(event);
      }
    });
  }

  public void bindData(Object object) {
    message = (AVIMMessage) object;
    timeView.setText(Utils.millisecsToDateString(message.getTimestamp()));
    DdContact user = UserCacheUtils.getCachedUser(message.getFrom());
    nameView.setText(user == null ? "" : user.getReal_name());
    // With no cached user the name is blank and a null icon is passed along with default_avatar as
    // the fallback.
    AppTools.loadCircleImg(getContext(), user == null ? null : user.getIcon(), avatarView, R.drawable.default_avatar);
    // Only the user's own rows show status; each view is visible just for its matching state, and
    // any other state hides both.
    if (!isLeft) {
      AVIMMessage.AVIMMessageStatus status = message.getMessageStatus();
      statusSendFailed.setVisibility(status == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed ? View.VISIBLE : View.GONE);
      statusSending.setVisibility(status == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending ? View.VISIBLE : View.GONE);
    }
  }
}
