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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Drives the app under Robolectric the way a person would: starts it from its launcher intent with
 * the replacement API server running, follows the screens it opens, types, clicks, waits for the
 * server's answers, and reads or pictures what the screen shows.
 */
public class AppDriver {
	public final ApiServer server;
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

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
	@SuppressWarnings("unchecked")
	public Activity open(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		screens.add(c);
		return follow();
	}

	/** The screen on top, after starting any activity the current one asked for. */
	public Activity follow() throws Exception {
		idle();
		Activity top = top();
		Intent next = top == null ? null : shadowOf(top).getNextStartedActivity();
		if (next == null) {
			next = shadowOf((android.app.Application) context()).getNextStartedActivity();
		}
		if (next != null && next.getComponent() != null) {
			return open(next);
		}
		return top;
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

	/** Lets time pass on the main looper, so that delayed tasks (e.g. ending an animation) run. */
	public static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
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

	/**
	 * Waits until the server has answered every request the app sent so far, including those sent
	 * by work already queued on the main looper (e.g. a fragment being added).
	 */
	public void settle() throws Exception {
		idle();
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

	/** The view of the id that is on screen, when hidden parts (e.g. other tabs) hold the same id. */
	public static View shown(Activity a, String idName) {
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		List<View> found = new ArrayList<>();
		collectById(a.getWindow().getDecorView(), id, found);
		for (View v : found) {
			if (v.isShown()) {
				return v;
			}
		}
		return found.isEmpty() ? null : found.get(0);
	}

	private static void collectById(View v, int id, List<View> found) {
		if (v.getId() == id) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectById(((ViewGroup) v).getChildAt(i), id, found);
			}
		}
	}

	/** The view of the id inside a view, e.g. a button of a list row. */
	public static View find(View root, String idName) {
		int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
		return root.findViewById(id);
	}

	public void type(String idName, String text) {
		((TextView) find(top(), idName)).setText(text);
	}

	public Activity click(String idName) throws Exception {
		find(top(), idName).performClick();
		settle();
		return follow();
	}

	/** Clicks a view found in a list row or elsewhere and follows what it opens. */
	public Activity click(View view) throws Exception {
		view.performClick();
		settle();
		return follow();
	}

	/** What each row of a list shows, every row made by its adapter (also rows out of sight). */
	public static List<List<String>> rows(AdapterView<?> list) {
		List<List<String>> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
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
