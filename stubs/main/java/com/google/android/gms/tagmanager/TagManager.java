// Stand-in for the tag manager (Google services can't run here): fetches nothing and hands over
// the default container from the app's raw resource.
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

public class TagManager {
    private final Context context;

    private TagManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * A new object each call; the SDK keeps one per process.
     */
    public static TagManager getInstance(Context context) {
        return new TagManager(context);
    }

    public void setVerboseLoggingEnabled(boolean enabled) {
    }

    /**
     * Ignores containerId and maxTime, and calls back before returning.
     */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, final int defaultContainerResourceId) {
        return new PendingResult<ContainerHolder>() {
            @Override
            public void setResultCallback(ResultCallback<ContainerHolder> callback, long maxTime, TimeUnit unit) {
                callback.onResult(new ContainerHolder(new Container(context, defaultContainerResourceId), new Status(true)));
            }
        };
    }
}
