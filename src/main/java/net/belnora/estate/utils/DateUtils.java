/*
 * Formats, parses and compares dates using SimpleDateFormat patterns, mostly on strings in the
 * fixed patterns declared below. Most formatting helpers swallow exceptions and return an empty
 * string. parseDateTime and parseDate fall back to the current time on bad input, so callers
 * cannot tell a bad string from now. Relative labels such as today, yesterday and weekday names
 * come from comparing against Calendar instances reset to midnight. Each call builds its own
 * SimpleDateFormat in the default locale and time zone, so no formatter state is shared between
 * calls.
 */
package net.belnora.estate.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * 格式化为12小时制
     */
    public static final String FORMAT_TIME_12H = "hh:mm:ss";
    /**
     * 格式化为24小时制 HH:mm:ss
     */
    public static final String FORMAT_TIME_24H = "HH:mm:ss";
    /**
     * 格式化为 MM-dd
     */
    private static final String FORMAT_MONTH_DAY = "MM-dd";
    /**
     * 输出格式2018-08-08
     */
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    /**
     * 格式化为日期 yyyy年MM月dd日
     */
    private static final String FORMAT_CHINESE_DATE = "yyyy年MM月dd日";
    /**
     * 格式化为星期
     */
    public static final String FORMAT_WEEKDAY = "EEEE";

    /**
     * 格式化为 yyyy-MM-dd HH:mm
     */
    public static final String FORMAT_DATE_MINUTE = "yyyy-MM-dd HH:mm";

    /**
     * 格式化为 yyyy-MM-dd HH:mm:ss
     */
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * 格式化为 MM-dd HH:mm
     */
    public static final String FORMAT_MONTH_DAY_HOUR_MINUTE = "MM-dd HH:mm";


    /**
     * 格式化为 yyyy-MM-dd HH:mm:ss:SSS
     */
    public static final String FORMAT_DATE_TIME_MILLIS = "yyyy-MM-dd HH:mm:ss:SSS";

    /**
     * @param time
     * @param pattern 格式化日期，返回格式化后的日期字符串
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Date time, String pattern) {
        // Returns empty both for a null date and for an invalid pattern, because the constructor's
        // exception is caught as well.
        String result = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            if (time != null) {
                return result = format.format(time);
            }
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * @param time 格式化日期， 返回格式化后的中文日期（yyyy年MM月dd日）
     * @return
     */
    public static String formatChineseDate(Date time) {
        String result = "";
        // The formatter is built outside the try, so only a null date leads to the empty result.
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_CHINESE_DATE);
        try {
            if (time != null) {
                return result = format.format(time);
            }
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * @param time
     * @param pattern 毫秒自动转日期格式化
     * @return
     */
    public static String formatMillis(long time, String pattern) {
        String result = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            // DateFormat.format(Object) takes the boxed long as epoch milliseconds.
            result = format.format(time);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 格式化时长转为时分秒
     *
     * @param s1
     * @param s2
     * @return
     */
    public static String formatDuration(String s1, String s2) {
        String result = "";
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_DATE_TIME);
        try {
            Date d1 = format.parse(s1);
            Date d2 = format.parse(s2);
            //毫秒ms
            long diff = d1.getTime() - d2.getTime();
            long days = diff / (1000 * 60 * 60 * 24);

            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            long seconds = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
            System.out.println("" + days + "天" + hours + "小时" + minutes + "分" + seconds);
            // Only hours are zero-padded; minutes and seconds are not. The example above therefore
            // renders as "1天 02:5:7".
            if (hours < 10) {
                result = "" + days + "天 " + "0" + hours + ":" + minutes + ":" + seconds;
            } else {
                result = "" + days + "天 " + hours + ":" + minutes + ":" + seconds;
            }

            return result;
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 根据日期yyyy-MM-dd返回剩余天数
     * @param time
     * @return
     */
    public static long daysUntil(String time) {
        // Parses the target with the date-only pattern, so it stands for its midnight, and
        // subtracts the current moment. Integer division truncates toward zero. At 18:00, a target
        // two days ahead is 30 hours away and gives 1; today's date is -18 hours away and gives 0.
        long days = 0;
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_DATE_TIME);
        try {
            // Now is formatted to whole seconds and parsed back, which drops its milliseconds.
            Date d1 = format.parse(getNowDateTime());
            Date d2 = parseDate(time);

            //毫秒ms
            long diff = d2.getTime() - d1.getTime();
             days = diff / (1000 * 60 * 60 * 24);

            // These parts are only printed; the method returns days alone.
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            long seconds = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
            System.out.println("" + days + "天" + hours + "小时" + minutes + "分" + seconds);
         return days;
        } catch (Exception e) {
            return days;

        }

    }


    /**
     * @param time 日期格式格式化
     * @param pattern 格式化为目标格式的日期字符串
     * @return
     */
    public static String reformatDate(String time, String pattern) {
        String result = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            // The input must be in yyyy-MM-dd HH:mm form. An unparseable input becomes the current
            // time inside parseDateTime, so this returns now in the target pattern rather than an
            // empty string.
            result = format.format(parseDateTime(time));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 按指定格式格式化毫秒值
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatLong(Long longdate, String FORMAT) {
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(FORMAT);
            // A null Long makes format throw, which is caught, so null gives an empty string.
            result = sdf.format(longdate);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 得到系统当前时间的毫秒值
     */
    public static long getCurrentMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 得到系统当前时间yyyy-MM-dd HH:mm:ss
     */
    public static String getNowDateTime() {
        return formatDate(new Date(getCurrentMillis()), FORMAT_DATE_TIME);
    }

    /**
     * 将一个String转换为日期
     */
    public static Date parseDateTime(String strDate) {
        DateFormat format = DateFormat.getDateInstance();
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE_MINUTE);
        try {
            // Parsing stops after the minutes, so trailing text such as seconds is accepted. A
            // string that does not start in this pattern yields the current time.
            date = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }


    /**
     * 日期格式格式化
     */
    public static String reformatDateTime(String strDate, String pattern) {
        String result;
        DateFormat format = DateFormat.getDateInstance();
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE_TIME);
        try {
            // Unlike reformatDate, input that fails yyyy-MM-dd HH:mm:ss parsing yields an empty
            // string, not the current time. Only ParseException is caught, so an invalid target
            // pattern throws out of the method.
            date = sdf.parse(strDate);
            result = new SimpleDateFormat(pattern).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * 格式化时间为yyyy年MM月dd日
     */
    public static String toChineseDate(String strDate) {
        String result;
        DateFormat format = DateFormat.getDateInstance();
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE_TIME);
        try {
            // Expects yyyy-MM-dd HH:mm:ss input and drops the time part. Unparseable input gives
            // an empty string.
            date = sdf.parse(strDate);
            result = new SimpleDateFormat(FORMAT_CHINESE_DATE).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * 将一个String转换为日期
     */
    public static Date parseDate(String strDate) {
        DateFormat format = DateFormat.getDateInstance();
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE);
        try {
            // On failure the fallback is the current moment, not midnight.
            date = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    /**
     * 比较时间，获得两个时间的时间差，单位毫秒
     */
    public static long getDiffMillis(String inTime, String nowTime) {
        long diff = 0;
        // The second argument is a pattern, not a time. Now is formatted and re-parsed in that
        // pattern so that both sides lose the same fields. With "HH:mm", both become times on the
        // epoch day, and the result is inTime minus now in milliseconds. A parse failure returns
        // 0.
        SimpleDateFormat sdf = new SimpleDateFormat(nowTime);
        try {
            Date now = sdf.parse(sdf.format(new Date()));
            Date d2 = sdf.parse(inTime);
            diff = d2.getTime() - now.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff;
    }

    /**
     * 将一个String转换为毫秒字符串
     */
    public static String toMillisString(String strDate) {
        // Returns null, not an empty string, when parsing fails.
        String millis = null;
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE_TIME);
        try {
            Date d = sdf.parse(strDate);
            millis = String.valueOf(d.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }


    /**
     * 毫秒值转String
     */
    public static String formatMillisString(String strDate) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE_TIME);
        // The string must hold decimal epoch milliseconds. Otherwise Long.valueOf throws
        // NumberFormatException, and this method does not catch it.
        long lTime = Long.valueOf(strDate);
        return sdf.format(new Date(lTime));
    }

    /**
     * @param timeMillis 格式化毫秒值
     * @return
     */
    public static String formatDateTimeMillis(long timeMillis) {
        String result = "";
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE_TIME_MILLIS);
        // Formats with milliseconds and keeps the first 19 characters. For four-digit years this
        // is exactly yyyy-MM-dd HH:mm:ss, so the trailing :SSS is cut off.
        result = sdf.format(new Date(timeMillis)).substring(0, 19);
        return result;
    }


    /*获取当前的月-日 时:分*/
    public static String getCurrentChineseMonthDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        return sdf.format(new Date(System.currentTimeMillis()));
    }


    /*获取当前的月-日HH-mm*/
    public static String getMonthDayTime() {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_MONTH_DAY_HOUR_MINUTE);
        return sdf.format(new Date(System.currentTimeMillis()));
    }


    //获取过去日期
    public static String getPastDateString(int pastDays) {
        Calendar calendar=Calendar.getInstance();
        // Counts today as the first of pastDays, so 1 gives today and 7 gives six days ago. A day
        // below 1 rolls back into the previous month through the lenient Calendar. On day 3 after
        // a 28-day month, pastDays 7 sets day -3, which resolves to that month's 25th. The output
        // is unpadded month-day.
        int days=calendar.get(calendar.DAY_OF_MONTH)-pastDays+1;
        calendar.set(Calendar.DAY_OF_MONTH,days);
        String  date=(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH);
        return date;
    }


    //获取过去日期
    public static String getPastChineseDate(int pastDays) {
        Calendar calendar=Calendar.getInstance();
        // Uses the same day arithmetic, rendered as unpadded month 月 day 日.
        int days=calendar.get(calendar.DAY_OF_MONTH)-pastDays+1;
        calendar.set(Calendar.DAY_OF_MONTH,days);
        String  date=(calendar.get(Calendar.MONTH)+1)+"月"+calendar.get(Calendar.DAY_OF_MONTH)+"日";
        return date;
    }



    //获取过去日期
    public static String getPastDateFull(int pastDays) {
        Calendar calendar = Calendar.getInstance();
        int days = calendar.get(calendar.DAY_OF_MONTH);

                // Setting YEAR to its own value changes nothing. The printed year follows the
                // lenient roll-back, so on day 2 of January, pastDays 5 sets day -2, which lands
                // on the 29th of the previous December.
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                calendar.set(Calendar.DAY_OF_MONTH, days - pastDays + 1);


            return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);

    }


    /*将yyyy-MM-dd HH:mm格式的字符串转换为毫秒值*/
    public static long getDateTimeMillis(String time) {
        // Inherits parseDateTime's fallback, so bad input returns the current epoch milliseconds.
        return parseDateTime(time).getTime();
    }



    /*获取当前的月日 ,判断是否为今天，昨天，前天，否则返回MM月dd日*/
    public static String getRelativeDayLabel(String time) {
        Date date=parseDateTime(time);
        Calendar calendar = Calendar.getInstance();
        Calendar tCalendar = Calendar.getInstance();
        tCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        tCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        tCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        tCalendar.set(Calendar.HOUR_OF_DAY, 0);
        tCalendar.set(Calendar.MINUTE, 0);
        tCalendar.set(Calendar.SECOND, 0);

        Calendar calendarYesterday = Calendar.getInstance();
        calendarYesterday.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        calendarYesterday.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        // On the first days of a month, day minus 1 or minus 2 rolls back into the previous month
        // through the lenient Calendar.
        calendarYesterday.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        calendarYesterday.set(Calendar.HOUR_OF_DAY, 0);
        calendarYesterday.set(Calendar.MINUTE, 0);
        calendarYesterday.set(Calendar.SECOND, 0);

        Calendar calendarDayYesterday = Calendar.getInstance();
        calendarDayYesterday.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        calendarDayYesterday.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        calendarDayYesterday.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 2);
        calendarDayYesterday.set(Calendar.HOUR_OF_DAY, 0);
        calendarDayYesterday.set(Calendar.MINUTE, 0);
        calendarDayYesterday.set(Calendar.SECOND, 0);

        calendar.setTime(date);
        // The input is parsed as yyyy-MM-dd HH:mm, and a failed parse becomes now, which is
        // labelled today. Anything after today's midnight, including future times, is today. A
        // time exactly on a boundary matches none of the first three branches and falls through to
        // the date label. The first two labels carry a trailing space and the third does not.
        if (calendar.after(tCalendar)) {
            return "今天 " ;
        } else if (calendar.before(tCalendar) && calendar.after(calendarYesterday)) {
            return "昨天 " ;
        } else if (calendar.before(calendarYesterday) && calendar.after(calendarDayYesterday)) {
            return "前天";
        } else {
           // The fallback label is a zero-padded MM月dd日 produced through reformatDate.
           return  reformatDate(time,"MM月dd日");
        }

    }

    public static String trimTrailingZeros(String number) {
        if (number.indexOf(".") > 0) {
            // Only strings with a dot after the first character are changed. Trailing zeros are
            // removed, then a dangling dot. So "12.500" becomes "12.5", "3.00" becomes "3", and
            // "100" stays as it is.
            number = number.replaceAll("0+?$", "");//去掉多余的0
            number = number.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return number;
    }


    /*获取小时*/
    public static int getHourOfDay(Date time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /*获取分钟*/
    public static int getMinuteOfHour(Date time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        return calendar.get(Calendar.MINUTE);
    }


    /**
     * @param calendar 将格式化日历格式化为 yyyy-MM-dd HH:mm:ss:SSS 格式的时间格式
     * @return
     */
    public static String formatCalendar(Calendar calendar) {
        return new SimpleDateFormat(FORMAT_DATE_TIME_MILLIS).format(calendar.getTime());

    }


    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }


    public static String getWeekdayName(Date date) {
        String[] charbuf = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives an index of 0 to 6 into
        // the Sunday-first array.
        int tmp = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (tmp < 0) {
            tmp = 0;
        }
        return charbuf[tmp];
    }

    public static String getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) + "";
    }


    /**
     * Uses the 周 prefix, unlike the 星期 names returned by getWeekdayName and getWeekdayChinese.
     */
    public static String getCurrentWeekdayChinese() {
        String week = "周";
        Calendar calendar = Calendar.getInstance();
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                week += "日";
                break;
            case Calendar.MONDAY:
                week += "一";
                break;
            case Calendar.TUESDAY:
                week += "二";
                break;
            case Calendar.WEDNESDAY:
                week += "三";
                break;
            case Calendar.THURSDAY:
                week += "四";
                break;
            case Calendar.FRIDAY:
                week += "五";
                break;
            case Calendar.SATURDAY:
                week += "六";
                break;
        }
        return week;
    }

    /**
     * Index 0 is today, so size n yields today through n-1 days ahead as yyyy-MM-dd. A size of 0
     * or less gives an empty list.
     */
    public static ArrayList<String> getNextDaysList(int size) {
        ArrayList<String> dates =new ArrayList<>();

        for (int i = 0; i < size; i++) {
            dates.add(i,DateUtils.getDateAfterDays(i));
        }

        return dates;


    }

    /*获取若干天后的日期*/
    public static String getDateAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        // Moving DAY_OF_YEAR past the year's end rolls into the next year through the lenient
        // Calendar. Each result is also written to the error log.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + days);
        Date date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String nextday = sdf.format(date);
        Log.e(null, nextday);
        return nextday;
    }


    /*获取若干天前的日期*/
    public static String getDateBeforeDays(int days) {
        Calendar calendar = Calendar.getInstance();
        // Moving before day 1 rolls back into the previous year in the same way.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - days);
        Date date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String nextday = sdf.format(date);
        Log.e(null, nextday);
        return nextday;
    }


    /**
     * @param time 聊天时间显示
     * @return
     */
    public static String formatChatTime(long time) {
        String md;
        if (time == 0) {
            return "";
        }
        // A 10-digit value is treated as epoch seconds and scaled to milliseconds; any other
        // length is taken as milliseconds. Both branches then run the same cascade.
        if (("" + time).length() == 10) {
            time = time * 1000;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            Date date = calendar.getTime();

            Calendar todayStart = Calendar.getInstance();
            todayStart.set(Calendar.HOUR_OF_DAY, 0);
            todayStart.set(Calendar.MINUTE, 0);
            todayStart.set(Calendar.SECOND, 0);
            todayStart.set(Calendar.MILLISECOND, 0);


            // The cascade works as follows. After today's midnight, the result is a 12-hour time
            // with 上午 or 下午. After yesterday's midnight, 昨天 is prefixed. After 1 January, the
            // result is month-day plus time, and anything older includes the year. The January
            // boundary is taken from yesterday's year, so on 1 January the whole previous year
            // still gets the short form.
            if (todayStart.before(calendar)) {
                //今天
                md = formatAmPm(calendar, new SimpleDateFormat("h:mm").format(date));
            } else {
                todayStart.add(Calendar.DAY_OF_MONTH, -1);
                if (todayStart.before(calendar)) {
                    //昨天
                    md = "昨天 " + formatAmPm(calendar, new SimpleDateFormat("h:mm").format(date));
                } else {
                    todayStart.set(Calendar.DAY_OF_MONTH, 1);
                    todayStart.set(Calendar.MONTH, 0);
                    if (todayStart.before(calendar)) {
                        //一月一日 当前时间
                        md = new SimpleDateFormat("M月d日").format(date) + formatAmPm(calendar, new SimpleDateFormat("h:mm").format(date));
                    } else {
                        //一月一日以前
                        md = new SimpleDateFormat("yyyy年M月d日").format(date) + formatAmPm(calendar, new SimpleDateFormat("h:mm").format(date));
                    }
                }
            }
            return md;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            Date date = calendar.getTime();

            Calendar todayStart = Calendar.getInstance();
            todayStart.set(Calendar.HOUR_OF_DAY, 0);
            todayStart.set(Calendar.MINUTE, 0);
            todayStart.set(Calendar.SECOND, 0);
            todayStart.set(Calendar.MILLISECOND, 0);
            if (todayStart.before(calendar)) {
                //今天
                md = formatAmPm(calendar, new SimpleDateFormat("h:mm").format(date));
            } else {
                todayStart.add(Calendar.DAY_OF_MONTH, -1);
                if (todayStart.before(calendar)) {
                    //昨天
                    md = "昨天 " + formatAmPm(calendar, new SimpleDateFormat("h:mm").format(date));
                } else {
                    todayStart.set(Calendar.DAY_OF_MONTH, 1);
                    todayStart.set(Calendar.MONTH, 0);
                    if (todayStart.before(calendar)) {
                        //一月一日 当前时间
                        md = new SimpleDateFormat("M月d日").format(date) + formatAmPm(calendar, new SimpleDateFormat("h:mm").format(date));
                    } else {
                        //一月一日以前
                        md = new SimpleDateFormat("yyyy年M月d日").format(date) + formatAmPm(calendar, new SimpleDateFormat("h:mm").format(date));
                    }
                }
            }
            return md;
        }

    }


    /**
     * 格式化时间戳为**月**日
     * * 返回当前第计算后的时间
     *
     * @param time
     * @return
     */
    public static String formatTimeShort(long time) {
        String md;
        if (time == 0) {
            return "";
        }
        // Uses the same seconds-or-milliseconds rule. After the yesterday check it steps back five
        // more days, so anything after midnight six days ago but before yesterday shows only the
        // weekday name. Times are 24-hour.
        if (("" + time).length() == 10) {
            time = time * 1000;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            Date date = calendar.getTime();
            //当前时间
            Calendar todayStart = Calendar.getInstance();
            todayStart.set(Calendar.HOUR_OF_DAY, 0);
            todayStart.set(Calendar.MINUTE, 0);
            todayStart.set(Calendar.SECOND, 0);
            todayStart.set(Calendar.MILLISECOND, 0);
            if (todayStart.before(calendar)) {
                //今天
                md = new SimpleDateFormat("HH:mm").format(date);
            } else {
                todayStart.add(Calendar.DAY_OF_MONTH, -1);
                if (todayStart.before(calendar)) {
                    //昨天
                    md = "昨天" + new SimpleDateFormat("HH:mm").format(date);
                } else {
                    todayStart.add(Calendar.DAY_OF_MONTH, -5);
                    if (todayStart.before(calendar)) {
                        //一周内
                        md = getWeekdayChinese(calendar.get(Calendar.DAY_OF_WEEK));
                    } else {
                        todayStart.set(Calendar.DAY_OF_MONTH, 1);
                        todayStart.set(Calendar.MONTH, 0);
                        if (todayStart.before(calendar)) {
                            //一月一日 当前时间
                            md = new SimpleDateFormat("M/d ").format(date) + new SimpleDateFormat("HH:mm").format(date);
                        } else {
                            //一月一日以前
                            md = new SimpleDateFormat("yyyy/M/d ").format(date) + new SimpleDateFormat("HH:mm").format(date);
                        }
                    }
                }
            }
            return md;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            Date date = calendar.getTime();
            //当前时间
            Calendar todayStart = Calendar.getInstance();
            todayStart.set(Calendar.HOUR_OF_DAY, 0);
            todayStart.set(Calendar.MINUTE, 0);
            todayStart.set(Calendar.SECOND, 0);
            todayStart.set(Calendar.MILLISECOND, 0);
            if (todayStart.before(calendar)) {
                //今天
                md = new SimpleDateFormat("HH:mm").format(date);
            } else {
                todayStart.add(Calendar.DAY_OF_MONTH, -1);
                if (todayStart.before(calendar)) {
                    //昨天
                    md = "昨天" + new SimpleDateFormat("HH:mm").format(date);
                } else {
                    todayStart.add(Calendar.DAY_OF_MONTH, -5);
                    if (todayStart.before(calendar)) {
                        //一周内
                        md = getWeekdayChinese(calendar.get(Calendar.DAY_OF_WEEK));
                    } else {
                        todayStart.set(Calendar.DAY_OF_MONTH, 1);
                        todayStart.set(Calendar.MONTH, 0);
                        if (todayStart.before(calendar)) {
                            //一月一日 当前时间
                            md = new SimpleDateFormat("M/d ").format(date) + new SimpleDateFormat("HH:mm").format(date);
                        } else {
                            //一月一日以前
                            md = new SimpleDateFormat("yyyy/M/d ").format(date) + new SimpleDateFormat("HH:mm").format(date);
                        }
                    }
                }
            }
            return md;
        }
    }


    /**
     * Takes a Calendar.DAY_OF_WEEK value, where 1 is Sunday. Anything outside 1 to 7 returns an
     * empty string.
     */
    public static String getWeekdayChinese(int day) {
        String result = "";
        switch (day) {
            case 1:
                result = "星期日";
                break;
            case 2:
                result = "星期一";
                break;
            case 3:
                result = "星期二";
                break;
            case 4:
                result = "星期三";
                break;
            case 5:
                result = "星期四";
                break;
            case 6:
                result = "星期五";
                break;
            case 7:
                result = "星期六";
                break;
            default:
                result = "";
                break;
        }
        return result;
    }


    /**
     * 格式化为上午下午
     *
     * @param calendar
     * @param format
     * @return
     */
    public static String formatAmPm(Calendar calendar, String format) {
        // Hours 12 to 23 give 下午 and 0 to 11 give 上午. The label comes from the calendar and the
        // time text from the caller.
        if (calendar.get(Calendar.HOUR_OF_DAY) > 11) {
            return "下午 " + format;
        } else {
            return "上午 " + format;
        }
    }

    /*获取当前的 时:分*/
    public static String getCurrentHourMinute() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(getCurrentMillis()));
    }
}
