/*
 * JSON bean holding a list of country data entries and an integer hash, each with a plain getter
 * and setter. The list is null until set.
 */
package com.huawei.appmarket.framework.startevents.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.util.List;

public class CountryInfo extends JsonBean {
    private List<CountryData> data_;
    private int hash_;

    public List<CountryData> getData_() {
        return this.data_;
    }

    public int getHash_() {
        return this.hash_;
    }

    public void setData_(List<CountryData> data_) {
        this.data_ = data_;
    }

    public void setHash_(int hash_) {
        this.hash_ = hash_;
    }
}
