/*
 * Plain mutable holder for the settings of a terms screen: view type, service type, dialog id and
 * whether signing is for the user. Each getter returns what its matching setter last stored, or
 * the field default of 0, false or null when nothing was set; no value is checked or converted.
 */
package com.huawei.appgallery.agreement.api.ui;

import androidx.annotation.Nullable;

public class TermsActivityProtocol implements ITermsActivityProtocol {
    private int mViewType;
    private boolean mIsForUser;
    @Nullable
    private String dialogId;
    private int mServiceType;

    @Nullable
    @Override
    public String getDialogId() {
        return dialogId;
    }

    @Override
    public int getServiceType() {
        return mServiceType;
    }

    @Override
    public int getViewType() {
        return mViewType;
    }

    @Override
    public boolean isSignForUser() {
        return mIsForUser;
    }

    @Override
    public void setDialogId(@Nullable String id) {
        dialogId = id;
    }

    @Override
    public void setServiceType(int type) {
        mServiceType = type;
    }

    @Override
    public void setSignForUser(boolean isForUser) {
        mIsForUser = isForUser;
    }

    @Override
    public void setViewType(int viewType) {
        mViewType = viewType;
    }
}
