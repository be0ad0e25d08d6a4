/*
 * A BaseShareBean whose getPackageName always returns the fixed string "com.whatsapp".
 */
package com.tortetia.litegames;

public class WhatsAppConfig extends BaseShareBean {

    @Override
    public String getPackageName() {
        return "com.whatsapp";
    }
}
