// Stand-in for the HMS awareness kit's donation response: the status the system gave a shared
// intent.
package com.huawei.hms.kit.awareness.donate;

public class DonateResponse {
    private final DonateStatus donateStatus;

    public DonateResponse(DonateStatus donateStatus) {
        this.donateStatus = donateStatus;
    }

    public DonateStatus getDonateStatus() {
        return donateStatus;
    }

    /** The status code of a donation. */
    public static class DonateStatus {
        private final int status;

        public DonateStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }
}
