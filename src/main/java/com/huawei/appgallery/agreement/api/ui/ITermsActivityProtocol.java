/*
 * Describes the parameters a terms activity carries as a plain object: an optional dialog id, a
 * service type, a view type and whether signing is for the user, each with a getter and setter.
 */
package com.huawei.appgallery.agreement.api.ui;

import androidx.annotation.Nullable;

import com.huawei.hmf.services.ui.PojoObject;

public interface ITermsActivityProtocol extends PojoObject {
    int SIGN_TYPE_JUST_PRIVACY = 1;

    int SIGN_TYPE_DEFAULT = 0;

    @Nullable
    public String getDialogId();

    public int getServiceType();

    public int getViewType();

    public boolean isSignForUser();

    public void setDialogId(@Nullable String dialogId);

    public void setServiceType(int type);

    public void setSignForUser(boolean isForUser);

    public void setViewType(int viewType);

}
