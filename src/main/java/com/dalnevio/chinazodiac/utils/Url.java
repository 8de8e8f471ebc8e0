/*
 * Builds the web addresses the app loads for zodiac signs. Most pages sit under BASE_URL in a
 * folder named by the sign, while the fortune and luck pages use another path on the same host.
 * Fixed constants give each sign's monthly and yearly pages, and two more hold full store
 * addresses.
 */
package com.dalnevio.chinazodiac.utils;

public class Url {

    /**
     * Every per-sign folder except those of the fortune and luck pages sits under this base.
     */
    public static final String BASE_URL = "https://www.horoscope-portal.example/inc/app/zodiac";

    /**
     * Address of a JSON configuration file next to the sign folders.
     */
    public static final String SERVER = BASE_URL + "/config.json";

    /*********************************************** 其他生肖运势相关*************************************************/
    public static String GetIndexUrl(String who) {
        // who is inserted as given, with no escaping, as one path segment: "rat" gives BASE_URL +
        // "/rat/index.html". The other Get methods ending in Url build their addresses the same
        // way, with a different page name.
        return BASE_URL + "/" + who + "/index.html";
    }

    public static String GetCharacteristicsUrl(String who) {
        return BASE_URL + "/" + who + "/Characteristics.html";
    }

    public static String GetDestinyUrl(String who) {
        return BASE_URL + "/" + who + "/Destiny.html";
    }

    public static String GetCompatibilityUrl(String who) {
        return BASE_URL + "/" + who + "/Compatibility.html";
    }

    public static String GetFortuneUrl(String who) {
        // Differs from the other builders in base path and adds the query isForApp=1, as
        // GetLuckUrl does.
        return "https://www.horoscope-portal.example/intro/social_customs/zodiac/" + who + "/fortune.htm?isForApp=1";
    }

    public static String GetLuckUrl(String who) {
        return "https://www.horoscope-portal.example/intro/social_customs/zodiac/" + who + "/luck-prediction.htm?isForApp=1";
    }

    public static String GetPersonalityUrl(String who) {
        return BASE_URL + "/" + who + "/Personality.html";
    }

    public static String GetBloodTypesUrl(String who) {
        return BASE_URL + "/" + who + "/BloodTypes.html";
    }

    public static String GetFiveElementsUrl(String who) {
        return BASE_URL + "/" + who + "/FiveElements.html";
    }

    public static String GetCelebritiesUrl(String who) {
        return BASE_URL + "/" + who + "/Celebrities.html";
    }


    /*********************************************** 本命年相关 ***********************************************/

    public static final String RAT_URL_MONTH2016 = BASE_URL + "/rat/Month2016.html";

    /**
     * Fixed monthly page for each sign, with the sign in lowercase as its folder under BASE_URL;
     * the rat constant above follows the same pattern.
     */
    public static final String OX_URL_MONTH2016 = BASE_URL + "/ox/Month2016.html";

    public static final String TIGER_URL_MONTH2016 = BASE_URL + "/tiger/Month2016.html";

    public static final String RABBIT_URL_MONTH2016 = BASE_URL + "/rabbit/Month2016.html";

    public static final String DRAGON_URL_MONTH2016 = BASE_URL + "/dragon/Month2016.html";

    public static final String SNAKE_URL_MONTH2016 = BASE_URL + "/snake/Month2016.html";

    public static final String HORSE_URL_MONTH2016 = BASE_URL + "/horse/Month2016.html";

    public static final String SHEEP_URL_MONTH2016 = BASE_URL + "/sheep/Month2016.html";

    public static final String MONKEY_URL_MONTH2016 = BASE_URL + "/monkey/Month2016.html";

    public static final String ROOSTER_URL_MONTH2016 = BASE_URL + "/rooster/Month2016.html";

    public static final String DOG_URL_MONTH2016 = BASE_URL + "/dog/Month2016.html";

    public static final String PIG_URL_MONTH2016 = BASE_URL + "/pig/Month2016.html";

    /**
     * Fixed yearly fortune page for each sign, in the same lowercase folders as the monthly pages.
     */
    public static final String RAT_URL_2016 = BASE_URL + "/rat/FortuneIn2016.html";

    public static final String OX_URL_2016 = BASE_URL + "/ox/FortuneIn2016.html";

    public static final String TIGER_URL_2016 = BASE_URL + "/tiger/FortuneIn2016.html";

    public static final String RABBIT_URL_2016 = BASE_URL + "/rabbit/FortuneIn2016.html";

    public static final String DRAGON_URL_2016 = BASE_URL + "/dragon/FortuneIn2016.html";

    public static final String SNAKE_URL_2016 = BASE_URL + "/snake/FortuneIn2016.html";

    public static final String HORSE_URL_2016 = BASE_URL + "/horse/FortuneIn2016.html";

    public static final String SHEEP_URL_2016 = BASE_URL + "/sheep/FortuneIn2016.html";

    public static final String MONKEY_URL_2016 = BASE_URL + "/monkey/FortuneIn2016.html";

    public static final String ROOSTER_URL_2016 = BASE_URL + "/rooster/FortuneIn2016.html";

    public static final String DOG_URL_2016 = BASE_URL + "/dog/FortuneIn2016.html";

    public static final String PIG_URL_2016 = BASE_URL + "/pig/FortuneIn2016.html";
    /*********************************************** 火车票和机票的网址相关***********************************************/

    public static final String TRAINS_URL = "https://play.google.com/store/apps/details?id=com.example.trainsV2";

    /**
     * Full store addresses, in the form openGooglePlay in ToolsMethod takes as its url argument.
     */
    public static final String FLIGHTS_URL = "https://play.google.com/store/apps/details?id=com.example.flights";


}
