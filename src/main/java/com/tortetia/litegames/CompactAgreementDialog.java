/*
 * Agreement dialog that sets mode to 1 after the base constructor has run.
 */
package com.tortetia.litegames;

import android.app.Activity;

public class CompactAgreementDialog extends AgreementDialogBase {
    public CompactAgreementDialog(Activity activity) {
        super(activity);
        this.mode = 1;
    }
}
