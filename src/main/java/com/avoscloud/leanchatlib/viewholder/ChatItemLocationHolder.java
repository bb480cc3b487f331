/*
 * Adds a text view with a location icon to the row's content area, sets the message's text, and
 * posts the bound message on EventBus when the bubble is tapped; whatever subscribes to
 * LocationItemClickEvent decides what happens next.
 */
package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.event.LocationItemClickEvent;

import de.greenrobot.event.EventBus;

/** Chat bubble of a location: its address; tapping it posts LocationItemClickEvent. */
public class ChatItemLocationHolder extends ChatItemHolder {
  protected TextView contentView;

  public ChatItemLocationHolder(Context context, ViewGroup root, boolean isLeft) {
    super(context, root, isLeft);
  }

  @Override
  public void initView() {
    super.initView();
    contentView = new TextView(getContext());
    contentView.setTextSize(16);
    contentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_location, 0, 0, 0);
    conventLayout.addView(contentView);
    conventLayout.setBackgroundResource(isLeft ? R.drawable.chat_left_img : R.drawable.chat_right_img);
    // The listener sits on the whole bubble, not only the text, so a tap on its padding counts
    // too.
    conventLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LocationItemClickEvent event = new LocationItemClickEvent();
        // message is read at tap time, so a recycled row posts the message it currently shows.
        event.message = message;
        EventBus.getDefault().post(event);
      }
    });
  }

  @Override
  public void bindData(Object object) {
    super.bindData(object);
    contentView.setText(((AVIMLocationMessage) object).getText());
  }
}
