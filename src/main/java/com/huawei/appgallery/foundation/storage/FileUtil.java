package com.huawei.appgallery.foundation.storage;

import java.io.Closeable;
import java.io.File;

/**
 * Forwards to the sdk FileUtil so callers here need not import it. Behaviour on null or failure is
 * that of the sdk class.
 */
public class FileUtil {

    /**
     * 关闭流对象
     * 
     * @param closeable 需要关闭的流
     */
    public static void close(Closeable closeable) {
         com.huawei.appmarket.sdk.foundation.utils.FileUtil.close(closeable);
    }

    /**
     * 删除指定文件
     * 
     * @param file 需要被删除的文件
     * @return 删除成功true 删除失败false
     */
    public static boolean deleteFile(File file) {
        return com.huawei.appmarket.sdk.foundation.utils.FileUtil.deleteFile(file);
    }

    /**
     * 指定文件绝对路径计算文件的哈希校验码
     * 
     * @param path 文件的绝对路径
     * @param hashAlgo 哈希算法
     * @return 哈希值
     */
    public static String getFileHashData(String path, String hashAlgo) {
        return com.huawei.appmarket.sdk.foundation.utils.FileUtil.getFileHashData(path, hashAlgo);
    }

    /**
     * 指定文件绝对路径、算法信息 计算文件的哈希校验码
     *
     * @param path 文件的绝对路径
     * @param algo 哈希算法
     * @return 哈希值
     */
    public static String calcHash(String path, String algo) {
        // Same as getFileHashData, with the arguments passed unchanged.
        return getFileHashData(path, algo);
    }
}
