// Stand-in for Play services' status (Google services can't run here).
package com.google.android.gms.common.api;

public class Status {
    private final boolean success;

    /**
     * Built from a flag, where Play services' Status is built from a status code.
     */
    public Status(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
