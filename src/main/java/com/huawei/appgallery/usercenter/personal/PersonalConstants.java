/*
 * Holds one flag key string and two int codes, 0 for not showing and 1 for showing the personal
 * guide page.
 */
package com.huawei.appgallery.usercenter.personal;

public class PersonalConstants {

    public interface IsFlagSp {

        String PERSONAL_IS_SHOW_GUIDEPAGE = "personal_is_show_guidepage";
    }

    public interface GuidePageConstants {

        int PERSONAL_GUIDEPAGE_NOT_SHOW = 0;

        int PERSONAL_GUIDEPAGE_SHOW = 1;
    }

}
