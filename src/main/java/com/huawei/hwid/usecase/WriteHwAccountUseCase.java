/*
 * Writes the held list of accounts to accounts.xml. The constructor fixes the context, the account
 * list and the forceWrite flag. handleRequest passes the request values to writeAccounts, which
 * updates the account name, prepares the file, then writes the list, only logging any exception.
 * The nested RequestValues carries one account name through a Parcel.
 */
package com.huawei.hwid.usecase;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hwid.UseCase;
import com.huawei.hwid.account.xml.AccountXmlWriter;
import com.huawei.hwid.api.common.AccountUtil;
import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.core.util.FileUtil;
import com.huawei.hwid.core.util.log.HwIdLog;

import java.util.ArrayList;

/**
 * Write account info to accounts.xml
 */
public class WriteHwAccountUseCase extends UseCase {

    private Context context;

    private ArrayList<HwAccount> accounts;

    private boolean forceWrite;

    public WriteHwAccountUseCase(Context context, ArrayList<HwAccount> accounts, boolean forceWrite) {
        this.context = context;
        this.accounts = accounts;
        this.forceWrite = forceWrite;
    }

    @Override
    protected void handleRequest(UseCase.RequestValues requestValues) {
        // The cast throws ClassCastException if the caller passes any other UseCase.RequestValues
        // subtype.
        writeAccounts((WriteHwAccountUseCase.RequestValues) requestValues);
    }

    /**
     * 具体的写入帐号逻辑
     */
    protected void writeAccounts(WriteHwAccountUseCase.RequestValues requestValues) {
        HwIdLog.info("WriteHwAccountUseCase", "writeHwAccount", true);
        // The name is updated before the file is touched, so it changes even if the later XML
        // write fails.
        AccountUtil.updateAccountName(context, requestValues.accountName);
        FileUtil.prepareFile(context, "accounts.xml");
        try {
            // Any exception here is caught and only logged, so the caller gets no failure signal
            // and the file may be left partly written.
            AccountXmlWriter.write(context, "accounts.xml", accounts, forceWrite);
        } catch (Exception e) {
            HwIdLog.error("WriteHwAccountUseCase", "Exception", true);
        }
    }

    public static final class RequestValues extends UseCase.RequestValues {

        private String accountName;

        /**
         * Parcelable needs this static CREATOR to rebuild RequestValues, and arrays of them, from
         * a Parcel.
         */
        public static final Parcelable.Creator<RequestValues> CREATOR = new Parcelable.Creator<RequestValues>() {

            @Override
            public RequestValues createFromParcel(Parcel in) {
                return new RequestValues(in);
            }

            @Override
            public RequestValues[] newArray(int size) {
                return new RequestValues[size];
            }
        };

        public RequestValues(String accountName) {
            this.accountName = accountName;
        }

        protected RequestValues(Parcel in) {
            // This must read fields in the same order that writeToParcel writes them; with a
            // single string, both must change together.
            accountName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(accountName);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
