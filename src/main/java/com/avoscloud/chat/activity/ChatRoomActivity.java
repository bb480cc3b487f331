/*
 * A chat screen built on AVChatActivity. The static chatBySchool, chatByClass and chatBySite
 * methods show a loading dialog, look up the group conversation for that school, class or site,
 * and join or create it if needed. They then open this activity through chatByConversation. Once
 * the screen is open, it sets up the header (title, mute icon, info button) and, for teachers in
 * class chats, the homework and impression buttons. The onEvent handlers launch pickers and detail
 * screens, and onActivityResult turns picker results into location, image, homework or impression
 * messages sent through chatFragment.
 */
package com.avoscloud.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avoscloud.chat.model.ConversationGroup;
import com.avoscloud.chat.util.UserCacheUtils;
import com.avoscloud.chat.util.Utils;
import com.avoscloud.chat.view.HeaderLayout;
import com.avoscloud.leanchatlib.activity.AVChatActivity;
import com.avoscloud.leanchatlib.activity.InputBottomBar;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.controller.ConversationHelper;
import com.avoscloud.leanchatlib.event.HomeworkItemClickEvent;
import com.avoscloud.leanchatlib.event.ImUserIconClickEvent;
import com.avoscloud.leanchatlib.event.ImpressionItemClickEvent;
import com.avoscloud.leanchatlib.event.InputBottomBarEvent;
import com.avoscloud.leanchatlib.event.InputBottomBarLocationClickEvent;
import com.avoscloud.leanchatlib.event.LocationItemClickEvent;
import com.avoscloud.leanchatlib.model.ConversationType;
import com.avoscloud.leanchatlib.utils.AVIMHomeWorkMessage;
import com.avoscloud.leanchatlib.utils.AVIMImpressionMessage;
import com.avoscloud.leanchatlib.utils.Constants;
import com.avoscloud.leanchatlib.utils.NotificationUtils;
import com.dalvolor.api.model.dodocommunity.ClassDetailRet;
import com.dalvolor.api.model.dodocommunity.SchoolDetailRet;
import com.dalvolor.api.model.dodocommunity.SiteDetailRet;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.activity.ChooseLocationActivity;
import com.dalvolor.community.activity.ChooseMedalActivity;
import com.dalvolor.community.activity.ClassImpressionDetailActivity;
import com.dalvolor.community.activity.ClassSpaceActivity;
import com.dalvolor.community.activity.HomeWorkDetailActivity;
import com.dalvolor.community.activity.LocationDetailActivity;
import com.dalvolor.community.activity.PublishHomeWorkActivity;
import com.dalvolor.community.activity.SchoolSpaceActivity;
import com.dalvolor.community.activity.SiteSpaceActivity;
import com.dalvolor.community.activity.UserSpaceActivity;
import com.dalvolor.community.config.ResultCode;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.config.UserType;
import com.dalvolor.community.model.DdContact;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.PreferenceUtils;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.LoadingDialog;
import com.dalvolor.community.view.album.ChooseSysPhotoActivity;
import com.bradatia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面.
 * 在这个页面可以跟其他用户开始聊天: 通过{@link #chatByConversation}方法chat with those user whose information contained in conversation parameter.
 */
public class ChatRoomActivity extends AVChatActivity {

  /**
   * Request code for the location chooser started in onEvent(InputBottomBarLocationClickEvent);
   * onActivityResult matches on it to send the chosen place as a location message.
   */
  public static final int LOCATION_REQUEST = 100;
  /**
   * Any result arriving with this request code finishes the chat screen, whatever its resultCode.
   */
  public static final int QUIT_GROUP_REQUEST = 200;
  private HeaderLayout mHeaderLayout; //自定义头部
  private InputBottomBar inputBottomBar;   //自定义底部


  /**
   * 通过 Conversation 跳转到聊天界面
   */
  public static void chatByConversation(Context fromContext, AVIMConversation conv) {
    try {
      // Only the conversation id travels in the intent. Any exception here, including one from a
      // null conv, is caught and ignored, so the caller gets no signal that nothing opened.
      Intent intent = new Intent(fromContext, ChatRoomActivity.class);
      intent.putExtra(Constants.CONVERSATION_ID, conv.getConversationId());
      fromContext.startActivity(intent);
    } catch (Exception e) {

    }
  }

  /**
   * 通过学校对象跳转到聊天界面
   *
   * @param from
   * @param school
   */
  public static void chatBySchool(final Activity from, final SchoolDetailRet school) {
    try {
      // The dialog is shown before the asynchronous lookup and dismissed first thing in the
      // callback. It closes on failure as well as on success.
      final LoadingDialog dialog = new LoadingDialog(from, "");
      dialog.show();
      //获取信息
      fetchConversationGroupWithId(SpaceType.SCHOOL_SPACE.getName(), school.getSchool_id(), school.getSchool_name(),
          school.getSchool_logo(), "", new AVIMConversationCreatedCallback() {
            @Override
            public void done(AVIMConversation avimConversation, AVIMException e) {
              dialog.dismiss();
              // The screen opens only when Utils.filterException accepts the result; otherwise the
              // user stays where they were once the dialog closes.
              if (Utils.filterException(e)) {
                // A matching conversation may have no name; the school name fills it so the title
                // shown later by nameOfConversation is not empty.
                if (TextUtils.isEmpty(avimConversation.getName())) {
                  avimConversation.setName(school.getSchool_name());
                }
                ChatRoomActivity.chatByConversation(from, avimConversation);
              }
            }
          });
    } catch (Exception e) {

    }
  }

  /**
   * 通过班级对象跳转到聊天界面
   *
   * @param from
   * @param innerClass
   */
  public static void chatByClass(final Activity from, final ClassDetailRet innerClass) {
    try {
      // Same flow as chatBySchool, keyed by the class id and class-space type.
      final LoadingDialog dialog = new LoadingDialog(from, "");
      dialog.show();
      //获取信息
      fetchConversationGroupWithId(SpaceType.CLASS_SPACE.getName(), innerClass.getClass_id(), innerClass.getClass_name(),
          innerClass.getClass_logo(), "", new AVIMConversationCreatedCallback() {
            @Override
            public void done(AVIMConversation avimConversation, AVIMException e) {
              dialog.dismiss();
              if (Utils.filterException(e)) {
                // Falls back to the class name when the conversation has none.
                if (TextUtils.isEmpty(avimConversation.getName())) {
                  avimConversation.setName(innerClass.getClass_name());
                }
                ChatRoomActivity.chatByConversation(from, avimConversation);
              }
            }
          });
    } catch (Exception e) {

    }
  }

  /**
   * 通过站点对象跳转到聊天界面
   *
   * @param from
   * @param site
   */
  public static void chatBySite(final Activity from, final SiteDetailRet site) {
    try {
      // Same flow as chatBySchool, keyed by the site id and site-space type.
      final LoadingDialog dialog = new LoadingDialog(from, "");
      dialog.show();
      //获取信息
      fetchConversationGroupWithId(SpaceType.SITE_SPACE.getName(), site.getId(), site.getName(),
          site.getLogo(), "", new AVIMConversationCreatedCallback() {
            @Override
            public void done(AVIMConversation avimConversation, AVIMException e) {
              dialog.dismiss();
              if (Utils.filterException(e)) {
                // Falls back to the site name when the conversation has none.
                if (TextUtils.isEmpty(avimConversation.getName())) {
                  avimConversation.setName(site.getName());
                }
                ChatRoomActivity.chatByConversation(from, avimConversation);
              }
            }
          });
    } catch (Exception e) {

    }
  }

  /**
   * 根据群组类型查询群组聊天
   *
   * @param id
   * @param groupName
   * @param callback
   */
  private static void fetchConversationGroupWithId(final String type, final String id, final String groupName,
      final String conv_avatar, final String group, final AVIMConversationCreatedCallback callback) {
    // Finds a group conversation by four attributes: group (always "" from the three callers
    // above), convtype (the space type name), convid (the entity id) and type (Group). It reports
    // exactly one callback.done: an existing conversation the user already belongs to, the same
    // after adding the user, a newly created one, or an error.
    try {
      AVIMConversationQuery q = ChatManager.getInstance().getImClient().getQuery();
      // These attr.-prefixed keys correspond to the bare keys written into attrs when a
      // conversation is created below. A conversation created here is therefore found by later
      // lookups for the same type and id.
      q.whereEqualTo("attr.group", group);//群组Group属性
      //如果当前是群组
      q.whereEqualTo("attr.convtype", type);
      q.whereEqualTo("attr.convid", id);
      q.whereEqualTo("attr.type", ConversationType.Group.getValue());
      q.findInBackground(new AVIMConversationQueryCallback() {
        @Override
        public void done(List<AVIMConversation> conversations, AVIMException e) {
          if (e != null) {
            callback.done(null, e);
          } else {
            // If several conversations match, only the first returned one is used.
            if (conversations.size() > 0) {
              final AVIMConversation conversation = conversations.get(0);
              List<String> members = conversation.getMembers();
              // Already a member: the conversation is handed back as is, with no server call.
              if (members.contains(ChatManager.getInstance().getSelfId())) {
                callback.done(conversation, null);
              } else {
                // The list holds the current user's id followed by every existing member. It is
                // passed to addMembers, and the callback fires only after the server answers.
                members = new ArrayList<String>();
                members.add(ChatManager.getInstance().getSelfId());
                members.addAll(conversation.getMembers());
                conversation.addMembers(members, new AVIMConversationCallback() {
                  @Override
                  public void done(AVIMException e) {
                    if (e != null) {
                      callback.done(null, e);
                    } else {
                      callback.done(conversation, null);
                    }
                  }
                });
              }
            } else {
              // No match: a new group conversation is created with the current user as its only
              // member. It is named groupName and carries the attributes the query above searches
              // on, so the created conversation goes straight to the caller's callback.
              List<String> members = new ArrayList<String>();
              members.add(ChatManager.getInstance().getSelfId());
              Map<String, Object> attrs = new HashMap<>();
              attrs.put("group", group);
              attrs.put("convtype", type);
              attrs.put("conv_avatar", conv_avatar);
              attrs.put("convid", id);
              attrs.put("type", ConversationType.Group.getValue());
              ChatManager.getInstance().getImClient()
                  .createConversation(members, groupName, attrs, callback);
            }
          }
        }
      });
    } catch (Exception e) {
      // Synchronous failures while building or running the query are wrapped in an AVIMException.
      // The callback still fires, so the caller's loading dialog is dismissed.
      callback.done(null, new AVIMException(e));
    }
  }


  @Override
  protected void onResume() {
    // The mute flag is read from preferences under "state" plus the conversation id. The value "1"
    // puts the mute icon to the right of the title; any other value, including the default "",
    // clears it.
    if (null != conversation && null != conversation.getConversationId()) {
      String conversationState = PreferenceUtils
          .getPrefString(this, "state" + conversation.getConversationId(), "");
      if (conversationState.equals("1")) {
        Drawable res = getResources().getDrawable(R.drawable.mute);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first; without this the icon would not show.
        res.setBounds(0, 0, res.getMinimumWidth(), res.getMinimumHeight());
        mHeaderLayout.getTitleView().setCompoundDrawables(null, null, res, null);
      } else {
        mHeaderLayout.getTitleView().setCompoundDrawables(null, null, null, null);
      }
    }
    // Notifications are cleared each time the screen comes to the front, before the base class
    // resumes.
    NotificationUtils.cancelNotification(this);
    super.onResume();
  }


  @Override
  protected String titleOfConversation(AVIMConversation conversation) {
    // Invalid conversations get an empty title. initActionBar then shows the "聊天" fallback for it.
    return ConversationHelper.isValidConversation(conversation) ? nameOfConversation(conversation) : "";
  }

  /**
   * Single chats take the other user's real name from the user cache, or "对话" when that user is
   * not cached or has no name. Group chats return the conversation name, which may be null. An
   * invalid conversation returns "".
   */
  public static String nameOfConversation(AVIMConversation conversation) {
    String title = "";
    if (ConversationHelper.isValidConversation(conversation)) {
      if (ConversationHelper.typeOfConversation(conversation) == ConversationType.Single) {
        String otherId = ConversationHelper.otherIdOfConversation(conversation);
        DdContact user = UserCacheUtils.getCachedUser(otherId);
        // A cache miss yields a null title, which the isEmpty check below turns into "对话".
        title = null == user ? null : user.getReal_name();
        if (TextUtils.isEmpty(title)) {
          title = "对话";
        }
      } else {
        title = conversation.getName();
      }
    }
    return title;
  }

  /**
   * 自定义标题栏
   */
  @Override
  protected void initActionBar(String titleName) {
    mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
    inputBottomBar = (InputBottomBar) findViewById(R.id.fragment_chat_inputbottombar);
    // The bottom bar may be missing from the layout, so its buttons are only touched when it was
    // found.
    if (null != inputBottomBar) {
      //如果是班级聊天，且当前是老师，添加布置作业 学生评价
      if ("class"
          .equals(ConversationGroup.convtypeOfConversation(conversation)) && DdApp.getInstance().getCurrentUser()
          .getRole_code().
              equals(UserType.TEACHER.getName())) {
        inputBottomBar.getHomeWorkBtn().setVisibility(View.VISIBLE);
        inputBottomBar.getImpressionBtn().setVisibility(View.VISIBLE);
      } else {
        inputBottomBar.getHomeWorkBtn().setVisibility(View.GONE);
        inputBottomBar.getImpressionBtn().setVisibility(View.GONE);
      }
    }
    // Also guards against the literal text "null", such as a null name turned into a string
    // upstream; both cases show "聊天".
    if (!TextUtils.isEmpty(titleName) && !"null".equals(titleName)) {
      mHeaderLayout.showTitle(titleName);
    } else {
      mHeaderLayout.showTitle("聊天");
    }

    mHeaderLayout.showLeftBackButton(com.dalvolor.community.R.string.back, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    //单聊 或者 群聊
    if (ConversationHelper.typeOfConversation(conversation) == ConversationType.Single) {
      mHeaderLayout.showRightImageButton(com.dalvolor.community.R.drawable.icon_info_ger,
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (conversation != null) {
                try {
                  Bundle bd = new Bundle();
                  // Errors while reading the other user's id are caught and shown as the same
                  // toast as a missing conversation.
                  bd.putString("user_id", ConversationHelper.otherIdOfConversation(conversation));
                  AppTools.toIntent(ChatRoomActivity.this, bd, UserSpaceActivity.class);
                } catch (Exception e) {
                  ToastUtil.show(ChatRoomActivity.this, "读取IM参数错误");
                }
              } else {
                ToastUtil.show(ChatRoomActivity.this, "读取IM参数错误");
              }
            }
          });
    } else {
      mHeaderLayout.showRightImageButton(com.dalvolor.community.R.drawable.icon_info_qunz,
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Bundle bd = new Bundle();
              String group_id = "";
              if (conversation != null) {
                // The group id comes from the convid attribute set when the conversation was
                // created in fetchConversationGroupWithId.
                group_id = conversation.getAttribute("convid").toString();
              }
              try {
                // If convtype matches none of the three space types, the button does nothing.
                if (SpaceType.SCHOOL_SPACE.getName()
                    .equals(ConversationGroup.convtypeOfConversation(conversation))) {
                  bd.putString("school_id", group_id);
                  AppTools.toIntent(ChatRoomActivity.this, bd, SchoolSpaceActivity.class);
                } else if (SpaceType.CLASS_SPACE.getName()
                    .equals(ConversationGroup.convtypeOfConversation(conversation))) {
                  bd.putString("class_id", group_id);
                  AppTools.toIntent(ChatRoomActivity.this, bd, ClassSpaceActivity.class);
                } else if (SpaceType.SITE_SPACE.getName()
                    .equals(ConversationGroup.convtypeOfConversation(conversation))) {
                  bd.putString("site_id", group_id);
                  AppTools.toIntent(ChatRoomActivity.this, bd, SiteSpaceActivity.class);
                }
                if (conversation != null) {
                }
              } catch (Exception e) {
                ToastUtil.show(ChatRoomActivity.this, "读取IM参数错误");
              }
            }
          });
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Hands the chat fragment the answers to what it started (the camera).
    super.onActivityResult(requestCode, resultCode, data);
    // Each case checks resultCode in its own way. Location requires RESULT_OK, the album case
    // checks only that data is present, and homework and impression require resultCode to equal
    // their own request code. That same code is passed to the child as "result_code" in
    // onEvent(InputBottomBarEvent).
    switch (requestCode) {
      case LOCATION_REQUEST:
        if (resultCode == RESULT_OK) {
          // Missing coordinates default to 0. A result with an empty address sends nothing and
          // shows a toast instead.
          double latitude = data.getDoubleExtra("lat", 0);
          double longitude = data.getDoubleExtra("lng", 0);
          String address = data.getStringExtra("address");
          if (!TextUtils.isEmpty(address)) {
            AVIMLocationMessage locMsg =
                new AVIMLocationMessage();
            locMsg.setLocation(new AVGeoPoint(latitude, longitude));
            locMsg.setText(address);
            chatFragment.sendMessage(locMsg);
          } else {
            showToast(com.dalvolor.community.R.string.chat_cannotGetYourAddressInfo);
          }
        }
        break;
      case QUIT_GROUP_REQUEST:
        finish();
        break;
      case ResultCode.CHOOSE_ALBUM_PHOTO_RESULT_CODE:
        if (data != null) {
          Bundle bundle = data.getExtras();
          if (bundle != null) {
            // Each chosen path is sent as its own image message, in list order. The chooser was
            // opened with max_photo 4.
            ArrayList<String> list = (ArrayList<String>) bundle.getSerializable("data");
            if (list != null && list.size() > 0) {
              for (int i = 0; i < list.size(); i++) {
                chatFragment.sendImage(list.get(i));
              }
            }
          }
        }
        break;
      case ResultCode.PUBLISH_HOMEWORK_RESULT_CODE:
        if (resultCode == ResultCode.PUBLISH_HOMEWORK_RESULT_CODE && data != null) {
          AVIMHomeWorkMessage msg = new AVIMHomeWorkMessage();
          // The id defaults to 0 when absent. onEvent(HomeworkItemClickEvent) later refuses ids of
          // 0 or less.
          int id = data.getIntExtra("id", 0);
          String homework_title = data.getStringExtra("title");
          String subject_id = data.getStringExtra("subject_id");
          String subject_name = data.getStringExtra("subject_name");
          HashMap<String, Object> map = new HashMap<>();
          map.put("id", id);
          // The title shown in the message is the subject name plus "家庭作业". For subject_name "数学"
          // it reads "数学家庭作业", while the homework's own title becomes the message text.
          map.put("title", subject_name + "家庭作业");
          map.put("subject_id", subject_id);
          map.put("subject_name", subject_name);
          msg.setText(homework_title);
          msg.setAttrs(map);
          chatFragment.sendMessage(msg);
        }
        break;
      case ResultCode.PUBLISH_IMPRESSION_RESULT_CODE:
        if (resultCode == ResultCode.PUBLISH_IMPRESSION_RESULT_CODE && data != null) {
          // An impression message carries the student comment as text and the medal name and icon
          // in attrs. The id default and check work as for homework.
          AVIMImpressionMessage msg = new AVIMImpressionMessage();
          int id = data.getIntExtra("id", 0);
          String info = data.getStringExtra("info");
          String medal_icon = data.getStringExtra("medal_icon");
          String medal_name = data.getStringExtra("medal_name");
          HashMap<String, Object> map = new HashMap<>();
          map.put("id", id);
          map.put("title", medal_name);
          map.put("icon", medal_icon);
          msg.setText(info);
          msg.setAttrs(map);
          chatFragment.sendMessage(msg);
        }
        break;
    }
  }


  /***
   * 事件处理回调
   */


  public void onEvent(InputBottomBarLocationClickEvent e) {
    Bundle bd = new Bundle();
    // The result code 100 placed in the bundle has the same value as LOCATION_REQUEST, which is
    // also used as the request code.
    bd.putInt("result_code", 100);
    AppTools.toIntent(this, bd, ChooseLocationActivity.class, LOCATION_REQUEST);
  }

  public void onEvent(LocationItemClickEvent e) {
    // Opens the location detail screen with the coordinates and the text of the tapped location
    // message. Other message types are ignored.
    if (null != e && null != e.message && e.message instanceof AVIMLocationMessage) {
      AVIMLocationMessage locMsg = (AVIMLocationMessage) e.message;
      Bundle bundle = new Bundle();
      bundle.putDouble("lat", locMsg.getLocation().getLatitude());
      bundle.putDouble("lng", locMsg.getLocation().getLongitude());
      bundle.putString("address", locMsg.getText());
      AppTools.toIntent(this, bundle, LocationDetailActivity.class);
    }
  }

  /**
   * 打开用户空间
   *
   * @param e
   */
  public void onEvent(ImUserIconClickEvent e) {
    // Opens the tapped user's space; an event without a userId is ignored.
    if (null != e && null != e.userId) {
      Bundle bundle = new Bundle();
      bundle.putString("user_id", e.userId);
      AppTools.toIntent(this, bundle, UserSpaceActivity.class);
    }
  }

  /**
   * 跳转到作业详情界面
   *
   * @param e
   */
  public void onEvent(HomeworkItemClickEvent e) {
    if (null != e && null != e.message && e.message instanceof AVIMHomeWorkMessage) {
      AVIMHomeWorkMessage homeWorkMessage = (AVIMHomeWorkMessage) e.message;
      // The id is read back from the attrs map filled in onActivityResult, where it was boxed from
      // an int. Only a positive id opens the detail screen.
      int id = (Integer) homeWorkMessage.getAttrs().get("id");
      if (id > 0) {
        Bundle bundle = new Bundle();
        // The detail screen receives the id as a string, not an int.
        bundle.putString("homework_id", "" + id);
        AppTools.toIntent(this, bundle, HomeWorkDetailActivity.class);
      } else {
        ToastUtil.show(ChatRoomActivity.this, "错误的作业信息，无法打开");
      }

    }
  }


  /**
   * 查看学生评价详情
   *
   * @param e
   */
  public void onEvent(ImpressionItemClickEvent e) {
    if (null != e && null != e.message && e.message instanceof AVIMImpressionMessage) {
      AVIMImpressionMessage impressionMessage = (AVIMImpressionMessage) e.message;
      // Same reading as for homework, using the id stored with the impression message.
      int id = (Integer) impressionMessage.getAttrs().get("id");
      if (id > 0) {
        Bundle bundle = new Bundle();
        bundle.putString("impression_id", "" + id);
        AppTools.toIntent(this, bundle, ClassImpressionDetailActivity.class);
      } else {
        ToastUtil.show(ChatRoomActivity.this, "错误的学生评价信息，无法打开");
      }

    }
  }


  /**
   * 事件监听处理
   *
   * @param e
   */
  public void onEvent(InputBottomBarEvent e) {
    // Each event carries the conversation id as its tag. Events tagged with another conversation,
    // or arriving before a conversation is loaded, are ignored.
    if (null == conversation || null == e) {
      return;
    }
    if (!conversation.getConversationId().equals(e.tag)) {
      return;
    }

    Bundle bundle = new Bundle();
    // The default type is the user-space name, used by the photo chooser. Actions 5 and 6
    // overwrite it with "chat".
    bundle.putString("type", SpaceType.USER_SAPCE.getName().toString());
    switch (e.eventAction) {

      // Action 0 picks up to four photos, 5 publishes homework and 6 awards a medal; any other
      // action value does nothing here.
      case 0:
        //选择发送的图片
        bundle.putInt("max_photo", 4);
        AppTools.toIntent(this, bundle, ChooseSysPhotoActivity.class, ResultCode.CHOOSE_ALBUM_PHOTO_RESULT_CODE);
        break;
      case 5:
        //布置作业
        bundle.putInt("result_code", ResultCode.PUBLISH_HOMEWORK_RESULT_CODE);
        bundle.putString("type", "chat");
        // The class name comes from the conversation's "name" attribute and the id from convid.
        // They tell the homework screen which class the chat belongs to.
        bundle.putString("class_name", conversation.getAttribute("name").toString());
        bundle.putString("id", conversation.getAttribute("convid").toString());
        AppTools.toIntent(this, bundle, PublishHomeWorkActivity.class, ResultCode.PUBLISH_HOMEWORK_RESULT_CODE);
        break;
      case 6:
        //学生评价
        bundle.putInt("result_code", ResultCode.PUBLISH_IMPRESSION_RESULT_CODE);
        bundle.putString("type", "chat");
        // The medal chooser gets the same class name and id as the homework screen.
        bundle.putString("class_name", conversation.getAttribute("name").toString());
        bundle.putString("id", conversation.getAttribute("convid").toString());
        AppTools.toIntent(this, bundle, ChooseMedalActivity.class, ResultCode.PUBLISH_IMPRESSION_RESULT_CODE);
        break;
      default:
        break;
    }
  }
}
