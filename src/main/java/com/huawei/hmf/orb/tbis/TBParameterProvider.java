package com.huawei.hmf.orb.tbis;

/**
 * The arguments of a call made by text: by position or by name, each as text.
 */
public interface TBParameterProvider {
    int getParameterCount();

    /**
     * @return the argument at the position, or null
     */
    String getValueByIndex(int index);

    /**
     * @return the argument of that name, or null
     */
    String getValueByName(String name);
}
