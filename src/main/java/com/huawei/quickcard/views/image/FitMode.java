/*
 * Enumerates five image fit modes, each holding a fixed string that getType returns unchanged;
 * nothing here maps a string back to a constant.
 */
package com.huawei.quickcard.views.image;

/**
 *ScaleMode
 *
 *
 */
public enum FitMode {
    /**
     * 适应模式
     */
    CONTAIN("contain"),
    /**
     * 覆盖
     */
    COVER("cover"),
    /**
     * 拉升填充
     */
    FILL("fill"),
    /**
     * 无
     */
    NONE("none"),
    /**
     * scaleDown
     */
    SCALE_DOWN("scaleDown");
    private final String type;

    FitMode(String type) {
        this.type = type;
    }


    /**
     * 获取类型
     * @return 类型
     */
    public String getType() {
        return type;
    }
}
