/*
 * Keeps in-memory maps of contacts, schools and classes keyed by id string, fills gaps by posting
 * the missing ids with the current user's access token, and reports results through abstract
 * callbacks. Each fetch method first splits the requested ids into cached and uncached. If none
 * are missing and a callback exists, it answers at once from the map. Otherwise it sends the
 * uncached ids, adds the returned records to the map, and gives the callback the cached records
 * for the full requested list. Every read through a cache getter writes that whole map as JSON
 * into ACache, and restoreCache reads the three entries back.
 */
package com.avoscloud.chat.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.avoscloud.chat.App;
import com.avoscloud.chat.model.BaseUserData;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.ClassDetailRet;
import com.dalvolor.api.model.dodocommunity.SchoolDetailRet;
import com.dalvolor.api.model.dodocommunity.SiteDetailRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.model.DdContact;
import com.dalvolor.community.util.ACache;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public class UserCacheUtils {
  /**
   * Contacts keyed by user_id; shared by every user method below and replaced wholesale by
   * restoreCache.
   */
  static private Map<String, DdContact> userMap = new HashMap<String, DdContact>();

  public static DdContact getCachedUser(String userId) {
    return userMap.get(userId);
  }

  public static boolean hasCachedUser(String userId) {
    return userMap.containsKey(userId);
  }

  /**
   * A null user or an empty user_id is dropped; a repeated id replaces the earlier contact.
   */
  public static void cacheUser(DdContact user) {
    if (user != null && !TextUtils.isEmpty(user.getUser_id())) {
      userMap.put(user.getUser_id(), user);
    }
  }

  /**
   * Each ACache entry is optional: an absent or empty string leaves that map as it is, while a
   * present one replaces the whole map with the parsed contents instead of merging into it.
   */
  public static void restoreCache() {
    String UserCacheUtils_userMap = ACache.get(App.ctx).getAsString("UserCacheUtils_userMap");
    if (!TextUtils.isEmpty(UserCacheUtils_userMap)) {
      userMap = JSON.parseObject(UserCacheUtils_userMap, new TypeReference<Map<String, DdContact>>() {
      });
    }
    String UserCacheUtils_cachedDdSchools = ACache.get(App.ctx).getAsString("UserCacheUtils_cachedDdSchools");
    if (!TextUtils.isEmpty(UserCacheUtils_cachedDdSchools)) {
      cachedDdSchools = JSON.parseObject(UserCacheUtils_cachedDdSchools, new TypeReference<Map<String, SchoolDetailRet>>() {
      });
    }
    String UserCacheUtils_cachedDdClasss = ACache.get(App.ctx).getAsString("UserCacheUtils_cachedDdClasss");
    if (!TextUtils.isEmpty(UserCacheUtils_cachedDdClasss)) {
      cachedDdClasss = JSON.parseObject(UserCacheUtils_cachedDdClasss, new TypeReference<Map<String, ClassDetailRet>>() {
      });
    }
  }

  public static void fetchUsers(final Context mContext, final List<String> userIds,
                                final CacheUserCallback cacheUserCallback) {
    // A HashSet drops duplicates, so ids [a, a, b] with none cached send only a and b, in no fixed
    // order.
    Set<String> uncachedUserIds = new HashSet<String>();
    for (String userId : userIds) {
      if (!userMap.containsKey(userId)) {
        uncachedUserIds.add(userId);
      }
    }
    // With every id cached, the callback runs synchronously on the caller's thread before
    // fetchUsers returns.
    if (uncachedUserIds.isEmpty() && cacheUserCallback != null) {
      cacheUserCallback.done(UserCacheUtils.getUsersFromCache(userIds), null);
    } else {
      HashMap<String, String> params = new HashMap<>();
      // Needs a logged-in user from getCurrentUser; a null there throws NullPointerException before any
      // request is sent.
      params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
      params.put("user_id", Utils.toString(uncachedUserIds));
      API.doPost(mContext, ApiUrl.DODO_GET_USER_AVATARS, params, new MyStringCallback(mContext) {
        @Override
        public void onResponse(String s) {
          // Only a response that HttpUtil.checkMsg accepts is parsed; otherwise nothing is cached
          // and the callback is not called.
          if (HttpUtil.checkMsg(s, mContext)) {
            BaseRet<ArrayList<BaseUserData>> baseRet;
            try {
              Gson gson = new Gson();
              Type type = new TypeToken<BaseRet<ArrayList<BaseUserData>>>() {
              }.getType();
              baseRet = gson.fromJson(s, type);
            } catch (Exception e) {
              // A body Gson cannot parse shows a toast and returns without caching or calling
              // back.
              ToastUtil.show(mContext, R.string.error_data_api);
              return;
            }
            // A null result or null data list ends the request with nothing cached and no
            // callback.
            if (baseRet == null || baseRet.getData() == null) {
            } else {
              for (BaseUserData friendsMember : baseRet.getData()) {
                // Each server record is converted to a DdContact and passes through cacheUser, so
                // a record with an empty user_id is not stored.
                cacheUser(friendsMember.toFriendsMember());
              }
              if (cacheUserCallback != null) {
                // The callback gets records for the whole requested list, previously cached ones
                // included, not just the newly fetched ones.
                cacheUserCallback.done(UserCacheUtils.getUsersFromCache(userIds), null);
              }
            }
          }
        }

        @Override
        public void onError(Call call, Exception e) {
          // Network failures are handled only by the base callback; the cache callback is not
          // invoked on this path.
          super.onError(call, e);
        }

        @Override
        public void onAfter() {
          super.onAfter();
        }
      });
    }
  }

  /**
   * Returns contacts in the order of userIds, skipping ids not in the map and repeating
   * duplicates: ids [u1, u2, u1] with only u1 cached give [c1, c1]. Each call also saves the
   * entire map to ACache under UserCacheUtils_userMap, which is how fetched users reach
   * restoreCache later.
   */
  public static List<DdContact> getUsersFromCache(final List<String> userIds) {
    List<DdContact> userList = new ArrayList<DdContact>();
    for (String userId : userIds) {
      if (userMap.containsKey(userId)) {
        userList.add(userMap.get(userId));
      }
    }
    if (userMap != null) {
      ACache.get(App.ctx).put("UserCacheUtils_userMap", JSON.toJSONString(userMap));
    }
    return userList;
  }

  /*--------------------------------------------------以下为学校信息---------------------------------------------------------------------------------------------*/

  static private Map<String, SchoolDetailRet> cachedDdSchools = new HashMap<String, SchoolDetailRet>();

  public static void fetchSchools(final Context mContext, final List<String> schoolIds,
                                  final CacheSchoolCallback cacheSchoolCallback) {
    // Same split as fetchUsers, checked against cachedDdSchools.
    Set<String> uncachedUserIds = new HashSet<String>();
    for (String userId : schoolIds) {
      if (!cachedDdSchools.containsKey(userId)) {
        uncachedUserIds.add(userId);
      }
    }
    if (uncachedUserIds.isEmpty() && cacheSchoolCallback != null) {
      cacheSchoolCallback.done(getSchoolsFromCache(schoolIds), null);
    } else {
      HashMap<String, String> params = new HashMap<>();
      params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
      params.put("schools", Utils.toString(uncachedUserIds));
      API.doPost(mContext, ApiUrl.DODO_GET_MY_SCHOOL, params, new MyStringCallback(mContext) {
        @Override
        public void onResponse(String s) {

          if (HttpUtil.checkMsg(s, mContext)) {
            BaseRet<ArrayList<SchoolDetailRet>> baseRet;
            try {
              Gson gson = new Gson();
              Type type = new TypeToken<BaseRet<ArrayList<SchoolDetailRet>>>() {
              }.getType();
              baseRet = gson.fromJson(s, type);
            } catch (Exception e) {
              ToastUtil.show(mContext, R.string.error_data_api);
              return;
            }
            if (baseRet == null || baseRet.getData() == null) {
            } else {
              for (SchoolDetailRet friendsMember : baseRet.getData()) {
                // Schools are keyed by getSchool_id as returned, so a later record with the same
                // id overwrites the earlier one; no empty-id filter is applied here.
                cachedDdSchools.put(friendsMember.getSchool_id(), friendsMember);
              }

              if (cacheSchoolCallback != null) {
                cacheSchoolCallback.done(getSchoolsFromCache(schoolIds), null);
              }
            }
          }
        }

        @Override
        public void onError(Call call, Exception e) {
          super.onError(call, e);
        }

        @Override
        public void onAfter() {
          super.onAfter();
        }
      });
    }
  }

  /**
   * Same ordering and persistence rules as getUsersFromCache, saved under
   * UserCacheUtils_cachedDdSchools.
   */
  private static List<SchoolDetailRet> getSchoolsFromCache(final List<String> schoolIds) {
    List<SchoolDetailRet> userList = new ArrayList<SchoolDetailRet>();
    for (String userId : schoolIds) {
      if (cachedDdSchools.containsKey(userId)) {
        userList.add(cachedDdSchools.get(userId));
      }
    }
    if (cachedDdSchools != null) {
      ACache.get(App.ctx).put("UserCacheUtils_cachedDdSchools", JSON.toJSONString(cachedDdSchools));
    }
    return userList;
  }

  /*--------------------------------------------------以下为班级信息---------------------------------------------------------------------------------------------*/

  static private Map<String, ClassDetailRet> cachedDdClasss = new HashMap<String, ClassDetailRet>();

  /**
   * Same flow as fetchSchools, for classes keyed by getClass_id.
   */
  public static void fetchClassses(final Context mContext, final List<String> classIds,
                                   final CacheClassCallback cacheClassCallback) {
    Set<String> uncachedUserIds = new HashSet<String>();
    for (String userId : classIds) {
      if (!cachedDdClasss.containsKey(userId)) {
        uncachedUserIds.add(userId);
      }
    }
    if (uncachedUserIds.isEmpty() && cacheClassCallback != null) {
      cacheClassCallback.done(getClassesFromCache(classIds), null);
    } else {
      HashMap<String, String> params = new HashMap<>();
      params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
      params.put("schools", Utils.toString(uncachedUserIds));
      API.doPost(mContext, ApiUrl.DODO_GET_MY_SCHOOL, params, new MyStringCallback(mContext) {
        @Override
        public void onResponse(String s) {

          if (HttpUtil.checkMsg(s, mContext)) {
            BaseRet<ArrayList<ClassDetailRet>> baseRet;
            try {
              Gson gson = new Gson();
              Type type = new TypeToken<BaseRet<ArrayList<ClassDetailRet>>>() {
              }.getType();
              baseRet = gson.fromJson(s, type);
            } catch (Exception e) {
              ToastUtil.show(mContext, R.string.error_data_api);
              return;
            }
            if (baseRet == null || baseRet.getData() == null) {
            } else {
              for (ClassDetailRet friendsMember : baseRet.getData()) {
                // Appending an empty string stores the key as the string form of getClass_id, so
                // an id of 42 is stored under "42" and matches a requested id "42".
                cachedDdClasss.put(friendsMember.getClass_id() + "", friendsMember);
              }

              if (cacheClassCallback != null) {
                cacheClassCallback.done(getClassesFromCache(classIds), null);
              }
            }
          }
        }

        @Override
        public void onError(Call call, Exception e) {
          super.onError(call, e);
        }

        @Override
        public void onAfter() {
          super.onAfter();
        }
      });
    }
  }

  /**
   * Same ordering and persistence rules as getUsersFromCache, saved under
   * UserCacheUtils_cachedDdClasss.
   */
  private static List<ClassDetailRet> getClassesFromCache(final List<String> classIds) {
    List<ClassDetailRet> userList = new ArrayList<ClassDetailRet>();
    for (String userId : classIds) {
      if (cachedDdClasss.containsKey(userId)) {
        userList.add(cachedDdClasss.get(userId));
      }
    }
    if (cachedDdClasss != null) {
      ACache.get(App.ctx).put("UserCacheUtils_cachedDdClasss", JSON.toJSONString(cachedDdClasss));
    }
    return userList;
  }

  /**
   * Answers at once with a null list and a null exception, without any request or cache lookup.
   */
  public static void fetchSites(final List<String> schoolIds,
                                final CacheSiteCallback cacheSiteCallback) {

    cacheSiteCallback.done(null, null);
  }

  /**
   * In every call shown here, done receives the list built by a cache getter (or null for sites)
   * and a null exception.
   */
  public static abstract class CacheSchoolCallback {
    public abstract void done(List<SchoolDetailRet> schoolList, Exception e);
  }

  public static abstract class CacheClassCallback {
    public abstract void done(List<ClassDetailRet> classList, Exception e);
  }

  public static abstract class CacheSiteCallback {
    public abstract void done(List<SiteDetailRet> siteList, Exception e);
  }

  /**
   * avUsers follows the order of the requested ids, as built by getUsersFromCache.
   */
  public static abstract class CacheUserCallback {
    public abstract void done(List<DdContact> avUsers, Exception e);
  }

}
