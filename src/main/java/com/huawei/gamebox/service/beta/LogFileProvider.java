package com.huawei.gamebox.service.beta;

import androidx.core.content.FileProvider;

/**
 * 覆写FileProvider类
 *
 */
public final class LogFileProvider extends FileProvider {
}
