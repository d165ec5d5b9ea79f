// Stand-in for Play services' result callback (Google services can't run here).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
