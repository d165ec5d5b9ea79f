// Stand-in for the ads SDK's ad listener (ads can't run here).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
