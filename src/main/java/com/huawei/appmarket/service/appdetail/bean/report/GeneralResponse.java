package com.huawei.appmarket.service.appdetail.bean.report;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

/**
 * Answer to a {@link GeneralRequest}: only the item under the requested key is filled, the others
 * stay null.
 */
public class GeneralResponse extends BaseResponseBean {
    private GradeInfo grade_;

    private PushInfo pushInfo_;

    private ListNumStyle listNumStyle_;

    private AppPopConfig appPopConfig_;

    public GradeInfo getGrade_() {
        return grade_;
    }

    public PushInfo getPushInfo_() {
        return pushInfo_;
    }

    public ListNumStyle getListNumStyle_() {
        return listNumStyle_;
    }

    public AppPopConfig getAppPopConfig_() {
        return appPopConfig_;
    }

    /**
     * The content grades of the user's country ("grade").
     */
    public static class GradeInfo extends JsonBean {
        private GradeData data_;

        public GradeData getData_() {
            return data_;
        }
    }

    /**
     * A grade system: its type id and the grade level that each age starts at.
     */
    public static class GradeData extends JsonBean {
        private String typeId_;

        private List<LevelBean> level_;

        public String getTypeId_() {
            return typeId_;
        }

        public List<LevelBean> getLevel_() {
            return level_;
        }
    }

    /**
     * From age_ on, content up to gradeLevel_ is allowed.
     */
    public static class LevelBean extends JsonBean {
        private int age_;

        private int gradeLevel_;

        public int getAge_() {
            return age_;
        }

        public int getGradeLevel_() {
            return gradeLevel_;
        }
    }

    /**
     * The push settings of the user's country ("pushInfo").
     */
    public static class PushInfo extends JsonBean {
        private PushInfoData data_;

        public PushInfoData getData_() {
            return data_;
        }
    }

    /**
     * The age from which a user counts as an adult.
     */
    public static class PushInfoData extends JsonBean {
        private int adultAge_;

        public int getAdultAge_() {
            return adultAge_;
        }
    }

    /**
     * The number styles of the lists ("listNumStyle").
     */
    public static class ListNumStyle extends JsonBean {
        private List<ListNumStyleData> data_;

        public List<ListNumStyleData> getData_() {
            return data_;
        }
    }

    /**
     * The number style of one list.
     */
    public static class ListNumStyleData extends JsonBean {
    }

    /**
     * The texts of the app pop-ups ("appPopConfig").
     */
    public static class AppPopConfig extends JsonBean {
        private AppPopConfigData data_;

        public AppPopConfigData getData_() {
            return data_;
        }
    }

    /**
     * The pop-up texts of the detail page and of the lists.
     */
    public static class AppPopConfigData extends JsonBean {
        private String detailPopStr_;

        private String listPopStr_;

        public String getDetailPopStr_() {
            return detailPopStr_;
        }

        public String getListPopStr_() {
            return listPopStr_;
        }
    }
}
