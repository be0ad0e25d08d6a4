/*
 * Queries tab position at either end, moves to adjacent tabs and reads their names.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.listener;

public interface ISelectTabListener {

    boolean onFirstTab();

    boolean onLastTab();

    void onSelectPreviousTab();

    void onSelectNextTab();

    String onNextTabName();

    String onPreviousTabName();
}
