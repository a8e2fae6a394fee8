/*
 * Null-tolerant JSON getters and small text and date helpers used by the entity and http classes.
 */
package com.yc.basis.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

//  JSON 取值 (缺少时为 "" 或 0) 和文本工具
public class DataUtils {
    public static boolean isNull(JSONObject obj, String key) {
        return obj.isNull(key);
    }

    public static String getString(JSONObject obj, String key) {
        // isNull is true for both a missing key and JSON null, so both give "" rather than the
        // text "null".
        return isNull(obj, key) ? "" : obj.optString(key);
    }

    public static int getInt(JSONObject obj, String key) {
        // optInt gives 0 when the key is missing or not a number.
        return obj.optInt(key);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static String getYuan() {
        return "¥";
    }

    public static String timeToData(long seconds, String pattern) {
        // The input is in seconds and is multiplied by 1000 for Date. It is formatted in the
        // device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }
}
