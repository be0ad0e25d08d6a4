/*
 * Registers forum activities, fragments, tabs, server response types, card node and bean classes,
 * and the comment-control class with the app framework's registries. Most methods forward directly
 * to one static registry. registerCard additionally records each uri it has seen and rejects a
 * repeated uri. The two CardRegistry methods, registerCardType and registerCardControl, delegate
 * to registerResponse and registerAppCommentControl.
 */
package com.huawei.appgallery.forum.base.impl;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.appgallery.forum.base.AppCommentManager;
import com.huawei.appgallery.forum.base.api.AppCommentControl;
import com.huawei.appgallery.forum.base.api.CardRegistry;
import com.huawei.appgallery.forum.base.api.IForumRegister;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.node.AbsNode;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;
import com.huawei.appgallery.foundation.ui.framework.uikit.TabRegistry;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

import java.util.HashSet;

@Singleton
@ApiDefine(uri = IForumRegister.class)
public class ForumRegister implements IForumRegister, CardRegistry {
  private static final String TAG = "ForumRegister";

  /**
   * Holds the uris already passed to registerCard by this instance. Only registerCard checks it.
   */
  private HashSet<String> cardUriSet = new HashSet<>();

  @Override
  public void registerActivity(String uri, Class<? extends Activity> clazz) {
    ProtocolRegistry.registerActivity(uri, clazz);
  }

  @Override
  public void registerAppCommentControl(Class<? extends AppCommentControl> clazz) {
    AppCommentManager.setControlClass(clazz);
  }

  /**
   * Throws IllegalArgumentException if the uri was registered before. The check runs before both
   * factory calls, so a duplicate leaves the factory entries untouched. The uri is added only
   * after both classes are registered.
   */
  @Override
  public <Node extends AbsNode, Bean extends CardBean> void registerCard(
      @NonNull String uri, Class<Node> nodeClass, Class<Bean> cardBeanClass) {
    if (cardUriSet.contains(uri)) {
      throw new IllegalArgumentException(uri + " has registered");
    }
    CardFactory.registerNodeClass(uri, nodeClass);
    CardFactory.registerCardBeanClass(uri, cardBeanClass);
    cardUriSet.add(uri);
  }

  /**
   * Treats the card id as a server response uri, so it goes to ServerAgent.registerResponse.
   */
  @Override
  public void registerCardType(String cardId, Class<?> className) {
    registerResponse(cardId, className);
  }

  /**
   * Same effect as registerAppCommentControl: it replaces the control class held by
   * AppCommentManager.
   */
  @Override
  public void registerCardControl(Class<? extends AppCommentControl> clas) {
    registerAppCommentControl(clas);
  }

  @Override
  public void registerFragment(String uri, Class<? extends Fragment> clazz) {
    ProtocolRegistry.registerFragment(uri, clazz);
  }

  @Override
  public void registerResponse(String uri, Class<?> clazz) {
    ServerAgent.registerResponse(uri, clazz);
  }

  @Override
  public void registerTab(String tabName, String uri) {
    TabRegistry.register(tabName, uri);
  }
}
