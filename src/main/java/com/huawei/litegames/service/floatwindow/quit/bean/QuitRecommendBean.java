/*
 * Reuses every card field of NormalCardBean unchanged, adding only its own fixed serialVersionUID.
 */
package com.huawei.litegames.service.floatwindow.quit.bean;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;

public class QuitRecommendBean extends NormalCardBean {
    private static final long serialVersionUID = -6494457321679055994L;
}
