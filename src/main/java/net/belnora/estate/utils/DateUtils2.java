package net.belnora.estate.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Helpers for the task and repair time pickers. Times are shown as "yyyy-MM-dd HH:mm" and days as
 * "yyyy-MM-dd"; the server sends and takes Unix timestamps in seconds. Several names stand for the
 * same helper, because the screens call it under different names.
 */
public class DateUtils2 {
    /**
     * The picker time format, yyyy-MM-dd HH:mm.
     */
    public static final String FORMAT_MINUTE = "yyyy-MM-dd HH:mm";
    /**
     * The same with seconds, as built by the door-sharing expiry picker.
     */
    public static final String FORMAT_SECOND = "yyyy-MM-dd HH:mm:ss";
    /**
     * The picker day format, yyyy-MM-dd.
     */
    public static final String FORMAT_DAY = "yyyy-MM-dd";

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Reads yyyy-MM-dd HH:mm:ss, or yyyy-MM-dd HH:mm when there are no seconds. Throws on any
     * other text.
     */
    private static Date parse(String time) throws ParseException {
        try {
            return new SimpleDateFormat(FORMAT_SECOND).parse(time);
        } catch (ParseException e) {
            return new SimpleDateFormat(FORMAT_MINUTE).parse(time);
        }
    }

    /**
     * 时间戳（秒）转 yyyy-MM-dd HH:mm
     */
    public static String formatTimestamp(long seconds) {
        return new SimpleDateFormat(FORMAT_MINUTE).format(new Date(seconds * 1000));
    }

    public static String formatSeconds(long seconds) {
        return formatTimestamp(seconds);
    }

    public static String formatMillis(long seconds) {
        return formatTimestamp(seconds);
    }

    public static String formatTime(long seconds) {
        return formatTimestamp(seconds);
    }

    public static String formatDateTime(long seconds) {
        return formatTimestamp(seconds);
    }

    /**
     * yyyy-MM-dd HH:mm(:ss) 转时间戳（秒）。A string that cannot be read gives "0", the value the
     * screens send for "no time".
     */
    public static String toTimestamp(String time) {
        try {
            return String.valueOf(parse(time).getTime() / 1000);
        } catch (Exception e) {
            return "0";
        }
    }

    public static String toSeconds(String time) {
        return toTimestamp(time);
    }

    public static String toMillis(String time) {
        return toTimestamp(time);
    }

    /**
     * The year of a yyyy-MM-dd HH:mm time, as four digits. An unreadable time gives "".
     */
    public static String getYear(String time) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parse(time));
            return String.valueOf(calendar.get(Calendar.YEAR));
        } catch (Exception e) {
            return "";
        }
    }

    public static String yearOf(String time) {
        return getYear(time);
    }

    /**
     * 星期几, for example "星期一". An unreadable time gives "".
     */
    public static String getWeekDay(String time) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parse(time));
            return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (Exception e) {
            return "";
        }
    }

    public static String getWeekday(String time) {
        return getWeekDay(time);
    }

    public static String getWeekdayName(String time) {
        return getWeekDay(time);
    }

    public static String weekOf(String time) {
        return getWeekDay(time);
    }

    /**
     * The time plus the given hours, as yyyy-MM-dd HH:mm. An unreadable time is returned as is.
     */
    public static String addHours(String time, int hours) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parse(time));
            calendar.add(Calendar.HOUR_OF_DAY, hours);
            return new SimpleDateFormat(FORMAT_MINUTE).format(calendar.getTime());
        } catch (Exception e) {
            return time;
        }
    }

    /**
     * True when the first time is strictly earlier than the second. False if either cannot be
     * read.
     */
    public static boolean isBefore(String first, String second) {
        try {
            return parse(first).getTime() < parse(second).getTime();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when the second time is not before the first, that is first &lt;= second. False if
     * either cannot be read.
     */
    public static boolean isNotBefore(String first, String second) {
        try {
            return parse(second).getTime() >= parse(first).getTime();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 时长 from start to end: "9小时", "9小时30分钟", or "30分钟" under an hour. A negative span
     * counts as 0, and an unreadable time gives "".
     */
    public static String getDuration(String start, String end) {
        try {
            long minutes = (parse(end).getTime() - parse(start).getTime()) / (60 * 1000);
            if (minutes < 0) {
                minutes = 0;
            }
            long hours = minutes / 60;
            minutes = minutes % 60;
            if (hours == 0) {
                return minutes + "分钟";
            }
            if (minutes == 0) {
                return hours + "小时";
            }
            return hours + "小时" + minutes + "分钟";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getTimeDifference(String start, String end) {
        return getDuration(start, end);
    }

    public static String durationText(String start, String end) {
        return getDuration(start, end);
    }

    /**
     * The next count days as yyyy-MM-dd, today first.
     */
    public static List<String> getDateList(int count) {
        List<String> days = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_DAY);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < count; i++) {
            days.add(format.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return days;
    }

    public static List<String> getDateOptions(int count) {
        return getDateList(count);
    }

    public static List<String> getNextDays(int count) {
        return getDateList(count);
    }

    public static List<String> nextDays(int count) {
        return getDateList(count);
    }
}
