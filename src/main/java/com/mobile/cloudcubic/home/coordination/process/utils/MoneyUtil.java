/*
 * Spells a decimal amount in Chinese financial numerals with yuan, jiao and fen. toChinese rounds
 * to cents, writes the sign and the fraction, and hands the whole part to integerToChinese. That
 * method splits the number into groups of four digits from the right, spells each group with
 * sectionToChinese and appends the group unit.
 */
package com.mobile.cloudcubic.home.coordination.process.utils;

import java.math.BigDecimal;

/**
 * 金额转中文大写
 */
public class MoneyUtil {

    private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    private static final String[] SECTIONS = {"", "万", "亿", "万亿"};

    /**
     * 例如 "1234.56" 得到 "壹仟贰佰叁拾肆元伍角陆分"；不是数字时抛出 NumberFormatException
     */
    public static String toChinese(String money) {
        // Rounds half up to cents first, so "0.005" becomes 0.01. A blank or non-numeric string
        // throws here.
        BigDecimal value = new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
        StringBuilder sb = new StringBuilder();
        if (value.signum() < 0) {
            sb.append("负");
            value = value.negate();
        }
        long integer = value.longValue();
        // Cents left after the whole part. For example, 12.30 gives integer 12 and fraction 30.
        int fraction = value.subtract(new BigDecimal(integer)).movePointRight(2).intValue();
        if (integer == 0) {
            sb.append("零元");
        } else {
            sb.append(integerToChinese(integer)).append("元");
        }
        int jiao = fraction / 10;
        int fen = fraction % 10;
        if (jiao == 0 && fen == 0) {
            sb.append("整");
        } else {
            if (jiao > 0) {
                sb.append(DIGITS[jiao]).append("角");
            } else if (integer > 0) {
                sb.append("零");
            }
            if (fen > 0) {
                sb.append(DIGITS[fen]).append("分");
            }
        }
        return sb.toString();
    }

    private static String integerToChinese(long number) {
        StringBuilder result = new StringBuilder();
        int section = 0;
        boolean needZero = false;
        while (number > 0) {
            // Takes the lowest four digits. section counts the groups already consumed and picks 万
            // or 亿 from SECTIONS.
            int part = (int) (number % 10000);
            if (part != 0) {
                String partStr = sectionToChinese(part) + SECTIONS[section];
                if (needZero) {
                    partStr = partStr + "零";
                }
                result.insert(0, partStr);
                // A group below 1000 has a gap at its top, so the next higher group gets a 零 after
                // it. For example, 10005 gives 壹万零伍.
                needZero = part < 1000;
            } else if (result.length() > 0) {
                // An all-zero group that has a non-zero group below it also calls for a 零. For
                // example, 100000001 gives 壹亿零壹.
                needZero = true;
            }
            number /= 10000;
            section++;
        }
        String s = result.toString();
        if (s.endsWith("零")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    private static String sectionToChinese(int part) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int i = 3; i >= 0; i--) {
            // unit walks 1000, 100, 10 and 1, so digits are read from the left.
            int unit = (int) Math.pow(10, i);
            int d = part / unit % 10;
            if (d == 0) {
                // Zeros only count after a non-zero digit. Leading zeros are dropped, a run of
                // inner zeros gives a single 零 before the next digit, and trailing zeros give
                // nothing. For example, 1005 gives 壹仟零伍 and 1500 gives 壹仟伍佰.
                if (sb.length() > 0) {
                    zero = true;
                }
            } else {
                if (zero) {
                    sb.append("零");
                    zero = false;
                }
                sb.append(DIGITS[d]).append(UNITS[i]);
            }
        }
        return sb.toString();
    }
}
