package com.huawei.fastapp.api.module.request;

/**
 * MultipartFormData
 */
public class MultipartFormData {
    /**
     * A plain name/value pair; both stay null until set, and nothing is validated.
     */
    private String name;
    private String value;

    /**
     * SetName
     *
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * GetName
     *
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * GetValue
     *
     * @return String
     */
    public String getValue() {
        return value;
    }

    /**
     * SetValue
     *
     * @param value value
     */
    public void setValue(String value) {
        this.value = value;
    }
}
