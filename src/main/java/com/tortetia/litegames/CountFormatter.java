/*
 * Turns a count into short display text whose units depend on the device language: for "zh" it
 * scales by 10,000 and 100,000,000, otherwise by thousand, million and billion. Small counts come
 * back as whole numbers with the default locale's grouping. Larger ones are divided down, cut (not
 * rounded) to at most one decimal by formatDecimal, and passed into a quantity-string resource
 * with a plural quantity from getPluralQuantity. Negative counts show as 0.
 */
package com.tortetia.litegames;

import android.content.Context;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class CountFormatter {

    private static String formatDecimal(double value) {
        // Starts from the whole part with locale grouping. A decimal replaces it only when the
        // fraction is at least .1 and the value is under 100. For example, 12.37 gives "12.3",
        // 12.05 gives "12" and 150.7 gives "150".
        String temp = NumberFormat.getInstance().format((int) Math.floor(value));
        if (value >= Math.floor(value) + 0.1 && value < 100) {
            DecimalFormat df = new DecimalFormat("#.0");
            // FLOOR truncates, so 9.99 shows as "9.9" and never rounds up to "10.0".
            df.setRoundingMode(RoundingMode.FLOOR);
            temp = df.format(value);
        }
        return temp;
    }

    /**
     * 格式化单位
     * 根据不同的语言，获取不同的字符串
     *
     */
    public static String formatCount(Context context, long count) {
        String language = DeviceUtil.getLanguage();
        if (count < 0) {
            return NumberFormat.getInstance().format(0);
        }

        // Any language other than exactly "zh" takes the English unit ladder.
        return "zh".equals(language) ? formatChineseCount(context, count) : formatEnglishCount(context, count);
    }

    /**
     * 中文
     */
    private static String formatChineseCount(Context context, long count) {
        String result;
        // Below 10,000 there is no unit, so 9999 is returned as grouped digits, such as "9,999" in
        // a grouping locale.
        if (count < 10000) {
            result = formatDecimal(count);
        } else if (count < 100000000) {
            double finalCount = count / 10000.0;

            String tempResult = formatDecimal(finalCount);

            // Reuses the same plural resource as the English thousand branch. For 123456,
            // finalCount is 12.3456, the text is "12.3" and the quantity is 13.
            result = context.getResources().getQuantityString(StringResIds3.stringResIdThird,
                    getPluralQuantity(finalCount), tempResult);
        } else {
            double finalCount = count / 100000000.0;

            String tempResult = formatDecimal(finalCount);

            // Shares stringResIdFirst with the English billion branch.
            result = context.getResources().getQuantityString(StringResIds3.stringResIdFirst,
                    getPluralQuantity(finalCount), tempResult);
        }
        return result;
    }

    private static String formatEnglishCount(Context context, long count) {
        String result;
        if (count < 1000) {

            String tempResult = formatDecimal(count);

            result = tempResult;
        } else if (count < 1000000) {
            // 1,500 becomes 1.5, which gives the text "1.5" with quantity 2. 1,050 becomes 1.05,
            // which gives "1" with quantity 1.
            double finalCount = count / 1000.0;

            String tempResult = formatDecimal(finalCount);

            result = context.getResources().getQuantityString(StringResIds3.stringResIdThird,
                    getPluralQuantity(finalCount), tempResult);
        } else if (count < 1000000000) {
            double finalCount = count / 1000000.0;
            String tempResult = formatDecimal(finalCount);
            result = context.getResources().getQuantityString(StringResIds3.stringResIdSecond,
                    getPluralQuantity(finalCount), tempResult);
        } else {
            double finalCount = count / 1000000000.0;

            String tempResult = formatDecimal(finalCount);

            result = context.getResources().getQuantityString(StringResIds3.stringResIdFirst,
                    getPluralQuantity(finalCount), tempResult);
        }
        return result;
    }

    private static int getPluralQuantity(double count) {
        double finalResult;
        double floor = Math.floor(count);
        double difference = 1E-6f;
        // Uses the floor when the shown text is a whole number (fraction under .1, above 100, or
        // about exactly 100) and the ceiling when a decimal is shown. So 1.5 yields 2, 1.05 yields
        // 1 and 99.95 yields 100.
        if (Math.abs(count - 100) < difference || count < floor + 0.1
                || count > 100) {
            finalResult = Math.floor(count);
        } else {
            finalResult = Math.ceil(count);
        }
        return (int) finalResult;
    }
}
