package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

/**
 * 加解密
 *
 */
public interface CryptoHandlerProvider2 {
    /**
     * 获取加密回调处理
     */
    ByteCodec getEncryptHandler() throws CryptoException;

    /**
     * 获取解密回调处理
     */
    BytesCodec getDecryptHandler() throws CryptoException;
}
