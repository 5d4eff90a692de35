/*
 * Small string checks for null or empty text, plus a joiner that puts an underscore between two
 * pieces.
 */
package com.cydetia.android.base.util;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    public static boolean isNotBlank(String str) {
        // Text of only whitespace, such as "  ", counts as blank here because it is trimmed first;
        // isNotEmpty would accept it.
        return str != null && str.trim().length() > 0;
    }

    /**
     * 用下划线拼接两段文字，例如 personID 与 Mode 拼成 "personID_Mode"
     */
    public static String makeupStringWithUnderline(String first, String second) {
        return first + "_" + second;
    }
}
