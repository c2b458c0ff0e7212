/*
 * Central constant table for the watch face and its companion app. It holds the cloud service
 * identifiers, the string values each setting can take and their defaults, and numeric defaults
 * for the working day and lunch. It also holds the preference key names and the nextValue
 * switcher. Each two-way setting has an ON/OFF-style pair plus a DEFAULT that aliases one member,
 * and the skins form an eight-member set. nextValue maps any pair member to its partner and each
 * skin to the next one, so a stored value can be advanced without knowing which setting it belongs
 * to. No field here is mutable.
 */
package com.beltavel.android;

import com.amazonaws.regions.Regions;

public class BeltavelConst {

    /**
     * Region that goes with the account, ARN and identity pool constants below; ARNs and Cognito
     * identity pool IDs carry their region, so all of them must refer to this same region.
     */
    public static final Regions AMAZON_AWS_REGION = Regions.EU_WEST_1;

    public static final String AMAZON_AWS_ACCOUNT_ID = "YOUR_AWS_ACCOUNT_ID";
    public static final String AMAZON_AWS_SNS_APPLICATION_ARN = "YOUR_SNS_APPLICATION_ARN";
    public static final String AMAZON_AWS_COGNITO_IDENTITY_POOL_ID = "YOUR_COGNITO_IDENTITY_POOL_ID";
    public static final String AMAZON_AWS_SNS_TOPIC_ARN_PLAY_STORE = "YOUR_SNS_TOPIC_ARN_PLAY_STORE";
    public static final String AMAZON_AWS_SNS_TOPIC_ARN_SANDBOX = "YOUR_SNS_TOPIC_ARN_SANDBOX";
    public static final String GOOGLE_DEVELOPERS_APPLICATION_PROJECT_NUMBER = "YOUR_GCM_PROJECT_NUMBER";
    public static final String AMAZON_AWS_COGNITO_AUTH_ROLE_ARN = "YOUR_COGNITO_AUTH_ROLE_ARN";
    public static final String AMAZON_AWS_COGNITO_UNAUTH_ROLE_ARN = "YOUR_COGNITO_UNAUTH_ROLE_ARN";

    public static final String DEVELOPER_GOOGLEPLUS_LINK = "https://developer.example/posts";
    public static final String DEVELOPER_PLAY_STORE_LINK = "market://search?q=pub:SAMPLEPUB/";

    public static final String CLOCK_WIDGET_UPDATE = "com.beltavel.ninetofivewatchface.NINETOFIVE_WIDGET_UPDATE";

    /**
     * Setting values are plain strings rather than enums, and each string equals its constant's
     * name, which keeps them unique across settings as nextValue requires.
     */
    public static final String CLOCK_ANALOG = "CLOCK_ANALOG";
    public static final String CLOCK_DIGITAL = "CLOCK_DIGITAL";
    /**
     * Defaults alias a value constant instead of repeating a literal, so every default is always
     * one of its pair and is recognized by nextValue; for example, nextValue(CLOCK_DEFAULT)
     * returns CLOCK_DIGITAL.
     */
    public static final String CLOCK_DEFAULT = CLOCK_ANALOG;

    public static final String DATE_NONE = "DATE_NONE";
    public static final String DATE_MMMDEEE = "DATE_MMMDEEE";
    public static final String DATE_DEFAULT = DATE_MMMDEEE;

    /**
     * Numeric defaults are plain ints and are not handled by nextValue. Lunch starts at 13:00,
     * with hour and minute kept as separate fields (H = 13, M = 0), next to a length of 25.
     */
    public static final int LUNCH_LENGTH_DEFAULT = 25;
    public static final int LUNCH_H_DEFAULT = 13;
    public static final int LUNCH_M_DEFAULT = 0;

    /**
     * Working day defaults are a duration of 8 h 0 m and a start of 9:00, again as separate hour
     * and minute ints; adding the duration to the start gives an end of 17:00.
     */
    public static final int WORK_HOURS_H_DEFAULT = 8;
    public static final int WORK_HOURS_M_DEFAULT = 0;
    public static final int WORK_HOUR_START_H_DEFAULT = 9;
    public static final int WORK_HOUR_START_M_DEFAULT = 0;

    public static final String BATTERY_WATCH_ON = "BATTERY_WATCH_ON";
    public static final String BATTERY_WATCH_OFF = "BATTERY_WATCH_OFF";
    public static final String BATTERY_WATCH_DEFAULT = BATTERY_WATCH_ON;

    public static final String AMPM_24 = "AMPM_24";
    public static final String AMPM_12 = "AMPM_12";
    public static final String AMPM_DEFAULT = AMPM_24;

    public static final String INFO_ON = "INFO_ON";
    public static final String INFO_OFF = "INFO_OFF";
    public static final String INFO_DEFAULT = INFO_ON;

    /**
     * SMOOTH is the default here, so one nextValue call from the default yields TICK.
     */
    public static final String SAVE_BATTERY_SEC_SMOOTH = "SAVE_BATTERY_SEC_SMOOTH";
    public static final String SAVE_BATTERY_SEC_TICK = "SAVE_BATTERY_SEC_TICK";
    public static final String SAVE_BATTERY_SEC_DEFAULT = SAVE_BATTERY_SEC_SMOOTH;

    public static final String SAVE_BATTERY_NIGHT_ON = "SAVE_BATTERY_NIGHT_ON";
    public static final String SAVE_BATTERY_NIGHT_OFF = "SAVE_BATTERY_NIGHT_OFF";
    public static final String SAVE_BATTERY_NIGHT_DEFAULT = SAVE_BATTERY_NIGHT_OFF;

    /**
     * Each weekday has its own pair with distinct strings, so toggling one day never affects
     * another; the defaults mark Monday to Friday as on and Saturday and Sunday as off.
     */
    public static final String WORK_WEEK_MON_ON = "WORK_WEEK_MON_ON";
    public static final String WORK_WEEK_MON_OFF = "WORK_WEEK_MON_OFF";
    public static final String WORK_WEEK_MON_DEFAULT = WORK_WEEK_MON_ON;
    public static final String WORK_WEEK_TUE_ON = "WORK_WEEK_TUE_ON";
    public static final String WORK_WEEK_TUE_OFF = "WORK_WEEK_TUE_OFF";
    public static final String WORK_WEEK_TUE_DEFAULT = WORK_WEEK_TUE_ON;
    public static final String WORK_WEEK_WED_ON = "WORK_WEEK_WED_ON";
    public static final String WORK_WEEK_WED_OFF = "WORK_WEEK_WED_OFF";
    public static final String WORK_WEEK_WED_DEFAULT = WORK_WEEK_WED_ON;
    public static final String WORK_WEEK_THU_ON = "WORK_WEEK_THU_ON";
    public static final String WORK_WEEK_THU_OFF = "WORK_WEEK_THU_OFF";
    public static final String WORK_WEEK_THU_DEFAULT = WORK_WEEK_THU_ON;
    public static final String WORK_WEEK_FRI_ON = "WORK_WEEK_FRI_ON";
    public static final String WORK_WEEK_FRI_OFF = "WORK_WEEK_FRI_OFF";
    public static final String WORK_WEEK_FRI_DEFAULT = WORK_WEEK_FRI_ON;
    public static final String WORK_WEEK_SAT_ON = "WORK_WEEK_SAT_ON";
    public static final String WORK_WEEK_SAT_OFF = "WORK_WEEK_SAT_OFF";
    public static final String WORK_WEEK_SAT_DEFAULT = WORK_WEEK_SAT_OFF;
    public static final String WORK_WEEK_SUN_ON = "WORK_WEEK_SUN_ON";
    public static final String WORK_WEEK_SUN_OFF = "WORK_WEEK_SUN_OFF";
    public static final String WORK_WEEK_SUN_DEFAULT = WORK_WEEK_SUN_OFF;

    /**
     * The declaration order here differs from the order nextValue steps through. That cycle starts
     * at SKIN_ORIGINAL, the default, and goes on to BLACK, RED, PEACH, GREEN, SNEAKERS, ORANGE and
     * VINTAGE before wrapping around.
     */
    public static final String SKIN_ORIGINAL = "SKIN_ORIGINAL";
    public static final String SKIN_ORANGE = "SKIN_ORANGE";
    public static final String SKIN_SNEAKERS = "SKIN_SNEAKERS";
    public static final String SKIN_RED = "SKIN_RED";
    public static final String SKIN_GREEN = "SKIN_GREEN";
    public static final String SKIN_BLACK = "SKIN_BLACK";
    public static final String SKIN_PEACH = "SKIN_PEACH";
    public static final String SKIN_VINTAGE = "SKIN_VINTAGE";
    public static final String SKIN_DEFAULT = SKIN_ORIGINAL;

    /**
     * With this prefix, SHARED_PREFERENCES_NAME becomes "ninetofive___PREFS" and PATH_WITH_FEATURE
     * becomes "/watch_face_config/ninetofive". Changing the prefix therefore changes both names at
     * once, and values saved under the old preferences name are no longer found under the new one.
     */
    public static final String RESOURCES_PREFIX = "ninetofive";
    public static final String SHARED_PREFERENCES_NAME = RESOURCES_PREFIX + "___PREFS";
    public static final String PATH_WITH_FEATURE = "/watch_face_config/" + RESOURCES_PREFIX;
    /**
     * Key strings, each equal to its constant's name like the values above. Grouped keys such as
     * K_WORK_HOURS, K_LUNCH, K_WORK_WEEK and K_WORK_HOUR_START sit beside per-field keys ending in
     * _H, _M, _LENGTH or a weekday, one for each separate part of a setting.
     */
    public static final String K_WORK_HOURS = "K_WORK_HOURS";
    public static final String K_LUNCH = "K_LUNCH";
    public static final String K_DEVELOPER = "K_DEVELOPER";
    public static final String K_DEVELOPER_GOOGLEPLUS = "K_DEVELOPER_GOOGLEPLUS";
    public static final String K_SKIN = "K_SKIN";
    public static final String K_INFO = "K_INFO";
    public static final String K_CLOCK = "K_CLOCK";
    public static final String K_DATE = "K_DATE";
    public static final String K_AMPM = "K_AMPM";
    public static final String K_BATTERY_WATCH = "K_BATTERY_WATCH";
    public static final String K_SAVE_BATTERY_SEC = "K_SAVE_BATTERY_SEC";
    public static final String K_SAVE_BATTERY_NIGHT = "K_SAVE_BATTERY_NIGHT";
    public static final String K_WORK_WEEK = "K_WORK_WEEK";
    public static final String K_WORK_HOUR_START = "K_WORK_HOUR_START";
    public static final String K_WORK_HOUR_START_M = "K_WORK_HOUR_START_M";
    public static final String K_WORK_HOUR_START_H = "K_WORK_HOUR_START_H";
    public static final String K_WORK_HOURS_M = "K_WORK_HOURS_M";
    public static final String K_WORK_HOURS_H = "K_WORK_HOURS_H";
    public static final String K_LUNCH_LENGTH = "K_LUNCH_LENGTH";
    public static final String K_LUNCH_H = "K_LUNCH_H";
    public static final String K_LUNCH_M = "K_LUNCH_M";
    public static final String K_WORK_WEEK_MON = "K_WORK_WEEK_MON";
    public static final String K_WORK_WEEK_TUE = "K_WORK_WEEK_TUE";
    public static final String K_WORK_WEEK_WED = "K_WORK_WEEK_WED";
    public static final String K_WORK_WEEK_THU = "K_WORK_WEEK_THU";
    public static final String K_WORK_WEEK_FRI = "K_WORK_WEEK_FRI";
    public static final String K_WORK_WEEK_SAT = "K_WORK_WEEK_SAT";
    public static final String K_WORK_WEEK_SUN = "K_WORK_WEEK_SUN";



    // Returns the toggled counterpart of a setting value, the next skin for a skin, or "" if the
    // value is unknown.
    public static String nextValue(String savedValue) {
        // A null savedValue throws NullPointerException, because equals is called on it. Any value
        // without a branch returns "".
        String result = "";

        // Values are matched by string content only, so each value string must be unique across
        // all settings; if two settings shared a string, the earlier branch would win. Calling
        // nextValue twice returns the original for every two-way value. Skins step through all
        // eight in the order of the companion's skin grid, the last going back to the first.
        if (savedValue.equals(CLOCK_ANALOG)) {
            // Branches come in pairs, and the two directions of each pair must stay mirror images,
            // or toggling twice would no longer return the starting value.
            result = CLOCK_DIGITAL;
        } else if (savedValue.equals(CLOCK_DIGITAL)) {
            result = CLOCK_ANALOG;
        } else if (savedValue.equals(DATE_NONE)) {
            result = DATE_MMMDEEE;
        } else if (savedValue.equals(DATE_MMMDEEE)) {
            result = DATE_NONE;
        } else if (savedValue.equals(AMPM_12)) {
            result = AMPM_24;
        } else if (savedValue.equals(AMPM_24)) {
            result = AMPM_12;
        } else if (savedValue.equals(BATTERY_WATCH_OFF)) {
            result = BATTERY_WATCH_ON;
        } else if (savedValue.equals(BATTERY_WATCH_ON)) {
            result = BATTERY_WATCH_OFF;
        } else if (savedValue.equals(INFO_OFF)) {
            result = INFO_ON;
        } else if (savedValue.equals(INFO_ON)) {
            result = INFO_OFF;

        } else if (savedValue.equals(SAVE_BATTERY_SEC_SMOOTH)) {
            result = SAVE_BATTERY_SEC_TICK;
        } else if (savedValue.equals(SAVE_BATTERY_SEC_TICK)) {
            result = SAVE_BATTERY_SEC_SMOOTH;
        } else if (savedValue.equals(SAVE_BATTERY_NIGHT_ON)) {
            // The night setting defaults to OFF, so the first toggle from its default turns it ON.
            result = SAVE_BATTERY_NIGHT_OFF;
        } else if (savedValue.equals(SAVE_BATTERY_NIGHT_OFF)) {
            result = SAVE_BATTERY_NIGHT_ON;

        } else if (savedValue.equals(WORK_WEEK_MON_ON)) {
            result = WORK_WEEK_MON_OFF;
        } else if (savedValue.equals(WORK_WEEK_MON_OFF)) {
            result = WORK_WEEK_MON_ON;

        } else if (savedValue.equals(WORK_WEEK_TUE_ON)) {
            result = WORK_WEEK_TUE_OFF;
        } else if (savedValue.equals(WORK_WEEK_TUE_OFF)) {
            result = WORK_WEEK_TUE_ON;

        } else if (savedValue.equals(WORK_WEEK_WED_ON)) {
            result = WORK_WEEK_WED_OFF;
        } else if (savedValue.equals(WORK_WEEK_WED_OFF)) {
            result = WORK_WEEK_WED_ON;

        } else if (savedValue.equals(WORK_WEEK_THU_ON)) {
            result = WORK_WEEK_THU_OFF;
        } else if (savedValue.equals(WORK_WEEK_THU_OFF)) {
            result = WORK_WEEK_THU_ON;

        } else if (savedValue.equals(WORK_WEEK_FRI_ON)) {
            result = WORK_WEEK_FRI_OFF;
        } else if (savedValue.equals(WORK_WEEK_FRI_OFF)) {
            result = WORK_WEEK_FRI_ON;

        } else if (savedValue.equals(WORK_WEEK_SAT_ON)) {
            result = WORK_WEEK_SAT_OFF;
        } else if (savedValue.equals(WORK_WEEK_SAT_OFF)) {
            result = WORK_WEEK_SAT_ON;

        } else if (savedValue.equals(WORK_WEEK_SUN_ON)) {
            result = WORK_WEEK_SUN_OFF;
        } else if (savedValue.equals(WORK_WEEK_SUN_OFF)) {
            result = WORK_WEEK_SUN_ON;

        } else if (savedValue.equals(SKIN_ORIGINAL)) {
            // A new skin needs its own constant and a place in this chain; a skin left out of the
            // chain falls through to "" instead of advancing.
            result = SKIN_BLACK;
        } else if (savedValue.equals(SKIN_BLACK)) {
            result = SKIN_RED;
        } else if (savedValue.equals(SKIN_RED)) {
            result = SKIN_PEACH;
        } else if (savedValue.equals(SKIN_PEACH)) {
            result = SKIN_GREEN;
        } else if (savedValue.equals(SKIN_GREEN)) {
            result = SKIN_SNEAKERS;
        } else if (savedValue.equals(SKIN_SNEAKERS)) {
            result = SKIN_ORANGE;
        } else if (savedValue.equals(SKIN_ORANGE)) {
            result = SKIN_VINTAGE;
        } else if (savedValue.equals(SKIN_VINTAGE)) {
            result = SKIN_ORIGINAL;
        }

        // Unmatched input, such as a key name (nextValue(K_SKIN)) or an empty string, falls
        // through every branch and returns "". This result differs from every real value, since
        // none of them is empty.
        return result;
    }


}
