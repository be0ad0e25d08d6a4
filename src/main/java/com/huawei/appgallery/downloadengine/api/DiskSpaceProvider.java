/*
 * Abstract hook through which the download engine reads and records disk-space information for a
 * SessionDownloadTask. The figures travel in the nested DiskInfo holder: an enough flag, the
 * internal storage size, a chosen storage path and an integer state. An implementation fills that
 * holder in getDiskInfo and receives it back through updateDiskInfo.
 */
package com.huawei.appgallery.downloadengine.api;

public abstract class DiskSpaceProvider {

    public static class DiskInfo {
        private boolean enough;

        private long internalStorageSpace;

        /**
         * This field has no setter or getter here, so it stays 0 and is only printed by toString.
         */
        private long externalStorageSpace;

        private String availableStoragePath;

        /**
         * Starts at 0 until setState is called.
         */
        private int state = 0;

        public String getAvailableStoragePath() {
            return availableStoragePath;
        }

        public long getInternalStorageSpace() {
            return internalStorageSpace;
        }

        public int getState() {
            return state;
        }

        public boolean isEnough() {
            return enough;
        }

        public void setAvailableStoragePath(String availableStoragePath) {
            this.availableStoragePath = availableStoragePath;
        }

        public void setEnough(boolean enough) {
            this.enough = enough;
        }

        public void setInternalStorageSpace(long internalStorageSpace) {
            this.internalStorageSpace = internalStorageSpace;
        }

        public void setState(int state) {
            this.state = state;
        }

        @Override
        public String toString() {
            // The state field is not part of this text.
            return "DiskInfo [isEnough=" + enough + ", internalStorageSpace="
                    + internalStorageSpace + ", externalStorageSpace=" + externalStorageSpace
                    + ", availableStoragePath=" + availableStoragePath + "]";
        }

    }

    public abstract void updateDiskInfo(SessionDownloadTask task, DiskInfo diskInfo);

    public abstract DiskInfo getDiskInfo(SessionDownloadTask task);


}
