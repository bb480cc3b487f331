/*
 * Application subclass that keeps app-wide state: the signed-in user, pending friend requests,
 * notification settings and a disk cache. onCreate opens the cache and starts PushManager with the
 * stored user id. It then restores notification tags, the friend-request list and the per-user
 * notice settings, in that order. writeUser persists the user as separate preference strings and
 * readUser rebuilds it, while friend requests, notice settings, subject names and notification
 * tags live in ACache. Setters write through to their store at once.
 */
package com.dalvolor.community;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.avoscloud.chat.App;
import com.avoscloud.chat.service.PushManager;
import com.avoscloud.leanchatlib.model.NoticeSetting;
import com.avoscloud.leanchatlib.utils.NotificationUtils;
import com.dalvolor.community.model.FriendshipRet;
import com.dalvolor.community.model.HadFriendshipRet;
import com.dalvolor.community.model.User;
import com.dalvolor.community.util.ACache;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.PreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序Application类：用于保存一些全局的数据，以及提供对用户信息和会话信息的访问方法。
 */
public class DdApp extends App {
	/**
	 * Set in onCreate; getAppContext returns null before that.
	 */
	private static Context mContext;
	// 用于保存用户信息，建议将登录访问后的包括密钥信息在内的各信息保存在该类中。
	private User user;
	/**
	 * Pending friend requests, mirrored under the cache key friends_request; add and remove need
	 * it non-null, which initFriendship ensures.
	 */
	private FriendshipRet hadRequestFriend;
	private static String NOTIFI_KEY_NAME = "notifi_key_name";
	private ACache mCache;
	private String mySubject;
	private NoticeSetting noticeSetting;
	// 判断是否有网络
	private boolean isNetConnect = false;

	/**
	 * Asks AppTools for the live network state on every call instead of returning the stored
	 * field.
	 */
	public boolean isNetConnect() {
		return AppTools.isNetworkAvailable(this);
	}

	public void setNetConnect(boolean isNetConnect) {
		this.isNetConnect = isNetConnect;
	}

	public static DdApp getInstance() {
		return (DdApp) App.getInstance();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		// mCache must be opened, and mContext set, before the init methods below: all of them read
		// the cache, and initNoticeSetting also reads resources through mContext.
		mCache = ACache.get(this, "/ACache");
		readUser();
         // The user field is still null here, so getCurrentUser loads it from preferences and stores
         // it; initNoticeSetting relies on that, so this must stay before it.
         PushManager.getInstance().init(this,DdApp.getInstance().getCurrentUser().getUser_id());
		initNotification();
		initFriendship();
		initNoticeSetting();
	}

	private void initUser() {
		user = (User) mCache.getAsObject("user");
		if (user == null) {
			user = new User();
			mCache.put("user", user);
		}
	}

	private void initNoticeSetting() {
		// The key is the user id followed by noticeSetting, so user 42 reads 42noticeSetting.
		noticeSetting = (NoticeSetting) mCache.getAsObject(user.getUser_id()
				+ "noticeSetting");
		if (noticeSetting == null) {
			noticeSetting = new NoticeSetting();
			// 默认通知设置
			noticeSetting.setAssignment(true);
			noticeSetting.setFriend(true);
			noticeSetting.setMessage(true);
			noticeSetting.setNight(true);
			noticeSetting.setSound(true);
			noticeSetting.setVibrate(true);
			// The defaults turn all six flags on and take the second entry of img_upload_set_list
			// as the upload mode. They are cached and pushed to NotificationUtils as JSON, while a
			// setting found in the cache is not pushed here.
			noticeSetting.setUploadPicMode(mContext.getResources()
					.getStringArray(R.array.img_upload_set_list)[1]);
			mCache.put(user.getUser_id() + "noticeSetting", noticeSetting);
			NotificationUtils.setNotificationConfig(
					this,
					JSONObject.toJSON(
							noticeSetting).toString());
		}
	}

	private void initFriendship() {
		hadRequestFriend = (FriendshipRet) mCache
				.getAsObject("friends_request");
		if (hadRequestFriend == null) {
			hadRequestFriend = new FriendshipRet();
			List<HadFriendshipRet> data = new ArrayList<HadFriendshipRet>();
			hadRequestFriend.setData(data);
			mCache.put("friends_request", hadRequestFriend);
		}
	}

	public void exitApp() {
		Intent intent = new Intent();
		intent.setAction(getResources().getString(R.string.action_exit_app));
		// Sent as an ordered broadcast with no receiver permission; this method only announces the
		// exit action and closes nothing itself.
		sendOrderedBroadcast(intent, null);
	}

	public void initNotification() {
		try {
			String res = mCache.getAsString(NOTIFI_KEY_NAME);
			// The cache holds the tag list as a JSON array string. A missing key gives null from
			// Gson, so nothing is added, and malformed JSON is caught and ignored. Tags are
			// appended to notificationTagList rather than replacing it.
			List<String> notifiList = new Gson().fromJson(res,
					new TypeToken<List<String>>() {
					}.getType());
			if (notifiList != null) {
				NotificationUtils.notificationTagList.addAll(notifiList);
			}

		} catch (Exception e) {

		}
	}

	public void saveNotification(List<String> notifiList) {
		try {
			// Only the cached JSON is replaced; NotificationUtils.notificationTagList is left as
			// it is.
			String res = new Gson().toJson(notifiList);
			DdApp.getInstance().getaCache().put(NOTIFI_KEY_NAME, res);
		} catch (Exception e) {

		}
	}

	public ACache getaCache() {
		return mCache;
	}

	public static Context getAppContext() {
		return mContext;
	}

	/**
	 * 获取已请求添加关系人物列表
	 * 
	 * @return
	 */
	public FriendshipRet getHadRequestFriend() {
		if (hadRequestFriend == null) {
			// Lazily reloads from the friends_request entry when the field is null; it stays null
			// if that entry is absent.
			hadRequestFriend = (FriendshipRet) ACache.get(this)
					.getAsObject("friends_request");
		}
		return hadRequestFriend;
	}

	/**
	 * 添加新请求添加关系人
	 * 
	 * @param value
	 */
	public void addHadRequestFriend(HadFriendshipRet value) {
		// The list is changed in place, and the whole object is rewritten under friends_request so
		// cache and memory stay in step.
		List<HadFriendshipRet> data = hadRequestFriend.getData();
		data.add(value);
		hadRequestFriend.setData(data);
		ACache.get(this).put("friends_request", hadRequestFriend);
	}

	/**
	 * 删除已请求好友信息
	 * 
	 * @param value
	 */
	public void removeHadRequestFriend(HadFriendshipRet value) {
		List<HadFriendshipRet> data = hadRequestFriend.getData();
		// Removal matches by HadFriendshipRet.equals; with no match, the list is unchanged but
		// still written back.
		data.remove(value);
		hadRequestFriend.setData(data);
		ACache.get(this).put("friends_request", hadRequestFriend);
	}

	/**
	 * 更新通知设置
	 * 
	 * @param value
	 */
	public void setNoticeSetting(NoticeSetting value) {
		this.noticeSetting = value;
		ACache.get(this).put(user.getUser_id() + "noticeSetting",
				noticeSetting);
		NotificationUtils
				.setNotificationConfig(
						this,
						JSONObject.toJSON(
								noticeSetting).toString());
	}

	/**
	 * 更新用户缓存
	 * 
	 * @param user1
	 */
	public void setUser(User user1) {
		// Memory and preferences are updated together; passing null clears every stored user
		// preference to an empty string.
		this.user = user1;
		writeUser(user1);
	}

	/**
	 * 获取通知设置
	 * 
	 * @return
	 */
	public NoticeSetting getNoticeSetting() {
		if (noticeSetting == null) {
			// Loads the current user's settings from the cache and pushes them to
			// NotificationUtils only when the field is null.
			noticeSetting = (NoticeSetting) ACache.get(this).getAsObject(
					user.getUser_id() + "noticeSetting"); // 获取缓存
			NotificationUtils
					.setNotificationConfig(
							this,
							JSONObject.toJSON(
									noticeSetting).toString());
		}
		return noticeSetting;
	}

	/**
	 * 返回当前登录用户信息,该方法多在取用户ID和密钥信息时使用。
	 * 
	 * @return 用户信息
	 */
	public User getCurrentUser() {
		// readUser never returns null, so neither does this method.
		if (user == null) {
				user = readUser();
		}
		return user;
	}

	public void writeUser(User user) {
		// Each of the twelve fields is stored under its own c_-prefixed preference key. The null
		// branch writes an empty string to the same twelve keys, so readUser afterwards builds a
		// user with every field empty.
		if (user != null) {
			PreferenceUtils.setPrefString(
					this, "c_user_level", user.getUser_level());
			PreferenceUtils.setPrefString(
					this,
					"c_icon", user.getIcon());
			PreferenceUtils.setPrefString(
					this, "c_scope", user.getScope());
			PreferenceUtils.setPrefString(
					this,
					"c_user_avatar_16",
					user.getUser_avatar_16());
			PreferenceUtils.setPrefString(
					this,
					"c_user_status",
					user.getUser_status());
			PreferenceUtils.setPrefString(
					this,
					"c_role_code", user.getRole_code());
			PreferenceUtils.setPrefString(
					this, "c_user_realname",
					user.getUser_realname());
			PreferenceUtils.setPrefString(
					this, "c_user_name",
					user.getUser_name());
			PreferenceUtils.setPrefString(
					this, "c_user_id", user.getUser_id());
			PreferenceUtils.setPrefString(
					this,
					"c_expires_in",
					user.getExpires_in());
			PreferenceUtils.setPrefString(
					this,
					"c_refresh_token",
					user.getRefresh_token());
			PreferenceUtils.setPrefString(
					this,
					"c_access_token",
					user.getAccess_token());
		} else {
			PreferenceUtils.setPrefString(
					this, "c_user_level", "");
			PreferenceUtils.setPrefString(
					this, "c_icon", "");
			PreferenceUtils.setPrefString(
					this, "c_scope", "");
			PreferenceUtils.setPrefString(
					this, "c_user_avatar_16", "");
			PreferenceUtils.setPrefString(
					this, "c_user_status", "");
			PreferenceUtils.setPrefString(
					this, "c_role_code", "");
			PreferenceUtils.setPrefString(
					this, "c_user_realname",
					"");
			PreferenceUtils.setPrefString(
					this, "c_user_name", "");
			PreferenceUtils.setPrefString(
					this, "c_user_id", "");
			PreferenceUtils.setPrefString(
					this, "c_expires_in", "");
			PreferenceUtils.setPrefString(
					this, "c_refresh_token",
					"");
			PreferenceUtils.setPrefString(
					this, "c_access_token", "");
		}
	}

	public User readUser() {
		// Always builds a new User, passing an empty string as the default for each of the twelve
		// keys.
		User user = new User();
		user.setUser_level(PreferenceUtils.getPrefString(
				this, "c_user_level", ""));
		user.setIcon(PreferenceUtils.getPrefString(this,
				"c_icon", ""));
		user.setScope(PreferenceUtils
				.getPrefString(this, "c_scope", ""));
		user.setUser_avatar_16(PreferenceUtils.getPrefString(
				this, "c_user_avatar_16", ""));
		user.setUser_status(PreferenceUtils.getPrefString(
				this, "c_user_status", ""));
		user.setRole_code(PreferenceUtils
				.getPrefString(this, "c_role_code", ""));
		user.setUser_realname(PreferenceUtils.getPrefString(
				this, "c_user_realname", ""));
		user.setUser_name(PreferenceUtils.getPrefString(this,
				"c_user_name", ""));
		user.setUser_id(PreferenceUtils
				.getPrefString(this, "c_user_id", ""));
		user.setExpires_in(PreferenceUtils.getPrefString(
				this, "c_expires_in", ""));
		user.setRefresh_token(PreferenceUtils.getPrefString(
				this, "c_refresh_token", ""));
		user.setAccess_token(PreferenceUtils.getPrefString(
				this, "c_access_token", ""));
		return user;
	}
	

	/**
	 * 获取当前班级的mysubject_name
	 * 
	 * @param classInfo
	 * @return
	 */
	public String getMySubject(String classInfo) {
		// The key is mySubjectName plus the user id plus classInfo, so user 7 and class 3A give
		// mySubjectName73A. An absent entry yields an empty string, and the answer is also kept in
		// mySubject.
		mySubject = (mCache.getAsString("mySubjectName" + user.getUser_id()
				+ classInfo) != null) ? mCache.getAsString("mySubjectName"
				+ user.getUser_id() + classInfo) : "";
		return mySubject;
	}

	public double getACacheSize() {
		return mCache.getACacheSize();
	}

	public void clearACache() {
		// Clears the whole cache behind mCache; in-memory fields such as hadRequestFriend and
		// noticeSetting keep their current values.
		mCache.clear();
	}

	/**
	 * 检查用户是否已经登录
	 * 
	 * @return true已经登陆，否则未登录
	 */
	public boolean checkUserLogin() {

		// Logged in means the current user has both a non-empty access token and a non-empty user
		// id. After setUser(null), getCurrentUser rereads the cleared preferences, so this returns
		// false.
		return getInstance().getCurrentUser() != null
				&& getInstance().getCurrentUser().getAccess_token() != null
				&& !getInstance().getCurrentUser().getAccess_token().equals("")
				&& getInstance().getCurrentUser().getUser_id() != null
				&& !getInstance().getCurrentUser().getUser_id().equals("");

	}

}
