package com.tortetia.litegames;

/**
 * 类功能描述定义了对一个有类型的项目的统一访问方法。
 *
 */
public interface TypedItem {

    /**
     * 说明：获取该配置项的名称。
     *
     * @return String 名称
     */
    String getName();

    /**
     * 说明：获取该配置项的类型。
     *
     * @return 类型 {@link ValueType}
     */
    ValueType getType();

    /**
     * 说明：设置附加的标志位。
     *
     * @param flag [参数1]要求:flag值
     */
    void setFlag(byte flag);

    /**
     * 说明：设置当前名称对应的类型。
     *
     * @param valueType [参数1]要求:值类型
     */
    void setType(ValueType valueType);
}
