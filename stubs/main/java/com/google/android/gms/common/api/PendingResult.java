// Stand-in for Play services' pending result (Google services can't run here).
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public interface PendingResult<R> {
    void setResultCallback(ResultCallback<R> callback, long maxTime, TimeUnit unit);
}
