package com.tortetia.litegames;

public class ObjectFactory {

    /**
     * Each call returns a new FactoryProduct; nothing is cached or shared.
     */
    public FactoryProduct create() {
        return new FactoryProduct();
    }

}
