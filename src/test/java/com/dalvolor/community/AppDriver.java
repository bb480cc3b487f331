package com.dalvolor.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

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
	/** Screens started for a result: {screen, the screen that started it, request code}. */
	private final List<Object[]> forResult = new ArrayList<>();

	/** Copies of the intents of started activities, made as they were started (see open). */
	private final List<Intent> handedOver = new ArrayList<>();

	public AppDriver() {
		server = ApiServer.shared();
		Config.setServer(server.baseUrl());
		InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
			@Override
			public Instrumentation.ActivityResult onStartActivity(Intent intent) {
				handedOver.add(copy(intent));
				return null;
			}
		});
	}

	/** The intent as Android hands it over: written to a parcel and read back. */
	private static Intent copy(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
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
	 * Starts the activity the intent names with the intent as Android hands it over (a copy made
	 * when the app started it, so the app's later changes to its extras don't show), waits for
	 * the answers to what it asked the server while starting, then starts whatever it starts in
	 * turn.
	 */
	@SuppressWarnings("unchecked")
	public Activity open(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Intent given = copy(intent);
		for (Intent started : handedOver) {
			if (started.filterEquals(intent)) {
				given = started;
				handedOver.remove(started);
				break;
			}
		}
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, given).setup();
		screens.add(c);
		settle();
		return follow();
	}

	/**
	 * The screen on top, after handing the result of a closed screen to the screen that started it
	 * for that result, and after starting any activity the current one asked for.
	 */
	public Activity follow() throws Exception {
		idle();
		for (Object[] r : forResult) {
			Activity done = (Activity) r[0];
			if (done != null && done.isFinishing() && r[1] != null) {
				shadowOf((Activity) r[1]).callOnActivityResult((Integer) r[2], shadowOf(done).getResultCode(),
						shadowOf(done).getResultIntent());
				r[1] = null;
				idle();
			}
		}
		Activity top = top();
		ShadowActivity.IntentForResult asked = top == null ? null : shadowOf(top).peekNextStartedActivityForResult();
		Intent next = top == null ? null : shadowOf(top).getNextStartedActivity();
		if (next == null) {
			next = shadowOf((android.app.Application) context()).getNextStartedActivity();
		} else if (asked != null && asked.intent.filterEquals(next)) {
			shadowOf(top).getNextStartedActivityForResult();
			if (asked.requestCode >= 0) {
				int index = screens.size();
				Object[] r = {null, top, asked.requestCode};
				forResult.add(r);
				Activity opened = open(next);
				r[0] = screens.get(index).get();
				return opened;
			}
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
	 * Waits until the server has answered every request the app sent so far, including those the
	 * answers lead to.
	 */
	public void settle() throws Exception {
		okhttp3.Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
		do {
			waitFor(() -> d.runningCallsCount() == 0 && d.queuedCallsCount() == 0);
			idle();
		} while (d.runningCallsCount() > 0 || d.queuedCallsCount() > 0);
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

	/** Taps the item at a list position (header rows counted) of the list with that id. */
	public Activity clickItem(String listIdName, int position) throws Exception {
		AbsListView list = (AbsListView) find(top(), listIdName);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		settle();
		return follow();
	}

	/** Swipes the row at a list position (header rows counted) from right to left. */
	public void swipeLeft(String listIdName, int position) {
		AbsListView list = (AbsListView) find(top(), listIdName);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		float right = list.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		float[] xs = {right, right - 50, right - list.getWidth() / 2f, right - list.getWidth() * 0.7f};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < xs.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], xs[i], y, 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
		idle();
	}

	/** Taps the shown view whose text is exactly this (e.g. a menu button or a row's label). */
	public Activity clickText(String text) throws Exception {
		View v = withText(top().getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no view shows " + text);
		}
		v.performClick();
		settle();
		return follow();
	}

	private static View withText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = withText(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Presses the back key on the screen on top. */
	public Activity back() throws Exception {
		top().onBackPressed();
		settle();
		return follow();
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
