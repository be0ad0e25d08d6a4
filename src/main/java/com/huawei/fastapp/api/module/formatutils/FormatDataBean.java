/*
 * Holds the locale, input value and style parsed from a script request and builds the matching
 * java.text formatter. Empty language or country fall back to the device default locale, and that
 * fallback is written back into the field, so both formatters see the same locale.
 */
package com.huawei.fastapp.api.module.formatutils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 需要格式化的数据信息
 */
public class FormatDataBean {

    private String language;

    private String country;

    private String format;

    private FormatStyleBean style;

    /**
     * Accepts an optional sign followed by one or more digits: "2" and "+2" pass, "2.5" and "" do
     * not. A digit run too long for an int still passes, and parseInt then throws
     * NumberFormatException to the caller.
     */
    private static boolean isInteger(String value) {
        if (TextUtils.isEmpty(value)){
            return false;
        }
        Pattern p2 = Pattern.compile("^[-\\+]?[\\d]+$");
        return p2.matcher(value).matches();
    }

    public String getCountry() {
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country;
    }

    /**
     * The FULL style prints weekday, day, month and year, with no time of day.
     */
    public DateFormat getDateFormat() {
        return DateFormat.getDateInstance(DateFormat.FULL, new Locale(getLanguage(), getCountry()));
    }

    public String getFormat() {
        return format;
    }

    public String getLanguage() {
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }
        return language;
    }

    public NumberFormat getNumberFormat() {
        if (style == null) {
            return NumberFormat.getNumberInstance(new Locale(getLanguage(), getCountry()));
        }
        NumberFormat numberFormat;
        // option 1: currency, option 2: percent, otherwise plain number
        switch (style.getOption()) {
            case 1:
                numberFormat = NumberFormat.getCurrencyInstance(new Locale(getLanguage(), getCountry()));
                // Currency.getInstance throws NullPointerException for a null code and
                // IllegalArgumentException for one that is not a known ISO 4217 code; both
                // propagate to the caller.
                numberFormat.setCurrency(Currency.getInstance(style.getCurrency()));
                break;
            case 2:
                numberFormat = NumberFormat.getPercentInstance(new Locale(getLanguage(), getCountry()));
                break;
            default:
                numberFormat = NumberFormat.getNumberInstance(new Locale(getLanguage(), getCountry()));
                break;
        }
        // The cap is applied only when the value is an integer string. For example, "2" with the
        // plain style turns 1234.567 into 1,234.57 in an en-US locale; any other value keeps the
        // locale default.
        if(isInteger(style.getMaximumFractionDigits())){
            numberFormat.setMaximumFractionDigits(Integer.parseInt(style.getMaximumFractionDigits()));
        }
        return numberFormat;
    }

    public FormatStyleBean getStyle() {
        return style;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setStyle(FormatStyleBean style) {
        this.style = style;
    }

}
