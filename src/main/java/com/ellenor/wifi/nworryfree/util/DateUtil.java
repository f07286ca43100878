/*
 * Converts between java.util.Date, pattern strings and packed numbers such as yyyyMMdd, and does
 * calendar arithmetic, all in the default time zone and locale. Formatting goes through
 * toLocaleString or dateToStr, which build a new SimpleDateFormat on every call, so no formatter
 * state is shared between calls. The int-day helpers (getAnotherDay, getNextDay, getWeekAfter,
 * getDateAndDayOfWeekStr) parse a yyyyMMdd number through strToDate and then shift or inspect it
 * with a Calendar. The month-list helpers return yyyy-MM-dd strings, newest day first. Methods
 * without a Date argument work from the current clock.
 */
package com.ellenor.wifi.nworryfree.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 日期管理器,使用java.util.Date
 * 主要提供日期字符串与java.util.Date对象间的转换、时间比较,加减等处理
 */
public class DateUtil {
    /**
     * Chosen by toLocaleString when fmt is null or blank; its 8-digit output also fits in an int,
     * e.g. 20110314.
     */
    public static final String DEFAULT_DATE_FORMAT = "yyyyMMdd";

    /**
     * 将java.util.Date 格式转换为字符串，fmt为空时使用格式'yyyyMMdd'(8位)  str=20010801
     */
    public static String toLocaleString(Date dDate, String fmt) {
        // A null date yields an empty string, so getDayInt and the other numeric wrappers throw
        // NumberFormatException from parsing "" for a null date.
        if (dDate == null) {
            return "";
        } else if (fmt == null || "".equals(fmt.trim())) {
            fmt = DEFAULT_DATE_FORMAT;
        }

        DateFormat df = new SimpleDateFormat(fmt);
        return df.format(dDate);
    }

    /**
     * 标准日期转换成日期整型，如20110314
     */
    public static int getDayInt(Date date) {
        String stdDate = toLocaleString(date, "yyyyMMdd");
        return Integer.parseInt(stdDate);
    }

    /**
     * 标准日期转换成精确到小时的整型，如2011031413
     */
    public static int getDayHourInt(Date date) {
        // The 10-digit value fits in an int only for years up to 2147, since 2147123123 is below
        // Integer.MAX_VALUE 2147483647; a later year makes parseInt throw.
        String stdDate = toLocaleString(date, "yyyyMMddHH");
        return Integer.parseInt(stdDate);
    }

    /**
     * 标准时间转换成时间整型，如165302
     */
    public static int getTimeInt(Date date) {
        // Parsing drops leading zeros, so 09:05:03 becomes 90503.
        String stdTime = toLocaleString(date, "HHmmss");
        return Integer.parseInt(stdTime);
    }

    /**
     * 日期转换成字符串，精确到小时  如2011031413
     */
    public static String getDayHourStr(Date date) {
        return toLocaleString(date, "yyyyMMddHH");
    }

    /**
     * 标准时间转换成时间长整型，如20100305120000
     */
    public static long getDaySecondLong(Date date) {
        // Fourteen digits exceed int range, which is why a long is parsed, e.g. 20100305120000.
        String stdTime = toLocaleString(date, "yyyyMMddHHmmss");
        return Long.parseLong(stdTime);
    }

    /**
     * java.util.Date格式日期转换为字符串格式yyyyMMdd      (8位) str=20070502
     */
    public static String getDayStr(Date date) {
        return toLocaleString(date, "yyyyMMdd");
    }

    /**
     * 将java.util.Date 格式转换为字符串格式'yyyyMMdd'
     * <p>
     * str=20010801
     */
    public static String toLocaleString(Date dDate) {
        // Passing null selects DEFAULT_DATE_FORMAT in the two-argument overload.
        return toLocaleString(dDate, null);
    }

    /**
     * 传入基准多少个小时，返回多少小时后的Date对象
     *
     * @param hours
     * @return Date
     */
    public static Date getSysDateAddHours(int hours) {
        Calendar calendar = Calendar.getInstance();
        // A negative count moves back in time; day and month boundaries carry over through
        // Calendar.add.
        calendar.add(Calendar.HOUR, hours);
        Date ret_Date = calendar.getTime();
        return ret_Date;
    }

    /**
     * 传入基准多少个天，返回多少天后的Date对象
     *
     * @param days
     * @return Date
     */
    public static Date getSysDateAddDays(int days) {
        Calendar calendar = Calendar.getInstance();
        // Crossing month and year ends is handled by Calendar.add, e.g. 31 January plus 1 gives 1
        // February; the time of day is kept.
        calendar.add(Calendar.DATE, days);
        Date ret_Date = calendar.getTime();
        return ret_Date;
    }

    /**
     * @Title: getCurrentTime
     * @Description: (获取当前日期和时间)
     * @return: Date
     */
    public static Date getCurrentTime() {
        Date currentTime = new Date();
        return currentTime;
    }

    /**
     * @param: @param date
     * @param: @param seconds
     * @param: @return
     * @return: Date
     * @Title: addTime
     * @Description: (为增加日期上增加时间)
     */
    public static Date addTime(Date date, int seconds) {
        Calendar cl = Calendar.getInstance();
        // seconds may be negative; date must be non-null for setTime.
        cl.setTime(date);
        cl.add(Calendar.SECOND, seconds);
        return cl.getTime();
    }

    /**
     * @param: @param date
     * @param: @param days
     * @param: @return
     * @return: Date
     * @Title: addDay
     * @Description: (为增加日期上增加天数)
     */
    public static Date addDay(Date date, int days) {
        Calendar cl = Calendar.getInstance();
        cl.setTime(date);
        // DAY_OF_MONTH and DATE are the same field, so this carries into the next month like
        // getSysDateAddDays.
        cl.add(Calendar.DAY_OF_MONTH, days);
        return cl.getTime();
    }

    /**
     * @param: @param date
     * @param: @param pattern
     * @param: @return
     * @return: String
     * @Title: dateToStr
     * @Description: (将日期Date转换为字符串，由pattern确定模式)
     */
    public static String dateToStr(Date date, String pattern) {
        // Unlike toLocaleString, no default is applied here; both date and pattern must be
        // non-null.
        DateFormat ymdhmsFormat = new SimpleDateFormat(pattern);
        return ymdhmsFormat.format(date);
    }

    /**
     * @Title: getToday
     * @Description: (返回今天的日期)
     */
    public static Date getToday() {
        Calendar ca = Calendar.getInstance();
        // This is the current instant including time of day, not midnight.
        return ca.getTime();
    }

    /**
     * @param: @param str
     * @param: @return
     * @return: Date
     * @Title: strToDate
     * @Description: (将字符串转换为日期)
     */
    public static Date strToDate(String str, String pattern) {
        // Only null selects the default pattern; an empty pattern is passed to SimpleDateFormat as
        // is.
        if (pattern == null) {
            pattern = "yyyy-MM-dd HH:mm:ss.SSS";
        }
        DateFormat ymdhmsFormat = new SimpleDateFormat(pattern);
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over: "20110230"
            // with yyyyMMdd parses as 2 March 2011.
            return ymdhmsFormat.parse(str);
        } catch (ParseException e) {
            // Unparseable text returns null instead of throwing.
            return null;
        }
    }

    /**
     * @param: @param year
     * @param: @param month
     * @param: @param date
     * @param: @return
     * @return: Date
     * @Title: mkDate
     * @Description: (由年、月(1-12)、日生成日期)
     */
    public static Date mkDate(int year, int month, int date) {
        Calendar ca = Calendar.getInstance();
        // month is 1-based here and shifted to Calendar's 0-based month; hour, minute and second
        // stay at the current time because only year, month and day are set.
        ca.set(year, month - 1, date);
        return ca.getTime();
    }

    /**
     * @param: @return
     * @return: List<String>
     * @Title: currentMonthDays
     * @Description: (获得这个月每一天)
     */
    public static List<String> currentMonthDays() {
        List<String> list = new ArrayList<String>();
        Calendar ca = Calendar.getInstance();
        // maxD is today's day of month, so the list runs from today back to the 1st: on the 14th
        // it holds 14 entries, newest first.
        int maxD = ca.get(Calendar.DATE);
        for (int d = maxD; d >= 1; d--) {
            ca.set(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), d);
            // Copying only year, month and day into a new GregorianCalendar sets each entry to
            // midnight of that date.
            Calendar lsDate = new GregorianCalendar(ca.get(Calendar.YEAR),
                    ca.get(Calendar.MONTH), ca.get(Calendar.DATE));
            String dayStr = toLocaleString(lsDate.getTime(), "yyyy-MM-dd");
            list.add(dayStr);
        }
        return list;
    }

    /**
     * @param: @param month
     * @param: @return
     * @return: List<String>
     * @Title: getMonthDays
     * @Description: (获得某年的一个月每一天)
     */
    public static List<String> getMonthDays(int month) {
        List<String> list = new ArrayList<String>();
        Calendar ca = Calendar.getInstance();
        // Calendar months are 0-based, so +1 makes the value comparable with the 1-12 argument;
        // the current month is handed to currentMonthDays and so ends at today.
        int curMonth = ca.get(Calendar.MONTH) + 1;
        if (month == curMonth) {
            return currentMonthDays();
        }
        // The year is always the current one, e.g. month 2 in 2024 gives February with
        // getActualMaximum 29.
        Calendar agoDate = new GregorianCalendar(ca.get(Calendar.YEAR),
                month - 1, 1);
        int maxD = agoDate.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Days go from the month's last day down to the 1st, each formatted yyyy-MM-dd.
        for (int d = maxD; d >= 1; d--) {
            ca.set(agoDate.get(Calendar.YEAR), agoDate.get(Calendar.MONTH), d);
            Calendar lsDate = new GregorianCalendar(ca.get(Calendar.YEAR),
                    ca.get(Calendar.MONTH), ca.get(Calendar.DATE));
            String dayStr = toLocaleString(lsDate.getTime(), "yyyy-MM-dd");
            list.add(dayStr);
        }
        return list;
    }

    /**
     * @param: @param month
     * @param: @return
     * @return: List<String>
     * @Title: getMonthDays
     * @Description: (获得某年的一个月从起始某天到月末间每一天)
     */
    public static List<String> getMonthDays(int month, int beginDay) {
        List<String> list = new ArrayList<String>();
        Calendar ca = Calendar.getInstance();
        int curMonth = ca.get(Calendar.MONTH) + 1;
        // For the current month beginDay is not applied; the result is today back to the 1st.
        if (month == curMonth) {
            return currentMonthDays();
        }
        Calendar agoDate = new GregorianCalendar(ca.get(Calendar.YEAR),
                month - 1, 1);
        int maxD = agoDate.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Runs from month end down to beginDay inclusive; a beginDay above maxD, such as 31 in
        // April, gives an empty list.
        for (int d = maxD; d >= beginDay; d--) {

            ca.set(agoDate.get(Calendar.YEAR), agoDate.get(Calendar.MONTH), d);

            Calendar lsDate = new GregorianCalendar(ca.get(Calendar.YEAR),
                    ca.get(Calendar.MONTH), ca.get(Calendar.DATE));
            String dayStr = toLocaleString(lsDate.getTime(), "yyyy-MM-dd");
            list.add(dayStr);
        }
        return list;
    }

    /**
     * @param: @param date
     * @param: @return
     * @return: Date
     * @Title: lastDayOfMonth
     * @Description: (获得某年的一个月的最后一天)
     */
    public static Date lastDayOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // roll changes only DAY_OF_MONTH and wraps inside the month, so one back from the 1st
        // lands on the last day, e.g. 1 Feb 2024 becomes 29 Feb 2024; the time of day is kept.
        cal.roll(Calendar.DAY_OF_MONTH, -1);
        return cal.getTime();
    }

    /**
     * @param: @return
     * @return: Date
     * @Title: getWeekAgo
     * @Description: (获得一周前时间)
     */
    public static Date getWeekAgo() {
        Calendar ca = Calendar.getInstance();
        // Seven days before now, with the current time of day.
        ca.add(Calendar.DATE, -7);
        return ca.getTime();
    }

    /**
     * @param: @param day
     * @param: @return
     * @return: Date
     * @Title: getWeekAfter
     * @Description: (获得一周后时间)
     */
    public static Date getWeekAfter(int day) {
        // day is a yyyyMMdd number, e.g. 20110314 gives 21 March 2011 at midnight.
        return getAnotherDay(day, 7);
    }

    /**
     * @param: @param day
     * @param: @return
     * @return: Date
     * @Title: getNextDay
     * @Description: (获得传入日期的后一天)
     */
    public static Date getNextDay(int day) {
        return getAnotherDay(day, 1);
    }

    /**
     * @param: @param day
     * @param: @param period
     * @param: @return
     * @return: Date
     * @Title: getAnotherDay
     * @Description: (获得传入日期后一段日期)
     */
    public static Date getAnotherDay(int day, int period) {
        // day is parsed as yyyyMMdd, so the result starts at midnight before period days are
        // added, e.g. 20110314 with period 1 gives 15 March 2011 00:00.
        Date date = strToDate(Integer.toString(day), "yyyyMMdd");
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        ca.add(Calendar.DATE, period);
        return ca.getTime();
    }

    // 计算两个yyyyMMdd日期相差的天数
    public static int getIntervalDays(String sDate, String edate)
            throws ParseException {
        SimpleDateFormat sim = new SimpleDateFormat("yyyyMMdd");
        Date sd, ed;
        // Both strings must parse as yyyyMMdd, otherwise ParseException reaches the caller.
        sd = sim.parse(sDate);
        ed = sim.parse(edate);
        Calendar cd = Calendar.getInstance();
        cd.setTime(sd);
        long time1 = cd.getTimeInMillis();
        cd.setTime(ed);
        long time2 = cd.getTimeInMillis();
        // Whole days, rounded (a day across a summer-time change has 23 or 25 hours) and negative
        // when edate is earlier: 20110301 to 20110314 gives 13.
        long between_days = Math.round((time2 - time1)
                / (1000.0 * 3600
                * 24));
        // The long goes through its string form, so a count outside int range makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(String.valueOf(between_days));
    }

    // 返回yyyyMMdd日期的后一天
    public static String getNextDayStr(String sDate) throws ParseException {
        SimpleDateFormat sim = new SimpleDateFormat("yyyyMMdd");
        Date sd;
        sd = sim.parse(sDate);
        Calendar cd = Calendar.getInstance();
        cd.setTime(sd);
        cd.add(Calendar.DATE, 1);// +1今天的时间加一天
        // Formats back with the same pattern, so "20110228" gives "20110301".
        return sim.format(cd.getTime());
    }

    public static Date getBeforeYesterday() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Two days before now, keeping the current time of day.
        cal.add(Calendar.DAY_OF_YEAR, -2);
        return cal.getTime();
    }

    public static Date getYesterday() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DAY_OF_YEAR, -1);
        return cal.getTime();
    }

    // 使毫秒数转化为日期型, 格式2007-12-01
    public static String convertMsToDate(Long ms) {
        // ms is unboxed here, so a null Long throws NullPointerException; the date is formatted in
        // the default time zone.
        Date dat = new Date(ms);
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(dat);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = format.format(gc.getTime());
        return dateStr;
    }

    // 日期获取本月的第一天
    public static Date firstDayOfMonth() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Only the day is set, so the time of day stays the current one.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    // 返回日期的星期数
    public static int getDayOfWeek(Date srcDate) {
        Calendar cd = Calendar.getInstance();
        cd.setTime(srcDate);
        // Returns Calendar constants from 1 (SUNDAY) to 7 (SATURDAY), the values getDayOfWeekStr
        // expects.
        return cd.get(Calendar.DAY_OF_WEEK);
    }

    public static String getDateAndDayOfWeekStr(Integer predate) {
        // predate is a yyyyMMdd number; 20110314 yields "2011/03/14 一" because that date is a
        // Monday.
        Date date = strToDate(String.valueOf(predate), "yyyyMMdd");
        Calendar cd = Calendar.getInstance();
        cd.setTime(date);
        int week = cd.get(Calendar.DAY_OF_WEEK);

        // The pattern ends in a space so the weekday character appended below is separated from
        // the date.
        String opDateAndWeek = dateToStr(date, "yyyy/MM/dd ");
        switch (week) {
            case Calendar.SUNDAY:
                opDateAndWeek += "日";
                break;
            case Calendar.MONDAY:
                opDateAndWeek += "一";
                break;
            case Calendar.TUESDAY:
                opDateAndWeek += "二";
                break;
            case Calendar.WEDNESDAY:
                opDateAndWeek += "三";
                break;
            case Calendar.THURSDAY:
                opDateAndWeek += "四";
                break;
            case Calendar.FRIDAY:
                opDateAndWeek += "五";
                break;
            case Calendar.SATURDAY:
                opDateAndWeek += "六";
                break;
            default:
                break;
        }

        return opDateAndWeek;
    }

    public static String getDayOfWeekStr(int week) {
        // Values outside 1-7 reach default and return the prefix alone.
        String result = "星期";

        switch (week) {
            case Calendar.SUNDAY:
                result += "日";
                break;
            case Calendar.MONDAY:
                result += "一";
                break;
            case Calendar.TUESDAY:
                result += "二";
                break;
            case Calendar.WEDNESDAY:
                result += "三";
                break;
            case Calendar.THURSDAY:
                result += "四";
                break;
            case Calendar.FRIDAY:
                result += "五";
                break;
            case Calendar.SATURDAY:
                result += "六";
                break;
            default:
                break;
        }

        return result;
    }

    public static Date getDayOfNextMonth(Date sDate) {
        Calendar cd = Calendar.getInstance();

        cd.setTime(sDate);
        // Adding a month clamps to the last valid day, e.g. 31 January gives 28 or 29 February.
        cd.add(Calendar.MONTH, 1);

        return cd.getTime();
    }

    /**
     * @Title: getLastMonth
     * @Description: (取得一个月前的年月)
     * @return: int
     */
    public static int getLastMonth() {
        Calendar ca = Calendar.getInstance();
        Date today = new Date();
        ca.setTime(today);
        ca.add(Calendar.MONTH, -1);
        // Returns yyyyMM as an int, e.g. 201102; in January the year goes back as well, giving
        // 201012.
        return Integer.parseInt(dateToStr(ca.getTime(), "yyyyMM"));
    }

    public static Date lastDayOfMonth(Integer date) {
        Calendar cal = Calendar.getInstance();
        // date is a yyyyMM number parsed to the 1st at midnight, so 201102 gives 28 February 2011
        // 00:00.
        cal.setTime(strToDate(String.valueOf(date), "yyyyMM"));
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.roll(Calendar.DAY_OF_MONTH, -1);
        return cal.getTime();
    }

    /**
     * @Title: getNextDayZeroTime
     * @Description: (计算传入日期的第二天0点时间戳，单位秒)
     * @param: @param date
     * @param: @return
     * @return: long
     */
    public static long getNextDayZeroTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Clearing hour, minute, second and millisecond before adding a day gives the next local
        // midnight, returned in whole epoch seconds.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DATE, 1);
        return cal.getTimeInMillis() / 1000;
    }

    public static void main(String[] args) {
        String a = "a";
        a += "b";
        System.out.println(a);
    }
}
