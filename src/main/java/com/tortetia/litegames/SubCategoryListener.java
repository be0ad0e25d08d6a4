/*
 * Callback that receives an AppSubCategoryFragment.SubCategoryItem passed to
 * onSubCategorySelected.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.service.appdetail.view.fragment.AppSubCategoryFragment;

public interface SubCategoryListener {

    void onSubCategorySelected(AppSubCategoryFragment.SubCategoryItem category);

}
