// Stand-in for the HarmonyOS device framework's FormException (ohos local ability SDK): why a form
// call failed, with the form manager service's result code of each error.
package com.huawei.ohos.localability;

public class FormException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * The errors of a form call; each value is the result code the service answers with.
     */
    public enum ErrorCode {
        INTERNAL_ERROR(1),
        INPUT_PARAM_INVALID(2),
        FMS_RPC_ERROR(3),
        SEND_FMS_MSG_ERROR(4),
        BMS_RPC_ERROR(5),
        SEND_BMS_MSG_ERROR(6),
        PERMISSION_DENY(7),
        FORM_NOT_SELF_OWNED(8),
        FORM_DUPLICATE_ADDED(9),
        FORM_IN_RECOVER(10);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final ErrorCode errorCode;

    public FormException(ErrorCode errorCode) {
        this(errorCode, errorCode.name());
    }

    public FormException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
