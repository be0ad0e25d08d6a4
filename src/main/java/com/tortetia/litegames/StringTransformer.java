package com.tortetia.litegames;

/**
 * String transformer
 */
public interface StringTransformer {

    /**
     * Transform String in your own way.
     *
     * @param source string to transform
     * @return transformation result
     */
    String transform(String source);

}
