/*
 * Fills TitleRegister with string keys for page title styles: registerAll first maps each key to a
 * title class, then maps keys to bean classes. Every key given a title class is also given a bean
 * class, so adding a title style means adding a line with the same key string to both methods.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.ShareBaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerBaseTitleBean;
import com.huawei.appmarket.framework.titleframe.title.BackSearchbtnTitle;
import com.huawei.appmarket.framework.titleframe.title.BackShareSearchbtnTitle;
import com.huawei.appmarket.framework.titleframe.title.BackShareTitle;
import com.huawei.appmarket.framework.titleframe.title.BackSpinnerSearchbtnTitle;
import com.huawei.appmarket.framework.titleframe.title.BackTitle;
import com.huawei.appmarket.framework.titleframe.title.BigTitleSearchBtn;
import com.huawei.appmarket.framework.titleframe.title.DefaultTitle;
import com.huawei.appmarket.framework.titleframe.title.SearchBoxTitle;
import com.huawei.appmarket.framework.titleframe.title.SpinnerSearchBoxTitle;
import com.huawei.appmarket.service.globe.title.BigTitleSearchBox;
import com.huawei.appmarket.support.widget.title.spinner.SpinnerTitle;
import com.huawei.appmarket.support.widget.title.spinner.bean.SpinnerTitleBean;

public class TitleRegistrar {

    public static void registerAll() {
        registerTitleTypes();
        registerTitleBeans();
    }

    /**
     * Registers thirteen keys, several of which reuse one class; BackSearchbtnTitle serves
     * back_title_searchbtn, back_subscribe_search and forum_msg_search_title.
     */
    private static void registerTitleTypes() {
        TitleRegister.registerTitle("default_title", DefaultTitle.class);
        TitleRegister.registerTitle("back_title_searchbtn", BackSearchbtnTitle.class);
        TitleRegister.registerTitle("back_title", BackTitle.class);
        TitleRegister.registerTitle("back_title_share", BackShareTitle.class);
        TitleRegister.registerTitle("back_spinner_searchbtn", BackSpinnerSearchbtnTitle.class);
        TitleRegister.registerTitle("back_subscribe_search", BackSearchbtnTitle.class);
        TitleRegister.registerTitle("searchbox", SearchBoxTitle.class);
        // searchboxbelow maps to BigTitleSearchBox from the globe title package, not to
        // SearchBoxTitle.
        TitleRegister.registerTitle("searchboxbelow", BigTitleSearchBox.class);
        TitleRegister.registerTitle("big_title_searchbtn", BigTitleSearchBtn.class);
        TitleRegister.registerTitle("back_title_share_searchbtn", BackShareSearchbtnTitle.class);
        TitleRegister.registerTitle("spinner_searchbox", SpinnerSearchBoxTitle.class);
        TitleRegister.registerTitle("forum_msg_search_title", BackSearchbtnTitle.class);
        // SpinnerTitle is the only title class here that comes from the spinner widget package.
        TitleRegister.registerTitle("only_spinner_title", SpinnerTitle.class);
    }

    /**
     * Registers fourteen keys, and the bean class follows the title variant. Share titles get
     * ShareBaseTitleBean, back_spinner_searchbtn and spinner_searchbox get SpinnerBaseTitleBean,
     * only_spinner_title gets SpinnerTitleBean, and the rest get BaseTitleBean.
     */
    private static void registerTitleBeans() {
        TitleRegister.registerTitleBean("default_title", BaseTitleBean.class);
        TitleRegister.registerTitleBean("back_title_searchbtn", BaseTitleBean.class);
        TitleRegister.registerTitleBean("back_title", BaseTitleBean.class);
        TitleRegister.registerTitleBean("back_title_share", ShareBaseTitleBean.class);
        TitleRegister.registerTitleBean("back_spinner_searchbtn", SpinnerBaseTitleBean.class);
        TitleRegister.registerTitleBean("back_subscribe_search", BaseTitleBean.class);
        TitleRegister.registerTitleBean("searchbox", BaseTitleBean.class);
        TitleRegister.registerTitleBean("searchboxbelow", BaseTitleBean.class);
        TitleRegister.registerTitleBean("big_title_searchbtn", BaseTitleBean.class);
        TitleRegister.registerTitleBean("back_title_share_searchbtn", ShareBaseTitleBean.class);
        TitleRegister.registerTitleBean("spinner_searchbox", SpinnerBaseTitleBean.class);
        TitleRegister.registerTitleBean("edit_subtab_title", BaseTitleBean.class);
        TitleRegister.registerTitleBean("forum_msg_search_title", BaseTitleBean.class);
        // SpinnerTitleBean comes from the spinner widget bean package, unlike the other beans,
        // which come from the title frame bean package.
        TitleRegister.registerTitleBean("only_spinner_title", SpinnerTitleBean.class);
    }
}
