package com.dalvolor.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dalvolor.api.Config;
import com.dalvolor.server.ApiServer;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Drives the app under Robolectric the way a person would: starts it from its launcher intent with
 * the replacement API server running, follows the screens it opens, types, clicks, waits for the
 * server's answers, and reads or pictures what the screen shows.
 */
public class AppDriver {
	public final ApiServer server;
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	/** Screens started for a result: their caller and request code. */
	private final Map<Activity, Object[]> forResult = new LinkedHashMap<>();

	public AppDriver() {
		server = ApiServer.shared();
		Config.setServer(server.baseUrl());
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the launcher activity named by the manifest's MAIN/LAUNCHER intent. */
	public Activity launch() throws Exception {
		Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		return open(intent);
	}

	/** Starts the activity the intent names, then whatever it starts in turn. */
	public Activity open(Intent intent) throws Exception {
		return open(intent, null, -1);
	}

	@SuppressWarnings("unchecked")
	private Activity open(Intent intent, Activity caller, int requestCode) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		screens.add(c);
		if (caller != null) {
			forResult.put(c.get(), new Object[]{caller, requestCode});
		}
		return follow();
	}

	/**
	 * The screen on top, after handing the results of finished screens to the screens that
	 * started them for a result, and starting any activity the current one asked for.
	 */
	public Activity follow() throws Exception {
		idle();
		deliverResults();
		Activity top = top();
		ShadowActivity.IntentForResult asked = top == null ? null : shadowOf(top).peekNextStartedActivityForResult();
		Intent next = top == null ? null : shadowOf(top).getNextStartedActivity();
		if (next == null) {
			next = shadowOf((android.app.Application) context()).getNextStartedActivity();
		}
		if (next != null && next.getComponent() != null) {
			boolean isAsked = asked != null && asked.intent.filterEquals(next);
			if (isAsked) {
				shadowOf(top).getNextStartedActivityForResult();
			}
			return open(next, isAsked ? top : null, isAsked ? asked.requestCode : -1);
		}
		return top;
	}

	/** Gives each finished screen's result to the screen that started it for one. */
	private void deliverResults() {
		for (Iterator<Map.Entry<Activity, Object[]>> it = forResult.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<Activity, Object[]> e = it.next();
			if (e.getKey().isFinishing()) {
				it.remove();
				Activity caller = (Activity) e.getValue()[0];
				shadowOf(caller).callOnActivityResult((Integer) e.getValue()[1],
						shadowOf(e.getKey()).getResultCode(), shadowOf(e.getKey()).getResultIntent());
				idle();
			}
		}
	}

	public Activity top() {
		for (int i = screens.size() - 1; i >= 0; i--) {
			Activity a = screens.get(i).get();
			if (!a.isFinishing() && !a.isDestroyed()) {
				return a;
			}
		}
		return null;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper run until the condition holds (network answers arrive on it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			idle();
			Thread.sleep(20);
		}
	}

	/** Waits until the server has answered every request the app sent so far. */
	public void settle() throws Exception {
		waitFor(() -> {
			okhttp3.Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
			return d.runningCallsCount() == 0 && d.queuedCallsCount() == 0;
		});
		idle();
	}

	public static View find(Activity a, String idName) {
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		return a.findViewById(id);
	}

	public void type(String idName, String text) {
		((TextView) find(top(), idName)).setText(text);
	}

	public Activity click(String idName) throws Exception {
		find(top(), idName).performClick();
		settle();
		return follow();
	}

	/** Taps the item at position of the list (any AdapterView) with that id, as a finger would. */
	public Activity clickItem(String listIdName, int position) throws Exception {
		AdapterView<?> list = (AdapterView<?>) find(top(), listIdName);
		View item = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(item, position, list.getItemIdAtPosition(position));
		settle();
		return follow();
	}

	/** Every view with that id inside root, in drawing order (such as one view of each list row). */
	public static List<View> findAll(View root, String idName) {
		List<View> out = new ArrayList<>();
		int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
		collectById(root, id, out);
		return out;
	}

	private static void collectById(View v, int id, List<View> out) {
		if (v.getId() == id) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectById(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts the screen shows, top to bottom. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			CharSequence hint = ((TextView) v).getHint();
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			} else if (hint != null && hint.length() > 0) {
				out.add("[" + hint + "]");
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** Draws the screen into a PNG file. */
	public static void picture(Activity a, File file) throws Exception {
		View root = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
