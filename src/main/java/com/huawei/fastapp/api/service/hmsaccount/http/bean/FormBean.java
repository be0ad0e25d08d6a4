package com.huawei.fastapp.api.service.hmsaccount.http.bean;

import com.huawei.fastapp.api.service.hmsaccount.http.annotation.RequestField;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;

/**
 * Account request sent as an urlencoded form. Every field marked with RequestField becomes one
 * parameter under the annotation's name; null fields are left out.
 */
public abstract class FormBean<T extends ResponseBean> extends RequestBean<T> {
    private static final String TAG = "FormBean";

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String genContentType() {
        return "application/x-www-form-urlencoded";
    }

    /**
     * Builds "name=value&..." from the annotated fields of the concrete bean, values encoded as
     * UTF-8.
     */
    @Override
    public String genBody() {
        StringBuilder body = new StringBuilder();
        for (Field field : getClass().getDeclaredFields()) {
            RequestField requestField = field.getAnnotation(RequestField.class);
            if (requestField == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(this);
                if (value == null) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(requestField.value()).append('=')
                        .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            } catch (IllegalAccessException | UnsupportedEncodingException e) {
                FastLogUtils.e(TAG, "genBody error");
            }
        }
        return body.toString();
    }
}
