/*
 * Converts between timestamp strings and formatted dates, and renders elapsed time as a relative
 * label. Parsing returns seconds, while formatting and the relative label take milliseconds.
 */
package com.sylevel.common.utils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * 参数为空时  默认时间格式为"yyyy-MM-dd HH:mm:ss"
     *
     * @param timeStamp  毫秒级时间戳
     * @param formatType
     * @return
     */
    public static String timeStamp2Date(String timeStamp, String formatType) {
        // The literal text "null" is treated like a missing value; any other non-numeric text
        // makes Long.valueOf throw NumberFormatException.
        if (timeStamp == null || timeStamp.isEmpty() || timeStamp.equals("null")) {
            return "";
        }
        if (formatType == null || formatType.isEmpty()) {
            formatType = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(formatType);
        return sdf.format(new Date(Long.valueOf(timeStamp)));
    }

    /**
     * 日期字符串转时间戳 秒
     *
     * @return
     */
    public static String date2TimeStamp(String time, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Divides by 1000, so the result is in seconds; e.g. a parse giving 1500 ms yields
            // "1". Parse errors and a null format both fall through to "".
            return String.valueOf(sdf.parse(time).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取当前时间秒
     */
    public static String timeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }


    /**
     * 转换时间戳 多少天之前。13
     *
     * @param time 时间戳
     * @return
     */
    static public String getTimeStateNew(String time) {

        String long_time = "1000000000000";
        String long_time_10 = "1000000000";

        // Example: "1600000000" gives 0 when divided by 1e12 and 1 when divided by 1e9, so "000"
        // is appended, making milliseconds. A 13-digit value is left as it is.
        time += (Long.valueOf(time).longValue() / Long.valueOf(long_time).longValue() < 1 && Long.valueOf(time).longValue() / Long.valueOf(long_time_10).longValue() >= 1) ? "000" : ""; // 10位时间戳，转成13 位用于转时间
        String dateStr = "";
        Timestamp f = new Timestamp(Long.valueOf(time));
        Timestamp e = new Timestamp(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        long toDate = 1 * 24 * 60 * 60 * 1000;
        long toHour = 1 * 60 * 60 * 1000;
        long toMinute = 1 * 60 * 1000;
        // Elapsed milliseconds; a future time makes this negative, which fails every branch and
        // yields "刚刚".
        long to = e.getTime() - f.getTime();
        long temp = 0;

        // Example: 50 hours gives 2 whole days, so "2天前"; 90 minutes gives 0 days and 1 hour, so
        // "1小时前".
        if ((to / toDate) >= 3) {//超过3天
            dateStr = format.format(f);
        } else if ((temp = (to / toDate)) <= 2 && temp >= 1) {
            dateStr = temp + "天前";
        } else if ((temp = (to / toHour)) >= 1) {
            dateStr = temp + "小时前";
        } else if ((temp = (to / toMinute)) >= 1) {
            dateStr = temp + "分钟前";
        } else dateStr = "刚刚";

        return dateStr;
    }
}
