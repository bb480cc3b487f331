package com.avoscloud.leanchatlib.controller;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one voice recording at a time: playing another stops the one before. The Runnable given
 * with a recording runs when it ends (played to the end, stopped, or unplayable).
 */
public class AudioHelper {
  private static AudioHelper instance;
  private MediaPlayer player;
  private String audioPath;
  private Runnable finishCallback;

  public static synchronized AudioHelper getInstance() {
    if (instance == null) {
      instance = new AudioHelper();
    }
    return instance;
  }

  /** The recording played last (or being played). */
  public String getAudioPath() {
    return audioPath;
  }

  public boolean isPlaying() {
    return player != null && player.isPlaying();
  }

  public void pausePlayer() {
    if (player != null) {
      player.pause();
    }
  }

  public void playAudio(String path, Runnable onFinish) {
    stopPlayer();
    audioPath = path;
    finishCallback = onFinish;
    player = new MediaPlayer();
    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {
        stopPlayer();
      }
    });
    try {
      player.setDataSource(path);
      player.prepare();
      player.start();
    } catch (IOException | RuntimeException e) {
      stopPlayer();
    }
  }

  private void stopPlayer() {
    if (player != null) {
      player.release();
      player = null;
    }
    if (finishCallback != null) {
      Runnable callback = finishCallback;
      finishCallback = null;
      callback.run();
    }
  }
}
