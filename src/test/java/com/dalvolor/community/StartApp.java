package com.dalvolor.community;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see the README): starts the app at its launcher under Robolectric, with the
 * replacement API server running, as a new user (first start: the guide) with no saved login. The
 * property start.steps can act as a person would, separated by ';': type:ID=TEXT, page:ID=N (turns
 * a pager to page N, as swiping does), click:ID, back. It prints what the screen shows and writes
 * a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		AppDriver app = new AppDriver();
		Activity screen = app.openLauncher();
		String steps = System.getProperty("start.steps", "");
		for (String step : steps.split(";")) {
			step = step.trim();
			if (step.startsWith("type:")) {
				String[] kv = step.substring(5).split("=", 2);
				app.type(kv[0], kv.length > 1 ? kv[1] : "");
			} else if (step.startsWith("page:")) {
				String[] kv = step.substring(5).split("=", 2);
				((ViewPager) AppDriver.find(app.top(), kv[0])).setCurrentItem(Integer.parseInt(kv[1]), false);
				AppDriver.idle();
			} else if (step.startsWith("click:")) {
				screen = app.click(AppDriver.shown(app.top(), step.substring(6)));
			} else if (step.equals("back")) {
				app.top().onBackPressed();
				screen = app.follow();
			}
			if (!step.isEmpty()) {
				System.out.println("after " + step + ": toast " + AppDriver.lastToast());
			}
		}
		screen = app.top();
		System.out.println("Server: " + app.server.baseUrl());
		System.out.println("Screen: " + screen.getClass().getName());
		for (String text : AppDriver.texts(screen.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
		File png = new File("target/start.png");
		AppDriver.picture(screen, png);
		System.out.println("Picture: " + png.getAbsolutePath());
	}
}
