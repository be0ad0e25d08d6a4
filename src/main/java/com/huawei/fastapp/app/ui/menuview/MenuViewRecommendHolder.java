/*
 * Process-wide holder for the IMenuRecommend implementation that supplies recommended widget
 * cards. The eager singleton is filled through setRecommend and read through getRecommendData,
 * which returns an empty list instead of failing when the context or the implementation is
 * missing.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.content.Context;

import com.huawei.fastapp.app.menu.IMenuRecommend;
import com.huawei.fastapp.app.menu.WidgetRecommendBean;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取作品推荐相关数据工具类
 *
 */
public class MenuViewRecommendHolder {
    private static final String TAG = "MenuViewRecommendHolder";

    /**
     * 作品推荐相关逻辑的实现类
     */
    private IMenuRecommend menuRecommend;

    private MenuViewRecommendHolder() {
    }

    private static final MenuViewRecommendHolder INSTANCE = new MenuViewRecommendHolder();

    public static MenuViewRecommendHolder getInstance() {
        return INSTANCE;
    }

    /**
     * setter
     * @param menuRecommend integral menu recommend
     */
    public void setRecommend(IMenuRecommend menuRecommend) {
        this.menuRecommend = menuRecommend;
    }

    public IMenuRecommend getMenuRecommend() {
        return menuRecommend;
    }

    /**
     * 获取推荐卡片数据
     *
     * @param context 上下文对象
     * @return 推荐卡片数据列表
     */
    public List<WidgetRecommendBean> getRecommendData(Context context) {
        // Each empty result is a new ArrayList, so callers may modify it.
        if (context == null) {
            FastLogUtils.eF(TAG, "getWeightRecommendData,context is null");
            return new ArrayList<>();
        }
        // The field is read once into a local variable, so the null check and the call use the
        // same implementation even if setRecommend runs in between.
        IMenuRecommend recommend = menuRecommend;
        if (recommend == null) {
            FastLogUtils.eF(TAG, "getWeightRecommendData,iMenuRecommend is null");
            return new ArrayList<>();
        }
        return recommend.getRecommendList(context);
    }
}
