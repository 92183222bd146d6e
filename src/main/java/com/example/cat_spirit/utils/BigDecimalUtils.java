/*
 * Does decimal arithmetic on numbers passed as strings through BigDecimal and returns the results
 * as strings. Each method that takes num first rejects a negative num, then parses the operands,
 * computes and fixes the result to num places. div rounds half up and the others truncate toward
 * zero. A string that is not a number throws NumberFormatException.
 */
package com.example.cat_spirit.utils;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class BigDecimalUtils {
    /** 计算加法 */
    public static String add(String v1, String v2, int num) {
        if (num < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // Truncation example: "1.005" plus "0.004" at num 2 gives "1.00", and -1.239 would become
        // -1.23.
        return b1.add(b2).setScale(num, BigDecimal.ROUND_DOWN).toString();
    }
    /** 计算减法 */
    public static String sub(String v1, String v2, int num) {
        if (num < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.subtract(b2).setScale(num, BigDecimal.ROUND_DOWN).toString();
    }
    /** 计算乘法 */
    public static String mul(String v1, String v2, int num) {
        if (num < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).setScale(num, BigDecimal.ROUND_DOWN).toString();
    }
    /** 计算除法 */
    public static String div(String v1, String v2, int num) {
        if (num < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        //防止非整除错误，按指定小数位数四舍五入
        return b1.divide(b2,num,BigDecimal.ROUND_HALF_UP).toString();
    }
    /** 保留小数位 */
    public static double round(double v, int num) {
        if (num < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        // Double.toString keeps the short decimal form, so 0.1 is read as 0.1 and not as its long
        // exact binary value.
        BigDecimal b = new BigDecimal(Double.toString(v));
        return b.setScale(num, BigDecimal.ROUND_DOWN).doubleValue();
    }
    /** 保留小数位 */
    public static String round(String v, int num) {
        if (num < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal b = new BigDecimal(v);
        return b.setScale(num, BigDecimal.ROUND_DOWN).toString();
    }
    /** 计算余数 */
    public static String remainder(String v1, String v2, int num) {
        if (num < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        // The sign follows v1: "-7" and "3" at num 2 give "-1.00".
        BigDecimal b = new BigDecimal(v1).remainder(new BigDecimal(v2));
        return b.setScale(num, BigDecimal.ROUND_DOWN).toString();
    }
    /** 比较大小 */
    public static boolean compare(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // True only when v1 is strictly larger; compareTo ignores scale, so "1.0" against "1"
        // gives false.
        return b1.compareTo(b2) > 0;
    }

    /**得到百分率*/
    public static String getPercent(String v){
        // Multiplies by 100 in the default locale's style; with at most three integer digits,
        // "12.5" (1250%) shows as 250%.
        NumberFormat nf =  NumberFormat.getPercentInstance();
        nf.setMaximumFractionDigits(2);//最大小数位数
        nf.setMaximumIntegerDigits(3);//最大整数位数
        double d = new BigDecimal(v).doubleValue();
        return nf.format(d);
    }
}
