/*
 * Each OkHttp response passes through this interceptor, and when it carries Set-Cookie headers
 * their parts are merged into one string that replaces a single static cookie value. getCookie
 * hands back whatever the most recent such response produced. Because the value is static, it is
 * shared by every instance of the interceptor.
 */
package com.huawei.appmarket.sdk.foundation.cookie;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Response;

public class SaveCookiesInterceptor implements Interceptor {
    private static final String COOKIE_HEAD = "set-cookie";

    private static String cookie;

    private static void setCookie(String newCookie) {
        cookie = newCookie;
    }

    public static String getCookie() {
        return cookie;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // A response without Set-Cookie headers leaves the previously stored cookie unchanged.
        if (!response.headers("set-cookie").isEmpty()) {

            String saveCookie = encodeCookie(response.headers("set-cookie"));
            setCookie(saveCookie);
        }
        return response;
    }

    /**
     * Splits each header on ";" and drops repeated parts through a HashSet, so the output order is
     * not kept. For ["a=1; Path=/", "b=2; Path=/"] the parts " Path=/" collapse to one, giving
     * something like "a=1; Path=/;b=2" in hash order.
     */
    private String encodeCookie(List<String> list) {
        StringBuilder sb = new StringBuilder();
        Set<String> set = new HashSet<>();
        for (String item : list) {
            String[] arr = item.split(";");
            for (String anArr : arr) {
                if (!set.contains(anArr)) {
                    set.add(anArr);
                }
            }
        }
        for (String i : set) {
            sb.append(i).append(";");
        }
        // Every part is appended with a trailing ";", so this check removes that final separator.
        int last = sb.lastIndexOf(";");
        if (sb.length() - 1 == last) {
            sb.deleteCharAt(last);
        }
        return sb.toString();
    }
}
