/*
 * Reports a form's use to the bundle manager through a binder transaction. addUsageRecord picks
 * one of two paths. Ability forms, and forms with an empty module name, are sent by bundle and
 * ability name under code 81. Other forms go only if Form.canRecordUsage allows; they are sent by
 * bundle and module name, with an intent holding id, name and dimension, under code 88. Each path
 * builds a request parcel that starts with the interface token, reads an int error code from the
 * reply and catches RemoteException.
 */
package com.huawei.ohos.localability;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.ohos.localability.base.form.BundleManagerUtils;
import com.huawei.ohos.localability.base.form.IntentParcel;

/**
 * 通过BundleMgr接口把卡片的使用记录添加到PMS中
 *
 */
class UsageRecordHelper {
    /**
     * Written as the interface token at the head of every request parcel on both paths.
     */
    private static final String BUNDLE_MANAGER_NATIVE_INTERFACE = "OHOS.AppExecFwk.IBundleMgr";

    /**
     * 将卡片的使用记录加入到PMS
     *
     * @param form 卡片
     */
    public static void addUsageRecord(Form form) {
        if (form == null) {
            return;
        }
        // An empty module name sends the form down the ability-name path even when isAbilityForm
        // is false.
        if (form.isAbilityForm() || TextUtils.isEmpty(form.getModuleName())) {
            addFormHostEntityToPms(form);
        } else {
            if (!com.huawei.ohos.localability.Form.canRecordUsage(form)) {
                return;
            }
            addServiceHostEntityToPms(form);
        }
    }

    /**
     * 按bundle名和module名将卡片使用记录加入到PMS
     *
     * @param form 卡片
     */
    private static void addServiceHostEntityToPms(Form form) {
        String bundleName = form.getBundleName();
        String moduleName = form.getModuleName();

        IBinder pmsBinder = BundleManagerUtils.getBundleManager();
        if (pmsBinder == null) {
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(BUNDLE_MANAGER_NATIVE_INTERFACE);
            data.writeString(bundleName);
            data.writeString(moduleName);
            Intent want = new Intent();
            want.putExtra("ohos.extra.param.key.formIdentity", form.getId());
            want.putExtra("ohos.extra.param.key.formName", form.getFormName());
            want.putExtra("ohos.extra.param.key.formDimension", form.getDimension());
            IntentParcel intentParcel = new IntentParcel(want);
            // A 1 is written before the intent's fields, the usual binder flag for a present
            // parcelable.
            data.writeInt(1);
            intentParcel.writeToParcel(data, 0);
            // The error code is read only when transact returns true; a false return leaves the
            // reply unread.
            if (pmsBinder.transact(88, data, reply, 0)) {
                int errCode = reply.readInt();
                if (errCode != 0) {
                    String message = "addUsageRecord reply errCode:" + errCode;
                }
            }
        } catch (RemoteException e) {
            String message = "addUsageRecord occurs exception:" + e.getMessage();
        } finally {
            // Recycling in finally returns both parcels to the pool even when transact throws.
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * 按bundle名和ability名将卡片使用记录加入到PMS
     *
     * @param form 卡片
     */
    private static void addFormHostEntityToPms(Form form) {
        String bundleName = form.getBundleName();
        String abilityName = form.getAbilityName();
        // Unlike the module path, this path stops before obtaining the binder or any parcel when
        // either name is empty.
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(abilityName)) {
            return;
        }

        IBinder pmsBinder = BundleManagerUtils.getBundleManager();
        if (pmsBinder == null) {
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(BUNDLE_MANAGER_NATIVE_INTERFACE);
            data.writeString(bundleName);
            data.writeString(abilityName);
            // The order of the writes above (token, bundle name, ability name) is the request
            // layout for code 81.
            if (pmsBinder.transact(81, data, reply, 0)) {
                int errCode = reply.readInt();
                if (errCode != 0) {
                    String message = "addUsageRecord reply errCode:" + errCode;
                }
            }
        } catch (RemoteException e) {
            String message = "addUsageRecord occurs exception:" + e.getMessage();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
