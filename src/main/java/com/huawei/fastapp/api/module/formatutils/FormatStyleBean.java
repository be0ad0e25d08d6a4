package com.huawei.fastapp.api.module.formatutils;

/**
 * 数字格式化的样式信息. option 1 formats as currency, 2 as percent and any other value as a plain
 * number.
 */
public class FormatStyleBean {
    private int option;

    private String currency;

    private String maximumFractionDigits;

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getMaximumFractionDigits() {
        return maximumFractionDigits;
    }

    public void setMaximumFractionDigits(String maximumFractionDigits) {
        this.maximumFractionDigits = maximumFractionDigits;
    }
}
