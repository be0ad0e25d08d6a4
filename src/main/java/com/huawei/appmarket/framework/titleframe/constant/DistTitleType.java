package com.huawei.appmarket.framework.titleframe.constant;

/**
 * 边缘化标题类型
 *
 */
public class DistTitleType {
    // 没有actionbar
    public static final String NO_ACTION_BAR = "none";
    // 搜索框在上层，spinner在下层
    public static final String SPINNER_SEARCHBTN = "spinner_searchbox";
    // 搜索框在下层，spinner在上层
    public static final String SEARCHBOX_BELOW = "searchboxbelow";
    // 单搜索框
    public static final String SEARCHBOX = "searchbox";
    // 边缘化oem新标题框：返回+spinner+搜索框
    public static final String BACK_SPINNER_SEARCHBTN = "back_spinner_searchbtn";
    // 边缘化oem新标题框：返回+标题+分享
    public static final String BACK_TITLE_SHARE = "back_title_share";
    // 边缘化oem新标题框：返回+标题+分享+搜索框
    public static final String BACK_TITLE_SHARE_SEARCHBTN = "back_title_share_searchbtn";
    // 边缘化oem新标题框：返回+标题+搜索框
    public static final String BIG_TITLE_SEARCH_BTN = "big_title_searchbtn";
    // 边缘化oem新标题框：返回+内容+编辑
    public static final String CONTENT_TITLE = "content_title";
    // 边缘化oem新标题框：编辑状态的返回+标题+订阅
    public static final String EDIT_SUBTAB_TITLE = "edit_subtab_title";
    // 边缘化oem新标题框：返回+订阅+搜索框
    public static final String BACK_SUBSCRIBE_SEARCH = "back_subscribe_search";
}
