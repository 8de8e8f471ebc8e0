/*
 * Checks CalendarTools on known days: the sign turns at Chinese New Year, not on 1 January,
 * changing after 26 January 1990 and 4 February 2000, and a leap month is written with 闰 before
 * it.
 */
package com.dalnevio.chinazodiac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalnevio.chinazodiac.utils.CalendarTools;

import org.junit.Test;

public class CalendarToolsTest {

    private static String sign(String year, String month, String day) {
        String lunar = CalendarTools.getLunar(year, month, day);
        // The last four characters of getLunar are the year part, such as "庚午马年", which is what
        // getSign reads.
        return CalendarTools.getSign(lunar.substring(lunar.length() - 4));
    }

    @Test
    public void signYearTurnsAtLunarNewYear() {
        assertTrue(CalendarTools.getLunar("1990", "01", "20").endsWith("己巳蛇年"));
        assertEquals("Snake", sign("1990", "01", "26"));
        assertEquals("Horse", sign("1990", "01", "27"));
        assertEquals("Rabbit", sign("2000", "02", "04"));
        assertEquals("Dragon", sign("2000", "02", "05"));
        assertEquals("闰四月初一 庚子鼠年", CalendarTools.getLunar("2020", "05", "23"));
    }
}
