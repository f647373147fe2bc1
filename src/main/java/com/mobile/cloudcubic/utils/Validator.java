/*
 * Static format checks that each match the whole string against one fixed regular expression,
 * returning false for null instead of throwing.
 */
package com.mobile.cloudcubic.utils;

import java.util.regex.Pattern;

/**
 * 功能描述:格式校验
 */
public class Validator {
    // 手机号：1开头的11位数字
    public static final String REGEX_MOBILE = "^1[3-9]\\d{9}$";
    public static final String REGEX_EMAIL = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";
    public static final String REGEX_CHINESE = "^[\u4e00-\u9fa5]+$";
    /**
     * Only the shape is checked: 15 digits, or 17 digits followed by a digit or X/x. The final
     * check digit is never computed.
     */
    public static final String REGEX_ID_CARD = "(^\\d{15}$)|(^\\d{17}([0-9]|X|x)$)";

    public static boolean isMobile(String mobile) {
        return mobile != null && Pattern.matches(REGEX_MOBILE, mobile);
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches(REGEX_EMAIL, email);
    }

    public static boolean isChinese(String chinese) {
        return chinese != null && Pattern.matches(REGEX_CHINESE, chinese);
    }

    public static boolean isIDCard(String idCard) {
        return idCard != null && Pattern.matches(REGEX_ID_CARD, idCard);
    }
}
