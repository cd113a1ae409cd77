package com.example.xylogistics.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money and quantity arithmetic in decimal, so 3 × 0.1 gives 0.3 and not 0.30000000000000004.
 * Prices carry at most three decimals, as the price inputs allow (999999.999).
 */
public class MathUtils {

    private static final int PRICE_SCALE = 3;

    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    //数量 × 单价
    public static double multiply(int count, double price) {
        return BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(count)).doubleValue();
    }

    //数量 × 单位含量
    public static int multiplyInt(int count, int unitsSum) {
        return count * unitsSum;
    }

    //除法，四舍五入保留两位小数，如 1500 / 1000 = 1.5
    public static double divide(double v1, int v2) {
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), 2, RoundingMode.HALF_UP).doubleValue();
    }

    //金额显示：四舍五入到三位小数并去掉末尾的0，如 27.5 显示 "27.5"，11.0 显示 "11"
    public static String priceDataFormat(double price) {
        return BigDecimal.valueOf(price).setScale(PRICE_SCALE, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }
}
