package com.dalnevio.chinazodiac.utils;

import com.ibm.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * Chinese lunar dates and signs, worked out by ICU's ChineseCalendar.
 */
public class CalendarTools {

    private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    /** The animals in branch order, Rat first. */
    private static final String ANIMALS = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
    private static final String[] SIGNS = {"Rat", "Ox", "Tiger", "Rabbit", "Dragon", "Snake",
            "Horse", "Sheep", "Monkey", "Rooster", "Dog", "Pig"};
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿"};
    private static final String DIGITS = "一二三四五六七八九";

    /**
     * Lunar date of a Gregorian day given as zero-padded parts ("1990", "03", "05"): the month
     * (闰 before a leap month), the day and, last, the four characters of the lunar year, such as
     * "二月初九 庚午马年".
     */
    public static String getLunar(String year, String month, String day) {
        ChineseCalendar lunar = new ChineseCalendar(new GregorianCalendar(Integer.parseInt(year),
                Integer.parseInt(month) - 1, Integer.parseInt(day)).getTime());
        int cycleYear = lunar.get(ChineseCalendar.YEAR) - 1;
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        String dayName = lunarDay == 10 ? "初十" : lunarDay == 20 ? "二十" : lunarDay == 30 ? "三十"
                : TENS[lunarDay / 10] + DIGITS.charAt(lunarDay % 10 - 1);
        return (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "")
                + MONTHS[lunar.get(ChineseCalendar.MONTH)] + "月" + dayName + " "
                + STEMS.charAt(cycleYear % 10) + BRANCHES.charAt(cycleYear % 12)
                + ANIMALS.charAt(cycleYear % 12) + "年";
    }

    /**
     * English sign of a lunar year part such as "庚午马年", read from its animal.
     */
    public static String getSign(String lunarYear) {
        return SIGNS[ANIMALS.indexOf(lunarYear.charAt(2))];
    }
}
