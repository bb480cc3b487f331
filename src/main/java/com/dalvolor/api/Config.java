package com.dalvolor.api;

/**
 * Addresses of the community's server. The server's base address is a setting: the system
 * property {@code dodo.server} (the start command and the tests point it at the replacement
 * server), or {@link #setServer(String)}.
 */
public class Config {
	public static String SERVER;
	/** Every ApiUrl path is appended to this. */
	public static String API_URL;
	public static String DODOAPP_REGISTER_URL;
	public static String DODOAPP_REGISTER_CONFIRM_URL;
	public static String DODOAPP_USERRECOVERY_URL;
	public static String DODOWAP_SITE_ACTIVITY_DETAIL;
	public static String DODOAPP_UPDATD;
	public static String LOGIN_URL;

	static {
		setServer(System.getProperty("dodo.server", "http://localhost:8080/"));
	}

	public static void setServer(String server) {
		SERVER = server.endsWith("/") ? server : server + "/";
		API_URL = SERVER + "api/";
		DODOAPP_REGISTER_URL = SERVER + "web/register";
		DODOAPP_REGISTER_CONFIRM_URL = SERVER + "web/registerconfirm";
		DODOAPP_USERRECOVERY_URL = SERVER + "web/userrecovery";
		DODOWAP_SITE_ACTIVITY_DETAIL = SERVER + "web/siteactivity/";
		DODOAPP_UPDATD = API_URL + "app/update";
		LOGIN_URL = SERVER + "web/login";
	}
}
