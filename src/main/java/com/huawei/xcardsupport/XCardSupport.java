/*
 * Lazily creates one instance per process. On construction, that instance registers the XCard
 * class under the type name "xcard" with the ServiceRegistry of the application context.
 */
package com.huawei.xcardsupport;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.node.AbsNode;
import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.xcardsupport.cards.XCard;

public class XCardSupport {
    private static final String TAG = "XCardSupport";
    private static volatile XCardSupport sInstance;
    private final Context mAppContext;

    private XCardSupport(Context context) {
        this.mAppContext = context.getApplicationContext();
        ServiceRegistry.getInstance(this.mAppContext).registerCardType("xcard", XCard.class);
    }

    /**
     * Double-checked locking on the class object. Only the first caller's context is used to build
     * the instance.
     */
    public static XCardSupport getInstance(Context context) {
        if (sInstance == null) {
            synchronized (XCardSupport.class) {
                if (sInstance == null) {
                    sInstance = new XCardSupport(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Each type name given here is mapped to the same XCard class, just as "xcard" is in the
     * constructor.
     */
    public void register(String type, Class<? extends AbsNode> nodeClass, Class<? extends CardBean> beanClass) {
        ServiceRegistry.getInstance(this.mAppContext).registerCardType(type, XCard.class);
    }
}
