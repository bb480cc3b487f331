package com.dalvolor.community;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.RuntimeEnvironment;
import com.dalvolor.api.Config;
import com.dalvolor.community.config.AppConfig;
import com.dalvolor.community.config.PhotoConfig;
import com.dalvolor.community.util.PreferenceUtils;
import com.dalvolor.server.ApiServer;
import com.zhy.http.okhttp.OkHttpUtils;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import android.widget.AdapterView;
import org.robolectric.shadows.ShadowActivity;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Drives the app under Robolectric the way a person would: starts it from its launcher intent with
 * the replacement API server running, follows the screens it opens, types, clicks, waits for the
 * server's answers, and reads or pictures what the screen shows.
 */
public class AppDriver {
	public final ApiServer server;
	private static Context seededFor;
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	/** Screens started for a result: the screen that asked and its request code. */
	private final Map<Activity, Object[]> forResult = new LinkedHashMap<>();
	private Activity lastTop;
	/** Screens whose result was already handed to the screen that asked for it. */
	private final java.util.Set<Activity> delivered = new java.util.HashSet<>();
	/** Copies of the intents of started activities, made as they were started (see open). */
	private final List<Intent> handedOver = new ArrayList<>();

	public AppDriver() {
		server = seeded();
		Config.setServer(server.baseUrl());
		// Each test has storage folders of its own, but Robolectric keeps static fields from test
		// to test: what a new process computes from those folders is computed again.
		PhotoConfig.MY_CAMERA_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Camera/";
		try {
			Field roots = FileProvider.class.getDeclaredField("sCache");
			roots.setAccessible(true);
			((Map<?, ?>) roots.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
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

	/**
	 * The shared replacement server. Each test starts from the seed data: the first call of a
	 * test (a new Application) resets the server's store, so no test sees what another stored.
	 */
	public static ApiServer seeded() {
		ApiServer server = ApiServer.shared();
		if (seededFor != context()) {
			seededFor = context();
			server.store().reset();
		}
		return server;
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the app from its launcher, its first-run guide marked as seen (as after the first start). */
	public Activity launch() throws Exception {
		PreferenceUtils.setPrefBoolean(context(), AppConfig.PREF_GUIDE_SHOWN, true);
		return openLauncher();
	}

	/** Starts the launcher activity named by the manifest's MAIN/LAUNCHER intent, as the device holds the app. */
	public Activity openLauncher() throws Exception {
		Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		return open(intent);
	}

	/** Starts the activity the intent names, then whatever it starts in turn. */
	public Activity open(Intent intent) throws Exception {
		return open(intent, null, -1);
	}

	/** The screen on top, after starting any activity the current one asked for. */
	public Activity follow() throws Exception {
		idle();
		if (deliverResults()) {
			// A screen's answer to a result may send requests in turn.
			settle();
		}
		Activity top = top();
		if (top != null && top != lastTop && top != screens.get(screens.size() - 1).get()) {
			for (ActivityController<? extends Activity> c : screens) {
				if (c.get() == top) {
					c.pause().resume();
					// What the screen asks for again on coming back is answered before it is read.
					settle();
				}
			}
		}
		lastTop = top;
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
	 * Waits until the server has answered every request the app sent so far, including requests
	 * that the answers' handlers send in turn.
	 */
	public void settle() throws Exception {
		idle();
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

	/** Presses back on the screen on top and returns the screen then on top. */
	public Activity back() throws Exception {
		top().onBackPressed();
		settle();
		return follow();
	}

	/** Clicks the shown text (or the clickable view holding it), e.g. a tab title. */
	public Activity clickText(String text) throws Exception {
		View v = findText(top().getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no view shows " + text);
		}
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		settle();
		return follow();
	}

	private static View findText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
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

	/** The content of page position of a ViewPager (id name) that a FragmentPagerAdapter fills. */
	public static View page(Activity a, String pagerIdName, int position) {
		int id = a.getResources().getIdentifier(pagerIdName, "id", a.getPackageName());
		Fragment f = ((FragmentActivity) a).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + id + ":" + position);
		return f == null ? null : f.getView();
	}

	/** The texts each row of a list shows, by list position (header rows included). */
	public static List<List<String>> rows(ListView list) {
		List<List<String>> out = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			out.add(texts(adapter.getView(i, null, list)));
		}
		return out;
	}

	/** Clicks the row at a list position (header rows included). */
	public Activity clickRow(ListView list, int position) throws Exception {
		ListAdapter adapter = list.getAdapter();
		list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
		settle();
		return follow();
	}

	/** Hands the screen on top the answer of a screen it started for a result (e.g. a picker's). */
	public void result(int requestCode, Intent data) throws Exception {
		shadowOf(top()).callOnActivityResult(requestCode, Activity.RESULT_OK, data);
		settle();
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

	/** Presses the keyboard's action key (EditorInfo.IME_ACTION_...) in the text field with that id. */
	public Activity pressAction(String idName, int actionId) throws Exception {
		((TextView) find(top(), idName)).onEditorAction(actionId);
		settle();
		return follow();
	}

	/**
	 * Taps the row at position of the list (ListView, GridView...) with that id: the row shown on
	 * the screen when the list has laid it out.
	 */
	public Activity clickItem(String idName, int position) throws Exception {
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) find(top(), idName);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (row == null) {
			row = list.getAdapter().getView(position, null, list);
		}
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		settle();
		return follow();
	}

	/**
	 * Swipes the shown row at a list position (header rows included) from right to left, in the
	 * list of that id that is on screen.
	 */
	public void swipeLeft(String listIdName, int position) {
		AbsListView list = (AbsListView) shown(top(), listIdName);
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

	/** Brings back the screen under one that finished, as Android does (onRestart to onResume). */
	public Activity resumeTop() throws Exception {
		for (int i = screens.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = screens.get(i);
			if (!c.get().isFinishing() && !c.get().isDestroyed()) {
				c.pause().stop().restart().start().resume();
				break;
			}
		}
		settle();
		return follow();
	}

	/** Clicks the view with this id name in the popup window shown last (a bottom menu, a sheet). */
	public Activity clickInPopup(String idName) throws Exception {
		View root = shadowOf((android.app.Application) context()).getLatestPopupWindow().getContentView();
		root.findViewById(root.getResources().getIdentifier(idName, "id", context().getPackageName())).performClick();
		settle();
		return follow();
	}

	/** Clicks the view showing this text in the dialog shown last (such as a confirm button). */
	public Activity clickInDialog(String text) throws Exception {
		View target = withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		if (target == null) {
			throw new AssertionError("no \"" + text + "\" in the dialog");
		}
		target.performClick();
		settle();
		return follow();
	}

	/**
	 * Acts as the camera app the screen started for a result: it is another app, so it writes the
	 * picture (40 by 30) through the content URI it was handed, then answers OK; then waits and
	 * follows.
	 */
	public Activity takePicture(Activity screen) throws Exception {
		ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.intent.getAction())) {
			throw new AssertionError("no camera asked for: " + asked.intent);
		}
		Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (!"content".equals(output.getScheme())) {
			throw new AssertionError("the camera can't write to " + output);
		}
		try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null);
		settle();
		return follow();
	}

	/** The list with this id name in the popup window shown last. */
	public static AdapterView<?> popupList(String listIdName) {
		View root = shadowOf((android.app.Application) context()).getLatestPopupWindow().getContentView();
		return (AdapterView<?>) root.findViewById(
				root.getResources().getIdentifier(listIdName, "id", context().getPackageName()));
	}

	/** Clicks an entry (by position) of the list with this id name in the popup window shown last. */
	public Activity clickPopupItem(String listIdName, int position) throws Exception {
		AdapterView<?> list = popupList(listIdName);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
		return follow();
	}

	/**
	 * Hands the result of the screen that finished with a result (setResult) to the screen below
	 * it, which had started it for a result, as Android does; then waits and follows.
	 */
	public Activity returnResult() throws Exception {
		for (int i = screens.size() - 1; i > 0; i--) {
			Activity done = screens.get(i).get();
			if (done.isFinishing() && shadowOf(done).getResultIntent() != null && delivered.add(done)) {
				Activity caller = screens.get(i - 1).get();
				shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
						shadowOf(done).getResultIntent());
				settle();
				break;
			}
		}
		return follow();
	}

	private static View withText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
	/**
	 * The activity gets the intent as Android hands it over: a copy made when the app started it,
	 * so the app's later changes to the objects in its extras don't reach it.
	 */
	@SuppressWarnings("unchecked")
	private Activity open(Intent intent, Activity caller, int requestCode) throws Exception {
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
		if (caller != null) {
			forResult.put(c.get(), new Object[]{caller, requestCode});
		}
		// The new screen's first requests are answered before anything looks at it.
		settle();
		return follow();
	}

	/** Gives each finished screen's result to the screen that started it for one. */
	private boolean deliverResults() {
		boolean any = false;
		for (Iterator<Map.Entry<Activity, Object[]>> it = forResult.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<Activity, Object[]> e = it.next();
			if (e.getKey().isFinishing()) {
				it.remove();
				delivered.add(e.getKey());
				Activity caller = (Activity) e.getValue()[0];
				shadowOf(caller).callOnActivityResult((Integer) e.getValue()[1],
						shadowOf(e.getKey()).getResultCode(), shadowOf(e.getKey()).getResultIntent());
				idle();
				any = true;
			}
		}
		return any;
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

	/** Lets time pass on the main looper, so that delayed tasks (e.g. ending an animation) run. */
	public static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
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

	/** The view of the id inside a view, e.g. a button of a list row. */
	public static View find(View root, String idName) {
		int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
		return root.findViewById(id);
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

	/** Taps the shown row at an adapter position of a RecyclerView (by id name) with a finger. */
	public Activity tapRow(String idName, int position) throws Exception {
		android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) find(top(), idName);
		View row = list.getLayoutManager().findViewByPosition(position);
		float x = row.getLeft() + row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP};
		for (int i = 0; i < actions.length; i++) {
			android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + i * 50, actions[i], x, y, 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
		settle();
		return follow();
	}

	/** Presses and lets go of the Enter key in a text box (by id name), the box having the focus. */
	public Activity pressEnter(String idName) throws Exception {
		View box = find(top(), idName);
		box.requestFocus();
		shadowOf(top()).setCurrentFocus(box); // Robolectric's activity reports only the focus set here
		box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
		settle();
		return follow();
	}

	/** What each row of a RecyclerView shows, every row made and filled by its adapter. */
	public static List<List<String>> rows(android.support.v7.widget.RecyclerView list) {
		List<List<String>> rows = new ArrayList<>();
		android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
			adapter.bindViewHolder(holder, i);
			rows.add(texts(holder.itemView));
		}
		return rows;
	}
}
