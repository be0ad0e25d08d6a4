// Stand-in for the HwID SDK's AccountXmlWriter: writes the accounts to an XML file of the app's
// private files, replacing what it held.
package com.huawei.hwid.account.xml;

import android.content.Context;
import android.util.Xml;

import com.huawei.hwid.core.datatype.HwAccount;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Writes the XML to a temporary file beside the target and then renames it over the target, so a
 * write that fails partway leaves the old file in place. Null accounts and null fields are left
 * out of the XML.
 */
public final class AccountXmlWriter {
    private AccountXmlWriter() {
    }

    /**
     * @param forceWrite write even an empty list; otherwise an empty list leaves the file as it is
     * @throws IOException when the file cannot be written
     */
    public static void write(Context context, String fileName, List<HwAccount> accounts, boolean forceWrite)
            throws IOException {
        if (context == null || fileName == null) {
            throw new IOException("no file to write accounts to");
        }
        if ((accounts == null || accounts.isEmpty()) && !forceWrite) {
            return;
        }
        File file = context.getFileStreamPath(fileName);
        File temp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(temp)) {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", Boolean.TRUE);
            serializer.startTag(null, "accounts");
            if (accounts != null) {
                for (HwAccount account : accounts) {
                    if (account == null) {
                        continue;
                    }
                    serializer.startTag(null, "account");
                    attribute(serializer, "accountName", account.getAccountName());
                    attribute(serializer, "userId", account.getUserId());
                    attribute(serializer, "accountType", account.getAccountType());
                    attribute(serializer, "siteId", account.getSiteId());
                    attribute(serializer, "serviceToken", account.getServiceToken());
                    serializer.endTag(null, "account");
                }
            }
            serializer.endTag(null, "accounts");
            serializer.endDocument();
            serializer.flush();
        }
        if (!temp.renameTo(file)) {
            temp.delete();
            throw new IOException("cannot replace " + fileName);
        }
    }

    private static void attribute(XmlSerializer serializer, String name, String value) throws IOException {
        if (value != null) {
            serializer.attribute(null, name, value);
        }
    }
}
