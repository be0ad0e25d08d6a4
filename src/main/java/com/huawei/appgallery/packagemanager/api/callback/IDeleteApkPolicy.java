package com.huawei.appgallery.packagemanager.api.callback;

import androidx.annotation.NonNull;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Install package failure, installation package deletion policy interface class.
 */

public interface IDeleteApkPolicy {
    /**
     * Whether to delete the apk files of the task according to the error type.
     *
     * @param task      the task
     * @param errorType Error type, see {@link ExecptionType}
     * @return true: delete
     * false: do not delete
     */
    boolean canDeleteOnError(@NonNull ManagerTask task, int errorType);

    /**
     * Whether to delete the apk files of the task.
     *
     * @param task the task
     * @return true: delete
     * false: do not delete
     */
    boolean canDelete(@NonNull ManagerTask task);

    /**
     * Handles an error of the given type for the task.
     *
     * @param errorType Error type, see {@link ExecptionType}
     * @param task      the task
     * @return the policy's result
     */
    boolean onDeleteFailed(int errorType, @NonNull ManagerTask task);

    /**
     * Install the error type defined by Execption.
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ExecptionType {
        /**
         * Rollback
         */
        int EXECPTION_VERSION_DOWN = 1;

        /**
         * version code mismatch
         */
        int EXECPTION_VERSIONCODE_UNFIT = 2;

        /**
         * Forced installation flag error, unable to support inherited installation
         */
        int EXECPTION_ERROR_FLAG_INHERIT_INSTALL = 3;

        /**
         * File does not exist
         */
        int EXECPTION_INSTALL_FILE_MISSING = 4;
    }
}
