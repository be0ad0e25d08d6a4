/*
 * Turns a positive count into a short localized quantity string from plural resources. Most
 * languages scale by thousands and millions, while zh and bo scale by 10,000 and 100,000,000. The
 * integer part of the scaled value picks the plural form, and a formatted number fills the text.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.Locale;

public class QuantityFormatter {
    private static String formatCount(int count) {
        // Starts from the plain count text and replaces it once the count reaches 1000 or
        // 1,000,000.
        String number = ApplicationWrapper.c().a().getResources().getQuantityString(com.huawei.appmarket.wisedist.h.k, count, new Object[]{String.valueOf(count)});
        float floatValue = (float) count;
        if (floatValue >= 1000000.0f) {
            float f = floatValue / 1000000.0f;
            number = ApplicationWrapper.c().a().getResources().getQuantityString(com.huawei.appmarket.wisedist.h.j, (int) f, new Object[]{String.format(Locale.ENGLISH, "%.0f", new Object[]{Float.valueOf(f)})});
        } else if (floatValue >= 1000.0f) {
            float f2 = floatValue / 1000.0f;
            // Example: 1500 gives 1.5 with one decimal, while 999,960 gives 999.96, which is at
            // least 999.95, so it prints without decimals as 1000 rather than 1000.0.
            number = ApplicationWrapper.c().a().getResources().getQuantityString(com.huawei.appmarket.wisedist.h.l, (int) f2, new Object[]{f2 >= 999.95f ? String.format(Locale.ENGLISH, "%.0f", new Object[]{Float.valueOf(f2)}) : String.format(Locale.ENGLISH, "%.1f", new Object[]{Float.valueOf(f2)})});
        }
        return number;
    }

    public static String formatCountLocalized(int count) {
        // Zero and negative counts give the empty string.
        if (count <= 0) {
            return "";
        }
        if (!"zh".equals(ConnectionChecker.getLanguage()) && !"bo".equals(ConnectionChecker.getLanguage())) {
            return formatCount(count);
        }
        float floatValue = (float) count;
        if (floatValue >= 1.0E8f) {
            float f = floatValue / 1.0E8f;
            return ApplicationWrapper.c().a().getResources().getQuantityString(com.huawei.appmarket.wisedist.h.j, (int) f, new Object[]{String.format(Locale.ENGLISH, "%.0f", new Object[]{Float.valueOf(f)})});
        } else if (floatValue < 10000.0f) {
            return ApplicationWrapper.c().a().getResources().getQuantityString(com.huawei.appmarket.wisedist.h.k, count, new Object[]{String.valueOf(count)});
        } else {
            float f2 = floatValue / 10000.0f;
            // Example: 123,456 gives 12.3 with plural quantity 12; from 99.95 up, one decimal
            // would round to 100.0, so no decimals are used.
            return ApplicationWrapper.c().a().getResources().getQuantityString(com.huawei.appmarket.wisedist.h.l, (int) f2, new Object[]{f2 >= 99.95f ? String.format(Locale.ENGLISH, "%.0f", new Object[]{Float.valueOf(f2)}) : String.format(Locale.ENGLISH, "%.1f", new Object[]{Float.valueOf(f2)})});
        }
    }
}
