/*
 * Checks a card number string in two independent ways: checkBankCard applies a 12-to-19-digit rule
 * and the Luhn checksum, and getNameOfBank maps a six-digit prefix to a bank name, returning an
 * empty string for null or an unknown prefix.
 */
package com.mobile.cloudcubic.mine.utils;

//银行卡号校验（Luhn）与按卡号前缀识别开户行
public class BankUtil {

    /**
     * All prefixes are six digits and distinct, so at most one row matches a number.
     */
    private static final String[][] BINS = {
            {"622202", "中国工商银行"}, {"622208", "中国工商银行"}, {"621226", "中国工商银行"}, {"621225", "中国工商银行"},
            {"622700", "中国建设银行"}, {"621700", "中国建设银行"}, {"436742", "中国建设银行"},
            {"622848", "中国农业银行"}, {"622845", "中国农业银行"}, {"622827", "中国农业银行"},
            {"621661", "中国银行"}, {"621660", "中国银行"}, {"456351", "中国银行"}, {"601382", "中国银行"},
            {"622588", "招商银行"}, {"621286", "招商银行"}, {"410062", "招商银行"}, {"622580", "招商银行"},
            {"622260", "交通银行"}, {"622262", "交通银行"},
            {"621799", "中国邮政储蓄银行"}, {"622188", "中国邮政储蓄银行"},
    };

    /**
     * Luhn 校验
     */
    public static boolean checkBankCard(String cardId) {
        if (cardId == null || !cardId.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean dbl = false;
        // Walks from the rightmost digit and doubles every second one, starting with the second
        // from the right; a doubled 8 gives 16, minus 9 gives 7.
        for (int i = cardId.length() - 1; i >= 0; i--) {
            int d = cardId.charAt(i) - '0';
            if (dbl) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            dbl = !dbl;
        }
        return sum % 10 == 0;
    }

    /**
     * 卡号前缀对应的银行名，认不出时为空串
     */
    public static String getNameOfBank(String cardId) {
        if (cardId == null) {
            return "";
        }
        for (String[] bin : BINS) {
            if (cardId.startsWith(bin[0])) {
                return bin[1];
            }
        }
        return "";
    }
}
