/*
 * Process-wide dispatcher for login notices. A single instance forwards each request to a fresh
 * object of the class given to init, or to a new TopNoticeService when none was given.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.topnotice;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.gameservice.entity.CpClientInfo;

public class TopNoticeHepler implements ITopNoticeService {

    private static final String TAG = "TopNoticeHepler";

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static TopNoticeHepler topNoticeHepler = new TopNoticeHepler();

    private Class<? extends ITopNoticeService> topNoticeServiceCls;

    /**
     * getInstance
     *
     * @return TopNoticeHepler
     */
    public static TopNoticeHepler getInstance() {
        return topNoticeHepler;
    }

    /**
     * init
     *
     * @param topNoticeServiceCls topNoticeServiceCls
     */
    public void init(Class<? extends ITopNoticeService> topNoticeServiceCls) {
        this.topNoticeServiceCls = topNoticeServiceCls;
    }

    @Override
    public void showLoginNotice(CpClientInfo cpInfo, DisplayType displayType) {
        if (topNoticeServiceCls == null) {
            new TopNoticeService().showLoginNotice(cpInfo, displayType);
            return;
        }
        try {
            // newInstance needs an accessible no-argument constructor; if construction fails, the
            // error is logged and no notice is shown.
            ITopNoticeService ITopNoticeService = topNoticeServiceCls.newInstance();
            ITopNoticeService.showLoginNotice(cpInfo, displayType);
        } catch (IllegalAccessException | InstantiationException e) {
            FastLogUtils.eF(TAG, "showLoginNotice meet exception, " + e.getMessage());
        }
    }

}
