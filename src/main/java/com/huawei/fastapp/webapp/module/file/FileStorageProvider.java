package com.huawei.fastapp.webapp.module.file;

import androidx.core.content.FileProvider;

/**
 *
 * The storage feature provider.
 *
 */
public class FileStorageProvider extends FileProvider {
}
