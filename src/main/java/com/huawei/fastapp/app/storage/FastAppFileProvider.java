package com.huawei.fastapp.app.storage;

import androidx.core.content.FileProvider;

/**
 * fast app file provider handler
 *
 */
public class FastAppFileProvider extends FileProvider {
}
