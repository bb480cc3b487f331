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
	private final List<ActivityController<? extends Activity>> returned = new ArrayList<>();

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

	/**
	 * Starts the activity the intent names and waits for the answers to what it asked the server,
	 * then follows whatever it starts in turn.
	 */
	@SuppressWarnings("unchecked")
	public Activity open(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		screens.add(c);
		settle();
		return follow();
	}

	/** The screen on top, after starting any activity the current one asked for. */
	public Activity follow() throws Exception {
		idle();
		returnResults();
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

	/**
	 * Hands the result of a screen that finished after setting one to the live screen under it,
	 * as Android does for a screen started for a result.
	 */
	private void returnResults() {
		for (int i = screens.size() - 1; i > 0; i--) {
			ActivityController<? extends Activity> c = screens.get(i);
			Activity done = c.get();
			if (done.isFinishing() && !returned.contains(c)) {
				returned.add(c);
				Activity under = null;
				for (int j = i - 1; j >= 0 && under == null; j--) {
					Activity a = screens.get(j).get();
					under = a.isFinishing() || a.isDestroyed() ? null : a;
				}
				if (under != null && (shadowOf(done).getResultIntent() != null || shadowOf(done).getResultCode() != 0)) {
					shadowOf(under).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
				}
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

	/**
	 * Presses back on the top screen; the live screen under it comes to the front again (its
	 * onRestart, onStart and onResume run).
	 */
	public Activity back() throws Exception {
		top().onBackPressed();
		idle();
		returnResults();
		for (int i = screens.size() - 1; i >= 0; i--) {
			Activity a = screens.get(i).get();
			if (!a.isFinishing() && !a.isDestroyed()) {
				screens.get(i).pause().stop().restart().start().resume();
				break;
			}
		}
		settle();
		return follow();
	}

	/** Presses the keyboard's action key (EditorInfo.IME_ACTION_...) in the text field. */
	public Activity pressAction(String idName, int actionId) throws Exception {
		((TextView) find(top(), idName)).onEditorAction(actionId);
		settle();
		return follow();
	}

	/**
	 * Taps the shown text: in an open popup first, else on the top screen. A text in a list taps
	 * its row; otherwise the nearest clickable view holding it.
	 */
	public Activity clickText(String text) throws Exception {
		View hit = null;
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			hit = findText(popup.getContentView(), text);
		}
		if (hit == null) {
			hit = findText(top().getWindow().getDecorView(), text);
		}
		if (hit == null) {
			throw new AssertionError("no text \"" + text + "\" shown in " + texts(top().getWindow().getDecorView()));
		}
		View row = hit;
		while (row.getParent() instanceof View && !(row.getParent() instanceof android.widget.AdapterView)
				&& !row.isClickable()) {
			row = (View) row.getParent();
		}
		if (row.getParent() instanceof android.widget.AdapterView) {
			android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
			int position = list.getPositionForView(row);
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		} else {
			row.performClick();
		}
		settle();
		return follow();
	}

	private static View findText(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = findText(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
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
