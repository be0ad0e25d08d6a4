package com.huawei.appgallery.forum.base.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.node.AbsNode;

/**
 * 登记论坛的activity、fragment、卡片、tab、response注册接口
 *
 */
public interface IForumRegister {

    /**
     * 注册activity
     */
    void registerActivity(String uri, Class<? extends Activity> clazz);

    /**
     * 注册fragment
     */
    void registerFragment(String uri, Class<? extends Fragment> clazz);

    /**
     * 注册卡片
     */
    <Node extends AbsNode, Bean extends CardBean> void registerCard(String cardType,
                                                            Class<Node> nodeClass,
                                                            Class<Bean> beanClass);

    /**
     * 注册TabInfo
     * @param uri
     * @param data
     */
    void registerTab(String uri, String data);

    /**
     * 注册消息解析类
     * @param uri
     * @param clazz
     */
    void registerResponse(String uri, Class<?> clazz);

    /**
     * 注册论坛用户中心
     * @param clazz
     */
    void registerAppCommentControl(Class<? extends AppCommentControl> clazz);
}
