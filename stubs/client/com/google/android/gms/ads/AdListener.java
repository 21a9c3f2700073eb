// Stand-in for Google Mobile Ads' AdListener: a base class with empty callbacks that
// InterstitialAd calls (loaded on loadAd, opened then closed on show).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
