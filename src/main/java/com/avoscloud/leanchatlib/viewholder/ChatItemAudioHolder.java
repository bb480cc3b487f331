/*
 * Adds a voice bubble to the row's content area, shows the message length in whole seconds, and
 * toggles playback through the shared AudioHelper instance. Both the tap handler and bindData
 * compare the message's local file path with AudioHelper's current path, so only the bubble of the
 * file being played shows the hold icon.
 */
package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.controller.AudioHelper;

/** Chat bubble of a voice message: its length; tapping it plays it, tapping again while it plays pauses it. */
public class ChatItemAudioHolder extends ChatItemHolder {
  protected TextView contentView;

  public ChatItemAudioHolder(Context context, ViewGroup root, boolean isLeft) {
    super(context, root, isLeft);
  }

  @Override
  public void initView() {
    super.initView();
    contentView = new TextView(getContext());
    contentView.setTextSize(16);
    contentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_play, 0, 0, 0);
    conventLayout.addView(contentView);
    conventLayout.setBackgroundResource(isLeft ? R.drawable.chat_left_img : R.drawable.chat_right_img);
    contentView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final String path = ((AVIMAudioMessage) message).getLocalFilePath();
        AudioHelper audioHelper = AudioHelper.getInstance();
        // Pauses only when this very file is playing; a null path or a different file falls
        // through to playAudio.
        if (audioHelper.isPlaying() && path != null && path.equals(audioHelper.getAudioPath())) {
          audioHelper.pausePlayer();
          contentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_play, 0, 0, 0);
        } else {
          audioHelper.playAudio(path, new Runnable() {
            @Override
            public void run() {
              // path is fixed at tap time, while the recycled holder may show another message by
              // the time this callback runs; the icon resets only if the holder still shows the
              // same file, or if the path was null.
              if (path == null || path.equals(((AVIMAudioMessage) message).getLocalFilePath())) {
                contentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_play, 0, 0, 0);
              }
            }
          });
          contentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_hold, 0, 0, 0);
        }
      }
    });
  }

  @Override
  public void bindData(Object object) {
    super.bindData(object);
    // Rounds the duration, so 3.6 becomes 4 and is shown as 4″.
    contentView.setText(Math.round(((AVIMAudioMessage) object).getDuration()) + "″");
    String path = ((AVIMAudioMessage) object).getLocalFilePath();
    AudioHelper audioHelper = AudioHelper.getInstance();
    boolean playing = audioHelper.isPlaying() && path != null && path.equals(audioHelper.getAudioPath());
    contentView.setCompoundDrawablesWithIntrinsicBounds(playing ? R.drawable.btn_hold : R.drawable.btn_play, 0, 0, 0);
  }
}
