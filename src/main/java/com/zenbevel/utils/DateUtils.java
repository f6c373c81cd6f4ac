package com.zenbevel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and formatting, with English month and day names.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * @return the date, or null when the text does not match the pattern
     */
    public static Date parseDate(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDateTime(String pattern, String text) {
        return parseDate(pattern, text);
    }

    public static Date getDate(String pattern, String text) {
        return parseDate(pattern, text);
    }

    public static String formatDate(String pattern, long millis) {
        return formatDate(pattern, new Date(millis));
    }

    public static String format(String pattern, long millis) {
        return formatDate(pattern, millis);
    }

    public static String formatMillis(String pattern, long millis) {
        return formatDate(pattern, millis);
    }

    public static String formatDate(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    public static String reformatDate(String pattern, Date date) {
        return formatDate(pattern, date);
    }

    /**
     * Rewrites a date text from one pattern to another; a text that does not parse comes back unchanged.
     */
    public static String changeFormat(String inPattern, String value, String outPattern) {
        Date date = parseDate(inPattern, value);
        return date == null ? value : formatDate(outPattern, date);
    }

    public static String formatDate(String inPattern, String value, String outPattern) {
        return changeFormat(inPattern, value, outPattern);
    }

    public static String formatDateTime(String inPattern, String value, String outPattern) {
        return changeFormat(inPattern, value, outPattern);
    }

    public static String convertDate(String inPattern, String value, String outPattern) {
        return changeFormat(inPattern, value, outPattern);
    }

    public static String convertDateTime(String inPattern, String value, String outPattern) {
        return changeFormat(inPattern, value, outPattern);
    }

    public static String getCurrentDate(String pattern) {
        return formatDate(pattern, System.currentTimeMillis());
    }
}
