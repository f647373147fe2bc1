/*
 * Turns Chinese text into initial letters for sorting contacts. getSelling walks a string one char
 * at a time and sends each multi-byte char to convert, which encodes it as GB2312 and builds a
 * code from the two bytes. convert then finds the SEC_POS range that holds that code and returns
 * the letter at the same index in FIRST. Single-byte chars, and codes outside every range, come
 * back unchanged.
 */
package com.mobile.cloudcubic.im.sort;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母（按 GB2312 一级汉字的区位码分段），用于联系人按字母排序。
 * 非汉字原样保留；二级汉字没有分段表，也原样保留。
 */
public class CharacterParser {

    /**
     * The table has 24 ascending bounds and FIRST has 23 letters, so range i is SEC_POS[i]
     * inclusive to SEC_POS[i + 1] exclusive, and index i + 1 always stays in bounds.
     */
    private static final int[] SEC_POS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final String[] FIRST = {"a", "b", "c", "d", "e", "f", "g", "h", "j", "k", "l", "m", "n", "o",
            "p", "q", "r", "s", "t", "w", "x", "y", "z"};

    /**
     * A single shared instance is created when the class loads; the parser keeps no state, so all
     * callers can share it.
     */
    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * 一个字的拼音首字母，找不到时返回该字本身
     */
    public String convert(String str) {
        byte[] bytes;
        try {
            bytes = str.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
        // A result shorter than two bytes is ASCII or an unmappable char, which getBytes has
        // replaced with "?", so there is no code to look up.
        if (bytes.length < 2) {
            return str;
        }
        // Each byte is masked to unsigned and offset by 160, so lead byte 0xB0 and trail byte 0xA1
        // give (176-160)*100 + (161-160) = 1601.
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        // For example, code 1700 is at least SEC_POS[1] = 1637 and below SEC_POS[2] = 1833, so it
        // returns FIRST[1], "b"; codes below 1601 or at 5590 and above match no range.
        for (int i = 0; i < FIRST.length; i++) {
            if (code >= SEC_POS[i] && code < SEC_POS[i + 1]) {
                return FIRST[i];
            }
        }
        return str;
    }

    /**
     * 整句的拼音（每个汉字取首字母）
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        if (chs == null) {
            return "";
        }
        for (int i = 0; i < chs.length(); i++) {
            // The string is split by char, so every character is looked up on its own.
            String key = chs.substring(i, i + 1);
            // getBytes with no charset uses the platform default, which on Android is UTF-8, so
            // ASCII is one byte and stays as is while Chinese characters take several bytes and go
            // to convert.
            if (key.getBytes().length >= 2) {
                buffer.append(convert(key));
            } else {
                buffer.append(key);
            }
        }
        return buffer.toString();
    }
}
