package com.huawei.quickapp.framework.ui;

import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

/**
 * Creates component instances
 */
public interface ComponentCreator {

    /**
     * Create a new instance of Component class
     *
     * @param instance instance
     * @param type component name
     * @param parent parent component
     * @param basicComponentData basicComponentData
     * @return QAComponent
     * @throws IllegalAccessException IllegalAccessException
     * @throws InvocationTargetException InvocationTargetException
     * @throws InstantiationException InstantiationException
     */
    QAComponent createInstance(QASDKInstance instance, String type, QAVContainer parent,
            Map<String, Object> basicComponentData)
            throws IllegalAccessException, InvocationTargetException, InstantiationException;

    /**
     * return component class
     *
     * @param basicComponentData basicComponentData
     * @return clazz clazz<? extends QAComponent>
     */
    Class getComponentClazz(Map<String, Object> basicComponentData);
}
