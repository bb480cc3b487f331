package com.dalvolor.community.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.avoscloud.leanchatlib.controller.EmotionHelper;
import com.avoscloud.leanchatlib.model.NoticeSetting;
import com.avoscloud.leanchatlib.model.PhotoData;
import com.avoscloud.leanchatlib.view.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dalvolor.api.Config;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.activity.DodoPhotoViewActivity;
import com.dalvolor.community.config.PhotoConfig;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's shared helpers: opening screens, the network state, ids and hashes, cache keys, dates
 * and times (server times come either as unix seconds in text or as "yyyy-MM-dd HH:mm:ss"), text
 * and HTML clean-up, pictures (loading, blurring, preparing uploads, the photo viewer) and the
 * image caches.
 */
public class AppTools {

	public static void toIntent(Context context, Class<?> cls) {
		toIntent(context, null, cls);
	}

	public static void toIntent(Context context, Bundle bundle, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void toIntent(Activity activity, Bundle bundle, Class<?> cls, int requestCode) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	public static void toIntent(Activity activity, Class<?> cls, int requestCode) {
		toIntent(activity, null, cls, requestCode);
	}

	/** Starts cls from a plain Context with extra intent flags (such as FLAG_ACTIVITY_NEW_TASK). */
	public static void toIntent(Context context, Bundle bundle, Class<?> cls, int flags) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.addFlags(flags);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String md5(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The address of an image: a path the server gave is taken on the server's address. */
	public static String getPhotoUrl(String url) {
		if (url == null || url.length() == 0 || url.contains("://") || url.startsWith("/")) {
			return url;
		}
		return Config.SERVER + url;
	}

	public static void loadImg(Context context, String url, ImageView imageView) {
		Glide.with(context).load(getPhotoUrl(url)).placeholder(PhotoConfig.PHOTO_PLACEHOLDER)
				.error(PhotoConfig.PHOTO_PLACEHOLDER).into(imageView);
	}

	public static void loadImg(Context context, int resId, ImageView imageView) {
		Glide.with(context).load(resId).into(imageView);
	}

	public static void loadCircleImg(Context context, String url, ImageView imageView) {
		Glide.with(context).load(getPhotoUrl(url)).transform(new GlideCircleTransform(context))
				.placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).into(imageView);
	}

	public static void loadCircleImg(Context context, int resId, ImageView imageView) {
		Glide.with(context).load(resId).transform(new GlideCircleTransform(context)).into(imageView);
	}

	public static boolean fileIsExists(String path) {
		return path != null && new File(path).exists();
	}

	public static void initWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		webView.setWebViewClient(new WebViewClient());
	}

	/** Loads a picture, showing placeholder while it loads and when it fails. */
	public static void loadImg(Context context, String url, ImageView imageView, int placeholder) {
		Glide.with(context).load(getPhotoUrl(url)).placeholder(placeholder).error(placeholder).into(imageView);
	}

	/** Loads a picture cut to a circle, showing placeholder while it loads and when it fails. */
	public static void loadCircleImg(Context context, String url, ImageView imageView, int placeholder) {
		Glide.with(context).load(getPhotoUrl(url)).transform(new GlideCircleTransform(context))
				.placeholder(placeholder).error(placeholder).into(imageView);
	}

	/**
	 * The name under which an answer of the API is cached: the md5 of the path and all params
	 * (sorted by name), so each combination of values, the access token included, has its own entry.
	 */
	public static String getCacheFileName(ApiUrl url, HashMap<String, String> params) {
		return getCacheFileName(url.getName(), params);
	}

	public static String getCacheFileName(String url, HashMap<String, String> params) {
		StringBuilder key = new StringBuilder(String.valueOf(url));
		if (params != null) {
			for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
				key.append('&').append(e.getKey()).append('=').append(e.getValue());
			}
		}
		return md5(key.toString());
	}

	// ---- dates and times ----

	/** Reads a server time: unix seconds as text, or "yyyy-MM-dd[ HH:mm[:ss]]" (text after it is ignored). */
	private static Date parseTime(String time) {
		if (time == null) {
			return null;
		}
		String t = time.trim();
		if (t.matches("\\d+")) {
			return new Date(Long.parseLong(t) * 1000L);
		}
		String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
		for (String pattern : patterns) {
			try {
				return new SimpleDateFormat(pattern, Locale.CHINA).parse(t);
			} catch (ParseException e) {
				// try the next, shorter form
			}
		}
		return null;
	}

	/** The time in the given pattern; text that is no time comes back as it is ("" for null). */
	private static String formatTime(String time, String pattern) {
		Date date = parseTime(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** The date of a server time as "yyyy-MM-dd". */
	public static String getTimeOfDate(String time) {
		return getTimeOfDate(time, "-");
	}

	/** The date of a server time with the given separator: "yyyy" + sep + "MM" + sep + "dd". */
	public static String getTimeOfDate(String time, String sep) {
		return formatTime(time, "yyyy'" + sep + "'MM'" + sep + "'dd");
	}

	/** The date and time of a server time as "yyyy-MM-dd HH:mm". */
	public static String getTimeOfDate1(String time) {
		return formatTime(time, "yyyy-MM-dd HH:mm");
	}

	/** The date of a server time as "yyyy-MM-dd". */
	public static String getDataForTime(String time) {
		return formatTime(time, "yyyy-MM-dd");
	}

	/** The date of a server time as "yyyy-MM-dd" (year, month, day). */
	public static String getDataYMD(String time) {
		return formatTime(time, "yyyy-MM-dd");
	}

	/** Unix seconds as text to "yyyy-MM-dd HH:mm:ss". */
	public static String TimeStamp2Date(String seconds) {
		return formatTime(seconds, "yyyy-MM-dd HH:mm:ss");
	}

	/** "yyyy-MM-dd HH:mm:ss" to unix seconds as text; text that is no time comes back as it is. */
	public static String SData2Time(String date) {
		Date d = parseTime(date);
		if (d == null) {
			return date == null ? "" : date;
		}
		return String.valueOf(d.getTime() / 1000);
	}

	/** Milliseconds since 1970 in the given SimpleDateFormat pattern. */
	public static String getDateToString(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/** Today as "yyyy-MM-dd", the form of the day keys the lists group by. */
	public static String getCurData() {
		return getDateToString(System.currentTimeMillis(), "yyyy-MM-dd");
	}

	/** The weekday name of a server time ("" when it is no time). */
	public static String getWeekOfDate(String time) {
		Date date = parseTime(time);
		return date == null ? "" : getWeekOfDate(date);
	}

	public static String getWeekOfDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		String[] days = DdApp.getAppContext().getResources().getStringArray(R.array.util_week_days);
		return days[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** The weekday name of a date such as "yyyy-MM-dd". */
	public static String getWeekDayForData(String date) {
		return getWeekOfDate(date);
	}

	/**
	 * How long ago a time was: "Just now" under a minute, minutes under an hour, the clock time
	 * today, "Yesterday HH:mm", "MM-dd HH:mm" this year, else "yyyy-MM-dd".
	 */
	public static String getDate(String time) {
		Date date = parseTime(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		Context ctx = DdApp.getAppContext();
		long diff = System.currentTimeMillis() - date.getTime();
		if (diff < 60 * 1000L) {
			return ctx.getString(R.string.util_just_now);
		}
		if (diff < 60 * 60 * 1000L) {
			return ctx.getString(R.string.util_minutes_ago, (int) (diff / (60 * 1000L)));
		}
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		Calendar day = Calendar.getInstance();
		String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		if (sameDay(then, day)) {
			return hm;
		}
		day.add(Calendar.DAY_OF_MONTH, -1);
		if (sameDay(then, day)) {
			return ctx.getString(R.string.util_yesterday, hm);
		}
		if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	/** Monday of the week that is week weeks from this one (0 this week, -1 the last); weeks start on Monday. */
	private static Calendar mondayOf(int week) {
		Calendar cal = Calendar.getInstance();
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		int back = dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - Calendar.MONDAY;
		cal.add(Calendar.DAY_OF_MONTH, week * 7 - back);
		return cal;
	}

	/** Day day (0 Monday .. 6 Sunday) of week week as "MM-dd". */
	public static String getWeekDate(int week, int day) {
		Calendar cal = mondayOf(week);
		cal.add(Calendar.DAY_OF_MONTH, day);
		return new SimpleDateFormat("MM-dd", Locale.CHINA).format(cal.getTime());
	}

	/** Monday of week week as "yyyy-MM-dd". */
	public static String getMonday(int week) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(mondayOf(week).getTime());
	}

	/** Sunday of week week as "yyyy-MM-dd". */
	public static String getSunday(int week) {
		Calendar cal = mondayOf(week);
		cal.add(Calendar.DAY_OF_MONTH, 6);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.getTime());
	}

	/** The month name of Monday of week week. */
	public static String getMondayMonth(int week) {
		return monthName(mondayOf(week));
	}

	/** The month name of Sunday of week week. */
	public static String getSundayMonth(int week) {
		Calendar cal = mondayOf(week);
		cal.add(Calendar.DAY_OF_MONTH, 6);
		return monthName(cal);
	}

	private static String monthName(Calendar cal) {
		return DdApp.getAppContext().getResources().getStringArray(R.array.util_months)[cal.get(Calendar.MONTH)];
	}

	/** The sign of the zodiac of a birthday. */
	public static String getConstellation(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int month = cal.get(Calendar.MONTH);
		// The day on which the sign following sign[month] begins, month by month from January.
		int[] startDay = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
		int index = cal.get(Calendar.DAY_OF_MONTH) >= startDay[month] ? (month + 1) % 12 : month;
		return DdApp.getAppContext().getResources().getStringArray(R.array.util_constellations)[index];
	}

	// ---- text ----

	/** Plain text of (HTML) content cut to len characters, "..." marking a cut. */
	public static String splitAndFilterString(String input, int len) {
		if (input == null) {
			return "";
		}
		String text = input.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "")
				.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("<[^>]*>", "")
				.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&amp;", "&");
		if (text.length() > len) {
			return text.substring(0, len) + "...";
		}
		return text;
	}

	/** HTML without its style blocks and style attributes, so the page lays the content out itself. */
	public static String delHTMLTagStyle(String html) {
		if (html == null) {
			return "";
		}
		return html.replaceAll("(?is)<style[^>]*>.*?</style>", "")
				.replaceAll("(?i)\\s+style\\s*=\\s*(\"[^\"]*\"|'[^']*')", "");
	}

	private static final Pattern EMOTION_CODE = Pattern.compile("\\[[^\\]]+\\]");

	/**
	 * HTML with each emotion code of EmotionHelper (such as "[微笑]") replaced by an img tag of its
	 * picture, size pixels square.
	 */
	public static String repFaceString(String html, int size) {
		if (html == null) {
			return "";
		}
		Matcher matcher = EMOTION_CODE.matcher(html);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String code = matcher.group();
			String name = EmotionHelper.getEmojeMap().get(code.substring(1, code.length() - 1));
			String replacement = code;
			if (name != null && EmotionHelper.contain(EmotionHelper.getEmojiCodes(), code)) {
				replacement = "<img src=\"file:///android_res/drawable/" + name + ".png\" width=\"" + size
						+ "\" height=\"" + size + "\"/>";
			}
			matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/** The items joined with sep, such as "a,b". */
	public static String printArrayList(ArrayList<String> list, String sep) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (String item : list) {
				if (sb.length() > 0) {
					sb.append(sep);
				}
				sb.append(item);
			}
		}
		return sb.toString();
	}

	/** A mobile number: 11 digits starting with 1 and 3 to 9. */
	public static boolean isPhone(String phone) {
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/** A label: 1 to 10 Chinese characters, letters or digits. */
	public static boolean isTag(String tag) {
		return tag != null && tag.matches("^[\\u4e00-\\u9fa5A-Za-z0-9]{1,10}$");
	}

	/** isTag, telling the rule in a toast when the label breaks it. */
	public static boolean checkTag(Context context, String tag) {
		if (isTag(tag)) {
			return true;
		}
		ToastUtil.show(context, R.string.util_tag_invalid);
		return false;
	}

	/** The simple class name of the activity, such as "PublishQuestionActivity". */
	public static String getRunningActivityName(Activity activity) {
		return activity.getClass().getSimpleName();
	}

	// ---- pictures ----

	/** The address of a picture scaled to size ("WxH") by the server. */
	public static String getPhotoSizeUrl(String url, String size) {
		String full = getPhotoUrl(url);
		if (full == null || full.length() == 0) {
			return full;
		}
		return full + (full.contains("?") ? "&" : "?") + "size=" + size;
	}

	/** The address of the full-size picture of an icon (without a size asked of the server). */
	public static String getMaxIcon(String icon) {
		String full = getPhotoUrl(icon);
		if (full == null) {
			return null;
		}
		return full.replaceAll("([?&])size=[^&]*&?", "$1").replaceAll("[?&]$", "");
	}

	/** Shows the picture at url blurred in imageView (an unchanged view when there is no url). */
	public static void setBlurBg(Activity activity, String url, ImageView imageView) {
		if (url == null || url.length() == 0) {
			return;
		}
		Glide.with(activity).load(getPhotoUrl(url))
				.bitmapTransform(new CenterCrop(activity), new BlurTransformation(activity)).into(imageView);
	}

	/** A plain blur: the picture shrunk by FACTOR and drawn back to its size with filtering. */
	private static class BlurTransformation extends BitmapTransformation {
		private static final int FACTOR = 16;

		BlurTransformation(Context context) {
			super(context);
		}

		@Override
		protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
			int w = source.getWidth();
			int h = source.getHeight();
			Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, w / FACTOR), Math.max(1, h / FACTOR), true);
			Bitmap result = Bitmap.createScaledBitmap(small, w, h, true);
			if (small != result && small != source) {
				small.recycle();
			}
			return result;
		}

		@Override
		public String getId() {
			return getClass().getName() + FACTOR;
		}
	}

	/** Opens the photo viewer on imgs at position. */
	public static void showImgs(Context context, List<String> imgs, int position) {
		showImgs(context, imgs, null, position);
	}

	/** Opens the photo viewer on imgs at position; ids (when given) are the photo ids of the same index. */
	public static void showImgs(Context context, List<String> imgs, List<String> ids, int position) {
		ArrayList<PhotoData> photos = new ArrayList<PhotoData>();
		for (int i = 0; i < imgs.size(); i++) {
			String id = ids != null && i < ids.size() ? ids.get(i) : "";
			photos.add(new PhotoData(id, imgs.get(i)));
		}
		// The viewer's extras: "show_imgs" (ArrayList of PhotoData) and "curr_img" (the index shown first).
		Intent intent = new Intent(context, DodoPhotoViewActivity.class);
		intent.putExtra("show_imgs", photos);
		intent.putExtra("curr_img", position);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Adds to files the files to upload for the chosen pictures (paths; the empty add-photo entry is
	 * skipped): with the "Compressed" upload setting (the default) each is scaled down into a JPEG in
	 * the picture cache, with "Original size" (or for a GIF) the file itself. Returns files.
	 */
	public static List<File> processedImgs(Context context, List<File> files, ArrayList<String> paths) {
		if (paths == null) {
			return files;
		}
		boolean original = uploadsOriginal(context);
		File dir = imgCacheDir(context);
		ImageFactory factory = new ImageFactory();
		for (String path : paths) {
			if (path == null || path.length() == 0) {
				continue;
			}
			File src = new File(path);
			if (!src.exists()) {
				continue;
			}
			File upload = null;
			if (!original && !path.toLowerCase(Locale.US).endsWith(".gif")) {
				try {
					upload = factory.compressToFile(path, new File(dir, md5(path + src.lastModified()) + ".jpg"));
				} catch (IOException e) {
					upload = null;
				}
			}
			files.add(upload != null ? upload : src);
		}
		return files;
	}

	/** Whether the upload setting (NoticeSetting, chosen in the settings) is the first entry, "Original size". */
	private static boolean uploadsOriginal(Context context) {
		NoticeSetting setting = DdApp.getInstance().getNoticeSetting();
		String mode = setting == null ? null : setting.getUploadPicMode();
		return mode != null && mode.equals(context.getResources().getStringArray(R.array.img_upload_set_list)[0]);
	}

	/** The folder of the prepared upload pictures (the settings' clearing empties it). */
	private static File imgCacheDir(Context context) {
		File base = context.getExternalCacheDir();
		if (base == null) {
			base = context.getCacheDir();
		}
		return new File(base, PhotoConfig.DODO_IMG_CACHE);
	}

	/** Asks the media scanner to add the file (such as a new camera photo) to the gallery. */
	public static void sendBroadCaseRemountSDcard(Context context, String path) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	}

	// ---- caches ----

	/** The size of the picture caches (Glide's and the upload pictures') as "N.NM". */
	public static String getCacheSize() {
		Context ctx = DdApp.getAppContext();
		long bytes = folderSize(Glide.getPhotoCacheDir(ctx)) + folderSize(imgCacheDir(ctx));
		return String.format(Locale.US, "%.1fM", bytes / (1024f * 1024f));
	}

	private static long folderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += folderSize(child);
			}
		}
		return size;
	}

	/** Deletes everything under path, and path itself when deleteThisPath. */
	public static void deleteFolderFile(String path, boolean deleteThisPath) {
		if (path == null || path.length() == 0) {
			return;
		}
		File file = new File(path);
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFolderFile(child.getAbsolutePath(), true);
				}
			}
		}
		if (deleteThisPath) {
			file.delete();
		}
	}

	/** Empties Glide's memory cache (on the main thread). */
	public static void clearImageMemoryCache() {
		Glide.get(DdApp.getAppContext()).clearMemory();
	}

	/** Empties Glide's disk cache (off the main thread). */
	public static void clearImageDiskCache() {
		Glide.get(DdApp.getAppContext()).clearDiskCache();
	}
}
