/*
 * Registers, through TitleRegister, a fixed table of string keys mapped to title bar classes and
 * to title bean classes. initTitle maps 13 keys to title implementations. initTitleBean gives each
 * of those keys a bean class and adds one more key, edit_subtab_title, which gets a bean but no
 * title class here. Most keys use BaseTitleBean. The share variants use ShareBaseTitleBean, and
 * the spinner variants use SpinnerBaseTitleBean or SpinnerTitleBean. Adding a title bar means
 * adding the same key in both methods.
 */
package com.huawei.appmarket.service.config;

import com.huawei.appgallery.foundation.ui.framework.titleframe.TitleRegister;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.ShareBaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerBaseTitleBean;
import com.huawei.appmarket.framework.titleframe.title.BackSearchbtnTitle;
import com.huawei.appmarket.framework.titleframe.title.BackShareSearchbtnTitle;
import com.huawei.appmarket.framework.titleframe.title.BackShareTitle;
import com.huawei.appmarket.framework.titleframe.title.BackSpinnerSearchbtnTitle;
import com.huawei.appmarket.framework.titleframe.title.BackSubscribeSearchTitle;
import com.huawei.appmarket.framework.titleframe.title.BackTitle;
import com.huawei.appmarket.framework.titleframe.title.BigTitleSearchBtn;
import com.huawei.appmarket.framework.titleframe.title.DefaultTitle;
import com.huawei.appmarket.framework.titleframe.title.SearchBoxTitle;
import com.huawei.appmarket.framework.titleframe.title.SpinnerSearchBoxTitle;
import com.huawei.appmarket.service.forum.ForumMsgSearchTitle;
import com.huawei.appmarket.service.globe.title.BigTitleSearchBox;
import com.huawei.appmarket.support.widget.title.spinner.SpinnerTitle;
import com.huawei.appmarket.support.widget.title.spinner.bean.SpinnerTitleBean;

/**
 * 标题栏配置类
 *
 */
public class TitleConfig {


    /**
     * 初始化标题栏
     */
    public static void init() {
        // Both tables are keyed by the same strings, so renaming a key in one method but not the
        // other leaves that key with only a title class or only a bean class.
        initTitle();
        // On the bean side, only_spinner_title is the one key that uses SpinnerTitleBean from the
        // spinner widget package instead of a titleframe bean.
        initTitleBean();
    }

    /**
     * 注册标题栏
     */
    private static void initTitle() {

        // 默认标题栏
        TitleRegister.registerTitle("default_title", DefaultTitle.class);

        // 带返回按钮和搜索图标的标题栏
        TitleRegister.registerTitle("back_title_searchbtn", BackSearchbtnTitle.class);

        // 带返回按钮的标题栏
        TitleRegister.registerTitle("back_title", BackTitle.class);

        // 带返回和分享按钮的标题栏
        TitleRegister.registerTitle("back_title_share", BackShareTitle.class);

        // 带返回、spinner下拉筛选、搜索按钮的标题栏
        TitleRegister.registerTitle("back_spinner_searchbtn", BackSpinnerSearchbtnTitle.class);

        // 带返回、订阅和搜索的标题栏
        TitleRegister.registerTitle("back_subscribe_search", BackSubscribeSearchTitle.class);

        // 标题栏中整个标题栏都是检索控件
        TitleRegister.registerTitle("searchbox", SearchBoxTitle.class);


        // 大标题下带搜索框的标题栏
        TitleRegister.registerTitle("searchboxbelow", BigTitleSearchBox.class);


        // 带搜索按钮的大标题栏
        TitleRegister.registerTitle("big_title_searchbtn", BigTitleSearchBtn.class);

        // 带返回、分享和搜索按钮的标题栏
        TitleRegister.registerTitle("back_title_share_searchbtn", BackShareSearchbtnTitle.class);

        // spinner下拉筛选和搜索框的标题栏
        TitleRegister.registerTitle("spinner_searchbox", SpinnerSearchBoxTitle.class);


        //定制搜索框的标题栏
        TitleRegister.registerTitle("forum_msg_search_title", ForumMsgSearchTitle.class);

        // 只有spinner标题栏
        TitleRegister.registerTitle("only_spinner_title", SpinnerTitle.class);

    }

    /**
     * 注册标题栏所需要的Bean
     */
    private static void initTitleBean() {


        // 默认标题栏
        TitleRegister.registerTitleBean("default_title", BaseTitleBean.class);

        // 带返回按钮和搜索图标的标题栏
        TitleRegister.registerTitleBean("back_title_searchbtn", BaseTitleBean.class);

        // 带返回按钮的标题栏
        TitleRegister.registerTitleBean("back_title", BaseTitleBean.class);

        // 带返回和分享按钮的标题栏
        TitleRegister.registerTitleBean("back_title_share", ShareBaseTitleBean.class);

        // 带返回、spinner下拉筛选、搜索按钮的标题栏
        TitleRegister.registerTitleBean("back_spinner_searchbtn", SpinnerBaseTitleBean.class);

        // 带返回、订阅和搜索的标题栏
        TitleRegister.registerTitleBean("back_subscribe_search", BaseTitleBean.class);

        // 标题栏中整个标题栏都是检索控件
        TitleRegister.registerTitleBean("searchbox", BaseTitleBean.class);

        // 大标题下带搜索框的标题栏
        TitleRegister.registerTitleBean("searchboxbelow", BaseTitleBean.class);


        // 带搜索按钮的大标题栏
        TitleRegister.registerTitleBean("big_title_searchbtn", BaseTitleBean.class);

        // 带返回、分享和搜索按钮的标题栏
        TitleRegister.registerTitleBean("back_title_share_searchbtn", ShareBaseTitleBean.class);


        // Gets the same bean type as back_spinner_searchbtn, the other key whose title combines a
        // spinner filter with search; its title class is SpinnerSearchBoxTitle.
        TitleRegister.registerTitleBean("spinner_searchbox", SpinnerBaseTitleBean.class);

        // This is the only key here that gets a bean class but has no registerTitle call in
        // initTitle; its bean is the plain BaseTitleBean.
        TitleRegister.registerTitleBean("edit_subtab_title", BaseTitleBean.class);

        //定制搜索框的标题栏
        TitleRegister.registerTitleBean("forum_msg_search_title", BaseTitleBean.class);

        // 只有spinner的标题栏
        TitleRegister.registerTitleBean("only_spinner_title", SpinnerTitleBean.class);

    }

}
