// Stand-in for the ads SDK's interstitial (ads can't run here): loadAd marks it loaded at once,
// show logs it, clears that and closes it at once through the AdListener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        Log.i("InterstitialAd", "loaded " + adUnitId);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The ads SDK instead shows a full-screen ad and calls onAdClosed only after the user
     * dismisses it.
     */
    public void show() {
        loaded = false;
        Log.i("InterstitialAd", "shown " + adUnitId);
        if (listener != null)
            listener.onAdClosed();
    }
}
