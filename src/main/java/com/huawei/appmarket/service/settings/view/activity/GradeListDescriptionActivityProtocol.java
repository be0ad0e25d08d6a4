/*
 * Carries the launch data of the age-rating page: a Request wrapping the GeneralResponse.GradeData
 * whose level list GradeListDescriptionActivity draws as rows.
 */
package com.huawei.appmarket.service.settings.view.activity;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;
import com.huawei.appmarket.service.appdetail.bean.report.GeneralResponse;

/**
 * 分级说明页（gradedescription.activity）的启动参数：要展示的分级数据。
 */
public class GradeListDescriptionActivityProtocol implements Protocol {
    /**
     * Null until setRequest is called; the activity treats a null request like missing grade data
     * and shows an empty page.
     */
    private Request request;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public static class Request implements Protocol.Request {
        /**
         * 分级数据
         */
        private GeneralResponse.GradeData gradeData;

        public GeneralResponse.GradeData getGradeData() {
            return gradeData;
        }

        public void setGradeData(GeneralResponse.GradeData gradeData) {
            this.gradeData = gradeData;
        }
    }
}
