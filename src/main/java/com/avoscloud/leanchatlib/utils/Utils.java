/*
 * Static helpers for the conversation list: turning a timestamp into display text relative to the
 * current time, closing a stream while swallowing errors, and reducing an AVIM message to a short
 * preview. Both preview overloads check the custom type numbers 10 and 11 first, then map other
 * typed messages through the library's reserved types; they differ only in passing an emoji size
 * to EmotionHelper and in how a location message is shown.
 */
package com.avoscloud.leanchatlib.utils;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.controller.EmotionHelper;

import java.io.Closeable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utils {

  /**
   * 将时间戳转换为时间
   */
  public static String millisecsToDateString(long millisecs) {
    SimpleDateFormat formats = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    // Year is read from the first four characters of the formatted date, in the device's default
    // time zone.
    int year = Integer.parseInt(formats.format(new Date(millisecs)).substring(0, 4));
    
    String result = "";
    // 86,400,000 ms per day, small enough to compute in int arithmetic before widening to long.
    long dayMillisecs = 1000*60*60*24;
    // Integer division means any gap under 24 hours gives 0, so a message from 23 hours ago shows
    // only "HH:mm" even if it fell on the previous date; a future timestamp gives a negative gap
    // and also lands here.
    if((System.currentTimeMillis()-millisecs)/dayMillisecs<1){
      SimpleDateFormat myFormat = new SimpleDateFormat("HH:mm");
      result = (myFormat.format(new Date(millisecs)));
    }
    else if (Calendar.getInstance().get(Calendar.YEAR) > year) {
      SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
      result = (myFormat.format(new Date(millisecs)));
    } else {
      SimpleDateFormat myFormat = new SimpleDateFormat("MM-dd HH:mm");
      result = (myFormat.format(new Date(millisecs)));
    }
    return result;
  }
  /**
   * 将时间戳转换为时间
   */
  public static String getDateString(long millisecs) {
    String result = "";
    long dayMillisecs = 1000*60*60*24;
    // Same 24-hour rule as above; anything older shows only month and day, with no year even
    // across years.
    if((System.currentTimeMillis()-millisecs)/dayMillisecs<1){
      SimpleDateFormat myFormat = new SimpleDateFormat("HH:mm");
      result = (myFormat.format(new Date(millisecs)));
    }else {
      SimpleDateFormat myFormat = new SimpleDateFormat("MM-dd");
      result = (myFormat.format(new Date(millisecs)));
    }
    return result;
  }
  /**
   * 关闭IO
   */
  public static void closeQuietly(Closeable closeable) {
    // A null argument is skipped, and any Exception thrown by close is swallowed, so callers never
    // learn that closing failed.
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * 会话列表中显示的简要消息
   */
  public static CharSequence getMessageeShorthand(Context context, AVIMMessage message) {
    // Custom type numbers 10 and 11 return their fixed labels before the reserved-type lookup is
    // consulted.
    CharSequence content;
    if (message instanceof AVIMTypedMessage) {
      // 10: 作业消息, 11: 评价消息
      if(((AVIMTypedMessage) message).getMessageType()==10){
        return "[作业]";
      }
      else if(((AVIMTypedMessage) message).getMessageType()==11){
        return "[评价]";
      }
      AVIMReservedMessageType type =
              AVIMReservedMessageType.getAVIMReservedMessageType(((AVIMTypedMessage) message).getMessageType());

      switch (type) {
        case TextMessageType:
          // The cast assumes every message of the reserved text type is an AVIMTextMessage
          // instance.
          AVIMTextMessage textMessage = (AVIMTextMessage) message;
          content =
                  EmotionHelper.replace(context, textMessage.getText());
          break;
        case ImageMessageType:
          content = "[图片]";
          break;
        case LocationMessageType:
          // Location messages are always shown as the fixed "[位置]" label in this overload.
          content = "[位置]";
          break;
        case AudioMessageType:
          content = "[语音]";
          break;
        default:
          content = "[未知]";
      }
    } else {
      // Messages that are not typed show their raw content string unchanged.
      content=message.getContent();
    }
    return content;
  }

  /**
   * 会话列表中显示的简要消息
   */
  public static CharSequence getMessageeShorthand(Context context, AVIMMessage message,int size) {
    // Follows the same steps as the two-argument overload, except that the size is passed on to
    // EmotionHelper.replace and location messages show their own text.
    CharSequence content;
    if (message instanceof AVIMTypedMessage) {
      // 10: 作业消息, 11: 评价消息
      if(((AVIMTypedMessage) message).getMessageType()==10){
        return "[作业]";
      }else if(((AVIMTypedMessage) message).getMessageType()==11){
        return "[评价]";
      }
      AVIMReservedMessageType type =
              AVIMReservedMessageType.getAVIMReservedMessageType(((AVIMTypedMessage) message).getMessageType());

      switch (type) {
        case TextMessageType:
          AVIMTextMessage textMessage = (AVIMTextMessage) message;
          content =
                  EmotionHelper.replace(context, textMessage.getText(), size);
          break;
        case ImageMessageType:
          content = "[图片]";
          break;
        case LocationMessageType:
          // Unlike the other overload, the location's text is shown instead of a fixed label, so
          // the result may be null if the message carries no text.
          AVIMLocationMessage locationMessage = (AVIMLocationMessage) message;
          content = locationMessage.getText();
          break;
        case AudioMessageType:
          content = "[语音]";
          break;
        default:
          content = "[未知]";
      }
    } else {
      content=message.getContent();
    }
    return content;
  }
}
