package com.huawei.appgallery.foundation.ui.framework.cardkit;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.node.AbsNode;
import com.huawei.appgallery.horizontalcard.api.HorizontalCardRegistry;
import com.huawei.appgallery.horizontalcard.api.card.HorizontalItemCard;
import com.huawei.appgallery.lazyload.LazyLoadManager;
import com.huawei.appgallery.lazyload.LazyLoadDataRef;
import com.tortetia.litegames.BaseCardHolder;
import com.tortetia.litegames.CardFrameType;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 卡片工厂，负责注册卡片名称、卡片类型与Node/CardBean/Binder类的映射关系，
 * 并根据卡片类型创建卡片渲染类（Node）。
 **/
@LazyLoadDataRef(CardFactory.CardRegistry.class)
public class CardFactory {

    /**
     * Type ids are handed out in registration order starting at 0, so a card's type depends on the
     * order of registration calls. The counter is a plain static field without synchronization.
     */
    private static int nextCardTypeId;

    /**
     * 卡片注册表，维护卡片名称、卡片类型与Node/CardBean/Binder类的映射
     *
     */
    public static class CardRegistry {
        private final Map<String, Class<? extends CardBean>> beanClassByName = new HashMap<>(1024);
        /**
         * Keyed by the same registration name as beanClassByName, not by a separate method string.
         */
        private final Map<String, Class<? extends CardBean>> beanClassByMethod = new HashMap<>(128);
        private HashMap<String, Integer> typeIdByName = new HashMap<>(1024);
        private SparseArray<Class<? extends AbsNode>> nodeClassByType = new SparseArray<>(512);
        /** 卡片类型到binder类的映射 */
        private SparseArray<Class<? extends BaseCardHolder>> binderClassByType = new SparseArray<>(128);
    }

    /**
     * 获取卡片渲染类
     *
     * @param type card类型
     * @return 卡片渲染类
     */
    public static AbsNode createNode(@NonNull Context context, int type) {
        // An unregistered type is logged and gives null.
        Class<? extends AbsNode> nodeClass = getNodeClass(type);
        if (nodeClass == null) {
            CardFrameType.INSTANCE.e("CardFactory", "Don't support card type:" + type);
            return null;
        }
        AbsNode node = null;
        try {
            // The node class needs a public constructor taking a Context. Any reflective failure,
            // including an exception thrown by that constructor, is logged, and null is returned.
            node = nodeClass.getConstructor(Context.class).newInstance(context);
            // The node records the type it was created for.
            node.cardType = type;
        } catch (NoSuchMethodException e) {
            CardFrameType.INSTANCE.e("CardFactory", "createNode error, card type:" + type, e);
        } catch (SecurityException e) {
            CardFrameType.INSTANCE.e("CardFactory", "createNode error, card type:" + type, e);
        } catch (InstantiationException e) {
            CardFrameType.INSTANCE.e("CardFactory", "createNode error, card type:" + type, e);
        } catch (IllegalAccessException e) {
            CardFrameType.INSTANCE.e("CardFactory", "createNode error, card type:" + type, e);
        } catch (IllegalArgumentException e) {
            CardFrameType.INSTANCE.e("CardFactory", "createNode error, card type:" + type, e);
        } catch (InvocationTargetException e) {
            CardFrameType.INSTANCE.e("CardFactory", "createNode error, card type:" + type, e);
        }
        return node;
    }

    /**
     * 获取卡片数据类
     * @param beanName Bean类名称
     * @return 卡片数据类
     * @throws InstantiationException 实例化Bean类失败
     */
    public static Class<? extends CardBean> getCardBeanClass(String beanName)
            throws InstantiationException {
        // An unknown name raises a checked InstantiationException instead of returning null.
        Class<? extends CardBean> beanClass = LazyLoadManager.getData(CardRegistry.class).beanClassByName
                .get(beanName);
        if (beanClass == null) {
            throw new InstantiationException("CardBean class not found, method:" + beanName);
        }
        return beanClass;
    }

    /**
     * 获取卡片数据类
     *
     * @param method 方法
     * @return 获取卡片数据类
     * @throws InstantiationException 实例化Bean类失败
     */
    public static Class<? extends CardBean> getCardBeanClassByMethod(String method)
            throws InstantiationException {
        Class<? extends CardBean> beanClass = LazyLoadManager.getData(CardRegistry.class).beanClassByMethod
                .get(method);
        if (beanClass == null) {
            throw new InstantiationException("CardBean class not found, method:" + method);
        }
        return beanClass;
    }

    /** 获取卡片类型对应的binder类 */
    public static Class<? extends BaseCardHolder> getBinderClass(int cardType) {
        // Types registered without a binder, and unknown types, give null.
        return LazyLoadManager.getData(CardRegistry.class).binderClassByType.get(cardType);
    }

    /**
     * 获取横向卡片的子项卡片类: the item card that registerHorizonCard recorded under the name that
     * cardType was last registered with. Types without such a registration give null.
     */
    public static Class<? extends HorizontalItemCard> getItemCardClass(int cardType) {
        String name = getCardName(cardType);
        return name == null ? null : HorizontalCardRegistry.getItemCardClass(name);
    }

    /**
     * 获取横向卡片的子项数据类: the item bean that registerHorizonCardBean recorded under the name
     * that cardType was last registered with. Types without such a registration give null.
     */
    public static Class<? extends CardBean> getHorizonItemCardBeanClass(int cardType) {
        String name = getCardName(cardType);
        return name == null ? null : HorizontalCardRegistry.getCardBeanClass(name);
    }

    private static String getCardName(int cardType) {
        CardRegistry registry = LazyLoadManager.getData(CardRegistry.class);
        for (Map.Entry<String, Integer> entry : registry.typeIdByName.entrySet()) {
            if (entry.getValue() == cardType) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** 获取卡片渲染类 */
    public static Class<? extends AbsNode> getNodeClass(int cardType) {
        return LazyLoadManager.getData(CardRegistry.class).nodeClassByType.get(cardType);
    }

    /**
     * 注册卡片渲染类
     * 依据CardNodeName,为卡片ID自增
     * 注册卡片支持机制
     *
     * @param cardNodeName 渲染类的注册名称
     * @param nodeClass    渲染类
     */
    public static <T extends AbsNode> void registerNodeClass(String cardNodeName, Class<T> nodeClass) {
        // Registering a name again assigns a new id. The old id still maps to the earlier class.
        // Names are stored as given; getCardTypeByName tries the name as given, then lowercased.
        int typeId = nextCardTypeId++;//为每个类型的卡片唯一ID
        LazyLoadManager.peekData(CardRegistry.class).typeIdByName.put(cardNodeName, typeId);
        LazyLoadManager.peekData(CardRegistry.class).nodeClassByType.put(typeId, nodeClass);
    }

    /**
     * 注册数据bean类
     *
     * @param cardBeanName 卡片数据类注册名称
     * @param beanClass    卡片数据类
     * @param <T>          数据模型所对应的类型
     */
    public static <T extends CardBean> void registerCardBeanClass(String cardBeanName, Class<T> beanClass) {
        LazyLoadManager.peekData(CardRegistry.class).beanClassByName.put(cardBeanName, beanClass);
    }

    /**
     * 将Node与ViewHolder做组合注册
     *
     * @param cardNodeName 渲染类的注册名称
     * @param nodeClass Node类型
     * @param binderCls ViewHolder类型
     * @param <T>          渲染类所对应的类型
     */
    public static <T extends AbsNode> void registerNodeWithBinder(String cardNodeName, Class<T> nodeClass,
            Class<? extends BaseCardHolder> binderCls) {
        // Same id scheme as registerNodeClass, with the binder stored under the same id.
        int typeId = nextCardTypeId++;//为每个类型的卡片唯一ID
        LazyLoadManager.peekData(CardRegistry.class).typeIdByName.put(cardNodeName, typeId);
        LazyLoadManager.peekData(CardRegistry.class).nodeClassByType.put(typeId, nodeClass);
        LazyLoadManager.peekData(CardRegistry.class).binderClassByType.put(typeId, binderCls);
    }

    /**
     * 注册卡片数据类和方法对应
     *
     * @param cardBeanName 卡片数据类名称
     * @param beanClass  卡片数据类
     * @param methodBeamClass 处理Method对应的响应类型
     */
    public static <T extends CardBean> void registerCardBeanWithMethod(String cardBeanName,
            Class<T> beanClass, Class<? extends CardBean> methodBeamClass) {
        LazyLoadManager.peekData(CardRegistry.class).beanClassByName.put(cardBeanName, beanClass);
        LazyLoadManager.peekData(CardRegistry.class).beanClassByMethod.put(cardBeanName, methodBeamClass);
    }

    /**
     * 注册横向卡片：渲染类同registerNodeClass，另记下横向卡片为每个子项创建的卡片类
     *
     * @param cardNodeName  渲染类的注册名称
     * @param nodeClass     渲染类
     * @param itemCardClass 子项卡片类
     */
    public static <T extends AbsNode> void registerHorizonCard(String cardNodeName, Class<T> nodeClass,
            Class<? extends HorizontalItemCard> itemCardClass) {
        registerNodeClass(cardNodeName, nodeClass);
        // The item bean may come later through registerHorizonCardBean; the entry keeps what is
        // already there.
        HorizontalCardRegistry.register(cardNodeName, itemCardClass,
                HorizontalCardRegistry.getCardBeanClass(cardNodeName));
    }

    /**
     * 注册横向卡片数据类：卡片数据类同registerCardBeanClass，另记下子项的数据类
     *
     * @param cardBeanName  卡片数据类注册名称
     * @param beanClass     卡片数据类
     * @param itemBeanClass 子项数据类
     */
    public static <T extends CardBean> void registerHorizonCardBean(String cardBeanName, Class<T> beanClass,
            Class<? extends CardBean> itemBeanClass) {
        registerCardBeanClass(cardBeanName, beanClass);
        // Needs the item card registered first under the same name through registerHorizonCard.
        HorizontalCardRegistry.register(cardBeanName, HorizontalCardRegistry.getItemCardClass(cardBeanName),
                itemBeanClass);
    }

    /**
     * 获取卡片的类型ID
     *
     * @param cardPrototype 卡片模板名称
     * @return 卡片类型ID
     */
    public static int getCardTypeByName(String cardPrototype) {
        // A null name, or one not registered, gives -1.
        if (cardPrototype != null) {
            HashMap<String, Integer> typeIdByName =
                    LazyLoadManager.getData(CardRegistry.class).typeIdByName;
            Integer cardType = typeIdByName.get(cardPrototype);
            if (cardType == null) {
                // Locale.US keeps lowercasing independent of the device locale, for example the
                // Turkish dotless i.
                cardType = typeIdByName.get(cardPrototype.toLowerCase(Locale.US));
            }
            if (cardType != null) {
                return cardType;
            }
        }
        return -1;
    }
}
