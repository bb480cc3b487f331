/*
 * Turns a timestamp in seconds into a Chinese relative-time label by comparing it with the current
 * clock.
 */
package com.dalvolor.community.util;

import java.util.Calendar;

public class TimeUtil {
    // commentTime 为秒级时间戳
    public static String getTimeInfo(long commentTime) {
        Calendar c = Calendar.getInstance();
        // This is the elapsed time in whole seconds; for example, 7200 gives 7200 / 3600 = 2, so
        // the label is "2小时前".
        long tempTime = (c.getTimeInMillis() / 1000) - commentTime;
        String str = null;
        // Any difference below 60 gives "刚刚", including negative differences from timestamps in
        // the future.
        if (tempTime < 60) {
            str = "刚刚";
        } else if (tempTime >= 0 && tempTime < 60 * 2) {
            // Only differences from 60 to 119 seconds reach this branch.
            str = "1分钟前";
        } else if (tempTime >= 60 * 2 && tempTime < 60 * 60) {
            str = (tempTime / 60) + "分钟前";
        } else if (tempTime >= 60 * 60 && tempTime < 60 * 60 * 24) {
            str = (tempTime / 3600) + "小时前";
        } else {
            // Integer division truncates, so 172799 seconds gives "1天前".
            str = tempTime / (60 * 60 * 24) + "天前";
        }
        return str;
    }
}
