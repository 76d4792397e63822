/*
 * Keeps request timestamps in seconds close to the server's clock. setLocalServerTime saves the
 * offset between server time and device time in preferences. synServerTimeAndPut adds that offset
 * to the device clock and saves the result. Until an offset has been stored, the offset is 0.
 */
package net.belnora.baselibrary.commonutils;

import net.belnora.baselibrary.base.BaseApplication;

/**
 * 时间工具。时间戳均以秒为单位。
 */
public class TimeUitl {

    /**
     * 当前时间，秒
     */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 记下服务器时间（秒）与本机时间的差，之后的请求时间戳按此校正
     */
    public static void setLocalServerTime(String serverTime) {
        long server = Long.parseLong(serverTime);
        // For example, with server time 1000 and device time 990, the offset saved is 10.
        long relative = server - getCurrentTimeInLong();
        SPUtils.putAndApply(BaseApplication.getAppContext(), ConstantUtils.SERVER_TIME, serverTime);
        SPUtils.putAndApply(BaseApplication.getAppContext(), ConstantUtils.RELATIVE_TIME, String.valueOf(relative));
    }

    /**
     * 按服务器时间校正后的当前时间（秒），并保存为最近的服务器时间
     */
    public static long synServerTimeAndPut() {
        // The offset is saved as a string, so it is read with a String default; "0" applies before
        // any server time has been recorded.
        String relative = (String) SPUtils.get(BaseApplication.getAppContext(), ConstantUtils.RELATIVE_TIME, "0");
        long time = getCurrentTimeInLong() + Long.parseLong(relative);
        SPUtils.putAndApply(BaseApplication.getAppContext(), ConstantUtils.SERVER_TIME, String.valueOf(time));
        return time;
    }

    /**
     * 时间戳（秒）转成距今的描述
     */
    public static String convertTimeToFormat(long timeStamp) {
        long curTime = getCurrentTimeInLong();
        long time = curTime - timeStamp;
        // A timestamp in the future gives a negative difference, so it also reads as "刚刚".
        if (time < 60) {
            return "刚刚";
        } else if (time < 3600) {
            // Whole units are truncated: 7199 seconds is 119 minutes, and 7200 seconds falls to
            // the next branch as 2 hours.
            return time / 60 + "分钟前";
        } else if (time < 3600 * 24) {
            return time / 3600 + "小时前";
        } else if (time < 3600 * 24 * 30) {
            return time / 3600 / 24 + "天前";
        } else if (time < 3600 * 24 * 30 * 12) {
            // A month is counted as 30 days and a year as 12 such months, i.e. 360 days.
            return time / 3600 / 24 / 30 + "个月前";
        } else {
            return time / 3600 / 24 / 30 / 12 + "年前";
        }
    }
}
