/*
 * Maps a pinyin string to the uppercase letter of its group.
 */
package com.mobile.cloudcubic.home.city;

import android.text.TextUtils;

/**
 * 按拼音分组的人员列表用的字母工具
 */
public class PinyinUtils {

    /**
     * 拼音的首字母(大写)，用作分组字母；空拼音为 "#"，首字符不是字母时原样返回(如头部占位的 "↑")
     */
    public static String getCopyLetter(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        String c = pinyin.substring(0, 1);
        // Only ASCII letters are uppercased, so "zhang" gives "Z" while "ü" is returned unchanged.
        if (c.matches("[A-Za-z]")) {
            return c.toUpperCase();
        }
        return c;
    }
}
