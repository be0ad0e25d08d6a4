/*
 * Builds an RRO resource name, e.g. combine("com.a", "icon") gives "icon_rro_com.a".
 */
package com.tortetia.litegames;

/**
 * Rro 资源名称生成器
 *
 */
public class RroResourceNameGenerator implements StringCombiner {
    @Override
    public String combine(String pkgName, String adaptiveResourceName) {
        return adaptiveResourceName + "_rro_" + pkgName;
    }
}
