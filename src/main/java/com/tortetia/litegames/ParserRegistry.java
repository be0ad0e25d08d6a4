package com.tortetia.litegames;

import java.util.HashMap;
import java.util.Map;

/**
 * 类功能描述
 * <p>定义解析器注册表。该注册表定义了一组解析器用于从 {@link ComponentConfig} 中获取到 {@link String}。
 *
 */
public final class ParserRegistry {

    /**
     * One static map shared by all callers, keyed by type. HashMap provides no synchronization of
     * its own.
     */
    private static final Map<String, Parser> parsers = new HashMap<>();

    /**
     * 说明：<p>获取解析器表。
     *
     * @return 解析器表
     */
    public static Map<String, Parser> getParsers() {
        // Returns the live map itself, so changes made through it affect every later lookup.
        return parsers;
    }

    /**
     * 说明：<p>注册解析器到解析器注册表中。
     *
     * @param type   [参数1]要求:解析器所对应的类型
     * @param parser [参数2]要求:解析器
     */
    public static void registerParser(String type, Parser parser) {
        // Registering the same type again replaces the earlier parser.
        parsers.put(type, parser);
    }

    /**
     * 类功能描述<p>定义解析器接口。通过调用 {@link #parse(ComponentConfig)} 方法从 {@link ComponentConfig}
     * 中获取一个 {@link String} 类型的实例。
     *
     */
    public interface Parser {

        /**
         * 说明：<p>解析该 {@link ComponentConfig} 中包含的数据得到一个 {@link String} 实例。
         *
         * @param componentConfig [参数1]要求: 需要解析的 {@link ComponentConfig}
         * @return 解析结果
         */
        String parse(ComponentConfig componentConfig);
    }
}
