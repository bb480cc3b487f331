package com.dalvolor.community.config;

import com.dalvolor.api.Config;

/** The identifiers this app sends to its server and to the sign-in services. */
public class AppConfig {
	public static final String APP_ID = "dodo_community_android";
	public static final String CLIENT_KEY = "dodo_community_android_key";
	public static final String CLIENT_SECRET = "dodo_community_android_secret";
	public static final String qq_appID = "dodo_qq_app";
	public static final String weixin_appID = "dodo_weixin_app";
	/** The preference (PreferenceUtils) telling that the first-run guide was shown. */
	public static final String PREF_GUIDE_SHOWN = "guide_shown";
	public static String DODO_SHARE_URL = Config.SERVER + "web/share";
}
