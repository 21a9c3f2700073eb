// Stand-in for Google Mobile Ads' InterstitialAd: loadAd() loads at once (isLoaded() becomes true
// and the listener's onAdLoaded() runs before loadAd returns); show() of a loaded ad marks it
// used (isLoaded() false, as an interstitial shows once per load) and then runs the listener's
// onAdOpened() and onAdClosed(), on the calling thread, before show() returns. show() of an ad
// that is not loaded does nothing. Nothing is fetched or displayed.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdListener listener = adListener;
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
