// Stand-in for the SwipeBackHelper library (not served by any registry): only the members this app calls.
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Swipe-to-go-back for activities: onCreate registers the activity, onPostCreate wraps its window
 * content in a layout that follows a drag from the left edge and finishes the activity when the
 * drag passes the close percent, onDestroy forgets it.
 */
public class SwipeBackHelper {
    private static final Map<Activity, SwipeBackPage> PAGES = new WeakHashMap<Activity, SwipeBackPage>();

    private SwipeBackHelper() {
    }

    public static void onCreate(Activity activity) {
        getCurrentPage(activity);
    }

    public static void onPostCreate(Activity activity) {
        getCurrentPage(activity).attach();
    }

    public static void onDestroy(Activity activity) {
        synchronized (PAGES) {
            PAGES.remove(activity);
        }
    }

    /** The settings page of the activity, created when first asked for. */
    public static SwipeBackPage getCurrentPage(Activity activity) {
        synchronized (PAGES) {
            SwipeBackPage page = PAGES.get(activity);
            if (page == null) {
                page = new SwipeBackPage(activity);
                PAGES.put(activity, page);
            }
            return page;
        }
    }
}
