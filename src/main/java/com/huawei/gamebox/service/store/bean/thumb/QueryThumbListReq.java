/*
 * Builds one request for the thumb-up data of many content ids at once. The private constructor
 * sets method, target server and store API, so createReq is the only way in; it stores the content
 * type and joins the ids into one comma-separated string.
 */
package com.huawei.gamebox.service.store.bean.thumb;

import androidx.annotation.NonNull;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

import java.util.List;

public class QueryThumbListReq extends BaseRequestBean {
    public static final String API_METHOD = "client.gds.gdcs.queryThumbList";
    private static final String GB_API = "gbClientApi";
    @NetworkTransmission
    private String contentIds;
    @NetworkTransmission
    private int contentType;

    private QueryThumbListReq() {
        setMethod_(API_METHOD);
        this.targetServer = "ges.url";
        setStoreApi("gbClientApi");
    }

    /**
     * A null list throws a NullPointerException at list.size() inside listToString.
     */
    public static QueryThumbListReq createReq(@NonNull List<String> list, int i) {
        QueryThumbListReq queryThumbListReq = new QueryThumbListReq();
        queryThumbListReq.setContentType(i);
        queryThumbListReq.setContentIds(listToString(list));
        return queryThumbListReq;
    }

    /**
     * Appends a comma after every element but the last. For example, [a, b, c] gives "a,b,c", a
     * single id gives just that id, and an empty list gives an empty string. A null element is
     * appended as the text "null".
     */
    private static String listToString(@NonNull List<String> list) {
        StringBuilder sb = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (i < size - 1) {
                sb.append(list.get(i));
                sb.append(',');
            } else {
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }

    /**
     * Both setters are private, so contentIds and contentType are fixed once createReq returns.
     */
    private void setContentIds(String contentIds) {
        this.contentIds = contentIds;
    }

    private void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContentIds() {
        return this.contentIds;
    }

    public int getContentType() {
        return this.contentType;
    }
}
