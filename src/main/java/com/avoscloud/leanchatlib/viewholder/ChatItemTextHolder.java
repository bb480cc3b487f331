package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.controller.EmotionHelper;
import com.avoscloud.leanchatlib.utils.Utils;

/**
 * Chat bubble of a text message, its emotion codes drawn as their images; a message of a kind the
 * chat does not know shows its short form (such as "[未知]").
 */
public class ChatItemTextHolder extends ChatItemHolder {
  protected TextView contentView;

  public ChatItemTextHolder(Context context, ViewGroup root, boolean isLeft) {
    super(context, root, isLeft);
  }

  @Override
  public void initView() {
    super.initView();
    contentView = new TextView(getContext());
    contentView.setTextSize(16);
    contentView.setTextColor(getContext().getResources().getColor(R.color.title_text_color));
    conventLayout.addView(contentView);
    conventLayout.setBackgroundResource(isLeft ? R.drawable.chat_left_img : R.drawable.chat_right_img);
  }

  @Override
  public void bindData(Object object) {
    super.bindData(object);
    AVIMMessage msg = (AVIMMessage) object;
    if (msg instanceof AVIMTextMessage) {
      contentView.setText(EmotionHelper.replace(getContext(), ((AVIMTextMessage) msg).getText(),
          (int) (contentView.getTextSize() * 1.2)));
    } else {
      contentView.setText(Utils.getMessageeShorthand(getContext(), msg));
    }
  }
}
