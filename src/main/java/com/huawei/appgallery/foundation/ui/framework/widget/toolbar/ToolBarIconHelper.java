/*
 * Holds the single IconDecorator that ToolBarIcon.init calls, plus the IconType codes that the
 * toolBarIconType XML attribute maps to.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.toolbar;

/**
 *  ToolBarIcon 辅助类
 *
 */
public class ToolBarIconHelper {
    /**
     * Static and package-visible: one decorator serves every ToolBarIcon, and a later setDecorator
     * call affects only views built afterwards.
     */
    static ToolBarIcon.IconDecorator decorator;



    public static void setDecorator(ToolBarIcon.IconDecorator decorator) {
        ToolBarIconHelper.decorator = decorator;
    }

    public enum IconType {
        /**
         * 刷新图标
         */
        REFRESH(0),
        /**
         * 清理图标
         */
        CLEAN(1),
        /**
         * 卸载图标
         */
        UNINSTALL(2),
        /**
         * 全选图标
         */
        SELECTALL(3),
        /**
         * 全部取消图标
         */
        UNSELECTALL(4),
        /**
         * 全部卸载图标
         */
        UNINSTALLALL(5),
        /**
         * 删除图标
         */
        DELETE(6),
        /**
         * 安装图标
         */
        INSTALL(7),
        /**
         * 批量安装图标
         */
        INSTALL_BATCH(8),
        /**
         * 批量清理图标
         */
        CLEAN_BATCH(9),
        /**
         * 空图标
         */
        EMPTY(10),
        SPACECLEAN(11);

        int code;

        IconType(int code) {
            this.code = code;
        }

        /**
         * Linear scan over values(); for example, code 9 returns CLEAN_BATCH. A code outside 0 to
         * 11 throws IllegalArgumentException instead of returning null.
         */
        static IconType fromCode(int code) {
            for (IconType iconType : IconType.values()) {
                if (iconType.code == code) {
                    return iconType;
                }
            }
            throw new IllegalArgumentException();
        }
    }
}
