/*
 * Static date helpers that parse and format date strings with caller-given patterns in the China
 * locale. They also find the Monday-based week around a date, step by weeks or months, and compare
 * millisecond times by local calendar day. Parsing methods catch ParseException and print it. The
 * string-returning ones then return their input unchanged, while the Calendar-based ones fall back
 * to the current time. getWeekDays builds on getMondayOFWeek, which builds on getMondayPlus, and
 * the same pattern string must parse the date at each step.
 */
package com.dalvolor.community.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /**
     * Builds a new SimpleDateFormat per call, so no formatter instance is shared between calls.
     */
    public static String getToday(String dateformat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateformat, Locale.CHINA);
        return dateFormat.format(new Date());
    }

    /**
     * Hour of the current time, 0 to 23, in the default time zone.
     */
    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    // 返回距本周星期一的天数偏移，星期一时返回值为0
    private static int getMondayPlus(String date, String dateformat) {

        // Parses the date itself. On a parse failure the Calendar keeps the current time, so the
        // offset is for today. Worked values: Wednesday has DAY_OF_WEEK 4, so dayOfWeek is 3 and
        // the result is -2. Sunday has DAY_OF_WEEK 1, so dayOfWeek is 0 and the result is +1.
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateformat, Locale.CHINA);
        Calendar cd = Calendar.getInstance();

        try {
            cd.setTime(dateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //返回值在1~7之间，并且周日为1，所以需要在数值上减一,转换为星期，
        int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK) - 1;

        //星期一无需偏移
        if (dayOfWeek == 1) {
            return 0;
        } else {
            //得到每个星期起点期一的用来计算的“加号”
            return 1 - dayOfWeek;
        }
    }

    /**
     * Parses the date here and again in getMondayPlus, then shifts by that offset. A Wednesday
     * comes back as the date two days earlier, formatted with the same pattern.
     */
    public static String getMondayOFWeek(String date, String dateformat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateformat, Locale.CHINA);
        Calendar cd = Calendar.getInstance();
        try {
            cd.setTime(dateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Adding to DAY_OF_WEEK moves the whole date by that many days, carrying across month and
        // year ends.
        cd.add(Calendar.DAY_OF_WEEK, getMondayPlus(date, dateformat));
        return dateFormat.format(cd.getTime());
    }

    /**
     * Returns seven strings: the Monday from getMondayOFWeek, then the six days after it, all in
     * the caller's pattern.
     */
    public static List<String> getWeekDays(String date, String dateformat) {
        List<String> ret = new ArrayList<>();
        String monday = getMondayOFWeek(date, dateformat);
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateformat, Locale.CHINA);
        Calendar cd = Calendar.getInstance();
        try {
            cd.setTime(dateFormat.parse(monday));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        ret.add(monday);
        for (int i = 0; i < 6; i++) {
            cd.add(Calendar.DAY_OF_WEEK, 1);
            ret.add(dateFormat.format(cd.getTime()));
        }

        return ret;

    }

    /**
     * Reparses a date string from dateformat and writes it out in dayformat. If parsing fails, the
     * original string is returned, which looks the same as a successful reformat that changed
     * nothing.
     */
    public static String format(String target_date, String dateformat, String dayformat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateformat, Locale.CHINA);
        try {
            Date confromDate = dateFormat.parse(target_date);
            SimpleDateFormat format = new SimpleDateFormat(dayformat, Locale.CHINA);
            target_date = format.format(confromDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return target_date;
    }
    /**
     * Maps 0 to 5 onto Monday through Saturday. Every other value, including -1 and 6, falls
     * through to Sunday.
     */
    public static String getWeekStr(int position) {
        switch (position) {
            case 0:
                return "星期一";
            case 1:
                return "星期二";
            case 2:
                return "星期三";
            case 3:
                return "星期四";
            case 4:
                return "星期五";
            case 5:
                return "星期六";
            default:
                return "星期日";
        }
    }

    public static String getWeekName(String course_date, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
        Calendar cd = Calendar.getInstance();
        try {
            cd.setTime(dateFormat.parse(course_date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //返回值在1~7之间，并且周日为1，减二后星期一为0
        int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK) - 2;
        // Sunday has DAY_OF_WEEK 1, giving -1, which the default branch of getWeekStr turns into
        // Sunday. Saturday gives 7 - 2 = 5.
        return getWeekStr(dayOfWeek);
    }

    /**
     * Moves the current time by m months, and a negative m goes back. Calendar clamps the day, so
     * one month after a 31st lands on the next month's last day.
     */
    public static String getDefaultDealine(int m, String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, m);
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
        return dateFormat.format(calendar.getTime());

    }

    /**
     * Default pattern writes year, month and day followed by their Chinese unit characters.
     */
    public static CharSequence format(Date time) {
        return format(time, "yyyy年MM月dd日");
    }

    public static String format(Date time, String template) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(template, Locale.CHINA);
        return dateFormat.format(time);
    }

    public static CharSequence getMonth(String date, String format) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
            Date d = dateFormat.parse(date);
            // This output formatter uses the default locale, unlike the parser above it. M prints
            // the month without zero padding.
            SimpleDateFormat weekOf = new SimpleDateFormat("yyyy年M月");
            date = weekOf.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static CharSequence getWeekOfYear(String date, String format) {
        Calendar c;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
            Date d = dateFormat.parse(date);
            c = Calendar.getInstance();
            c.setTime(d);
            // Calendar.getInstance() here uses the default locale, so WEEK_OF_YEAR follows that
            // locale's first-day-of-week and minimal-days rules, not Locale.CHINA.
            date = c.get(Calendar.WEEK_OF_YEAR) + "周";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getPreWeek(String date, String format) {
        Calendar c;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
            Date d = dateFormat.parse(date);
            c = Calendar.getInstance();
            c.setTime(d);
            // Stepping DAY_OF_YEAR back by seven days carries into the previous year when needed.
            // getNextWeek mirrors this with +7.
            c.add(Calendar.DAY_OF_YEAR, -7);
            date = dateFormat.format(c.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getNextWeek(String date, String format) {
        Calendar c;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
            Date d = dateFormat.parse(date);
            c = Calendar.getInstance();
            c.setTime(d);
            c.add(Calendar.DAY_OF_YEAR, 7);
            date = dateFormat.format(c.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns begin, then each whole-day step after begin that is still strictly before end, then
     * end. Example: begin Monday 10:00 and end Wednesday 09:00 give Monday 10:00, Tuesday 10:00,
     * Wednesday 09:00. Steps keep begin's time of day. If begin equals end, the same date appears
     * twice.
     */
    public static List<Date> getDatesBetweenTwoDate(Date beginDate, Date endDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        List<Date> lDate = new ArrayList<Date>();

        lDate.add(beginDate);//把开始时间加入集合
        Calendar cal = Calendar.getInstance();
        //使用给定的 Date 设置此 Calendar 的时间
        cal.setTime(beginDate);
        boolean bContinue = true;
        while (bContinue) {
            //根据日历的规则，为给定的日历字段添加或减去指定的时间量
            cal.add(Calendar.DAY_OF_MONTH, 1);
            // 测试此日期是否在指定日期之后
            if (endDate.after(cal.getTime())) {
                lDate.add(cal.getTime());
            } else {
                break;
            }
        }
        lDate.add(endDate);//把结束时间加入集合
        return lDate;
    }

    /**
     * One day is 86,400,000 ms, and SECONDS_IN_DAY is the same span in seconds.
     */
    public static final long MILLIS_IN_DAY = 1000L * 60 * 60 * 24;
    public static final int SECONDS_IN_DAY = 60 * 60 * 24;

    /*
     * long time 毫秒
     */
    public static boolean isSameDayOfMillis(long ms1, long ms2) {
        // The interval test quickly rejects times a full day or more apart, and the toDay
        // comparison then decides. Example: 23:00 and 01:00 the next local day are two hours
        // apart, but their day numbers differ, so the result is false.
        long interval = ms1 - ms2;
        return interval < MILLIS_IN_DAY
                && interval > -1L * MILLIS_IN_DAY
                && toDay(ms1) == toDay(ms2);
    }

    /*
     * 获取当前的第几天
     */
    private static long toDay(long millis) {
        // Shifts UTC milliseconds by the default zone's offset at that instant, including daylight
        // saving, then integer-divides by a day to get a local day number. At UTC+8, 16:00 UTC
        // already counts as the next local day.
        return (millis + TimeZone.getDefault().getOffset(millis)) / MILLIS_IN_DAY;
    }
}
