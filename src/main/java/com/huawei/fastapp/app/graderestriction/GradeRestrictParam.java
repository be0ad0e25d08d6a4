/*
 * Carries the inputs of a grade-restriction check: the restriction level, the game's package name,
 * and its loader info and run parameters.
 */
package com.huawei.fastapp.app.graderestriction;

import com.huawei.fastapp.app.Loader;
import com.huawei.fastapp.app.bean.LoaderInfo;

public class GradeRestrictParam {
    // 分级限制类型
    public Integer gradeLevel;

    // 游戏包名
    public String gamePackageName;

    // 加载游戏的信息
    public LoaderInfo loaderInfo;
    // 加载游戏的运行参数
    public Loader.LoaderRunParams loaderRunParams;
}
