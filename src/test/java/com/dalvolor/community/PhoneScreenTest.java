package com.dalvolor.community;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.avoscloud.chat.activity.EntryLoginActivity;
import com.avoscloud.chat.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens near the start on a phone of 360 by 740 dp, laid out and drawn for real: from the
 * first start's guide, by touch, to the login screen, the main screen's four tabs and what the
 * first of each tab's lists and buttons opens. On every screen each shown control and text has a
 * size, lies on the screen (unless a list or scroll view holds it) and takes a touch at its middle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PhoneScreenTest {

	@Test
	public void theScreensWithinThreeTouchesOfTheStartFitAndTakeTouches() throws Exception {
		AppDriver app = new AppDriver();
		Activity guide = app.openLauncher();
		ViewPager pager = (ViewPager) AppDriver.find(guide, "viewpager");
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		AppDriver.idle();
		fits(guide.getWindow().getDecorView());
		assertTrue(touch(app, AppDriver.shown(guide, "btn_start")) instanceof EntryLoginActivity);
		fits(app.top().getWindow().getDecorView());

		app.type("activity_login_et_username", "teacher1");
		app.type("activity_login_et_password", "teach123");
		Activity main = touch(app, AppDriver.find(app.top(), "activity_login_btn_login"));
		assertTrue(main instanceof MainActivity);
		// Each tab, then ways in from it, touch by touch: a header button, a list's first row, a
		// row of "me" and what it opens in turn (a popup menu, a dialog).
		String[][][] ways = {{{"tab_msgflow"}, {"right_imgbtn"}}, {{"tab_circle"}, {"right_btn"}, {"list_msgflow"}},
				{{"tab_conversation"}}, {{"tab_profile"}, {"lyt_userinfo", "lyt_sex"}, {"lyt_setting", "lyt_clean_rubbish"}}};
		for (String[][] tab : ways) {
			touch(app, AppDriver.find(main, tab[0][0]));
			fits(main.getWindow().getDecorView());
			for (int i = 1; i < tab.length; i++) {
				for (String id : tab[i]) {
					View control = AppDriver.shown(app.top(), id);
					Activity before = app.top();
					Activity next = touch(app, control instanceof AdapterView ? ((AdapterView<?>) control).getChildAt(0) : control);
					View layer = layer();
					assertTrue(id + " opened nothing", next != before || layer != null);
					fits(layer != null ? layer : next.getWindow().getDecorView());
				}
				dismiss();
				while (app.top() != main) {
					app.top().finish();
					app.resumeTop();
				}
			}
		}
	}

	/** The popup window shown over the screen, if any. */
	private static PopupWindow popup() {
		PopupWindow popup = Shadows.shadowOf((Application) AppDriver.context()).getLatestPopupWindow();
		return popup != null && popup.isShowing() ? popup : null;
	}

	/** The dialog shown over the screen, if any. */
	private static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** The popup window or dialog shown over the screen, if any. */
	private static View layer() {
		if (popup() != null) {
			return popup().getContentView().getRootView();
		}
		return dialog() != null ? dialog().getWindow().getDecorView() : null;
	}

	private static void dismiss() {
		if (popup() != null) {
			popup().dismiss();
		}
		if (dialog() != null) {
			dialog().dismiss();
		}
		AppDriver.idle();
	}

	/** Touches the middle of the shown part of a control, as a finger does, and follows what it opens. */
	private static Activity touch(AppDriver app, View control) throws Exception {
		Rect shown = new Rect();
		assertTrue(label(control) + " is not on the screen", control.getGlobalVisibleRect(shown));
		View root = control.getRootView();
		long t = SystemClock.uptimeMillis();
		for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent e = MotionEvent.obtain(t, t + 50, action, shown.exactCenterX(), shown.exactCenterY(), 0);
			root.dispatchTouchEvent(e);
			e.recycle();
		}
		AppDriver.pass(500); // a list takes a tap after the pressed state's time
		app.settle();
		return app.follow();
	}

	/** Fails on a shown control or text of 0 px, off the screen, or that a touch at its middle misses. */
	private static void fits(View root) {
		AppDriver.pass(100); // the layout pass that follows the last change of the screen
		int width = root.getResources().getDisplayMetrics().widthPixels;
		int height = root.getResources().getDisplayMetrics().heightPixels;
		List<String> faults = new ArrayList<>();
		check(root, root, width, height, false, faults);
		assertTrue(faults.toString(), faults.isEmpty());
	}

	private static void check(View root, View v, int width, int height, boolean scrolled, List<String> faults) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		boolean control = v.isClickable() || v instanceof EditText;
		if (control || (v instanceof TextView && ((TextView) v).length() > 0)) {
			int[] at = new int[2];
			v.getLocationOnScreen(at);
			Rect shown = new Rect();
			if (v.getWidth() == 0 || v.getHeight() == 0) {
				faults.add(label(v) + " is 0 px");
			} else if (!scrolled && (at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > width || at[1] + v.getHeight() > height)) {
				faults.add(label(v) + " is off the screen");
			} else if (control && v.getGlobalVisibleRect(shown)) {
				View hit = hit(root, shown.centerX(), shown.centerY());
				if (!isInside(hit, v)) {
					faults.add(label(v) + " takes no touch: " + (hit == null ? "nothing" : label(hit)) + " does");
				}
			}
		}
		if (v instanceof ViewGroup) {
			// Lists, pagers, scroll and pull-to-refresh views move their children in and out of sight.
			String name = v.getClass().getSimpleName();
			boolean moves = scrolled || v instanceof ScrollView || v instanceof HorizontalScrollView
					|| v instanceof AbsListView || v instanceof ViewPager || name.contains("RecyclerView")
					|| name.contains("ScrollView") || name.contains("Refresh") || name.contains("StickyNav");
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				check(root, ((ViewGroup) v).getChildAt(i), width, height, moves, faults);
			}
		}
	}

	/** The view that takes a touch at a point of the window: the topmost that handles touches. */
	private static View hit(View v, int x, int y) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
			return null;
		}
		if (v instanceof ViewGroup) {
			for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
				View hit = hit(((ViewGroup) v).getChildAt(i), x, y);
				if (hit != null) {
					return hit;
				}
			}
		}
		return v.isClickable() || v.isLongClickable() || v instanceof EditText || v instanceof AdapterView ? v : null;
	}

	private static boolean isInside(Object v, Object group) {
		for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
			if (p == group) {
				return true;
			}
		}
		return false;
	}

	private static String label(View v) {
		String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		return v.getClass().getSimpleName() + " " + id + text;
	}
}
