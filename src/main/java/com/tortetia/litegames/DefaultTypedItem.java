/*
 * Holds a keyword name together with the value type it is bound to. The name is fixed at
 * construction, while the type and an extra flag byte can be changed later through the TypedItem
 * setters.
 */
package com.tortetia.litegames;

/**
 * 一个默认的带有类型的配置项
 * <p>该类用来将要解析的一些关键字绑定到不同的类型</p>
 *
 */
public class DefaultTypedItem implements TypedItem {

    private byte flag = 0;
    private final String name;
    private ValueType type;

    public DefaultTypedItem(String name, ValueType valueType) {
        this.name = name;
        this.type = valueType;
    }

    /**
     * getType returns null for an item built this way until setType is called.
     */
    public DefaultTypedItem(String item) {
        this.name = item;
        this.type = null;
    }

    @Override
    public void setFlag(byte flag) {
        this.flag = flag;
    }

    @Override
    public void setType(ValueType valueType) {
        this.type = valueType;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ValueType getType() {
        return type;
    }

    @Override
    public String toString() {
        return name;
    }


}
