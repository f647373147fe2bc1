/*
 * Does double arithmetic through BigDecimal so that decimal inputs combine without binary rounding
 * noise.
 */
package com.mobile.cloudcubic.utils.assist;

import java.math.BigDecimal;

/**
 * 功能描述:精确的小数加减乘除
 */
public class DoubleArithUtil {
    private static final int DEF_DIV_SCALE = 10;

    public static double add(double v1, double v2) {
        // Going through Double.toString turns 0.1 into the exact decimal 0.1, so add(0.1, 0.2)
        // returns 0.3 rather than 0.30000000000000004. NaN or infinity throw
        // NumberFormatException.
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double div(double v1, double v2) {
        // Quotients round half up to 10 decimal places, and a zero divisor throws
        // ArithmeticException.
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
