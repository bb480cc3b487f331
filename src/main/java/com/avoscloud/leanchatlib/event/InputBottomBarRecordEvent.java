package com.avoscloud.leanchatlib.event;

/** The input bar recorded a voice message: the file at audioPath, audioDuration seconds long. */
public class InputBottomBarRecordEvent extends InputBottomBarEvent {
  public String audioPath;
  public int audioDuration;

  public InputBottomBarRecordEvent(int action, String path, int duration, Object tag) {
    super(action, tag);
    audioPath = path;
    audioDuration = duration;
  }
}
