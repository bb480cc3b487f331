package com.avoscloud.leanchatlib.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.event.InputBottomBarEvent;
import com.dalvolor.community.activity.InputEmotionBar;

import de.greenrobot.event.EventBus;

/**
 * The chat's input bar: the emotion input bar with two more buttons in its action panel, homework
 * (action 5) and evaluation (action 6), which the chat screen shows only to a teacher in a class
 * chat (hidden until then).
 */
public class InputBottomBar extends InputEmotionBar {
  private View homeWorkBtn;
  private View impressionBtn;

  public InputBottomBar(Context context) {
    super(context);
    initActionButtons();
  }

  public InputBottomBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initActionButtons();
  }

  private void initActionButtons() {
    homeWorkBtn = findViewById(R.id.input_bar_btn_homework);
    impressionBtn = findViewById(R.id.input_bar_btn_impression);
    homeWorkBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        EventBus.getDefault().post(new InputBottomBarEvent(5, getTag()));
      }
    });
    impressionBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        EventBus.getDefault().post(new InputBottomBarEvent(6, getTag()));
      }
    });
  }

  public View getHomeWorkBtn() {
    return homeWorkBtn;
  }

  public View getImpressionBtn() {
    return impressionBtn;
  }
}
