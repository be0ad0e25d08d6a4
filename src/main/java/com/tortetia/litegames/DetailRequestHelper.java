package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;

import java.util.ArrayList;
import java.util.List;

public class DetailRequestHelper {

    /**
     * check is detail type is 2
     *
     * @param detailType detail type
     * @return true if the detail type is "2"
     */
    public static boolean isTypeTwo(String detailType) {
        // The constant is on the left, so a null detailType returns false.
        return "2".equals(detailType);
    }

    /**
     * Add ignored fields to detailRequest
     *
     * @param detailRequest request
     */
    public static void addIgnoredFields(@NonNull DetailRequest detailRequest) {
        // Each call sets a new list that asks the response to leave out "layout" and "layoutData".
        List<String> fields = new ArrayList<>();
        fields.add("layout");
        fields.add("layoutData");
        detailRequest.setResIgnoreFileds(fields);
    }
}
