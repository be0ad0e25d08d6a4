package com.tortetia.litegames;

/**
 * 块加密密钥算法的基本模块，每次只能加解密一个数据块.
 */
interface BlockCipher {
    /**
     * 返回块的大小，单位字节
     *
     * @return 块大小
     */
    int getBlockSize();

    /**
     * 处理一块
     */
    byte[] process(byte[] block);

    /**
     * 初始化算法.
     *
     * @param key 密钥信息
     */
    void setKey(byte[] key);
}
