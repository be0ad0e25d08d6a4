/*
 * Kinds of update-related button that UpdateManager.bindUpdateButton can bind.
 */
package com.huawei.appgallery.updatemanager.api;

public enum UpdateButtonType
{
	TYPE_UPDATE_BUTTON,
	TYPE_INSTALL_BUTTON,
	TYPE_BATCH_UPDATE_BUTTON;
}
