/*
 * Holds the texts and time of one cell in a row of days. The fields are public and can be changed
 * later; the constructor sets their first values.
 */
package com.zenbevel.model;

/**
 * One day of the week strip above a timetable.
 */
public class DayItem {

    /**
     * "EEE"
     */
    public String dayName;
    /**
     * "dd"
     */
    public String date;
    /**
     * "dd" of the selected day; the cell whose date equals it is highlighted.
     */
    public String selectedDate;
    /**
     * The same day as a millisecond time, so the exact date is available beyond the two-digit day
     * text.
     */
    public long timeInMillis;

    public DayItem(String dayName, String date, String selectedDate, long timeInMillis) {
        this.dayName = dayName;
        this.date = date;
        this.selectedDate = selectedDate;
        this.timeInMillis = timeInMillis;
    }
}
