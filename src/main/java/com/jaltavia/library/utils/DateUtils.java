/*
 * Reformats year-month-day strings into month/day strings through one lazily created shared
 * instance, whose two SimpleDateFormat fields parse the input and produce the output.
 */
package com.jaltavia.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtils {
    static DateUtils instance;
    private SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat shortDateformat = new SimpleDateFormat("MM/dd");

    public static DateUtils getInstance() {
        if (instance == null) {
            instance = new DateUtils();
        }
        return instance;
    }

    public String getShortDateStr(String date) {
        try {
            return shortDateformat.format(dateformat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing throws, so callers get an empty string instead of an
        // exception.
        return "";
    }
}
