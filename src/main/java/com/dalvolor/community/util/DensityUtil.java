/*
 * Scales dp values by the display density into whole pixels.
 */
package com.dalvolor.community.util;

import android.content.Context;

/** Converts between dp and pixels. */
public class DensityUtil {
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest: 3dp at density 1.5 gives 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
