/*
 * Handles broadcasts carrying a JSON notice payload. For the invitation action, it parses the
 * payload into an AvosNoticeModel, drops notices that fail the checks or the friend-notice
 * setting, and shows a notification whose intent targets NotificationBroadcastReceiver with the
 * raw payload attached. The title comes from the notice title, then the cached contact's real
 * name, then a fixed default. An InvitationEvent is then posted, except when the filtering returns
 * early.
 */
package com.avoscloud.chat.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.avoscloud.chat.event.InvitationEvent;
import com.avoscloud.chat.model.AvosNoticeModel;
import com.avoscloud.chat.util.UserCacheUtils;
import com.avoscloud.leanchatlib.model.NoticeSetting;
import com.avoscloud.leanchatlib.utils.Constants;
import com.avoscloud.leanchatlib.utils.NotificationUtils;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.model.DdContact;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class LeanchatReceiver extends BroadcastReceiver {
  public static final String AVOS_ACTION = "com.avoscloud.chat.INVITATION_ACTION";
  public static final String AVOS_DATA = "com.avos.avoscloud.Data";

  @Override public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (!TextUtils.isEmpty(action)) {
      if (action.equals(AVOS_ACTION)) {
        try {
          // Malformed JSON throws JSONException, which the handler below catches before the event
          // is still posted at the end.
          JSONObject jsonData = new JSONObject(intent.getExtras().getString(AVOS_DATA));
          if (jsonData != null) {
            Intent notificationIntent = new Intent(context, NotificationBroadcastReceiver.class);
            notificationIntent.putExtra(Constants.NOTOFICATION_TAG, Constants.NOTIFICATION_DALVOLOR);
            notificationIntent.putExtra("data", intent.getExtras().getString(AVOS_DATA));
            AvosNoticeModel AvosMsg = null;
            try{
              // Parse failures are swallowed and leave AvosMsg null, which the next check treats
              // as an unusable notice.
              AvosMsg = new Gson().fromJson(String.valueOf(jsonData), AvosNoticeModel.class);
            }catch (Exception e){

            }
            // Returning here, or at the friend-request filter, skips the EventBus post at the end,
            // so dropped notices raise no InvitationEvent.
            if(AvosMsg == null || AvosMsg.getNotice() == null || AvosMsg.getNotice().getBase() == null) return ;
            NoticeSetting noticeSetting = DdApp.getInstance().getNoticeSetting();
            // friend requests are not shown when friend notices are turned off
            if(!noticeSetting.getFriend() && AvosMsg.getNotice().getBase().getType() != null
                && AvosMsg.getNotice().getContent() != null && AvosMsg.getNotice().getContent().getContent_type() != null
                && AvosMsg.getNotice().getBase().getType().equals("2") && AvosMsg.getNotice().getContent().getContent_type().equals("applyFriend")) return ;
            // Without a content body, the title stays empty and the top-level message title
            // becomes the notification text.
            String title="", content= AvosMsg.getTitle();
            if(AvosMsg.getNotice().getContent() != null && AvosMsg.getNotice().getContent().getContent_body() != null ){
              title = AvosMsg.getNotice().getBase().getTitle();
              content = AvosMsg.getNotice().getContent().getContent_body();
            }
            // For example, a null or empty base title makes the contact cached under the base id
            // supply its real name. If there is no such contact, the default below is used.
            if(title == null || title.equals("")){
              DdContact mUser = UserCacheUtils.getCachedUser(AvosMsg.getNotice().getBase().getId());
              if(mUser != null &&  mUser.getReal_name() != null) {
                title = mUser.getReal_name();
              }
            }
            if(title == null || title.equals("")) title = "通知";
            NotificationUtils.showNotification(context, title,content , notificationIntent);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
    // This event is posted for every action, including non-invitation broadcasts and payloads that
    // failed JSON parsing.
    EventBus.getDefault().post(new InvitationEvent());
  }
}
